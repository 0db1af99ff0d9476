/*
 * Connects the views of NIRCustomControlActivity's layout to its fields and sends clicks on the
 * edit/save text, the back area and the add button to its single onClick method. The parent binder
 * runs first in both directions, so the shared study views are bound before these and unbound
 * before these are cleared.
 */
package cn.garlefen.eagleking.activity.nir;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class NIRCustomControlActivity$$ViewBinder<T extends NIRCustomControlActivity> extends NIRStudyBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // This view is both stored in a field and given a click listener, so it is looked up once
        // and reused for both. findRequiredView fails if the id is not in the layout.
        view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_right_msg' and method 'onClick'");
        target.tv_right_msg = (TextView)finder.castView(view, R.id.tv_right_msg, "field 'tv_right_msg'");
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before they reach
        // onClick. All three click targets share onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rv_content = (RecyclerView)finder.castView((View) finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
        target.rl_edit_container = (RelativeLayout)finder.castView((View) finder.findRequiredView(source, R.id.rl_edit_container, "field 'rl_edit_container'"), R.id.rl_edit_container, "field 'rl_edit_container'");
        ((View) finder.findRequiredView(source, R.id.rl_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ibtn_add, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the fields are cleared. The click listeners stay on the views.
        target.tv_right_msg = null;
        target.rv_content = null;
        target.rl_edit_container = null;
    }
}
