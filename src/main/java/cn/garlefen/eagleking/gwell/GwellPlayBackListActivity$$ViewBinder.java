/*
 * Connects the playback list screen's views to its fields. bind finds seven views by id in the
 * given source and casts each into the matching field on the target. It also gives the back area
 * and the right-hand image button a debouncing click listener that forwards to target.onClick,
 * where the view id picks the action. unbind clears the same seven fields so the target no longer
 * holds views after teardown.
 */
package cn.garlefen.eagleking.gwell;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellPlayBackListActivity$$ViewBinder<T extends cn.garlefen.eagleking.gwell.GwellPlayBackListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife puts this description into the error it raises when the required view is
        // missing from the layout, so a renamed id fails at bind time instead of leaving a null
        // field.
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        // The view with id ibtn_right is stored in the field ibtn_search, so onClick sees this
        // button under R.id.ibtn_right.
        view = finder.findRequiredView(source, R.id.ibtn_right, "field 'ibtn_search' and method 'onClick'");
        target.ibtn_search = finder.castView(view, R.id.ibtn_right, "field 'ibtn_search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rv_content = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
        target.srl_refresh = finder.castView(finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'"), R.id.srl_refresh, "field 'srl_refresh'");
        target.ll_no_sd = finder.castView(finder.findRequiredView(source, R.id.ll_no_sd, "field 'll_no_sd'"), R.id.ll_no_sd, "field 'll_no_sd'");
        target.ll_have_sd = finder.castView(finder.findRequiredView(source, R.id.ll_have_sd, "field 'll_have_sd'"), R.id.ll_have_sd, "field 'll_have_sd'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind sets is cleared here, so any view field added to bind needs a
        // matching line here.
        target.rl_back = null;
        target.tv_title = null;
        target.ibtn_search = null;
        target.rv_content = null;
        target.srl_refresh = null;
        target.ll_no_sd = null;
        target.ll_have_sd = null;
    }
}
