/*
 * Shows a TV remote-control screen for one device and turns taps into infrared commands. initData
 * reads the device, its id, an ir type and a display name from the launching intent. onTVClick
 * maps the tapped view to a key code, and sendIrCommand passes that code, the device and the ir
 * type to AirCommandManager. A title-bar toggle shows or hides an edit area whose buttons rename
 * or delete the device through HttpClient; on success the activity sets RESULT_OK. The keyCode and
 * isEditing fields carry state between these handlers.
 */
package cn.garlefen.eagleking.activity.nir;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyCircleButton;

import com.eltezo.zllctl.DeviceInfo;

public class NIRTVControlActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout mRlBack;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right_msg)
    TextView tv_right_msg;
    @Bind(R.id.ibtn_power)
    ImageButton mIbtnPower;
    @Bind(R.id.ibtn_menu)
    ImageButton mIbtnMenu;
    @Bind(R.id.ibtn_return)
    ImageButton mIbtnReturn;
    @Bind(R.id.ibtn_mute)
    ImageButton mIbtnMute;
    @Bind(R.id.fl_volume_up)
    FrameLayout mFlVolumeUp;
    @Bind(R.id.fl_volume_down)
    FrameLayout mFlVolumeDown;
    @Bind(R.id.fl_confirm_up)
    FrameLayout mFlConfirmUp;
    @Bind(R.id.fl_confirm_down)
    FrameLayout mFlConfirmDown;
    @Bind(R.id.fl_confirm_left)
    FrameLayout mFlConfirmLeft;
    @Bind(R.id.fl_confirm_right)
    FrameLayout mFlConfirmRight;
    @Bind(R.id.fl_confirm_center)
    FrameLayout mFlConfirmCenter;
    @Bind(R.id.fl_channel_up)
    FrameLayout mFlChannelUp;
    @Bind(R.id.fl_channel_down)
    FrameLayout mFlChannelDown;
    @Bind(R.id.my_one)
    MyCircleButton mMyOne;
    @Bind(R.id.my_two)
    MyCircleButton mMyTwo;
    @Bind(R.id.my_three)
    MyCircleButton mMyThree;
    @Bind(R.id.my_four)
    MyCircleButton mMyFour;
    @Bind(R.id.my_five)
    MyCircleButton mMyFive;
    @Bind(R.id.my_six)
    MyCircleButton mMySix;
    @Bind(R.id.my_seven)
    MyCircleButton mMySeven;
    @Bind(R.id.my_eight)
    MyCircleButton mMyEight;
    @Bind(R.id.my_night)
    MyCircleButton mMyNight;
    @Bind(R.id.my_exit)
    MyCircleButton mMyExit;
    @Bind(R.id.my_zero)
    MyCircleButton mMyZero;
    @Bind(R.id.my_tv_or_av)
    MyCircleButton mMyTvOrAv;
    @Bind(R.id.ibtn_prev)
    ImageButton mIbtnPrev;
    @Bind(R.id.ibtn_play)
    ImageButton mIbtnPlay;
    @Bind(R.id.ibtn_next)
    ImageButton mIbtnNext;
    @Bind(R.id.ibtn_video)
    ImageButton mIbtnVideo;
    @Bind(R.id.ibtn_stop)
    ImageButton mIbtnStop;
    @Bind(R.id.ibtn_pause)
    ImageButton mIbtnPause;
    @Bind(R.id.my_a)
    MyCircleButton mMyA;
    @Bind(R.id.my_b)
    MyCircleButton mMyB;
    @Bind(R.id.my_c)
    MyCircleButton mMyC;
    @Bind(R.id.my_d)
    MyCircleButton mMyD;
    @Bind(R.id.btn_unknow_1)
    Button mBtnUnknow1;
    @Bind(R.id.btn_unknow_2)
    Button mBtnUnknow2;
    @Bind(R.id.btn_unknow_3)
    Button mBtnUnknow3;
    @Bind(R.id.btn_unknow_4)
    Button mBtnUnknow4;
    @Bind(R.id.btn_unknow_5)
    Button mBtnUnknow5;
    @Bind(R.id.btn_unknow_6)
    Button mBtnUnknow6;
    @Bind(R.id.btn_unknow_7)
    Button mBtnUnknow7;
    @Bind(R.id.btn_unknow_8)
    Button mBtnUnknow8;
    @Bind(R.id.ibtn_edit)
    ImageButton mIbtnEdit;
    @Bind(R.id.ibtn_delete)
    ImageButton mIbtnDelete;
    @Bind(R.id.rl_edit_container)
    RelativeLayout rl_edit_container;
    /**
     * Read from the intent as a Serializable; sendIrCommand dereferences it for getIrVersion, so
     * it must be set before any key is tapped.
     */
    private DeviceInfo deviceInfo;

    /**
     * Comes from the intent; Bundle.getInt yields 0 when the extra is missing.
     */
    private int irType;
    /**
     * A field rather than a local so sendIrCommand can read it; it keeps its value from one tap to
     * the next.
     */
    private int keyCode;
    /**
     * Id sent with the rename and delete requests; Bundle.getLong yields 0 if the extra is absent.
     */
    private long devId;
    /**
     * Tracks whether rl_edit_container is visible; the toggle and the rename success path update
     * the flag, the container and the label together.
     */
    private boolean isEditing = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nirtvcontrol;
    }

    /**
     * Writes to bound views, so binding must already be done, and getExtras() must be non-null.
     * The label starts as edit, which matches isEditing being false.
     */
    @Override
    protected void initData() {
        mRlBack.setVisibility(View.VISIBLE);
        tv_right_msg.setVisibility(View.VISIBLE);
        tv_right_msg.setText(R.string.edit);
        // The extras must use exactly these keys; if deviceInfo is missing, the field is left
        // null.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
        devId = getIntent().getExtras().getLong("devId");
        irType = getIntent().getExtras().getInt("irType");
        tv_title.setText(getIntent().getExtras().getString("name"));
    }

    /**
     * Listens to 43 views, and the switch has one case for each, so keyCode is always overwritten
     * before sending. Codes run consecutively from 0x01 (power) to 0x2B (btn_unknow_8). Tapping
     * fl_channel_up, for instance, sets 0x18 (24) and sends it at once. There is no default
     * branch, so a view added to the annotation without a case would resend the last key.
     */
    @OnClick({R.id.ibtn_pause, R.id.ibtn_prev, R.id.ibtn_play, R.id.ibtn_next, R.id.ibtn_mute, R.id.ibtn_power, R.id.ibtn_menu
            , R.id.ibtn_return, R.id.fl_volume_up, R.id.fl_volume_down, R.id.fl_confirm_up, R.id.fl_confirm_down, R.id.fl_confirm_left
            , R.id.fl_confirm_right, R.id.fl_confirm_center, R.id.fl_channel_up, R.id.fl_channel_down, R.id.my_one, R.id.my_two
            , R.id.my_three, R.id.my_four, R.id.my_five, R.id.my_six, R.id.my_seven, R.id.my_eight, R.id.my_night, R.id.my_exit
            , R.id.my_zero, R.id.my_tv_or_av, R.id.ibtn_video, R.id.ibtn_stop, R.id.my_a, R.id.my_b, R.id.my_c, R.id.my_d, R.id.btn_unknow_1
            , R.id.btn_unknow_2, R.id.btn_unknow_3, R.id.btn_unknow_4, R.id.btn_unknow_5, R.id.btn_unknow_6, R.id.btn_unknow_7, R.id.btn_unknow_8})
    public void onTVClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_power:  //开关
                keyCode = 0x01;
                break;
            case R.id.my_tv_or_av://TV/AV
                keyCode = 0x02;
                break;
            case R.id.my_one:  //1
                keyCode = 0x03;
                break;
            case R.id.my_two://2
                keyCode = 0x04;
                break;
            case R.id.my_three://3
                keyCode = 0x05;
                break;
            case R.id.my_four: //4
                keyCode = 0x06;
                break;
            case R.id.my_five://5
                keyCode = 0x07;
                break;
            case R.id.my_six://6
                keyCode = 0x08;
                break;
            case R.id.my_seven://7
                keyCode = 0x09;
                break;
            case R.id.my_eight://8
                keyCode = 0x0A;
                break;
            case R.id.my_night://9
                keyCode = 0x0B;
                break;
            case R.id.my_zero://0
                keyCode = 0x0C;
                break;
            case R.id.ibtn_return://返回
                keyCode = 0x0D;
                break;
            case R.id.my_exit://退出
                keyCode = 0x0E;
                break;
            case R.id.ibtn_mute://静音
                keyCode = 0x0F;
                break;
            case R.id.ibtn_menu://菜单
                keyCode = 0x10;
                break;
            case R.id.fl_volume_up: //音量加
                keyCode = 0x11;
                break;
            case R.id.fl_volume_down: //音量减
                keyCode = 0x12;
                break;
            case R.id.fl_confirm_up: //向上
                keyCode = 0x13;
                break;
            case R.id.fl_confirm_down:  //向下
                keyCode = 0x14;
                break;
            case R.id.fl_confirm_left:  //向左
                keyCode = 0x15;
                break;
            case R.id.fl_confirm_right:  //向右
                keyCode = 0x16;
                break;
            case R.id.fl_confirm_center://OK
                keyCode = 0x17;
                break;
            case R.id.fl_channel_up://频道+
                keyCode = 0x18;
                break;
            case R.id.fl_channel_down://频道-
                keyCode = 0x19;
                break;
            case R.id.ibtn_prev:  // 上一首
                keyCode = 0x1A;
                break;
            case R.id.ibtn_play:  // 播放
                keyCode = 0x1B;
                break;
            case R.id.ibtn_next:  //  下一首
                keyCode = 0x1C;
                break;
            case R.id.ibtn_video:  // 视频
                keyCode = 0x1D;
                break;
            case R.id.ibtn_stop:   //停止
                keyCode = 0x1E;
                break;
            case R.id.ibtn_pause: // 暂停
                keyCode = 0x1F;
                break;
            case R.id.my_a:  //a
                keyCode = 0x20;
                break;
            case R.id.my_b: //b
                keyCode = 0x21;
                break;
            case R.id.my_c: //c
                keyCode = 0x22;
                break;
            case R.id.my_d: //d
                keyCode = 0x23;
                break;
            // The unlabelled buttons continue the sequence, btn_unknow_1 at 0x24 up to
            // btn_unknow_8 at 0x2B.
            case R.id.btn_unknow_1:
                keyCode = 0x24;
                break;
            case R.id.btn_unknow_2:
                keyCode = 0x25;
                break;
            case R.id.btn_unknow_3:
                keyCode = 0x26;
                break;
            case R.id.btn_unknow_4:
                keyCode = 0x27;
                break;
            case R.id.btn_unknow_5:
                keyCode = 0x28;
                break;
            case R.id.btn_unknow_6:
                keyCode = 0x29;
                break;
            case R.id.btn_unknow_7:
                keyCode = 0x2A;
                break;
            case R.id.btn_unknow_8:
                keyCode = 0x2B;
                break;
        }
        // Sends on every tap with no check of isEditing, so keys still work while the edit area is
        // shown.
        sendIrCommand();
    }

    /**
     * Passes the device, the intent's ir type, the device's own ir version and the current keyCode
     * to the shared AirCommandManager; how the command reaches the hardware is decided there.
     */
    private void sendIrCommand() {
        AirCommandManager.getInstance().sendCommand(deviceInfo, irType, deviceInfo.getIrVersion(), keyCode);
    }

    @OnClick({R.id.rl_back, R.id.ibtn_edit, R.id.ibtn_delete, R.id.tv_right_msg})
    public void onOtherClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_edit://编辑
                showEditDialog();
                break;
            case R.id.ibtn_delete://删除
                showDeleteDialog();
                break;
            case R.id.tv_right_msg://编辑
                // Both branches change the label, the container and the flag together. On the
                // first tap the label becomes cancel, the container shows and isEditing turns
                // true; a second tap reverts all three.
                if (isEditing) {
                    rl_edit_container.setVisibility(View.GONE);
                    tv_right_msg.setText(getString(R.string.edit));
                    isEditing = false;
                } else {
                    tv_right_msg.setText(getString(R.string.cancel));
                    rl_edit_container.setVisibility(View.VISIBLE);
                    isEditing = true;
                }
                break;
        }
    }

    /**
     * Opens the shared input dialog with the current title; on input, the device is renamed on the
     * server and the screen then follows the new name.
     */
    private void showEditDialog() {
        DialogManager.getInstance().createDialog(NIRTVControlActivity.this
                , tv_title.getText().toString(), 1)
                .setCallback(new InputCallback() {
                    @Override
                    public void onInput(final Object input) {
                        // An unchanged name sends no request, and in that case the dialog is not
                        // dismissed from here.
                        if (!input.toString().equals(tv_title.getText().toString())) {
                            HttpClient.getInstance(getApplicationContext()).renameDevice(devId, input.toString(), new HttpCallback2<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    // The reply can arrive after the activity has begun finishing;
                                    // then nothing is touched, not even the dialog. Otherwise the
                                    // new name becomes the title and edit mode is left in the same
                                    // three steps as the toggle.
                                    if (!isFinishing() && getSupportFragmentManager() != null) {
                                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                                        tv_title.setText(input.toString());
                                        isEditing = false;
                                        rl_edit_container.setVisibility(View.GONE);
                                        tv_right_msg.setText(getString(R.string.edit));
                                        // RESULT_OK tells the caller that the device was changed.
                                        setResult(Activity.RESULT_OK);
                                        DialogManager.getInstance().dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(String s) {
                                    // "002" is the only failure code with its own message, the
                                    // name_exit string; every failure closes the dialog, so
                                    // another name needs a fresh dialog.
                                    if ("002".equals(s)) {
                                        ToastUtil.show(getApplicationContext(), getString(R.string.name_exit));
                                    }
                                    DialogManager.getInstance().dismiss();
                                }
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * Asks for confirmation first; the delete request is sent only when the listener receives
     * true.
     */
    private void showDeleteDialog() {
        final HintDialogFragmemt dialog = new HintDialogFragmemt();
        dialog.setContent(getString(R.string.delete_control_msg));
        dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirm) {
                if (isConfirm) {
                    HttpClient.getInstance(getApplicationContext()).deleteDevice(devId, new HttpCallback2<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // On success the screen closes with RESULT_OK, and the caller gets the
                            // same result as after a rename.
                            ToastUtil.show(getApplicationContext(), getString(R.string.delete_success));
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(String s) {
                            // On failure the screen stays open and only the confirmation dialog is
                            // closed.
                            ToastUtil.show(getApplicationContext(), getString(R.string.delete_error));
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // Shown with the fragment manager under a fixed tag; the listener above is what reacts to
        // the answer.
        dialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
    }
}
