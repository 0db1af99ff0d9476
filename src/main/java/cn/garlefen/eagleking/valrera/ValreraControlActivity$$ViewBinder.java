/*
 * Wires the activity's view fields and its click handler to views found in the bound source. bind
 * assigns six view fields and attaches a debouncing listener to six clickable containers. Every
 * listener forwards to the single onClick, which tells them apart by view id. unbind clears only
 * the fields.
 */
package cn.garlefen.eagleking.valrera;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * Binds views and click handlers for ValreraControlActivity; every lookup is required, so a missing
 * id throws during bind.
 */
public class ValreraControlActivity$$ViewBinder<T extends ValreraControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        // rl_back is both a field and a click target, so one lookup serves both the field cast and
        // the listener.
        View view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
        target.rl_back = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'rl_back'");
        // DebouncingOnClickListener drops further clicks until the main thread has processed the
        // current one, so a fast double tap sends one command.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_play = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'"), R.id.iv_play, "field 'iv_play'");
        target.iv_mode = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_mode, "field 'iv_mode'"), R.id.iv_mode, "field 'iv_mode'");
        target.tv_music_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_music_name, "field 'tv_music_name'"), R.id.tv_music_name, "field 'tv_music_name'");
        target.sb_volume = (AppCompatSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.sb_volume, "field 'sb_volume'"), R.id.sb_volume, "field 'sb_volume'");
        ((View) finder.findRequiredView(source, R.id.rl_prev, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_next, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_mode, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_files, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_play, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled. The views keep their click listeners, which still hold the
        // target.
        target.tv_title = null;
        target.rl_back = null;
        target.iv_play = null;
        target.iv_mode = null;
        target.tv_music_name = null;
        target.sb_volume = null;
    }
}
