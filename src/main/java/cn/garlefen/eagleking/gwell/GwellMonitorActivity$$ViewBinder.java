/*
 * Binds the monitor activity's layout views to its fields and sends their clicks to its one
 * onClick method. bind looks up each view by id under source through the finder, casts it to the
 * field's type and stores it on target. Seven views (rl_back, tv_resolution, ibtn_shortcut,
 * ibtn_mute, ibtn_speak, iv_reverse and ibtn_fullscreen) also get a debouncing listener that
 * forwards to target.onClick, which tells them apart by view id. bind has to run before the
 * activity reads any of these fields, and unbind afterwards sets all sixteen of them back to null.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * The type bound T lets the same binder fill fields on GwellMonitorActivity or a subclass of it.
 */
public class GwellMonitorActivity$$ViewBinder<T extends GwellMonitorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if no view with this id exists under source, and the quoted text
    // names the member in that error; castView then checks that the view has the field's type.
    target.actionbar = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'"), R.id.actionbar, "field 'actionbar'");
    View view;
    // The view is looked up once and used twice, for the field and for the click listener, so its
    // error text names both uses.
    view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // The debouncing listener ignores a further click until the previous one has been handled and
    // clicks are enabled again on a later main-thread pass, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    view = (View) finder.findRequiredView(source, R.id.tv_resolution, "field 'tv_resolution' and method 'onClick'");
    target.tv_resolution = (TextView) finder.castView(view, R.id.tv_resolution, "field 'tv_resolution'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ibtn_shortcut, "field 'ibtn_shortcut' and method 'onClick'");
    target.ibtn_shortcut = (ImageButton) finder.castView(view, R.id.ibtn_shortcut, "field 'ibtn_shortcut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ibtn_mute, "field 'ibtn_mute' and method 'onClick'");
    target.ibtn_mute = (ImageButton) finder.castView(view, R.id.ibtn_mute, "field 'ibtn_mute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ibtn_speak, "field 'ibtn_speak' and method 'onClick'");
    target.ibtn_speak = (ImageButton) finder.castView(view, R.id.ibtn_speak, "field 'ibtn_speak'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_p2pview = (RelativeLayout) finder.castView((View)finder.findRequiredView(source, R.id.rl_p2pview, "field 'rl_p2pview'"), R.id.rl_p2pview, "field 'rl_p2pview'");
    target.ll_menu = (LinearLayout) finder.castView((View)finder.findRequiredView(source, R.id.ll_menu, "field 'll_menu'"), R.id.ll_menu, "field 'll_menu'");
    target.rl_title = (RelativeLayout) finder.castView((View)finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'"), R.id.rl_title, "field 'rl_title'");
    target.rl_record = (RelativeLayout) finder.castView((View)finder.findRequiredView(source, R.id.rl_record, "field 'rl_record'"), R.id.rl_record, "field 'rl_record'");
    target.c_record_time = (Chronometer) finder.castView((View)finder.findRequiredView(source, R.id.c_record_time, "field 'c_record_time'"), R.id.c_record_time, "field 'c_record_time'");
    target.fl_anim = (FrameLayout) finder.castView((View)finder.findRequiredView(source, R.id.fl_anim, "field 'fl_anim'"), R.id.fl_anim, "field 'fl_anim'");
    target.iv_cat_load = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.iv_cat_load, "field 'iv_cat_load'"), R.id.iv_cat_load, "field 'iv_cat_load'");
    target.iv_load_bg = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.iv_load_bg, "field 'iv_load_bg'"), R.id.iv_load_bg, "field 'iv_load_bg'");
    target.tv_loading = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_loading, "field 'tv_loading'"), R.id.tv_loading, "field 'tv_loading'");
    // iv_reverse gets only a listener and no field, so the activity can reach this view only
    // through the View passed to onClick.
    view = (View) finder.findRequiredView(source, R.id.iv_reverse, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ibtn_fullscreen, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared, and the click listeners stay on the views; activity code that
   * reads these fields after unbind gets null.
   */
  @Override
  public void unbind(T target) {
    target.actionbar = null;
    target.rl_back = null;
    target.tv_title = null;
    target.tv_resolution = null;
    target.ibtn_shortcut = null;
    target.ibtn_mute = null;
    target.ibtn_speak = null;
    target.rl_p2pview = null;
    target.ll_menu = null;
    target.rl_title = null;
    target.rl_record = null;
    target.c_record_time = null;
    target.fl_anim = null;
    target.iv_cat_load = null;
    target.iv_load_bg = null;
    target.tv_loading = null;
  }
}
