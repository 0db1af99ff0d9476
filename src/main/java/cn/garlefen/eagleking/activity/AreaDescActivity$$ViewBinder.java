/*
 * Wires the views of AreaDescActivity's layout into the activity's fields and routes five of them
 * to its onClick method. bind looks up each id in source through the ButterKnife Finder, checks
 * the view's type and assigns it. unbind sets the same fields back to null. BaseActivity.onCreate
 * reaches bind through ButterKnife.bind after setContentView, so every id listed here must already
 * exist in the inflated layout. BaseActivity.onDestroy reaches unbind through ButterKnife.unbind.
 */
package cn.garlefen.eagleking.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * T is bounded by AreaDescActivity so the activity's package-private fields can be assigned
 * directly, which requires this class to stay in the same package as the activity.
 */
public class AreaDescActivity$$ViewBinder<T extends AreaDescActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing from source and puts the quoted
        // description into the message. castView then checks that the view has the field's type. A
        // layout change that removes or retypes a view therefore fails here at bind time rather
        // than later.
        target.ll_have_device = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_have_device, "field 'll_have_device'"), R.id.ll_have_device, "field 'll_have_device'");
        target.rl_no_device = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_no_device, "field 'rl_no_device'"), R.id.rl_no_device, "field 'rl_no_device'");
        target.rv_grouped = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_grouped, "field 'rv_grouped'"), R.id.rv_grouped, "field 'rv_grouped'");
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        // One lookup serves both the field and the click listener, which is why the description
        // names the field and method 'onClick' together.
        View view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick. All
        // five listeners forward to the same target.onClick, which tells the views apart by their
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.rv_unclassified = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_unclassified, "field 'rv_unclassified'"), R.id.rv_unclassified, "field 'rv_unclassified'");
        target.rl_msg1 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_msg1, "field 'rl_msg1'"), R.id.rl_msg1, "field 'rl_msg1'");
        // cb_choose_all1 gets no listener of its own; taps on rl_choose_all1 reach onClick, which
        // flips the checkbox by hand.
        View view1 = (View) finder.findRequiredView(source, R.id.rl_choose_all1, "field 'rl_choose_all1' and method 'onClick'");
        target.rl_choose_all1 = (RelativeLayout) finder.castView(view1, R.id.rl_choose_all1, "field 'rl_choose_all1'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.rl_choose_all2, "field 'rl_choose_all2' and method 'onClick'");
        target.rl_choose_all2 = (RelativeLayout) finder.castView(view2, R.id.rl_choose_all2, "field 'rl_choose_all2'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_grouped = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_grouped, "field 'rl_grouped'"), R.id.rl_grouped, "field 'rl_grouped'");
        target.rl_unclassified = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_unclassified, "field 'rl_unclassified'"), R.id.rl_unclassified, "field 'rl_unclassified'");
        target.cb_choose_all1 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_choose_all1, "field 'cb_choose_all1'"), R.id.cb_choose_all1, "field 'cb_choose_all1'");
        target.cb_choose_all2 = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_choose_all2, "field 'cb_choose_all2'"), R.id.cb_choose_all2, "field 'cb_choose_all2'");
        target.tv_msg2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_msg2, "field 'tv_msg2'"), R.id.tv_msg2, "field 'tv_msg2'");
        target.tv_area_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_area_name, "field 'tv_area_name'"), R.id.tv_area_name, "field 'tv_area_name'");
        // The two action labels also forward to onClick, where each tap switches its list between
        // browsing and selection.
        View view3 = (View) finder.findRequiredView(source, R.id.tv_choose_grouped, "field 'tv_choose_grouped' and method 'onClick'");
        target.tv_choose_grouped = (TextView) finder.castView(view3, R.id.tv_choose_grouped, "field 'tv_choose_grouped'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = (View) finder.findRequiredView(source, R.id.tv_choose_unclassified, "field 'tv_choose_unclassified' and method 'onClick'");
        target.tv_choose_unclassified = (TextView) finder.castView(view4, R.id.tv_choose_unclassified, "field 'tv_choose_unclassified'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No refresh listener is attached here; AreaDescActivity.initData attaches it, and only
        // when an area is passed in.
        target.srl_refresh = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'"), R.id.srl_refresh, "field 'srl_refresh'");
    }

    /**
     * Only the fields are nulled; the listeners set in bind stay on the views and still reference
     * target.
     */
    @Override
    public void unbind(T target) {
        target.ll_have_device = null;
        target.rl_no_device = null;
        target.rv_grouped = null;
        target.tv_title = null;
        target.rl_back = null;
        target.rv_unclassified = null;
        target.rl_msg1 = null;
        target.rl_choose_all1 = null;
        target.rl_choose_all2 = null;
        target.rl_grouped = null;
        target.rl_unclassified = null;
        target.cb_choose_all1 = null;
        target.cb_choose_all2 = null;
        target.tv_msg2 = null;
        target.tv_area_name = null;
        target.tv_choose_grouped = null;
        target.tv_choose_unclassified = null;
        target.srl_refresh = null;
    }
}
