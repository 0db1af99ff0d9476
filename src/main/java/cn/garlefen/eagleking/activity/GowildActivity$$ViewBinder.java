/*
 * Connects GowildActivity's fields to the views in its layout, and routes clicks on the back area
 * and the generate button to the activity's single onClick handler. Each required view is looked
 * up by id and cast to the field's type, and unbind nulls the six stored fields.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GowildActivity$$ViewBinder<T extends GowildActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Views
        view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        // The rl_back view is looked up once and used both for the field and for the click
        // listener.
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView) {
                        target.onClick(clickedView);
                    }
                }
        );
        target.tv_title = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        target.et_wifi = finder.castView((View) finder.findRequiredView(source,
                R.id.et_wifi, "field 'et_wifi'"), R.id.et_wifi, "field 'et_wifi'");
        target.et_wifi_pwd = finder.castView((View) finder.findRequiredView(source,
                R.id.et_wifi_pwd, "field 'et_wifi_pwd'"), R.id.et_wifi_pwd, "field 'et_wifi_pwd'");
        target.et_gateway_account = finder.castView((View) finder.findRequiredView(source,
                R.id.et_gateway_account, "field 'et_gateway_account'"), R.id.et_gateway_account, "field 'et_gateway_account'");
        target.et_gateway_pwd = finder.castView((View) finder.findRequiredView(source,
                R.id.et_gateway_pwd, "field 'et_gateway_pwd'"), R.id.et_gateway_pwd, "field 'et_gateway_pwd'");
        // The generate button is not kept in any field; only its listener is set, so unbind has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.btn_generate, "method 'onClick'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View clickedView) {
                        target.onClick(clickedView);
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        target.rl_back = null;
        target.tv_title = null;
        target.et_wifi = null;
        target.et_wifi_pwd = null;
        target.et_gateway_account = null;
        target.et_gateway_pwd = null;
    }
}
