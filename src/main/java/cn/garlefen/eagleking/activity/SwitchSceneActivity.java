/*
 * Shows one device taken from the "deviceInfo" intent extra and lets the user bind it to a scene,
 * rename it or delete it. The chosen scene comes back from LinkageSceneChooseActivity, and a
 * successful bindScene call updates the view directly. Bindings also arrive as in-app broadcasts
 * with action "com.feibi.callback". Each bindScene broadcast appends a uid and scene-id pair to
 * two parallel lists. The shown scene is then found again from those lists and the shared
 * DeviceManager.gatewayScenes. initData creates the lists, receiver and manager, so it must run
 * before any click or broadcast.
 */
package cn.garlefen.eagleking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.linkage.LinkageSceneChooseActivity;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ControlManager;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.util.ReceiverUtils;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SwitchSceneActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.tv_scene_name)
    TextView tv_scene_name;
    @Bind(R.id.tv_add_scene_msg)
    TextView tv_add_scene_msg;
    @Bind(R.id.rl_bind_scene)
    RelativeLayout rl_bind_scene;
    /**
     * Shared singleton, set up in initData and reset after a successful delete.
     */
    private AirCommandManager zigbeeManager;
    private DeviceInfo deviceInfo;
    private SceneReceiver sceneReceiver;
    /**
     * sceneIds and sceneUids are parallel lists: index i of each comes from the same broadcast,
     * and both are appended together in SceneReceiver.
     */
    private List<Integer> sceneIds;
    private List<Integer> sceneUids;

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_scene;
    }

    @Override
    protected void initData() {
        // Precondition: the starting intent carries a DeviceInfo under "deviceInfo", since the
        // title line below dereferences it.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        sceneReceiver = new SceneReceiver(this);
        sceneUids = new ArrayList<>();
        sceneIds = new ArrayList<>();
        zigbeeManager = AirCommandManager.getInstance();
        ReceiverUtils.registerInApp(this, sceneReceiver, new IntentFilter("com.feibi.callback"));
        zigbeeManager.init((HttpCallback2<Integer>) null);
        // Concatenating with "" turns a null name into the text "null" rather than throwing.
        tv_title.setText(deviceInfo.getDeviceName() + "");
    }

    @OnClick({R.id.rl_back, R.id.rl_control, R.id.ibtn_bind_scene})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_bind_scene:
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, LinkageSceneChooseActivity.class),1);
                break;
            case R.id.rl_control:
                ControlManager.getInstance().showMenu(this, deviceInfo, new ControlManager.ControlCallback() {
                    @Override
                    public void onEdit() {
                        showRenameDialog();
                    }

                    @Override
                    public void onDelete() {
                        deleteDevice();
                    }
                });
                break;

        }
    }

    private void showRenameDialog() {
        DialogManager.getInstance().createDialog(this, 1, getString(R.string.input_device_name)).setCallback(new InputCallback() {
            @Override
            public void onInput(final Object input) {
                DialogManager.getInstance().dismiss();
                // The dialog is dismissed before the rename request, and the title changes only
                // when the rename succeeds.
                DeviceUtils.renameDevice(getApplicationContext(), deviceInfo, input.toString(), new DeviceUtils.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        tv_title.setText(input.toString());
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                    }
                });
            }
        }).show();
    }

    private void deleteDevice() {
        DeviceUtils.deleteDevice(this, deviceInfo, new DeviceUtils.OperationCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(getApplicationContext(), getString(R.string.delete_success));
                // gatewayScenes is static shared state, so clearing it empties the list that
                // findSceneByUid searches until something refills it.
                DeviceManager.gatewayScenes.clear();
                zigbeeManager.reset(null);
                finish();
            }

            @Override
            public void onFailure() {
                ToastUtil.show(getApplicationContext(), getString(R.string.delete_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A null scene extra skips the bind and leaves the view as it was.
            final SenceInfo senceInfo = (SenceInfo) data.getSerializableExtra("senceInfo");
            if (senceInfo != null) {
                // The scene id is narrowed to a byte, so only its low 8 bits are sent; for
                // example, id 300 goes out as 44.
                zigbeeManager.bindScene(deviceInfo, (byte) 4, (byte) senceInfo.getSenceId(), new HttpCallback2<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // Only a non-negative result updates the view; a negative one leaves the
                        // previous scene shown.
                        if (result >= 0) {
                            updateSceneView(SwitchSceneActivity.this, senceInfo);
                        }
                    }
                });
            }

        }
    }

    /**
     * Static and given the activity explicitly, so SceneReceiver can call it with the activity it
     * holds weakly. A null scene hides the bound-scene row and shows the add-scene message
     * instead.
     */
    private static void updateSceneView(SwitchSceneActivity activity, SenceInfo senceInfo) {
        if(senceInfo!=null){
            activity. rl_bind_scene.setVisibility(View.VISIBLE);
            activity. tv_add_scene_msg.setVisibility(View.GONE);
            // The localized string is the receiver of equals, so a null scene name falls through
            // to the custom icon rather than throwing.
            if(activity. getString(R.string.huijia).equals(senceInfo.getSenceName())){
                activity. iv_icon.setImageResource(R.drawable.s_hj);
            }else if( activity.getString(R.string.lijia).equals(senceInfo.getSenceName())){
                activity. iv_icon.setImageResource(R.drawable.s_lj);
            }else if(activity.getString(R.string.qichuang).equals(senceInfo.getSenceName())){
                activity. iv_icon.setImageResource(R.drawable.s_qc);
            }else if( activity.getString(R.string.shuijiao).equals(senceInfo.getSenceName())){
                activity. iv_icon.setImageResource(R.drawable.s_sj);
            }else {
                activity. iv_icon.setImageResource(R.drawable.s_zdy);
            }
            activity. tv_scene_name.setText(senceInfo.getSenceName());
        }else {
            activity. rl_bind_scene.setVisibility(View.GONE);
            activity. tv_add_scene_msg.setVisibility(View.VISIBLE);
        }
    }

    // Finds the scene bound to the given uid among the received bindings
    public SenceInfo findSceneByUid(int uid) {
        // bind stays 0 when no uid matches. Later matches overwrite earlier ones, so the newest
        // broadcast wins: with uids [5,7,5], ids [2,3,9] and uid 5, bind ends as 9.
        int bind = 0;
        for (int i = 0; i < sceneUids.size(); i++) {
            app.log.Logger.debug("----uid;;;" + uid + "--" + sceneUids.get(i) + "--" + DeviceUtils.getDeviceName(sceneUids.get(i)), new Object[0]);
            if (uid == sceneUids.get(i)) {
                bind = sceneIds.get(i);
            }
        }
        // Resolves the bound id to a full scene by searching DeviceManager.gatewayScenes, returning the first
        // with that id.
        for (int k = 0; k < DeviceManager.gatewayScenes.size(); k++) {
            app.log.Logger.debug("----bind:-" + bind, new Object[0]);
            if (bind == DeviceManager.gatewayScenes.get(k).getSenceId()) {
                return DeviceManager.gatewayScenes.get(k);
            }
        }
        // Reached when no gateway scene has the bound id; updateSceneView then shows the device as
        // unbound.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(sceneReceiver);
    }

    /**
     * Holds the activity only through a WeakReference, so the registered receiver keeps no strong
     * reference to it.
     */
    static class SceneReceiver extends BroadcastReceiver {
        private WeakReference<SwitchSceneActivity> activityRef;

        public SceneReceiver(SwitchSceneActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SwitchSceneActivity activity = activityRef.get();
            // Broadcasts that arrive while the activity is finishing are ignored.
            if (activity.isFinishing()) return;
            if ("com.feibi.callback".equals(intent.getAction())) {
                String type = intent.getStringExtra("Type");
                // Types other than bindScene fall through the switch with no effect.
                switch (type) {
                    case "cn.garlefen.eagleking.type.bindScene":
                        // Missing uid or sceneId extras default to 0.
                        int bindUid = intent.getIntExtra("uid", 0);
                        int sceneId = intent.getIntExtra("sceneId", 0);
                        app.log.Logger.debug("------->bindUid" + bindUid + "----" + sceneId, new Object[0]);
                        activity.sceneUids.add(bindUid);
                        activity.sceneIds.add(sceneId);
                        // The lookup uses this device's own UId, not bindUid. Bindings for other
                        // devices are still recorded, but the view shows only the newest one for
                        // this device.
                        updateSceneView(activity,activity.findSceneByUid(activity.deviceInfo.getUId()));
                        break;

                }
            }
        }
    }
}
