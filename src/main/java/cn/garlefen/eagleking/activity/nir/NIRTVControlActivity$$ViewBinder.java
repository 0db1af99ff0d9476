/*
 * Connects the remote-control activity to its layout. bind looks up each view by resource id in
 * the given source and stores it in the matching field of the target activity. For each clickable
 * view it attaches a debounced listener that forwards the tap to one of two handlers on the
 * target. Most control keys go to onTVClick, which turns the view id into a key code; the back
 * area, the title-bar text and the edit and delete buttons go to onOtherClick. tv_title and
 * rl_edit_container are stored with no listener, and unbind drops all the stored references again,
 * so the activity's view fields hold views only between bind and unbind.
 */
package cn.garlefen.eagleking.activity.nir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * Generic over T so one binder serves NIRTVControlActivity and any subclass of it; it writes the
 * target's fields directly, so those fields must be visible from this package, which is why the
 * activity declares them without private.
 */
public class NIRTVControlActivity$$ViewBinder<T extends NIRTVControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener captures target and receives the tapped
    // view as its argument, so reassigning this variable later does not change what an earlier
    // listener does.
    View view;
    // findRequiredView fails if the id is absent from the layout; castView then converts the plain
    // View to the field's declared type, RelativeLayout for mRlBack, and reports the given
    // description if the layout holds an incompatible type.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'mRlBack' and method 'onOtherClick'");
    target.mRlBack = finder.castView(view, R.id.rl_back, "field 'mRlBack'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable it
    // posts to the view's queue re-enables clicking, so a fast double tap runs the handler once;
    // every listener in this method goes through it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // For rl_back, onOtherClick simply finishes the activity.
        target.onOtherClick(v);
      }
    });
    // The title gets no listener; the activity writes the device name into it and later reads it
    // back as the current name when renaming.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The title-bar text doubles as the edit toggle: its taps reach onOtherClick, which flips
    // rl_edit_container between shown and hidden and swaps the text between the edit and cancel
    // labels.
    view = finder.findRequiredView(source, R.id.tv_right_msg, "field 'tv_right_msg' and method 'onOtherClick'");
    target.tv_right_msg = finder.castView(view, R.id.tv_right_msg, "field 'tv_right_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    // From here on each control key gets its own listener instance, but all call onTVClick, which
    // tells them apart only by view id. A view wired here therefore also needs a case in that
    // method's switch, otherwise it would resend the previous keyCode. Power, for example, becomes
    // 0x01.
    view = finder.findRequiredView(source, R.id.ibtn_power, "field 'mIbtnPower' and method 'onTVClick'");
    target.mIbtnPower = finder.castView(view, R.id.ibtn_power, "field 'mIbtnPower'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    // The menu key ends up as keyCode 0x10 in onTVClick; the return key bound next gives 0x0D and
    // mute gives 0x0F.
    view = finder.findRequiredView(source, R.id.ibtn_menu, "field 'mIbtnMenu' and method 'onTVClick'");
    target.mIbtnMenu = finder.castView(view, R.id.ibtn_menu, "field 'mIbtnMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_return, "field 'mIbtnReturn' and method 'onTVClick'");
    target.mIbtnReturn = finder.castView(view, R.id.ibtn_return, "field 'mIbtnReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_mute, "field 'mIbtnMute' and method 'onTVClick'");
    target.mIbtnMute = finder.castView(view, R.id.ibtn_mute, "field 'mIbtnMute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    // Volume up and down are FrameLayout containers rather than buttons, and castView checks that
    // type. A tap here reaches onTVClick and sends keyCode 0x11; volume down sends 0x12.
    view = finder.findRequiredView(source, R.id.fl_volume_up, "field 'mFlVolumeUp' and method 'onTVClick'");
    target.mFlVolumeUp = finder.castView(view, R.id.fl_volume_up, "field 'mFlVolumeUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_volume_down, "field 'mFlVolumeDown' and method 'onTVClick'");
    target.mFlVolumeDown = finder.castView(view, R.id.fl_volume_down, "field 'mFlVolumeDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    // The five direction-pad areas map to consecutive codes in onTVClick: up 0x13, down 0x14, left
    // 0x15, right 0x16 and center 0x17.
    view = finder.findRequiredView(source, R.id.fl_confirm_up, "field 'mFlConfirmUp' and method 'onTVClick'");
    target.mFlConfirmUp = finder.castView(view, R.id.fl_confirm_up, "field 'mFlConfirmUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_confirm_down, "field 'mFlConfirmDown' and method 'onTVClick'");
    target.mFlConfirmDown = finder.castView(view, R.id.fl_confirm_down, "field 'mFlConfirmDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_confirm_left, "field 'mFlConfirmLeft' and method 'onTVClick'");
    target.mFlConfirmLeft = finder.castView(view, R.id.fl_confirm_left, "field 'mFlConfirmLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_confirm_right, "field 'mFlConfirmRight' and method 'onTVClick'");
    target.mFlConfirmRight = finder.castView(view, R.id.fl_confirm_right, "field 'mFlConfirmRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_confirm_center, "field 'mFlConfirmCenter' and method 'onTVClick'");
    target.mFlConfirmCenter = finder.castView(view, R.id.fl_confirm_center, "field 'mFlConfirmCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    // Channel up and down are also FrameLayouts; onTVClick gives them 0x18 and 0x19.
    view = finder.findRequiredView(source, R.id.fl_channel_up, "field 'mFlChannelUp' and method 'onTVClick'");
    target.mFlChannelUp = finder.castView(view, R.id.fl_channel_up, "field 'mFlChannelUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_channel_down, "field 'mFlChannelDown' and method 'onTVClick'");
    target.mFlChannelDown = finder.castView(view, R.id.fl_channel_down, "field 'mFlChannelDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    // The keypad views are MyCircleButton instances. one to eight send 0x03 through 0x0A, my_night
    // sends 0x0B and my_zero 0x0C. my_exit is bound between them but sends 0x0E, so binding order
    // and code order differ.
    view = finder.findRequiredView(source, R.id.my_one, "field 'mMyOne' and method 'onTVClick'");
    target.mMyOne = finder.castView(view, R.id.my_one, "field 'mMyOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_two, "field 'mMyTwo' and method 'onTVClick'");
    target.mMyTwo = finder.castView(view, R.id.my_two, "field 'mMyTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_three, "field 'mMyThree' and method 'onTVClick'");
    target.mMyThree = finder.castView(view, R.id.my_three, "field 'mMyThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_four, "field 'mMyFour' and method 'onTVClick'");
    target.mMyFour = finder.castView(view, R.id.my_four, "field 'mMyFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_five, "field 'mMyFive' and method 'onTVClick'");
    target.mMyFive = finder.castView(view, R.id.my_five, "field 'mMyFive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_six, "field 'mMySix' and method 'onTVClick'");
    target.mMySix = finder.castView(view, R.id.my_six, "field 'mMySix'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_seven, "field 'mMySeven' and method 'onTVClick'");
    target.mMySeven = finder.castView(view, R.id.my_seven, "field 'mMySeven'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_eight, "field 'mMyEight' and method 'onTVClick'");
    target.mMyEight = finder.castView(view, R.id.my_eight, "field 'mMyEight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_night, "field 'mMyNight' and method 'onTVClick'");
    target.mMyNight = finder.castView(view, R.id.my_night, "field 'mMyNight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_exit, "field 'mMyExit' and method 'onTVClick'");
    target.mMyExit = finder.castView(view, R.id.my_exit, "field 'mMyExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_zero, "field 'mMyZero' and method 'onTVClick'");
    target.mMyZero = finder.castView(view, R.id.my_zero, "field 'mMyZero'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    // The TV/AV key is bound late here but carries the low code 0x02, right after power.
    view = finder.findRequiredView(source, R.id.my_tv_or_av, "field 'mMyTvOrAv' and method 'onTVClick'");
    target.mMyTvOrAv = finder.castView(view, R.id.my_tv_or_av, "field 'mMyTvOrAv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    // The six media keys run from 0x1A to 0x1F in the order prev, play, next, video, stop, pause,
    // which is also their order in this method.
    view = finder.findRequiredView(source, R.id.ibtn_prev, "field 'mIbtnPrev' and method 'onTVClick'");
    target.mIbtnPrev = finder.castView(view, R.id.ibtn_prev, "field 'mIbtnPrev'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_play, "field 'mIbtnPlay' and method 'onTVClick'");
    target.mIbtnPlay = finder.castView(view, R.id.ibtn_play, "field 'mIbtnPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_next, "field 'mIbtnNext' and method 'onTVClick'");
    target.mIbtnNext = finder.castView(view, R.id.ibtn_next, "field 'mIbtnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_video, "field 'mIbtnVideo' and method 'onTVClick'");
    target.mIbtnVideo = finder.castView(view, R.id.ibtn_video, "field 'mIbtnVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_stop, "field 'mIbtnStop' and method 'onTVClick'");
    target.mIbtnStop = finder.castView(view, R.id.ibtn_stop, "field 'mIbtnStop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_pause, "field 'mIbtnPause' and method 'onTVClick'");
    target.mIbtnPause = finder.castView(view, R.id.ibtn_pause, "field 'mIbtnPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    // The lettered keys a to d send 0x20 through 0x23.
    view = finder.findRequiredView(source, R.id.my_a, "field 'mMyA' and method 'onTVClick'");
    target.mMyA = finder.castView(view, R.id.my_a, "field 'mMyA'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_b, "field 'mMyB' and method 'onTVClick'");
    target.mMyB = finder.castView(view, R.id.my_b, "field 'mMyB'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_c, "field 'mMyC' and method 'onTVClick'");
    target.mMyC = finder.castView(view, R.id.my_c, "field 'mMyC'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_d, "field 'mMyD' and method 'onTVClick'");
    target.mMyD = finder.castView(view, R.id.my_d, "field 'mMyD'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    // The eight btn_unknow views are plain Button fields and continue the numbering from 0x24 to
    // 0x2B in order; btn_unknow_5, for example, sends 0x28.
    view = finder.findRequiredView(source, R.id.btn_unknow_1, "field 'mBtnUnknow1' and method 'onTVClick'");
    target.mBtnUnknow1 = finder.castView(view, R.id.btn_unknow_1, "field 'mBtnUnknow1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unknow_2, "field 'mBtnUnknow2' and method 'onTVClick'");
    target.mBtnUnknow2 = finder.castView(view, R.id.btn_unknow_2, "field 'mBtnUnknow2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unknow_3, "field 'mBtnUnknow3' and method 'onTVClick'");
    target.mBtnUnknow3 = finder.castView(view, R.id.btn_unknow_3, "field 'mBtnUnknow3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unknow_4, "field 'mBtnUnknow4' and method 'onTVClick'");
    target.mBtnUnknow4 = finder.castView(view, R.id.btn_unknow_4, "field 'mBtnUnknow4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unknow_5, "field 'mBtnUnknow5' and method 'onTVClick'");
    target.mBtnUnknow5 = finder.castView(view, R.id.btn_unknow_5, "field 'mBtnUnknow5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unknow_6, "field 'mBtnUnknow6' and method 'onTVClick'");
    target.mBtnUnknow6 = finder.castView(view, R.id.btn_unknow_6, "field 'mBtnUnknow6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unknow_7, "field 'mBtnUnknow7' and method 'onTVClick'");
    target.mBtnUnknow7 = finder.castView(view, R.id.btn_unknow_7, "field 'mBtnUnknow7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unknow_8, "field 'mBtnUnknow8' and method 'onTVClick'");
    target.mBtnUnknow8 = finder.castView(view, R.id.btn_unknow_8, "field 'mBtnUnknow8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTVClick(v);
      }
    });
    // Edit and delete go back to onOtherClick, which opens the rename dialog or the delete
    // confirmation; neither sends a key code.
    view = finder.findRequiredView(source, R.id.ibtn_edit, "field 'mIbtnEdit' and method 'onOtherClick'");
    target.mIbtnEdit = finder.castView(view, R.id.ibtn_edit, "field 'mIbtnEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_delete, "field 'mIbtnDelete' and method 'onOtherClick'");
    target.mIbtnDelete = finder.castView(view, R.id.ibtn_delete, "field 'mIbtnDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherClick(v);
      }
    });
    // The edit container is bound last and has no listener; the activity only changes its
    // visibility.
    view = finder.findRequiredView(source, R.id.rl_edit_container, "field 'rl_edit_container'");
    target.rl_edit_container = finder.castView(view, R.id.rl_edit_container, "field 'rl_edit_container'");
  }

  /**
   * Sets each of the 49 fields written by bind back to null, so the activity no longer holds the
   * views. The click listeners stay attached to the views and still reference the target they
   * captured.
   */
  @Override
  public void unbind(T target) {
    target.mRlBack = null;
    target.tv_title = null;
    target.tv_right_msg = null;
    target.mIbtnPower = null;
    target.mIbtnMenu = null;
    target.mIbtnReturn = null;
    target.mIbtnMute = null;
    target.mFlVolumeUp = null;
    target.mFlVolumeDown = null;
    target.mFlConfirmUp = null;
    target.mFlConfirmDown = null;
    target.mFlConfirmLeft = null;
    target.mFlConfirmRight = null;
    target.mFlConfirmCenter = null;
    target.mFlChannelUp = null;
    target.mFlChannelDown = null;
    target.mMyOne = null;
    target.mMyTwo = null;
    target.mMyThree = null;
    target.mMyFour = null;
    target.mMyFive = null;
    target.mMySix = null;
    target.mMySeven = null;
    target.mMyEight = null;
    target.mMyNight = null;
    target.mMyExit = null;
    target.mMyZero = null;
    target.mMyTvOrAv = null;
    target.mIbtnPrev = null;
    target.mIbtnPlay = null;
    target.mIbtnNext = null;
    target.mIbtnVideo = null;
    target.mIbtnStop = null;
    target.mIbtnPause = null;
    target.mMyA = null;
    target.mMyB = null;
    target.mMyC = null;
    target.mMyD = null;
    target.mBtnUnknow1 = null;
    target.mBtnUnknow2 = null;
    target.mBtnUnknow3 = null;
    target.mBtnUnknow4 = null;
    target.mBtnUnknow5 = null;
    target.mBtnUnknow6 = null;
    target.mBtnUnknow7 = null;
    target.mBtnUnknow8 = null;
    target.mIbtnEdit = null;
    target.mIbtnDelete = null;
    target.rl_edit_container = null;
  }
}
