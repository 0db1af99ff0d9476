/*
 * Binds the media-record screen's title, back button, tab strip and pager into the activity's
 * fields. rl_back is both stored and given a debouncing listener that forwards to target.onClick.
 * unbind clears all four fields but leaves the listener on the view.
 */
package cn.garlefen.eagleking.doorbell;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class MediaRecordActivity$$ViewBinder<T extends MediaRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.<TextView>castView(view, R.id.tv_title, "field 'tv_title'");
        // One lookup serves both the field and the listener, so the description names both for the
        // error raised when the view is absent.
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.<RelativeLayout>castView(view, R.id.rl_back, "field 'rl_back'");
        // Repeated quick taps on back are collapsed into one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tb_title, "field 'tb_title'");
        target.tb_title = finder.<TabLayout>castView(view, R.id.tb_title, "field 'tb_title'");
        view = finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'");
        target.vp_content = finder.<ViewPager>castView(view, R.id.vp_content, "field 'vp_content'");
    }

    /**
     * Nulls the fields so the activity no longer holds its views.
     */
    @Override
    public void unbind(T target) {
        target.tv_title = null;
        target.rl_back = null;
        target.tb_title = null;
        target.vp_content = null;
    }
}
