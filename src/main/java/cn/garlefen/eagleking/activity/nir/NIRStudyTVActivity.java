/*
 * Runs a learning screen for TV-style remotes that combines a fixed control panel with keys the
 * user adds by name. initData inflates a panel for device types 2 and 3. It then passes the panel,
 * with the shared devices and keyViews lists, to NIRStudyClickView. The right-hand text toggles an
 * edit mode that shows or hides rl_edit_container. Added keys learn or send signals by name, and
 * onStudyFinished stores the server result and restyles whichever kind of view sits at the
 * matching list index.
 */
package cn.garlefen.eagleking.activity.nir;

import android.app.ProgressDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.Logger;
import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.IRKeyLinearLayout2;
import cn.garlefen.eagleking.widget.MyCircleButton;

import java.util.ArrayList;
import java.util.List;

public class NIRStudyTVActivity extends NIRStudyBaseActivity {

    /**
     * Header text that also serves as the Edit/Save toggle; initData makes it visible and gives it
     * the edit label.
     */
    @Bind(R.id.tv_right_msg)
    TextView tv_right_msg;
    //学习界面的容器
    @Bind(R.id.fl_study_buttons)
    FrameLayout fl_study_buttons;
    //增加键的布局
    @Bind(R.id.ll_btn_container)
    LinearLayout ll_btn_container;
    //是否在编辑
    public boolean editing = false;
    //学习的view
    private View studyView;
    /**
     * Created in initData with the waiting message as its text.
     */
    private ProgressDialog progressDialog;
    //编辑区域
    @Bind(R.id.rl_edit_container)
    RelativeLayout rl_edit_container;
    //保存键
    private List<NIRDevice> devices;
    //保存控件
    private List<Object> keyViews;

    /**
     * Layout resource for this screen; the view binder requires it to contain tv_right_msg,
     * fl_study_buttons, ll_btn_container, rl_edit_container and ibtn_add.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_nirstudy_tv;
    }

    @Override
    protected void initData() {
        super.initData();
        // Made visible here so it can act as the toggle handled in onClick.
        tv_right_msg.setVisibility(View.VISIBLE);
        tv_right_msg.setText(getString(R.string.edit));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        // studyView stays null for any deviceType other than 2 or 3, because only those two cases
        // inflate a panel.
        studyView = null;
        Logger.debug("--------->mIrType" + deviceType);
        switch (deviceType) {
            case 2:
            case 3:
                studyView = LayoutInflater.from(this).inflate(
                        R.layout.ir_tv_study_control_layout, null);
                break;
        }
        // These two list objects are passed to NIRStudyClickView, so any entries it adds share the
        // index pairing with keys added here; the lists must exist before that call.
        devices = new ArrayList<>();
        keyViews = new ArrayList<>();
        fl_study_buttons.addView(studyView);
        // The NIRStudyClickView instance is not kept; only what its constructor does with the
        // activity, the panel and the two lists takes effect.
        new NIRStudyClickView(this, studyView, deviceType, keyViews, devices);
    }

    @OnClick({R.id.ibtn_add, R.id.tv_right_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_msg:
                // editing starts false and each tap flips it, so the label reads save while the
                // edit area is showing and edit while it is hidden.
                if (editing) {
                    tv_right_msg.setText(getString(R.string.edit));
                    editing = false;
                    rl_edit_container.setVisibility(View.GONE);
                } else {
                    tv_right_msg.setText(getString(R.string.save));
                    rl_edit_container.setVisibility(View.VISIBLE);
                    editing = true;
                }
                break;
            case R.id.ibtn_add:
                showRenameDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 输入名称，添加按键
     */
    private void showRenameDialog() {
        // The dialog returns the typed text as an Object, compared by equals against each stored
        // name, so the check is case-sensitive.
        DialogManager.getInstance().createDialog(this, InputType.TYPE_CLASS_TEXT, getString(R.string.input_name))
                .setCallback(new InputCallback() {
                    @Override
                    public void onInput(Object text) {
                        DialogManager.getInstance().dismiss();
                        // Unique names matter because key clicks and onStudyFinished find their
                        // device by name; a duplicate only shows a toast.
                        boolean isExist = false;
                        for (int i = 0; i < devices.size(); i++) {
                            //名字存在
                            if (text.equals(devices.get(i).getName())) {
                                ToastUtil.show(NIRStudyTVActivity.this.getApplicationContext(), R.string.name_exist_msg);
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            final IRKeyLinearLayout2 keyView = new IRKeyLinearLayout2(getApplicationContext());
                            keyView.setKeyText(text.toString());
                            keyView.setEditMode(true, R.drawable.button_p);
                            // Keys on this screen also get the black_333333 layout background on
                            // top of the button_p edit-mode image.
                            keyView.setLayoutBackgroundColor(getResources().getColor(R.color.black_333333));
                            final NIRDevice device = new NIRDevice();
                            device.setName(keyView.getKeyText());
                            // Stored with type 5; the device here gets no IR version.
                            device.setType(5);
                            // keyViews is a list of Object because onStudyFinished expects it to
                            // hold either IRKeyLinearLayout2 keys or MyCircleButton panel buttons;
                            // appending with devices keeps the indices paired.
                            keyViews.add(keyView);
                            devices.add(device);
                            keyView.setOnKeyListener(new IRKeyLinearLayout2.OnKeyActionListener() {
                                @Override
                                public void onKeyClick(View view) {
                                    // deviceName, a base-class field, records which key
                                    // onStudyFinished should update. Example: a key "Input" whose
                                    // device has funId 0 starts study, while one with a stored
                                    // funId calls sendFunction for it.
                                    deviceName = keyView.getKeyText();
                                    for (int i = 0; i < devices.size(); i++) {
                                        if (devices.get(i).getName().equals(deviceName)) {
                                            if (devices.get(i).getFunId() != 0) {
                                                sendFunction(devices.get(i));
                                            } else {
                                                startStudy();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onEditClick(View view) {
                                    // Renaming updates both the view text and the captured
                                    // device's name, so lookups by name keep matching this key.
                                    DialogManager.getInstance().createDialog(NIRStudyTVActivity.this, keyView.getKeyText(), InputType.TYPE_CLASS_TEXT).setCallback(new InputCallback() {
                                        @Override
                                        public void onInput(Object text) {
                                            DialogManager.getInstance().dismiss();
                                            keyView.setKeyText(text.toString());
                                            device.setName(text.toString());
                                        }
                                    }).show();
                                }

                                @Override
                                public void onKeyDelete(final IRKeyLinearLayout2 layout) {
                                    Logger.debug("--------onDeleteClick");
                                    // The loop runs over devices but matches keyViews by identity,
                                    // so both lists must stay the same length and order.
                                    for (int i = 0; i < devices.size(); i++) {
                                        if (keyViews.get(i) == layout) {
                                            // A funId of 0 means the key was never learned, so
                                            // both list entries are removed at once with no server
                                            // call.
                                            if (devices.get(i).getFunId() == 0) {
                                                devices.remove(i);
                                                keyViews.remove(i);
                                                ToastUtil.show(getApplicationContext(), R.string.delete_success);
                                                break;
                                            }
                                            // A learned key is deleted on the server by its stored
                                            // id, and the list entries are removed in the
                                            // callback.
                                            HttpClient.getInstance(getApplicationContext()).deleteDevice(devices.get(i).getId(), new HttpCallback2<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean bool) {
                                                    int index = keyViews.indexOf(layout);
                                                    // Removes the entries at the key's current index only
                                                    // once the server confirms. A failure leaves them in
                                                    // the lists even though the view is already gone.
                                                    if (index >= 0) {
                                                        devices.remove(index);
                                                        keyViews.remove(index);
                                                    }
                                                    ToastUtil.show(getApplicationContext(), R.string.delete_success);
                                                }

                                                @Override
                                                public void onFailure(String errorMsg) {

                                                }
                                            });
                                            break;
                                        }
                                    }
                                    // The view leaves the container right away in every case,
                                    // before any server reply and even when no list entry matched.
                                    ll_btn_container.removeView(layout);
                                }
                            });
                            ll_btn_container.addView(keyView);
                        }
                    }
                }).show();
    }

    @Override
    void onStudyFinished() {
        // Reports the learned signal under devId, deviceName and studyId. On success, the first
        // device whose name equals deviceName stores studyId as its funId and the returned id, and
        // the view at the same index in keyViews is restyled to look learned. On failure nothing
        // is stored, so the key still has funId 0 and a later click studies it again.
        HttpClient.getInstance(getApplicationContext()).study(devId, deviceName, studyId, new HttpCallback2<Long>() {
            @Override
            public void onSuccess(Long id) {
                ToastUtil.show(getApplicationContext(), R.string.study_success);
                dismissStudyDialog();
                for (int i = 0; i < devices.size(); i++) {
                    NIRDevice device = devices.get(i);
                    if (device.getName().equals(deviceName)) {
                        device.setFunId(studyId);
                        device.setId(id);
                        // Either kind of view can sit at this index, so each kind is restyled in
                        // its own way.
                        Object o = keyViews.get(i);
                        if (o instanceof IRKeyLinearLayout2) {
                            ((IRKeyLinearLayout2) o).setKeyBackground(R.drawable.honwai_button_zdy2);
                        } else if (o instanceof MyCircleButton) {
                            MyCircleButton myCircleButton = (MyCircleButton) o;
                            // Panel buttons are restyled by id: the two power ids become filled
                            // with the btn_power_n image, every id in the long case list below
                            // becomes stroked, and any other id is only filled.
                            switch (myCircleButton.getId()) {
                                case R.id.my_power:
                                case R.id.my_fan_power:
                                    myCircleButton.setFilled();
                                    myCircleButton.setButtonImg(R.drawable.btn_power_n);
                                    break;
                                case R.id.my_fan_swing:
                                case R.id.my_left:
                                case R.id.my_right:
                                case R.id.my_up:
                                case R.id.my_down:
                                case R.id.my_fan_speed_up:
                                case R.id.my_fan_speed_down:
                                case R.id.my_center:
                                case R.id.my_volume_up:
                                case R.id.my_volume_down:
                                case R.id.my_channel_up:
                                case R.id.my_channel_down:
                                case R.id.my_fan_low:
                                case R.id.my_fan_mid:
                                case R.id.my_fan_high:
                                case R.id.my_pjt_up:
                                case R.id.my_pjt_left:
                                case R.id.my_pjt_right:
                                case R.id.my_pjt_down:
                                case R.id.my_pjt_center:
                                case R.id.my_pjt_zoom_up:
                                case R.id.my_pjt_zoom_down:
                                    myCircleButton.setStroked();
                                    break;
                                default:
                                    myCircleButton.setFilled();
                                    break;
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // The study dialog is closed on both paths, so the screen is not left waiting
                // after a failed upload.
                dismissStudyDialog();
                ToastUtil.show(getApplicationContext(), R.string.study_failure);
            }
        });
    }
}
