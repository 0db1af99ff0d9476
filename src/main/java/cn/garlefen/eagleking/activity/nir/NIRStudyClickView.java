/*
 * Drives a TV remote learning screen in which each of fourteen keys is paired with an NIRDevice
 * record whose name identifies the key. The constructor binds the buttons from a layout, then for
 * modes 2 and 3 appends the records and their buttons to two caller-owned lists in the same order,
 * so one index finds both. Each press maps its view id to a key name in studyName. A short press
 * then either sends the record or starts learning; a long press asks before clearing the record's
 * data over HttpClient and resetting the button. updateButtons restyles the keys whose records
 * have a nonzero funId.
 */
package cn.garlefen.eagleking.activity.nir;

import app.log.Logger;

import android.app.ProgressDialog;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyCircleButton;

import java.util.List;

public class NIRStudyClickView {

    /**
     * Host activity; both paths use its deviceName field to pass the chosen key. The short-press
     * path starts with a null check on it.
     */
    NIRStudyBaseActivity activity;

    @Nullable
    @Bind(R.id.my_power)
    MyCircleButton my_power;
    @Nullable
    @Bind(R.id.my_tv_or_av)
    MyCircleButton my_tv_or_av;
    @Nullable
    @Bind(R.id.my_mute)
    MyCircleButton my_mute;
    @Nullable
    @Bind(R.id.my_up)
    MyCircleButton my_up;
    @Nullable
    @Bind(R.id.my_down)
    MyCircleButton my_down;
    @Nullable
    @Bind(R.id.my_left)
    MyCircleButton my_left;
    @Nullable
    @Bind(R.id.my_right)
    MyCircleButton my_right;
    @Nullable
    @Bind(R.id.my_center)
    MyCircleButton my_center;

    /**
     * These four are styled by updateButtons, but their presses arrive through the fl_ ids listed
     * in the handlers below.
     */
    @Nullable
    @Bind(R.id.my_volume_up)
    MyCircleButton my_volume_up;
    @Nullable
    @Bind(R.id.my_volume_down)
    MyCircleButton my_volume_down;
    @Nullable
    @Bind(R.id.my_channel_up)
    MyCircleButton my_channel_up;
    @Nullable
    @Bind(R.id.my_channel_down)
    MyCircleButton my_channel_down;

    @Nullable
    @Bind(R.id.my_menu)
    MyCircleButton my_menu;
    @Nullable
    @Bind(R.id.my_return)
    MyCircleButton my_return;
    /**
     * Shared with the caller. initDevices appends to it, and a successful clear sets funId to 0 on
     * the entry in place, so the caller sees the change.
     */
    private List<NIRDevice> devices;
    /**
     * Filled in step with devices. An entry is null when its key is absent from the layout, and
     * the instanceof check in showClearDialog skips such entries.
     */
    private List<Object> buttons;
    /**
     * Only 2 and 3 have any effect: both create the fourteen records and enable styling, and the
     * value is copied into each record's type2. Any other mode leaves both lists untouched.
     */
    private int mode;

    /**
     * Binding must come before initDevices, because initDevices adds the bound button fields to
     * buttons; in the other order it would add fourteen nulls. Both lists must be the same length
     * on entry, or the shared index used by showClearDialog would pair a record with the wrong
     * button.
     */
    NIRStudyClickView(NIRStudyBaseActivity activity, View view, int mode, List<Object> buttons, List<NIRDevice> devices) {
        this.activity = activity;
        this.devices = devices;
        this.buttons = buttons;
        this.mode = mode;
        ButterKnife.bind(this, view);
        initDevices();
    }

    /**
     * Only records with a nonzero funId are styled and those at 0 are skipped. So this method only
     * adds filled or stroked looks and never returns a key to the transparent look that
     * showClearDialog applies.
     */
    void updateButtons() {
        switch (mode) {
            case 2:
            case 3:
                for (int i = 0; i < devices.size(); i++) {
                    NIRDevice nirDevice = devices.get(i);
                    if (nirDevice.getFunId() == 0) continue;
                    // Matching is by name, not by index, so the key order in initDevices does not
                    // matter here. A name outside these fourteen is ignored.
                    switch (nirDevice.getName()) {
                        case "jcyh_ir_tv_1":
                            my_power.setButtonImg(R.drawable.btn_power_n);
                            // The keys use two styles: setFilled for single-function keys and
                            // setStroked for directional, volume and channel keys.
                            my_power.setFilled();
                            break;
                        case "jcyh_ir_tv_2":
                            my_tv_or_av.setFilled();
                            break;
                        case "jcyh_ir_tv_3":
                            my_mute.setFilled();
                            break;
                        case "jcyh_ir_tv_4":
                            my_up.setStroked();
                            break;
                        case "jcyh_ir_tv_5":
                            my_left.setStroked();
                            break;
                        case "jcyh_ir_tv_8":
                            my_down.setStroked();
                            break;
                        case "jcyh_ir_tv_7":
                            my_right.setStroked();
                            break;
                        case "jcyh_ir_tv_6":
                            my_center.setStroked();
                            break;
                        case "jcyh_ir_tv_9":
                            my_volume_up.setStroked();
                            break;
                        case "jcyh_ir_tv_10":
                            my_volume_down.setStroked();
                            break;
                        case "jcyh_ir_tv_13":
                            my_channel_up.setStroked();
                            break;
                        case "jcyh_ir_tv_14":
                            my_channel_down.setStroked();
                            break;
                        case "jcyh_ir_tv_11":
                            my_menu.setFilled();
                            break;
                        case "jcyh_ir_tv_12":
                            my_return.setFilled();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Appends records in this key order: power, TV/AV, mute, up, down, left, right, center, volume
     * up and down, channel up and down, menu, return. The name suffixes do not follow that order.
     * For example, jcyh_ir_tv_8 sits at index 4, so an index must never be derived from a suffix.
     */
    private void initDevices() {
        switch (mode) {
            case 2:
            case 3: {
                NIRDevice device = new NIRDevice();
                device.setName("jcyh_ir_tv_1");
                device.setType(5);
                device.setType2(mode);
                // Every devices.add is matched by a buttons.add of that key's button. For example,
                // index 9 holds jcyh_ir_tv_10 in devices and my_volume_down in buttons.
                devices.add(device);
                buttons.add(my_power);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_2");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_tv_or_av);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_3");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_mute);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_4");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_up);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_8");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_down);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_5");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_left);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_7");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_right);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_6");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_center);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_9");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_volume_up);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_10");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_volume_down);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_13");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_channel_up);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_14");
                device.setType(5);
                device.setType2(mode);
                // The button is added before its record here, but both still land at index 11, so
                // the pairing holds.
                buttons.add(my_channel_down);
                devices.add(device);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_11");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_menu);
                device = new NIRDevice();
                device.setName("jcyh_ir_tv_12");
                device.setType(5);
                device.setType2(mode);
                devices.add(device);
                buttons.add(my_return);
                break;
            }
        }
    }
    /**
     * Key name of the most recent press, written by both handlers and read by startStudy and
     * showClearDialog. It is null until the first press.
     */
    private String studyName;
    /**
     * Handles short presses of the fourteen listed ids, including the fl_ wrappers, which map to
     * the same names as their buttons. For example, fl_volume_up sets jcyh_ir_tv_9, and startStudy
     * then finds that record at index 8.
     */
    @Nullable
    @OnClick({
            R.id.my_power,
            R.id.my_tv_or_av,
            R.id.my_mute,
            R.id.my_up,
            R.id.my_down,
            R.id.my_left,
            R.id.my_right,
            R.id.my_center,
            R.id.my_menu,
            R.id.my_return,
            R.id.fl_volume_up,
            R.id.fl_volume_down,
            R.id.fl_channel_up,
            R.id.fl_channel_down
    })
    public void onTVClick(View v) {
        // An id with no case leaves studyName as it was after the previous press. Every id wired
        // in the binder has a case.
        switch (v.getId()) {
            case R.id.fl_volume_up:
                studyName = "jcyh_ir_tv_9";
                break;
            case R.id.fl_volume_down:
                studyName = "jcyh_ir_tv_10";
                break;
            case R.id.fl_channel_up:
                studyName = "jcyh_ir_tv_13";
                break;
            case R.id.fl_channel_down:
                studyName = "jcyh_ir_tv_14";
                break;
            case R.id.my_tv_or_av:
                studyName = "jcyh_ir_tv_2";
                break;
            case R.id.my_power:
                studyName = "jcyh_ir_tv_1";
                break;
            case R.id.my_mute:
                studyName = "jcyh_ir_tv_3";
                break;
            case R.id.my_up:
                studyName = "jcyh_ir_tv_4";
                break;
            case R.id.my_left:
                studyName = "jcyh_ir_tv_5";
                break;
            case R.id.my_right:
                studyName = "jcyh_ir_tv_7";
                break;
            case R.id.my_down:
                studyName = "jcyh_ir_tv_8";
                break;
            case R.id.my_center:
                studyName = "jcyh_ir_tv_6";
                break;
            case R.id.my_menu:
                studyName = "jcyh_ir_tv_11";
                break;
            case R.id.my_return:
                studyName = "jcyh_ir_tv_12";
                break;
        }
        startStudy();
    }

    /**
     * Uses the same id-to-name mapping as onTVClick but then calls showClearDialog. It always
     * returns true, so the long press is consumed and no short click follows it.
     */
    @Nullable
    @OnLongClick({
            R.id.my_power,
            R.id.my_tv_or_av,
            R.id.my_mute,
            R.id.my_up,
            R.id.my_down,
            R.id.my_left,
            R.id.my_right,
            R.id.my_center,
            R.id.my_menu,
            R.id.my_return,
            R.id.fl_volume_up,
            R.id.fl_volume_down,
            R.id.fl_channel_up,
            R.id.fl_channel_down
    })
    public boolean onTVLongClick(View v) {
        switch (v.getId()) {
            case R.id.fl_volume_up:
                studyName = "jcyh_ir_tv_9";
                break;
            case R.id.fl_volume_down:
                studyName = "jcyh_ir_tv_10";
                break;
            case R.id.fl_channel_up:
                studyName = "jcyh_ir_tv_13";
                break;
            case R.id.fl_channel_down:
                studyName = "jcyh_ir_tv_14";
                break;
            case R.id.my_tv_or_av:
                studyName = "jcyh_ir_tv_2";
                break;
            case R.id.my_power:
                studyName = "jcyh_ir_tv_1";
                break;
            case R.id.my_mute:
                studyName = "jcyh_ir_tv_3";
                break;
            case R.id.my_up:
                studyName = "jcyh_ir_tv_4";
                break;
            case R.id.my_left:
                studyName = "jcyh_ir_tv_5";
                break;
            case R.id.my_right:
                studyName = "jcyh_ir_tv_7";
                break;
            case R.id.my_down:
                studyName = "jcyh_ir_tv_8";
                break;
            case R.id.my_center:
                studyName = "jcyh_ir_tv_6";
                break;
            case R.id.my_menu:
                studyName = "jcyh_ir_tv_11";
                break;
            case R.id.my_return:
                studyName = "jcyh_ir_tv_12";
                break;
        }
        showClearDialog();
        return true;
    }
    /**
     * Acts on the first record whose name equals studyName and stops at the break. If no record
     * matches, for example because devices is empty, nothing happens.
     */
    private void startStudy() {
        if (activity != null) {
            Logger.debug("-------------study:" + studyName);
            // Set before branching; activity.startStudy takes no arguments, so this field is the
            // only key information this class passes to it.
            activity.deviceName = studyName;
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getName().equals(studyName)) {
                    // A record with a nonzero funId is handed whole to sendFunction.
                    if (devices.get(i).getFunId() != 0) {
                        activity.sendFunction(devices.get(i));
                    } else {
                        // On NIRTVStudyControlActivity a record with funId 0 starts learning only
                        // in editMode; otherwise the user just sees the undefinition toast. Any
                        // other activity starts learning directly.
                        if (activity instanceof NIRTVStudyControlActivity) {
                            if (((NIRTVStudyControlActivity) activity).editMode)
                                activity.startStudy();
                            else ToastUtil.show(activity, activity.getString(R.string.undefinition));
                        } else activity.startStudy();
                    }
                    break;
                }
            }
        }

    }

    /**
     * For NIRTVStudyControlActivity outside editMode this returns at once, so a long press there
     * does nothing, not even a toast.
     */
    private void showClearDialog() {
        if (activity != null) {
            if (activity instanceof NIRTVStudyControlActivity) {
                if (!((NIRTVStudyControlActivity) activity).editMode)
                    return;
            }
            activity.deviceName = studyName;
            for (int i = 0; i < devices.size(); i++) {
                final NIRDevice ir = devices.get(i);
                final int index = i;
                // The first record matching deviceName decides the outcome, and the loop breaks
                // after it.
                if (ir.getName().equals(activity.deviceName)) {
                    // Only a record with a nonzero funId is cleared. Showing the dialog returns at
                    // once and the loop ends, so the clearing runs later inside the callbacks.
                    if (ir.getFunId() != 0) {
                        final HintDialogFragmemt dialog = new HintDialogFragmemt();
                        dialog.setContent(activity.getString(R.string.clear_study_data_msg));
                        dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
                            @Override
                            public void onConfirm(boolean confirm) {
                                // A declined dialog skips the request; both answers reach the
                                // dismiss below.
                                if (confirm) {
                                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                                    progressDialog.setMessage(activity.getString(R.string.waiting));
                                    // Not cancelable, so the screen stays blocked until onSuccess
                                    // or onFailure dismisses it.
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    // The request identifies the record by its id, not by funId or
                                    // name.
                                    HttpClient.getInstance(activity).clearStudyData(ir.getId(), new HttpCallback2<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            progressDialog.dismiss();
                                            // With funId back at 0, the next short press starts
                                            // learning instead of sending, and updateButtons skips
                                            // this record.
                                            ir.setFunId(0);
                                            // buttons and devices are filled in parallel, so the device index selects its button
                                            for (int i = 0; i < buttons.size(); i++) {
                                                if (buttons.get(i) instanceof MyCircleButton) {
                                                    if (index == i) {
                                                        MyCircleButton button = ((MyCircleButton) buttons.get(i));
                                                        button.setTransparent();
                                                        // Power is the only key with its own image.
                                                        // updateButtons sets btn_power_n on it, and this
                                                        // puts btn_power_p back.
                                                        if (button.getId() == R.id.my_power)
                                                            button.setButtonImg(R.drawable.btn_power_p);
                                                        break;
                                                    }
                                                }
                                            }

                                        }

                                        // On failure neither the record nor the button changes.
                                        @Override
                                        public void onFailure(String s) {
                                            progressDialog.dismiss();
                                        }
                                    });
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show(activity.getSupportFragmentManager(), "HintDialogFragmemt");
                    } else {
                        // For a record with funId 0, a long press falls back to the same
                        // start-learning path as a short press.
                        if (activity instanceof NIRTVStudyControlActivity) {
                            if (((NIRTVStudyControlActivity) activity).editMode)
                                activity.startStudy();
                            else ToastUtil.show(activity, activity.getString(R.string.undefinition));
                        } else activity.startStudy();
                    }
                    break;
                }
            }
        }

    }


}
