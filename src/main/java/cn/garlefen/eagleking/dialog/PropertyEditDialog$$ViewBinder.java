/*
 * Binds PropertyEditDialog's text field and click handling through ButterKnife. bind finds the
 * required views in source, stores the edit text in the dialog, and routes debounced cancel and
 * confirm clicks to the dialog's onClick. unbind clears the stored field.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class PropertyEditDialog$$ViewBinder<T extends PropertyEditDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.<EditText>castView(view, R.id.et_content, "field 'et_content'");
    // Cancel and confirm share one handler and are not stored, so only et_content needs clearing
    // in unbind.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_content = null;
  }
}
