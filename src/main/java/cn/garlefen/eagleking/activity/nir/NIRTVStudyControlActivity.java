/*
 * Shows an IR remote-control screen for one device: built-in buttons from an inflated layout, plus
 * a row of custom keys named by the user, all backed by the server's key list for that device.
 * initData fetches the list, copies server ids onto the matching built-in entries and builds a
 * view for each custom one. The devices and keyViews lists are kept in step, so one index names
 * both a key's data and its view. Tapping a learned key sends its function, tapping an unlearned
 * new key starts learning, and onStudyFinished stores the learned code and restyles the key. The
 * title-bar button toggles edit mode, in which custom keys can be renamed or deleted.
 */
package cn.garlefen.eagleking.activity.nir;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class NIRTVStudyControlActivity extends NIRStudyBaseActivity {
    @Bind(R.id.fl_study_buttons)
    FrameLayout fl_study_buttons;
    @Bind(R.id.ll_btn_container)
    LinearLayout ll_btn_container;
    @Bind(R.id.rl_edit_container)
    RelativeLayout rl_edit_container;
    @Bind(R.id.tv_right_msg)
    TextView tv_right_msg;
    /**
     * Runs in parallel with keyViews: entry i holds the data for the view at keyViews index i, and
     * each add or remove below changes both lists together.
     */
    List<NIRDevice> devices;
    /**
     * Holds both IRKeyLinearLayout2 and MyCircleButton instances, so code reading it checks the
     * type before casting.
     */
    List<Object> keyViews;
    /**
     * True while the title button reads save and the custom keys show their edit controls; only
     * onClick flips it.
     */
    public boolean editMode = false;
    private View studyView;
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nirtvstudy_control;
    }

    @Override
    protected void initData() {
        super.initData();
        devices = new ArrayList<>();
        keyViews = new ArrayList<>();
        tv_right_msg.setVisibility(View.VISIBLE);
        tv_right_msg.setText(getString(R.string.edit));
        // Stays on screen until the key list request returns; onDestroy also dismisses it if the
        // screen closes first.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.show();
        studyView = null;
        // Device types 2 and 3 share one study layout.
        switch (deviceType) {
            case 2:
            case 3:
                studyView = LayoutInflater.from(this).inflate(R.layout.ir_tv_study_control_layout, null);
                break;
        }
        fl_study_buttons.addView(studyView);
        // The click view is given the same two lists this activity fills. It is asked to update
        // its buttons only after the server data has been merged into them.
        final NIRStudyClickView clickView = new NIRStudyClickView(this, studyView, deviceType, keyViews, devices);
        HttpClient.getInstance(this).getIRKeys(devId, new HttpCallback2<List<NIRDevice>>() {
            @Override
            public void onSuccess(List<NIRDevice> response) {
                // The progress dialog is dismissed when the request completes, on error too.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null or empty list leaves every key as it is and skips updateButtons too.
                if (response == null || response.size() == 0) {
                    return;
                }
                for (int i = 0; i < response.size(); i++) {
                    final NIRDevice device = response.get(i);
                    // Built-in keys carry the "jcyh_ir" prefix; any other name is a custom key
                    if (device.getName().startsWith("jcyh_ir")) {
                        // Only an entry already present in devices is updated, matched by exact
                        // name. A prefixed name with no match is dropped. For example, a response
                        // entry with id 12 and function 5 copies 12 and 5 onto the entry of the
                        // same name, and leaves its view as it is.
                        for (int j = 0; j < devices.size(); j++) {
                            if (device.getName().equals(devices.get(j).getName())) {
                                devices.get(j).setId(device.getId());
                                devices.get(j).setFunId(device.getFunId());
                                break;
                            }
                        }
                    } else {
                        // Each custom key is appended to both lists and to the button row. If
                        // devices holds N entries at this point, the new key takes index N in both
                        // lists.
                        final IRKeyLinearLayout2 keyView = new IRKeyLinearLayout2(getApplicationContext());
                        keyView.setKeyText(device.getName());
                        keyView.setEditMode(false, R.drawable.honwai_button_zdy2);
                        keyView.setLayoutBackgroundColor(NIRTVStudyControlActivity.this.getResources().getColor(R.color.black_333333));
                        keyViews.add(keyView);
                        devices.add(device);
                        keyView.setOnKeyListener(new IRKeyLinearLayout2.OnKeyActionListener() {

                            @Override
                            public void onKeyClick(View v) {
                                // Stores the tapped name in the inherited deviceName, then sends
                                // the first entry with that name that has a function id. A key
                                // whose function id is 0 does nothing when tapped.
                                deviceName = keyView.getKeyText();
                                for (int j = 0; j < devices.size(); j++) {
                                    if (devices.get(j).getName().equals(deviceName) && devices.get(j).getFunId() != 0) {
                                        sendFunction(devices.get(j));
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onEditClick(View v) {
                                // This rename changes only the label and the in-memory name; no
                                // server request is made here.
                                DialogManager.getInstance().createDialog(NIRTVStudyControlActivity.this, keyView.getKeyText(), 1).setCallback(new InputCallback() {
                                    @Override
                                    public void onInput(Object result) {
                                        DialogManager.getInstance().dismiss();
                                        keyView.setKeyText(result.toString());
                                        device.setName(result.toString());
                                    }
                                }).show();
                            }

                            @Override
                            public void onKeyDelete(final IRKeyLinearLayout2 keyView1) {
                                for (int j = 0; j < devices.size(); j++) {
                                    // The entry is found by the key's current name, and its server
                                    // id is sent for deletion. The lists and the row change only
                                    // after the server confirms.
                                    if (devices.get(j).getName().equals(keyView1.getKeyText())) {
                                        HttpClient.getInstance(getApplicationContext()).deleteDevice(devices.get(j).getId(), new HttpCallback2<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean response) {
                                                // The entry is looked up again by view, since other
                                                // keys may be removed while the request is pending.
                                                int current = keyViews.indexOf(keyView1);
                                                // For example, with keys A, B and C at indices 0 to
                                                // 2, if B's deletion finishes first, C is then found
                                                // at index 1, not 2. A view that is already gone
                                                // gives -1 and leaves both lists unchanged.
                                                if (current >= 0) {
                                                    devices.remove(current);
                                                    keyViews.remove(current);
                                                }
                                                ToastUtil.show(getApplicationContext(), R.string.delete_success);
                                                ll_btn_container.removeView(keyView1);
                                            }

                                            @Override
                                            public void onFailure(String msg) {

                                            }
                                        });
                                        break;
                                    }
                                }
                            }
                        });
                        ll_btn_container.addView(keyView);
                    }
                }
                // Reached only for a non-empty response, after all server ids have been copied
                // onto the built-in entries.
                clickView.updateButtons();
            }

            @Override
            public void onFailure(String msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here as well as in the request callbacks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    void onStudyFinished() {
        // Saves the learned code under the inherited deviceName and studyId, and the server's
        // reply becomes the key's new id.
        HttpClient.getInstance(getApplicationContext()).study(devId, deviceName, studyId, new HttpCallback2<Long>() {
            @Override
            public void onSuccess(Long response) {
                dismissStudyDialog();
                ToastUtil.show(getApplicationContext(), R.string.study_success);
                // Only the first entry whose name equals deviceName is updated. The view at the
                // same index in keyViews is restyled, which relies on the two lists staying in
                // step.
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getName().equals(deviceName)) {
                        devices.get(i).setFunId(studyId);
                        devices.get(i).setId(response);
                        Object keyView = keyViews.get(i);
                        // A custom key gets the learned-key background, and a circle button's look
                        // depends on its id.
                        if (keyView instanceof IRKeyLinearLayout2) {
                            ((IRKeyLinearLayout2) keyView).setKeyBackground(R.drawable.honwai_button_zdy2);
                        } else if (keyView instanceof MyCircleButton) {
                            final MyCircleButton myCircleButton = (MyCircleButton) keyView;
                            switch (myCircleButton.getId()) {
                                // These ids are drawn with an outline once learned. The two power
                                // ids are filled and get the power image, and any other id is just
                                // filled.
                                case R.id.my_pjt_center:
                                case R.id.my_pjt_up:
                                case R.id.my_pjt_left:
                                case R.id.my_pjt_right:
                                case R.id.my_pjt_down:
                                case R.id.my_pjt_zoom_up:
                                case R.id.my_pjt_zoom_down:
                                case R.id.my_up:
                                case R.id.my_left:
                                case R.id.my_center:
                                case R.id.my_right:
                                case R.id.my_down:
                                case R.id.my_volume_up:
                                case R.id.my_volume_down:
                                case R.id.my_channel_up:
                                case R.id.my_channel_down:
                                case R.id.my_fan_speed_up:
                                case R.id.my_fan_speed_down:
                                case R.id.my_fan_swing:
                                case R.id.my_fan_low:
                                case R.id.my_fan_mid:
                                case R.id.my_fan_high:
                                    myCircleButton.setStroked();
                                    break;
                                case R.id.my_fan_power:
                                case R.id.my_power:
                                    myCircleButton.setFilled();
                                    myCircleButton.setButtonImg(R.drawable.btn_power_n);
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
            public void onFailure(String msg) {
                // The study dialog closes whether the save succeeds or fails; on failure the
                // entry's function id and id are left unchanged.
                dismissStudyDialog();
                ToastUtil.show(getApplicationContext(), R.string.study_failure);
            }
        });
    }

    @OnClick({R.id.tv_right_msg, R.id.ibtn_add})
    public void onClick(View v) {
        // Both the title button and the add button reach this method through the view binder.
        switch (v.getId()) {
            case R.id.tv_right_msg: {
                // Leaving edit mode hides the edit area and returns each custom key to normal, and
                // entering does the reverse. The drawable argument is 0 in both directions.
                if (editMode) {
                    tv_right_msg.setText(getString(R.string.edit));
                    rl_edit_container.setVisibility(View.GONE);
                    // Every child of the button row is cast to IRKeyLinearLayout2, so only custom
                    // keys may be added to that container.
                    for (int i = 0; i < ll_btn_container.getChildCount(); i++) {
                        IRKeyLinearLayout2 item = (IRKeyLinearLayout2) ll_btn_container.getChildAt(i);
                        item.setEditMode(false, 0);
                    }
                    editMode = false;
                } else {
                    tv_right_msg.setText(getString(R.string.save));
                    rl_edit_container.setVisibility(View.VISIBLE);
                    for (int i = 0; i < ll_btn_container.getChildCount(); i++) {
                        IRKeyLinearLayout2 item = (IRKeyLinearLayout2) ll_btn_container.getChildAt(i);
                        item.setEditMode(true, 0);
                    }
                    editMode = true;
                }
            }
            break;
            case R.id.ibtn_add: {
                // The add button asks for a name for a new custom key.
                showRenameDialog();
            }
            break;
        }
    }

    private void showRenameDialog() {
        DialogManager.getInstance().createDialog(this, 1, getString(R.string.input_name)).setCallback(new InputCallback() {
            @Override
            public void onInput(Object result) {
                DialogManager.getInstance().dismiss();
                // Keys are looked up by name throughout, so an exact match with an existing name
                // shows a message and adds nothing.
                boolean exist = false;
                for (int i = 0; i < devices.size(); i++) {
                    if (result.toString().equals(devices.get(i).getName())) {
                        ToastUtil.show(getApplicationContext(), R.string.name_exist_msg);
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    final IRKeyLinearLayout2 keyView = new IRKeyLinearLayout2(getApplicationContext());
                    keyView.setKeyText(result.toString());
                    // A new key starts in edit mode with a different background from the keys
                    // loaded from the server.
                    keyView.setEditMode(true, R.drawable.button_p);
                    keyView.setLayoutBackgroundColor(
                            getResources().getColor(R.color.black_333333));
                    // The new entry gets type 5 but no id; its id and function id are first set
                    // when learning succeeds in onStudyFinished.
                    final NIRDevice device = new NIRDevice();
                    device.setName(keyView.getKeyText());
                    device.setType(5);
                    keyViews.add(keyView);
                    devices.add(device);
                    keyView.setOnKeyListener(new IRKeyLinearLayout2.OnKeyActionListener() {
                        @Override
                        public void onKeyClick(View v) {
                            // Setting deviceName first lets onStudyFinished find this entry after
                            // learning. An entry with a function id sends that function, and
                            // otherwise learning starts.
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
                        public void onEditClick(View v) {
                            DialogManager.getInstance().createDialog(NIRTVStudyControlActivity.this, keyView.getKeyText(), 1).setCallback(new InputCallback() {
                                @Override
                                public void onInput(Object result) {
                                    DialogManager.getInstance().dismiss();
                                    // Renames on the server by the entry's id, and changes the
                                    // label and name only once the server accepts.
                                    HttpClient.getInstance(getApplicationContext()).renameDevice(device.getId(), result.toString(), new HttpCallback2<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean response) {
                                            keyView.setKeyText(result.toString());
                                            device.setName(result.toString());
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            ToastUtil.show(getApplicationContext(), R.string.edit_error);
                                        }
                                    });
                                }
                            }).show();
                        }

                        @Override
                        public void onKeyDelete(final IRKeyLinearLayout2 keyView1) {
                            for (int i = 0; i < devices.size(); i++) {
                                // Unlike the delete for loaded keys, the entry here is matched by
                                // view identity rather than by name.
                                if (keyViews.get(i) == keyView1) {
                                    // A key whose function id is 0 is removed from both lists and
                                    // the row at once, with no server request.
                                    if (device.getFunId() == 0) {
                                        devices.remove(i);
                                        keyViews.remove(i);
                                        ToastUtil.show(getApplicationContext(), R.string.delete_success);
                                        ll_btn_container.removeView(keyView1);
                                        break;
                                    }
                                    HttpClient.getInstance(getApplicationContext()).deleteDevice(device.getId(), new HttpCallback2<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean response) {
                                            // The entry is found again by view, as in the
                                            // loaded-key delete, because indices may have shifted
                                            // while the request was pending.
                                            int current = keyViews.indexOf(keyView1);
                                            if (current >= 0) {
                                                devices.remove(current);
                                                keyViews.remove(current);
                                            }
                                            ToastUtil.show(getApplicationContext(), R.string.delete_success);
                                            ll_btn_container.removeView(keyView1);
                                        }

                                        @Override
                                        public void onFailure(String msg) {

                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    });
                    ll_btn_container.addView(keyView);
                }
            }
        }).show();
    }
}
