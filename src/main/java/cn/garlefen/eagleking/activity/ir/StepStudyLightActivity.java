/*
 * Lets a user build a set of named infrared keys for a light, learn each key's signal through the
 * gateway, test it and upload the set. Tapping add asks for a name and creates a button plus an
 * IRKey entry. Tapping a key with no value starts learning and records its name in currentKeyName,
 * and StudyReceiver later joins the two broadcast chunks of the learned signal and stores the
 * converted bytes on that key. Save first posts the device, then saveKeys posts every key under
 * the returned id. The receiver is registered in initData and unregistered in onDestroy.
 */
package cn.garlefen.eagleking.activity.ir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.MyApp;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.HexUtils;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.bean.IRKey;
import cn.garlefen.eagleking.dialog.CommonEditDialog;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.http.HttpUtil;
import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电灯学习
 */
public class StepStudyLightActivity extends StepStudyBaseActivity implements View.OnClickListener {

    /**
     * Keys in the order they were added, with names kept distinct by the check in
     * showAddKeyDialog; a key's value stays null until it is learned.
     */
    private List<IRKey> irKeys;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.ll_btn_container)
    LinearLayout ll_btn_container;
    @Bind(R.id.tv_right_msg)
    TextView tv_save;
    /**
     * Name of the last tapped unlearned key, and the receiver writes the next learned signal to
     * each key with this name.
     */
    private String currentKeyName;
    private HashMap<String, String> params;
    /**
     * Most recent learned signal, whichever key it went to, and the test button transmits this.
     */
    private byte[] learnedData;
    private StudyReceiver studyReceiver;
    /**
     * Holds the first 64-byte chunk of a learned signal between the two broadcasts that deliver
     * it.
     */
    private byte[] keyBuffer = new byte[64];
    private boolean nameExists = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_step_study_light;
    }

    @Override
    protected void initData() {
        super.initData();
        tv_title.setText("智能学习-电灯");
        tv_save.setText("保存");
        rl_back.setVisibility(View.VISIBLE);
        studyReceiver = new StudyReceiver();
        // The action string must match the one onReceive checks, or incoming broadcasts are
        // dropped there.
        registerReceiver(studyReceiver, new IntentFilter("com.eltezo.smarthome_fb.StepLightStudyActivity.ir_study_rsp"));
        irKeys = new ArrayList<>();
    }

    @OnClick({R.id.rl_back, R.id.ibtn_add, R.id.btn_test, R.id.tv_right_msg})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                showExitDialog();
                break;
            case R.id.ibtn_add:
                showAddKeyDialog();
                break;
            case R.id.btn_test:
                // Sends learnedData, so it replays the last signal learned rather than a chosen
                // key's stored value.
                DeviceManager.gatewayApi.Transmit(deviceInfo, learnedData);
                break;
            case R.id.tv_right_msg:
                showSaveDialog();
                break;
        }
    }

    private void showAddKeyDialog() {
        CommonEditDialog commonEditDialog = new CommonEditDialog();
        commonEditDialog.setHint("请输入名称");
        commonEditDialog.setListener(new CommonEditDialog.InputListener() {
            @Override
            public void onInput(String msg) {
                nameExists = false;
                // The save text is revealed on any name entry, before the duplicate check, so even
                // a rejected duplicate reveals it.
                if (tv_save.getVisibility() == View.GONE)
                    tv_save.setVisibility(View.VISIBLE);
                // Exact, case-sensitive match against every existing name; entering "Lamp" twice
                // shows the duplicate toast and adds nothing the second time.
                for (int i = 0; i < irKeys.size(); i++) {
                    if (msg.equals(irKeys.get(i).getName())) {
                        nameExists = true;
                        ToastUtil.show(getApplicationContext(), "已存在同名按钮");
                        break;
                    }
                }
                if (!nameExists) {
                    final Button button = new Button(getApplicationContext());
                    button.setText(msg);
                    IRKey irKey = new IRKey();
                    // The key's name is the button's label, which the click handler later uses to
                    // find this key again.
                    irKey.setName(button.getText().toString());
                    irKeys.add(irKey);
                    ll_btn_container.addView(button);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finds the key by the button label rather than a held reference; a
                            // null or empty value starts learning, otherwise the stored signal is
                            // sent.
                            currentKeyName = button.getText().toString();
                            for (int j = 0; j < irKeys.size(); j++) {
                                if (irKeys.get(j).getName().equals(button.getText().toString())) {
                                    if (irKeys.get(j).getValue() == null || irKeys.get(j).getValue().length == 0) {
                                        startStudy();
                                    } else {
                                        Logger.debug("--------->已经有定义");
                                        DeviceManager.gatewayApi.Transmit(deviceInfo, irKeys.get(j).getValue());
                                    }
                                }
                            }
                        }
                    });
                    button.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning true consumes the long press, so it triggers nothing
                            // further.
                            return true;
                        }
                    });
                }
            }
        });
        commonEditDialog.show(getSupportFragmentManager(), "CommonEditDialog");
    }

    private void showSaveDialog() {
        // Replaced on each save.
        params = new HashMap<>();
        CommonEditDialog commonEditDialog = new CommonEditDialog();
        commonEditDialog.setHint("输入名称");
        commonEditDialog.setListener(new CommonEditDialog.InputListener() {
            @Override
            public void onInput(String msg) {
                // Filled only when a name is entered, so the map holds the gateway account and
                // device uid at that moment.
                params.put("host_name", DeviceManager.gatewayAccount);
                 params.put("uid", deviceInfo.getUId()+"");
                params.put("ir_name", msg);
                HttpUtil.getInstance(getApplicationContext()).post("http://203.0.113.10:8088/EtGroups/AddDevice", params, new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // Only a success status with an "id" field leads on to uploading keys;
                        // code "002" shows the duplicate-name toast and any other reply is
                        // ignored.
                        if ("success".equals(JsonParser.getStatus(json))) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                long devid = jsonObject.getLong("id");
                                saveKeys(devid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if ("002".equals(JsonParser.getCode(json))) {
                            ToastUtil.show(getApplicationContext(), "已存在同名数据");
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
        commonEditDialog.show(getSupportFragmentManager(), "CommonEditDialog");

    }

    /**
     * Posts one AddKey request per key, each with its own params map.
     */
    private void saveKeys(long devid) {
        try {
            // With no keys, total is 0 and no request is made, so the screen neither closes nor
            // shows the success toast.
            final int total = irKeys.size();
            // A one-element array lets the anonymous callbacks increment a counter that a plain
            // local, being effectively final, could not.
            final int[] succeeded = new int[1];
            for (int i = 0; i < irKeys.size(); i++) {
                HashMap<String, String> params = new HashMap<>();
                IRKey irKey = irKeys.get(i);
                // An unlearned key sends the hex of a null value, whatever HexUtils.bytesToHex
                // returns for null.
                params.put("devid", devid + "");
                params.put("btn_name", irKey.getName());
                params.put("value", HexUtils.bytesToHex(irKey.getValue()));
                HttpUtil.getInstance(this).post("http://203.0.113.10:8088/EtGroups/AddKey", params, new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // The screen closes and notifies the app handler only once every key's
                        // request has replied with success, in whatever order the replies arrive.
                        if ("success".equals(JsonParser.getStatus(json))) {
                            succeeded[0]++;
                            // With three keys, the third success reply brings the count to 3 and
                            // triggers the toast and finish, while one non-success reply leaves it
                            // at 2 and the screen open.
                            if (succeeded[0] == total) {
                                ToastUtil.show(getApplicationContext(), "添加成功");
                                ((MyApp) getApplication()).getHandler().sendEmptyMessage(0);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed request only logs, leaving the counter below total.
                        Logger.debug("---------error");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the back area instead of closing directly.
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(studyReceiver);
    }

    private void showExitDialog() {
        HintDialogFragmemt hintDialogFragmemt = new HintDialogFragmemt();
        hintDialogFragmemt.setContent("确定返回么？您的操作将不被保存");
        hintDialogFragmemt.setListener(new HintDialogFragmemt.HintConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming closes without saving, as the keys and learned data live only in this
                // activity.
                finish();
            }
        });
        hintDialogFragmemt.show(getSupportFragmentManager(), "HintDialogFragmemt");
    }

    private class StudyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("---------receiver");
            if (intent.getAction().equals("com.eltezo.smarthome_fb.StepLightStudyActivity.ir_study_rsp")) {
                // 112 bytes holds both chunks: 64 from the first broadcast followed by 48 from the
                // second.
                byte[] data_buf_rcv = new byte[112];
                int KeyIRcurlength = intent.getIntExtra("KeyIRcurlength", 0);
                byte[] msgIR = intent.getByteArrayExtra("KeyIRdata");
                if (msgIR == null) {
                    return;
                }
                // Clearing keyBuffer first means a first chunk shorter than 64 bytes is followed
                // by zeros, not bytes of an earlier signal; a longer one is cut to 64.
                if (KeyIRcurlength == 64) {
                    for (int i = 0; i < keyBuffer.length; i++) {
                        keyBuffer[i] = 0;
                    }
                    System.arraycopy(msgIR, 0, keyBuffer, 0, Math.min(msgIR.length, keyBuffer.length));
                } else if (KeyIRcurlength == 48) {
                    System.arraycopy(keyBuffer, 0, data_buf_rcv, 0, keyBuffer.length);
                    System.arraycopy(msgIR, 0, data_buf_rcv, 64, Math.min(msgIR.length, data_buf_rcv.length - 64));
                    // stopStudy is called as soon as the second chunk arrives, whether or not
                    // checkTimeout then rejects the data.
                    stopStudy();
                    // checkTimeout gets the first two bytes of the joined buffer, and only when it
                    // returns false is the signal converted and stored.
                    if (!checkTimeout(data_buf_rcv[0], data_buf_rcv[1])) {
                        learnedData = DeviceManager.gatewayApi.IRlearndatainout(data_buf_rcv);
                        //存入数据
                        for (int i = 0; i < irKeys.size(); i++) {
                            // Every key matching currentKeyName gets the same array reference.
                            if (irKeys.get(i).getName().equals(currentKeyName)) {
                                irKeys.get(i).setValue(learnedData);
                            }
                        }
                    }
                }

            }
        }
    }
}
