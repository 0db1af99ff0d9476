/*
 * Binds the RecyclerView rv_content of ImgRecordDescActivity for ButterKnife and clears it again
 * on unbind; bind fails if the layout lacks that id.
 */
package cn.garlefen.eagleking.doorbell;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class ImgRecordDescActivity$$ViewBinder<T extends ImgRecordDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rv_content = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
  }

  @Override
  public void unbind(T target) {
    target.rv_content = null;
  }
}
