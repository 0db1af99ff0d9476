/*
 * Binds the room list screen's single RecyclerView to the activity's field and nulls it again on
 * unbind; findRequiredView fails if the layout lacks that id.
 */
package cn.garlefen.eagleking.valrera;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class ValreraRoomListActivity$$ViewBinder<T extends ValreraRoomListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rv_content = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'"), R.id.rv_content, "field 'rv_content'");
  }

  @Override public void unbind(T target) {
    target.rv_content = null;
  }
}
