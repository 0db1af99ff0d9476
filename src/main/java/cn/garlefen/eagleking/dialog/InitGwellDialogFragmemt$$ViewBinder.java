/*
 * Connects InitGwellDialogFragmemt to its inflated views with ButterKnife. Each required view is
 * found in source and cast into the target's field. Both the confirm and cancel views forward
 * debounced clicks to the same target.onClick, which tells them apart by id. unbind nulls the
 * three fields so the dialog stops holding the views after teardown.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class InitGwellDialogFragmemt$$ViewBinder<T extends InitGwellDialogFragmemt> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    // This view is both stored and listened to, so one lookup serves the field and the listener.
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = finder.castView(view, R.id.tv_confirm, "field 'tv_confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_content = null;
    target.tv_confirm = null;
    target.tv_cancel = null;
  }
}
