/*
 * Binds the device dialog's list and title views onto the target and nulls both on unbind; each
 * lookup throws if its id is missing, so the layout must contain both rv_content and tv_title.
 */
package cn.garlefen.eagleking.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class ValreraDevicesDialog$$ViewBinder<T extends ValreraDevicesDialog>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
        target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    }

    @Override
    public void unbind(T target) {
        target.rv_content = null;
        target.tv_title = null;
    }
}
