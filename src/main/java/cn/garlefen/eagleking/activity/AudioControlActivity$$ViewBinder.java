/*
 * Connects the voice-control layout to its activity. bind looks up each required view by id, casts
 * it and stores it in the target's fields. It routes clicks on the audio image and on the close
 * button through debouncing listeners to the target's single onClick. unbind nulls only the four
 * stored view fields; the click listeners stay set on the views.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class AudioControlActivity$$ViewBinder<T extends AudioControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_audio, "field 'iv_audio' and method 'onClick'");
        target.iv_audio = finder.castView(view, R.id.iv_audio, "field 'iv_audio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_listen_msg = finder.castView(finder.findRequiredView(source, R.id.tv_listen_msg, "field 'tv_listen_msg'"), R.id.tv_listen_msg, "field 'tv_listen_msg'");
        target.rv_content = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
        target.ll_hint = finder.castView(finder.findRequiredView(source, R.id.ll_hint, "field 'll_hint'"), R.id.ll_hint, "field 'll_hint'");
        // The close button is looked up only to attach its click listener; no field keeps it.
        view = finder.findRequiredView(source, R.id.ibtn_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nothing else is undone here, so the views keep the listeners that forward to the target.
     */
    @Override
    public void unbind(T target) {
        target.iv_audio = null;
        target.tv_listen_msg = null;
        target.rv_content = null;
        target.ll_hint = null;
    }
}
