/*
 * Screen for building a new scene. The user types a name, picks devices one at a time in
 * AddSceneDevicesActivity, and taps the completed label to save. initData sets up the device list
 * with a footer add button and checks the name on every change against
 * DeviceManager.gatewayScenes. Each picked device comes back through onActivityResult and is
 * appended to devices. saveScene makes the gateway calls on a worker thread, then posts the server
 * request to the main thread through handler; only a "success" reply adds a SenceInfo to
 * DeviceManager.cloudScenes and closes the screen.
 */
package cn.garlefen.eagleking.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.ToastUtil;

import com.eltezo.zllctl.SenceDetail;
import com.eltezo.zllctl.SenceInfo;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.adapter.base.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log.Logger;

public class SceneInfoActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right_msg)
    TextView tv_right_msg;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.ibtn_add)
    ImageButton ibtn_add;
    @Bind(R.id.et_scene_name)
    EditText et_scene_name;
    /**
     * Devices chosen for the new scene, in pick order. This same list instance backs adapter, so
     * adding to it and notifying headerFooterAdapter refreshes the rows.
     */
    private List<SenceDetail.SenceDevice> devices;
    private CommonAdapter<SenceDetail.SenceDevice> adapter;
    /**
     * Created on the first add tap and then reused, so its uid extra is overwritten on each later
     * launch.
     */
    private Intent addDeviceIntent;
    private HeaderAndFooterWrapper headerFooterAdapter;
    private int[] deviceUids;
    /**
     * Built during field initialisation on the main thread, so runnables posted from saveScene's
     * worker run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_info;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.scene_info));
        rl_back.setVisibility(View.VISIBLE);
        tv_right_msg.setVisibility(View.VISIBLE);
        tv_right_msg.setText(getString(R.string.completed));
        tv_right_msg.setTextColor(getResources().getColor(R.color.complete));
        devices = new ArrayList<>();
        adapter = new CommonAdapter<SenceDetail.SenceDevice>(this, R.layout.rv_add_scene_item, devices) {
            @Override
            protected void convert(ViewHolder holder, SenceDetail.SenceDevice senceDevice, int position) {
                // Each row only shows the device name, in the rv_add_scene_item layout.
                holder.setText3(R.id.tv_device_name, senceDevice.getName());
            }
        };
        // devices has just been assigned, so the else branch runs and the layout's own ibtn_add is
        // hidden; devices are added through the footer button instead.
        if (devices == null) {
            ibtn_add.setVisibility(View.VISIBLE);
        } else {
            ibtn_add.setVisibility(View.GONE);
        }
        // The footer is inflated without a parent, so its LayoutParams are set by hand: full
        // width, wrap height, a 20 px top margin and centred.
        View view = LayoutInflater.from(this).inflate(R.layout.rv_scene_add_device, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 20;
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        // The footer's button has the id ibtn_add but is a different view from the bound field, so
        // it needs its own listener rather than going through onClick.
        ImageButton brn_add = (ImageButton) view.findViewById(R.id.ibtn_add);
        headerFooterAdapter = new HeaderAndFooterWrapper(adapter);
        // The wrapper places the footer after the device rows, so the add button sits below the
        // last picked device.
        headerFooterAdapter.addFootView(view);
        brn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name error, whether empty or duplicate, stops the device picker from opening.
                if (et_scene_name.getError() == null) {
                    if (addDeviceIntent == null) {
                        addDeviceIntent = new Intent(SceneInfoActivity.this, AddSceneDevicesActivity.class);
                    }
                    deviceUids = null;
                    if (devices == null) {
                        deviceUids = new int[0];
                    } else {
                        // Example: with two picked devices whose uIds are 5 and 9, deviceUids
                        // becomes [5, 9] and is passed on as the uid extra.
                        deviceUids = new int[devices.size()];
                        for (int i = 0; i < devices.size(); i++) {
                            deviceUids[i] = devices.get(i).getuId();
                        }
                    }
                    addDeviceIntent.putExtra("uid", deviceUids);
                    // Request code 1 is the code onActivityResult checks before it accepts a
                    // returned device.
                    startActivityForResult(addDeviceIntent, 1);
                }
            }
        });
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(headerFooterAdapter);
        et_scene_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s; a name of only spaces counts as empty
                // after trim.
                String sceneName = et_scene_name.getText().toString().trim();
                if (TextUtils.isEmpty(sceneName)) {
                    et_scene_name.setError(getString(R.string.input_error));
                } else {
                    if (DeviceManager.gatewayScenes != null && DeviceManager.gatewayScenes.size() != 0) {
                        for (int i = 0; i < DeviceManager.gatewayScenes.size(); i++) {
                            // The comparison is exact and case-sensitive; a name matching any
                            // scene already on the gateway gets the duplicate-name error.
                            if (sceneName.equals(DeviceManager.gatewayScenes.get(i).getSenceName())) {
                                et_scene_name.setError(getString(R.string.scene_name_exit));
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The ibtn_add case repeats the footer button's logic for the layout's own add button.
     */
    @OnClick({R.id.rl_back, R.id.ibtn_add, R.id.tv_right_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_add:
                if (et_scene_name.getError() == null) {
                    if (addDeviceIntent == null) {
                        addDeviceIntent = new Intent(SceneInfoActivity.this, AddSceneDevicesActivity.class);
                    }
                    deviceUids = null;
                    if (devices == null) {
                        deviceUids = new int[0];
                    } else {
                        deviceUids = new int[devices.size()];
                        for (int i = 0; i < devices.size(); i++) {
                            deviceUids[i] = devices.get(i).getuId();
                        }
                    }
                    addDeviceIntent.putExtra("uid", deviceUids);
                    startActivityForResult(addDeviceIntent, 1);
                }
                break;
            case R.id.tv_right_msg:
                // Saving is blocked while the name field is empty or shows an error.
                if (TextUtils.isEmpty(et_scene_name.getText().toString().trim())) {
                    // Needed because onTextChanged fires only when the text changes, so a field
                    // that was never edited has no error yet.
                    et_scene_name.setError(getString(R.string.input_error));
                } else if (et_scene_name.getError() == null) {
                    saveScene();
                }
                break;
        }
    }

    // Adds the chosen devices to the scene on the gateway, then registers the scene on the server
    private void saveScene() {
        // The name is read on the main thread before the worker starts, so the worker never
        // touches the EditText.
        final String sceneName = et_scene_name.getText().toString().trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (devices != null && devices.size() != 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        SenceDetail.SenceDevice senceDevice = devices.get(i);
                        // Each device goes to the gateway in pick order, with its uId, device id,
                        // four data values, IR id and delay time.
                        DeviceManager.gatewayApi.addDeviceToSence(sceneName, senceDevice.getuId(), senceDevice.getDeviceId(), senceDevice.getData1(), senceDevice.getData2(), senceDevice.getData3(), senceDevice.getData4(),senceDevice.getIRID(), senceDevice.getDelaytime());
                        // gatewayScenes is emptied and getSences is called again after every
                        // single device, not once after the loop.
                        DeviceManager.gatewayScenes.clear();
                        DeviceManager.gatewayApi.getSences();
                        Logger.debug("添加成功");
                    }
                }
                // The server request and all UI work are posted to the main thread, after every
                // gateway call has returned; with no devices picked, only this step runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> map = new HashMap<>();
                        // The request body pairs the gateway account with the new scene's name.
                        map.put("hostname", DeviceManager.gatewayAccount);
                        map.put("name", sceneName);
                        HttpUtil.getInstance(getApplicationContext()).post("http://203.0.113.10:8088/FBDevices/AddScene", map, new HttpUtil.HttpCallback() {
                            @Override
                            public void onSuccess(String s) {
                                String status = JsonParser.getStatus(s);
                                // Only the exact status "success" counts; any other status shows
                                // add_failure and leaves the screen open.
                                if ("success".equals(status)) {
                                    SenceInfo senceInfo = new SenceInfo();
                                    // The local entry gets id 0, device count 0 and an empty icon
                                    // path; the home row gives it the gateway's id by name.
                                    senceInfo.setSenceId((short) 0);
                                    senceInfo.setSenceName(sceneName);
                                    senceInfo.setDeviceNum((byte) 0);
                                    senceInfo.setSenceIconPath("");
                                    // The home row shows DeviceManager.cloudScenes; the gateway's own
                                    // entry reaches DeviceManager.gatewayScenes through getSences.
                                    DeviceManager.cloudScenes.add(senceInfo);
                                    ToastUtil.show(getApplicationContext(), getString(R.string.add_success));
                                    // The screen closes only after the scene has been added to
                                    // cloudScenes and the toast shown.
                                    finish();
                                } else {
                                    ToastUtil.show(getApplicationContext(), getString(R.string.add_failure));
                                }
                            }

                            // On failure it is shown and the screen stays open, so the user can
                            // press save again.
                            @Override
                            public void onFailure() {
                                ToastUtil.show(getApplicationContext(), getString(R.string.add_failure));
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // -1 is Activity.RESULT_OK; any other result code leaves the list unchanged.
            if (resultCode == -1) {
                // The picked device arrives whole as a Serializable extra; devices.add does no
                // duplicate check of its own.
                SenceDetail.SenceDevice senceDevice = (SenceDetail.SenceDevice) data.getSerializableExtra("senceDevice");
                devices.add(senceDevice);
                if (devices == null) {
                    ibtn_add.setVisibility(View.VISIBLE);
                } else {
                    ibtn_add.setVisibility(View.GONE);
                }
                // Notifying the wrapper rather than adapter refreshes the device rows together
                // with the footer.
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }
}
