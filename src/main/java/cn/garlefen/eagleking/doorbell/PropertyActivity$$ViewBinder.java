/*
 * Connects PropertyActivity's view fields and its single click handler to the inflated layout.
 * bind looks up each required view by resource id in the source, casts it into the matching field
 * on the target, and sends clicks on five views to the target's onClick. unbind clears the nine
 * view fields that bind filled, so it only makes sense after bind.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class PropertyActivity$$ViewBinder<T extends PropertyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener attaches to whatever view
    // was looked up just before it; each listener must stay right after its own lookup.
    View view;
    // The description string names the field and method it serves and appears in the error raised
    // when the layout lacks this view.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // DebouncingOnClickListener drops a click that comes right after a previous one, then hands
    // the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ll_property_no, "field 'll_property_no'");
    target.ll_property_no = finder.castView(view, R.id.ll_property_no, "field 'll_property_no'");
    view = finder.findRequiredView(source, R.id.et_property_no, "field 'et_property_no'");
    target.et_property_no = finder.castView(view, R.id.et_property_no, "field 'et_property_no'");
    view = finder.findRequiredView(source, R.id.ll_room_no, "field 'll_room_no'");
    target.ll_room_no = finder.castView(view, R.id.ll_room_no, "field 'll_room_no'");
    view = finder.findRequiredView(source, R.id.et_room_no, "field 'et_room_no'");
    target.et_room_no = finder.castView(view, R.id.et_room_no, "field 'et_room_no'");
    // The save field is found under the shared title-bar id tv_right_msg, so onClick must match
    // tv_right_msg to handle a save.
    view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_save' and method 'onClick'");
    target.tv_save = finder.castView(view, R.id.tv_right_msg, "field 'tv_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_property_switch, "field 'my_property_switch'");
    target.my_property_switch = finder.castView(view, R.id.my_property_switch, "field 'my_property_switch'");
    view = finder.findRequiredView(source, R.id.tv_choose_floor, "field 'tv_choose_floor'");
    target.tv_choose_floor = finder.castView(view, R.id.tv_choose_floor, "field 'tv_choose_floor'");
    // rl_property, btn_ok and rl_choose_floor are only click sources with no field on the
    // activity, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_property, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choose_floor, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.ll_property_no = null;
    target.et_property_no = null;
    target.ll_room_no = null;
    target.et_room_no = null;
    target.tv_save = null;
    target.my_property_switch = null;
    target.tv_choose_floor = null;
  }
}
