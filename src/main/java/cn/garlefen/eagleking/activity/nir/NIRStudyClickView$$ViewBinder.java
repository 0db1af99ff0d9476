/*
 * Connects the views of a layout to a NIRStudyClickView. bind looks up eighteen ids in the source
 * and stores fourteen of them in the target's button fields. For fourteen ids it attaches a
 * debounced click listener that calls onTVClick and a long-click listener that calls
 * onTVLongClick. Every lookup is optional, so an id missing from the layout gives a null field and
 * no listeners instead of an exception. The volume and channel buttons are stored but get no
 * listeners; their fl_ views, which have no field, carry the listeners instead, and unbind later
 * clears only the fourteen fields.
 */
package cn.garlefen.eagleking.activity.nir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.widget.MyCircleButton;

/**
 * T is bounded by NIRStudyClickView so the binder can write that class's package-private fields
 * and call its handlers directly, which only compiles while both classes share this package.
 */
public class NIRStudyClickView$$ViewBinder<T extends NIRStudyClickView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the target was bound against, here the View passed to ButterKnife.bind in
   * the NIRStudyClickView constructor. The single local view is reused for every id, so each block
   * must finish with it before the next lookup overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of throwing when the layout has no view with this id.
    view = finder.findOptionalView(source, R.id.my_power, null);
    // castView casts the found view to the field's type, MyCircleButton. A null view passes
    // through and leaves the field null. The quoted text names the field in the error raised if
    // the view has some other type.
    target.my_power = finder.castView(view, R.id.my_power, "field 'my_power'");
    // Listeners are attached only when the view exists, which lets a layout without this key bind
    // without a crash.
    if (view != null) {
      // DebouncingOnClickListener ignores clicks that arrive before the main thread has re-enabled
      // clicking after the previous one, so a quick double tap does not run onTVClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          // The result comes straight from onTVLongClick, which returns true, so Android treats
          // the press as consumed and does not also deliver a click when the finger lifts.
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_tv_or_av, null);
    target.my_tv_or_av = finder.castView(view, R.id.my_tv_or_av, "field 'my_tv_or_av'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_mute, null);
    target.my_mute = finder.castView(view, R.id.my_mute, "field 'my_mute'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_up, null);
    target.my_up = finder.castView(view, R.id.my_up, "field 'my_up'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_down, null);
    target.my_down = finder.castView(view, R.id.my_down, "field 'my_down'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_left, null);
    target.my_left = finder.castView(view, R.id.my_left, "field 'my_left'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_right, null);
    target.my_right = finder.castView(view, R.id.my_right, "field 'my_right'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_center, null);
    target.my_center = finder.castView(view, R.id.my_center, "field 'my_center'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    // No listeners are attached to these four buttons here. Their presses are handled through the
    // fl_ views bound below, which onTVClick and onTVLongClick map to the same key names.
    view = finder.findOptionalView(source, R.id.my_volume_up, null);
    target.my_volume_up = finder.castView(view, R.id.my_volume_up, "field 'my_volume_up'");
    view = finder.findOptionalView(source, R.id.my_volume_down, null);
    target.my_volume_down = finder.castView(view, R.id.my_volume_down, "field 'my_volume_down'");
    view = finder.findOptionalView(source, R.id.my_channel_up, null);
    target.my_channel_up = finder.castView(view, R.id.my_channel_up, "field 'my_channel_up'");
    view = finder.findOptionalView(source, R.id.my_channel_down, null);
    target.my_channel_down = finder.castView(view, R.id.my_channel_down, "field 'my_channel_down'");
    view = finder.findOptionalView(source, R.id.my_menu, null);
    target.my_menu = finder.castView(view, R.id.my_menu, "field 'my_menu'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.my_return, null);
    target.my_return = finder.castView(view, R.id.my_return, "field 'my_return'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    // The fl_ views are looked up only to attach listeners. No field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findOptionalView(source, R.id.fl_volume_up, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.fl_volume_down, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.fl_channel_up, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.fl_channel_down, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTVClick(v);
        }
      });
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return target.onTVLongClick(v);
        }
      });
    }
  }

  /**
   * Sets each of the fourteen fields assigned in bind back to null so the target stops holding the
   * views. The listeners set in bind stay on the views and still reference the target.
   */
  @Override public void unbind(T target) {
    target.my_power = null;
    target.my_tv_or_av = null;
    target.my_mute = null;
    target.my_up = null;
    target.my_down = null;
    target.my_left = null;
    target.my_right = null;
    target.my_center = null;
    target.my_volume_up = null;
    target.my_volume_down = null;
    target.my_channel_up = null;
    target.my_channel_down = null;
    target.my_menu = null;
    target.my_return = null;
  }
}
