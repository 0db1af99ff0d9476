/*
 * Binds the title and back views of a NIRStudyBaseActivity and routes clicks on back, edit and
 * delete to onBaseClick through debouncing listeners. Back and title are required, while edit and
 * delete are looked up optionally so that layouts without them still bind.
 */
package cn.garlefen.eagleking.activity.nir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class NIRStudyBaseActivity$$ViewBinder<T extends NIRStudyBaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBaseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // A missing ibtn_edit or ibtn_delete yields null and is skipped, so no listener is attached.
    view = finder.findOptionalView(source, R.id.ibtn_edit, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBaseClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.ibtn_delete, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBaseClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Only the two bound fields are cleared; listeners set on the views are left in place.
    target.rl_back = null;
    target.mTvTitle = null;
  }
}
