/*
 * Binds a MsgRecordFragment to its inflated views through ButterKnife. bind looks up each required
 * id in source, casts it into the matching field of the target, and attaches debounced click
 * listeners that all call the target's one onClick, which switches on the view id. unbind sets the
 * six view fields back to null; it does not remove the listeners from the views.
 */
package cn.garlefen.eagleking.doorbell;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class MsgRecordFragment$$ViewBinder<T extends cn.garlefen.eagleking.doorbell.MsgRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description, so the message
    // layout must contain every id bound here; castView casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
    target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
    view = finder.findRequiredView(source, R.id.rl_header1, "field 'rl_header1'");
    target.rl_header1 = finder.castView(view, R.id.rl_header1, "field 'rl_header1'");
    view = finder.findRequiredView(source, R.id.rl_header2, "field 'rl_header2'");
    target.rl_header2 = finder.castView(view, R.id.rl_header2, "field 'rl_header2'");
    view = finder.findRequiredView(source, R.id.cb_choose_all, "field 'cb_choose_all'");
    target.cb_choose_all = finder.castView(view, R.id.cb_choose_all, "field 'cb_choose_all'");
    view = finder.findRequiredView(source, R.id.fl_delete_container, "field 'fl_delete_container'");
    target.fl_delete_container = finder.castView(view, R.id.fl_delete_container, "field 'fl_delete_container'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
    view = finder.findRequiredView(source, R.id.tv_choose_more, "method 'onClick'");
    // The debouncing listener drops a second click that comes before it re-enables itself on the
    // next main-thread pass, so one double tap gives one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_completed, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choose_all, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ibtn_delete has no field; the fragment reaches it only through onClick, which starts the
    // batch delete.
    view = finder.findRequiredView(source, R.id.ibtn_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rv_content = null;
    target.rl_header1 = null;
    target.rl_header2 = null;
    target.cb_choose_all = null;
    target.fl_delete_container = null;
    target.srl_refresh = null;
  }
}
