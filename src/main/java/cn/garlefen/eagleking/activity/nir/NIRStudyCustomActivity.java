/*
 * Lets the user create named infrared keys one at a time and learn a signal for each. Tapping add
 * opens a text dialog. A new name yields a key view and a matching NIRDevice, added at the same
 * index to keyLayouts and devices; every key handler relies on that pairing. Tapping a key sends
 * its learned function, or starts the base class's study flow when funId is still 0, and that flow
 * ends in onStudyFinished. Deleting removes an unlearned key locally and asks the server to delete
 * a learned one first.
 */
package cn.garlefen.eagleking.activity.nir;

import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义学习,自己命名
 */

public class NIRStudyCustomActivity extends NIRStudyBaseActivity {

    //图标布局
    @Bind(R.id.ll_btn_container)
    LinearLayout ll_btn_container;
    //keyLayout
    private List<IRKeyLinearLayout2> keyLayouts;
    //保存键
    private List<NIRDevice> devices;

    /**
     * Layout resource for this screen; the view binder requires it to contain views with ids
     * ll_btn_container, rl_back and ibtn_add.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_nirstudy_custom;
    }

    @Override
    protected void initData() {
        super.initData();
        // Both lists start empty each time the screen is set up, and nothing in this class reloads
        // earlier keys into them.
        devices = new ArrayList<>();
        keyLayouts = new ArrayList<>();
    }

    @OnClick({R.id.rl_back, R.id.ibtn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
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
        // The dialog returns the typed text as an Object, so the duplicate check below uses equals
        // against each stored name and is case-sensitive.
        DialogManager.getInstance().createDialog(this, InputType.TYPE_CLASS_TEXT, getString(R.string.input_name))
                .setCallback(new InputCallback() {
                    @Override
                    public void onInput(Object text) {
                        DialogManager.getInstance().dismiss();
                        // Names must be unique because key clicks and study results find their
                        // device by name, not by position; a duplicate only shows a toast and adds
                        // nothing.
                        boolean isExist = false;
                        for (int i = 0; i < devices.size(); i++) {
                            //名字存在
                            if (text.equals(devices.get(i).getName())) {
                                ToastUtil.show(NIRStudyCustomActivity.this.getApplicationContext(), R.string.name_exist_msg);
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            final IRKeyLinearLayout2 keyView = new IRKeyLinearLayout2(getApplicationContext());
                            keyView.setKeyText(text.toString());
                            // A new key starts in edit mode with the button_p background;
                            // onStudyFinished switches it to button_n once a signal has been
                            // learned.
                            keyView.setEditMode(true, R.drawable.button_p);
                            final NIRDevice device = new NIRDevice();
                            device.setName(keyView.getKeyText());
                            device.setType(5);
                            // The IR version is copied from the base class's deviceInfo, so that
                            // field must already be set when a key is added.
                            device.setIrVersion(deviceInfo.getIrVersion());
                            // Appending to both lists together keeps index i in keyLayouts matched
                            // with index i in devices, which onKeyDelete and onStudyFinished
                            // depend on.
                            keyLayouts.add(keyView);
                            devices.add(device);
                            keyView.setOnKeyListener(new IRKeyLinearLayout2.OnKeyActionListener() {
                                @Override
                                public void onKeyClick(View layout) {
                                    // deviceName is a base-class field, and setting it here tells
                                    // onStudyFinished which device to update. Example: clicking a
                                    // key named "Fan" with funId 0 sets deviceName to "Fan" and
                                    // calls startStudy; with funId 12 it calls sendFunction for
                                    // that device instead.
                                    deviceName = keyView.getKeyText();
                                    for (int i = 0; i < devices.size(); i++) {
                                        if (devices.get(i).getName().equals(deviceName)) {
                                            if (devices.get(i).getFunId() != 0) {
                                                sendFunction(devices.get(i));
                                            } else {
                                                startStudy();
                                            }
                                            break;
                                        }
                                    }
                                }

                                @Override
                                public void onEditClick(View view) {
                                    // Renaming writes the new text to both the view and the device
                                    // captured when the key was made, so the name lookups in
                                    // onKeyClick and onStudyFinished keep finding this key.
                                    DialogManager.getInstance().createDialog(NIRStudyCustomActivity.this, keyView.getKeyText(), InputType.TYPE_CLASS_TEXT).setCallback(new InputCallback() {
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
                                    // The loop runs over devices but matches keyLayouts by
                                    // identity, so it needs both lists to be the same length and
                                    // in the same order.
                                    for (int i = 0; i < devices.size(); i++) {
                                        if (keyLayouts.get(i) == layout) {
                                            // studyId, a base-class field that onStudyFinished
                                            // also sends, takes the deleted key's funId.
                                            studyId = devices.get(i).getFunId();
                                            // A funId of 0 means the key was never learned, so it
                                            // exists only locally and is removed from both lists
                                            // and from the container without a server call.
                                            if (devices.get(i).getFunId() == 0) {
                                                devices.remove(i);
                                                keyLayouts.remove(i);
                                                ToastUtil.show(getApplicationContext(), R.string.delete_success);
                                                ll_btn_container.removeView(layout);
                                                break;
                                            }
                                            // The entry is looked up again by layout in the async
                                            // callback, since other keys may be removed meanwhile.
                                            HttpClient.getInstance(getApplicationContext()).deleteDevice(devices.get(i).getId(), new HttpCallback2<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean bool) {
                                                    int index = keyLayouts.indexOf(layout);
                                                    if (index >= 0) {
                                                        devices.remove(index);
                                                        keyLayouts.remove(index);
                                                    }
                                                    ToastUtil.show(getApplicationContext(), R.string.delete_success);
                                                    ll_btn_container.removeView(layout);
                                                }

                                                @Override
                                                public void onFailure(String errorMsg) {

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

    @Override
    void onStudyFinished() {
        // Reports the learned signal to the server under devId, deviceName and studyId. On
        // success, the first device whose name equals deviceName stores studyId as its funId,
        // along with the returned id, and its key gets the button_n background. Example: after
        // "Fan" is learned with studyId 12, the Fan device gets funId 12 and the server id, so
        // later clicks call sendFunction.
        HttpClient.getInstance(getApplicationContext()).study(devId, deviceName, studyId, new HttpCallback2<Long>() {
            @Override
            public void onSuccess(Long id) {
                dismissStudyDialog();
                for (int i = 0; i < devices.size(); i++) {
                    NIRDevice device = devices.get(i);
                    if (device.getName().equals(deviceName)) {
                        device.setFunId(studyId);
                        device.setId(id);
                        device.setIrVersion(deviceInfo.getIrVersion());
                        keyLayouts.get(i).setKeyBackground(R.drawable.button_n);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the device keeps funId 0, so the next click on its key starts study
                // again.
                dismissStudyDialog();
                ToastUtil.show(getApplicationContext(), R.string.add_failure);
            }
        });
    }

}
