/*
 * Abstract base for IR learning screens: initData reads the device, its server id, name and type
 * from the intent extras, shows the name as the title and registers a receiver for nirDataCallback
 * broadcasts. startStudy first fetches a function id from the server, then asks AirCommandManager
 * to start learning and shows the study dialog. Replies arrive in StudyDataReceiver, which calls
 * the subclass's onStudyFinished on success. The header buttons rename or delete the device on the
 * server, and the receiver is unregistered in onDestroy.
 */
package cn.garlefen.eagleking.activity.nir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.util.HexUtils;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.dialog.StudyIRDialog;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;

import app.log.Logger;

import com.eltezo.zllctl.DeviceInfo;

public abstract class NIRStudyBaseActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    public TextView mTvTitle;

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
   /**
    * Target device passed to every AirCommandManager call; startStudy does nothing while it is
    * null.
    */
   protected DeviceInfo deviceInfo;
    public long devId;
    /**
     * Function id returned by the server for the last startStudy call.
     */
    public int studyId ;
    public String deviceName;
    public int deviceType;
    private StudyIRDialog studyDialog;
    private StudyDataReceiver receiver;
    private AirCommandManager controller;

    @Override
    protected void initData() {
        // getExtras() is dereferenced directly, so the launching intent must carry extras holding
        // deviceInfo, devId, name and type.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
        devId = getIntent().getExtras().getLong("devId");
        String name = getIntent().getExtras().getString("name");
        deviceType = getIntent().getExtras().getInt("type");
        controller = AirCommandManager.getInstance();
        rl_back.setVisibility(View.VISIBLE);
        mTvTitle.setText(name);
        studyDialog = new StudyIRDialog();
        receiver = new StudyDataReceiver();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter("cn.garlefen.eagleking.nirDataCallback"));
    }

    /**
     * isAdded guards against dismissing a dialog that was never shown or is already gone.
     */
    void dismissStudyDialog() {
        if (studyDialog != null && studyDialog.isAdded())
            studyDialog.dismiss();
    }

    void sendFunction(NIRDevice nirDevice) {
        // Sends the given device function to the hardware, with the same 0x05 argument that
        // startStudy uses.
        controller.sendCommand(deviceInfo, 0x05, deviceInfo.getIrVersion(), nirDevice.getFunId());
    }

    void startStudy() {
        if (deviceInfo != null) {
            Logger.log("-------devid;" + devId);
            // The learning command needs a function id, so it is only sent after the server
            // returns one; on failure nothing is sent and no dialog is shown.
            HttpClient.getInstance(getApplicationContext()).getStudyFunctionId(devId, new HttpCallback2<Integer>() {
                @Override
                public void onSuccess(Integer functionId) {
                    studyId = functionId;
                    controller.startStudy(deviceInfo, 0x05, deviceInfo.getIrVersion(), functionId);
                    // Skips showing when the dialog is already attached, so repeated starts do not
                    // add it twice.
                    if (!studyDialog.isAdded())
                        studyDialog.show(getSupportFragmentManager(), "StudyIRDialog");
                }

                @Override
                public void onFailure(String error_code) {
                }
            });

        }
    }

    @Nullable
    @OnClick({R.id.rl_back, R.id.ibtn_edit, R.id.ibtn_delete})
    public void onBaseClick(View view) {
        // Each header button maps to one action; edit and delete only fire in layouts that include
        // those buttons.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_edit:
                showRenameDialog();
                break;
            case R.id.ibtn_delete:
                showDeleteDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void showRenameDialog() {
        DialogManager.getInstance().createDialog(this, mTvTitle.getText().toString(), 1).setCallback(new InputCallback() {
            @Override
            public void onInput(final Object data) {
                // An unchanged name sends no request.
                if (!data.toString().equals(mTvTitle.getText().toString()))
                    HttpClient.getInstance(getApplicationContext()).renameDevice(devId, data.toString(), new HttpCallback2<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            DialogManager.getInstance().dismiss();
                            // The request is asynchronous, so the screen may be closing by now; in
                            // that case the views are not touched.
                            if (isFinishing() || getSupportFragmentManager() == null) {
                                return;
                            }
                            ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                            mTvTitle.setText(data.toString());
                        }

                        @Override
                        public void onFailure(String error_code) {
                            DialogManager.getInstance().dismiss();
                            // This handler treats 002 as a duplicate name; any other code shows
                            // the generic edit error.
                            if ("002".equals(error_code)) {
                                ToastUtil.show(getApplicationContext(), getString(R.string.name_exit));
                            } else {
                                ToastUtil.show(getApplicationContext(), R.string.edit_error);
                            }
                        }
                    });
            }
        }).show();
    }

    private void showDeleteDialog() {
        final HintDialogFragmemt hintDialog = new HintDialogFragmemt();
        hintDialog.setContent(getString(R.string.delete_control_msg));
        hintDialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) {
                    // On success the result -1 (Activity.RESULT_OK) tells the caller the device is
                    // gone before the screen finishes; on failure the dialog only closes, with no
                    // message.
                    HttpClient.getInstance(getApplicationContext()).deleteDevice(devId, new HttpCallback2<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.delete_success));
                            setResult(-1);
                            hintDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onFailure(String error_code) {
                            hintDialog.dismiss();
                        }
                    });
                } else {
                    hintDialog.dismiss();
                }
            }
        });
        hintDialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
    }

    /**
     * Called by StudyDataReceiver when a 0x83 reply reports status 0 in its second-to-last byte.
     */
    abstract void onStudyFinished();

    private class StudyDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.garlefen.eagleking.nirDataCallback".equals(intent.getAction())) {
                String data = intent.getStringExtra("data");
                if (data == null || data.isEmpty())
                    return;
                byte[] NIRData = HexUtils.hexToBytes(data);
                // Replies of 11 bytes or fewer are ignored, which also keeps the reads of index 10
                // and length - 2 in bounds.
                if (NIRData != null && NIRData.length > 11){
                    if (NIRData[10] == (byte) 0x85 || NIRData[10] == (byte) 0x86)
                        ToastUtil.show(getApplicationContext(), R.string.delete_success);
                    // 0x83 carries a learning result in the second-to-last byte: 0 hands over to
                    // onStudyFinished, 1 shows a failure toast, 2 a full-memory toast, and other
                    // values do nothing.
                    if (NIRData[10] == (byte) 0x83) {
                        if (NIRData[NIRData.length - 2] == 0) {
                            onStudyFinished();
                        }
                        if (NIRData[NIRData.length - 2] == 1)
                            ToastUtil.show(getApplicationContext(), R.string.study_failure);
                        if (NIRData[NIRData.length - 2] == 2)
                            ToastUtil.show(getApplicationContext(), R.string.memory_space_full);
                    }

                }
            }
        }
    }
}
