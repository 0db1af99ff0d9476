/*
 * Shows and edits the devices of one scene kept on a gateway. initData takes the scene from the
 * launching intent, swaps in the gateway's own copy when a gateway scene has the same name, and
 * asks the gateway for its details. Those details arrive as a broadcast, which SceneReceiver
 * copies into sceneDevices, the list the adapter displays. Deleting members, renaming and adding
 * devices each run the gateway call on a new thread, then post back through handler to change
 * sceneDevices, the headers and the adapter on the main thread. The list object is shared with the
 * adapter, so it is only ever edited in place and never reassigned.
 */
package cn.garlefen.eagleking.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.adapter.SceneDeviceAdapter;
import cn.garlefen.eagleking.dialog.CommonEditDialog;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.ToastUtil;

import app.log.Logger;

import com.bumptech.glide.Glide;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceDetail;
import com.eltezo.zllctl.SenceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneDescActivity extends BaseActivity implements SceneDeviceAdapter.ItemClickListener {
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.tv_head)
    TextView tv_head;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.rl_header1)
    RelativeLayout rl_header1;
    @Bind(R.id.rl_header2)
    RelativeLayout rl_header2;
    @Bind(R.id.rl_header3)
    RelativeLayout rl_header3;
    @Bind(R.id.cb_choose_all)
    CheckBox cb_choose_all;
    @Bind(R.id.ibtn_add)
    ImageButton ibtn_add;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_edit_name)
    ImageView iv_edit_name;
    @Bind(R.id.rl_rename_scene)
    RelativeLayout rl_rename_scene;
    /**
     * The same instance is handed to the adapter through setDevices, so changes made here appear
     * after notifyDataSetChanged.
     */
    private List<SenceDetail.SenceDevice> sceneDevices;
    private SceneDeviceAdapter adapter;
    private Intent intent;
    private SceneReceiver receiver;
    /**
     * Starts as the intent's copy and may be replaced by the matching gatewayScenes entry. Its id
     * is updated after a successful add, and its name after a successful rename.
     */
    private SenceInfo sceneInfo;
    /**
     * True once the scene is known on the gateway; initData uses it to decide whether to request
     * details and show the loading dialog.
     */
    private boolean sceneExists = false;
    private ProgressDialog progressDialog;
    /**
     * Created together with the activity on the main thread, so runnables posted from worker
     * threads run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Working flag for onActivityResult that records whether the returned device replaced an
     * existing member with the same uId.
     */
    private boolean deviceUpdated = false;
    /**
     * The uIds of the current members, sent to the add-devices screen.
     */
    private int[] uids;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_desc;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Without a scene in the intent the method stops here, leaving the list, the adapter and
        // the receiver unset.
        sceneInfo = (SenceInfo) getIntent().getSerializableExtra("senceInfo");
        if (sceneInfo == null)
            return;
        sceneDevices = new ArrayList<>();
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SceneDeviceAdapter(this, cb_choose_all);
        rv_content.setAdapter(adapter);
        adapter.setDevices(sceneDevices);
        adapter.setItemClickListener(this);

        Glide.with(this).load(sceneInfo.getSenceIconPath()).placeholder(R.drawable.s_zdy).into(iv_icon);
        String name = sceneInfo.getSenceName();
        tv_head.setText(name);
        tv_title.setText(sceneInfo.getSenceName());

        //默认场景不能编辑名称
        if (getString(R.string.huijia).equals(name) || getString(R.string.lijia).equals(name) || getString(R.string.qichuang).equals(name) || getString(R.string.shuijiao).equals(name)) {
            // The four built-in scene names, compared against localized strings, hide the edit
            // icon. onClick checks this visibility before it offers a rename.
            iv_edit_name.setVisibility(View.GONE);
        } else {
            iv_edit_name.setVisibility(View.VISIBLE);
        }

        //检查网关内是否有当前场景,有则使用网关内的场景，无则新场景
        for (int i = 0; i < DeviceManager.gatewayScenes.size(); i++) {
            // Scenes are matched by name only. The first gateway scene with the same name wins,
            // and its object replaces sceneInfo, which brings in the gateway's scene id.
            if (sceneInfo.getSenceName().equals(DeviceManager.gatewayScenes.get(i).getSenceName())) {
                Logger.debug("网关内有该场景");
                sceneExists = true;
                sceneInfo = DeviceManager.gatewayScenes.get(i);
                break;
            }
        }

        // The receiver is registered before the details request is sent, so the broadcast that
        // answers it can be received. It is unregistered in onDestroy.
        receiver = new SceneReceiver();
        IntentFilter filter = new IntentFilter("cn.garlefen.eagleking.sceneDetail");
        registerReceiver(receiver, filter);

        // For a known scene, the edit header and add button are shown and the progress dialog
        // waits for the details broadcast. For a new scene, only header3 is shown and nothing is
        // requested.
        if (sceneExists) {
            rl_header1.setVisibility(View.VISIBLE);
            ibtn_add.setVisibility(View.VISIBLE);
            rl_header3.setVisibility(View.GONE);
            progressDialog.show();
            DeviceManager.gatewayApi.getSenceDetails(sceneInfo.getSenceId(), sceneInfo.getSenceName());
        } else {
            rl_header1.setVisibility(View.GONE);
            ibtn_add.setVisibility(View.GONE);
            rl_header3.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.tv_move, R.id.rl_back, R.id.tv_edit, R.id.rl_choose_all, R.id.ibtn_add, R.id.ibtn_add2, R.id.rl_rename_scene})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both add buttons lead to the same device picker.
            case R.id.ibtn_add:
            case R.id.ibtn_add2:
                openAddDevices();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_rename_scene:
                Logger.debug("----" + iv_edit_name.getVisibility());
                // Built-in scenes have the edit icon hidden, so tapping the rename row does
                // nothing for them.
                if (iv_edit_name.getVisibility() == View.VISIBLE) {
                    showRenameDialog();
                }
                break;
            case R.id.tv_edit:
                // Enters edit mode: header2 replaces header1 and the adapter switches its rows to
                // selection.
                rl_header1.setVisibility(View.GONE);
                rl_header2.setVisibility(View.VISIBLE);
                adapter.setEditable(true);
                break;
            case R.id.rl_choose_all:
                // The checkbox is toggled by hand from its surrounding row, and the adapter is
                // told to select or clear every row to match the new state.
                if (cb_choose_all.isChecked()) {
                    cb_choose_all.setChecked(false);
                    adapter.setSelectAll(false);
                } else {
                    cb_choose_all.setChecked(true);
                    adapter.setSelectAll(true);
                }
                break;
            case R.id.tv_move:
                // confirmSelection hands back the selected members, and their removal runs on a
                // worker thread.
                adapter.confirmSelection(new SceneDeviceAdapter.SelectionCallback() {
                    @Override
                    public void onSelected(final List<SenceDetail.SenceDevice> selected) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // If every member is selected, the whole scene is deleted with a
                                // single call. For example, with 3 members and 3 selected, one
                                // deleteSence call replaces three deleteSenceMember calls.
                                // Otherwise each selected member is removed by uId, one call at a
                                // time.
                                if (selected.size() == sceneDevices.size()) {
                                    DeviceManager.gatewayApi.deleteSence(sceneInfo.getSenceName());
                                } else {
                                    for (int i = 0; i < selected.size(); i++) {
                                        DeviceManager.gatewayApi.deleteSenceMember(sceneInfo.getSenceName(), selected.get(i).getuId(), sceneInfo.getSenceId());
                                    }
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list changes only on the main thread, after all the
                                        // gateway calls have returned.
                                        sceneDevices.removeAll(selected);
                                        ToastUtil.show(getApplicationContext(), R.string.delete_success);
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        }).start();
                    }
                });
                // These lines run in this call without waiting for the worker thread; they leave
                // edit mode and clear the selection.
                rl_header1.setVisibility(View.VISIBLE);
                rl_header2.setVisibility(View.GONE);
                adapter.setEditable(false);
                adapter.setSelectAll(false);
                break;
        }
    }

    /**
     * Asks for a new name and rejects one already used by a cloud scene. It renames the scene on
     * the gateway, then on the server, and updates the titles and cached names only after the
     * server reports success.
     */
    private void showRenameDialog() {
        CommonEditDialog dialog = new CommonEditDialog();
        dialog.setHint(getString(R.string.scene_rename));
        dialog.setListener(new CommonEditDialog.InputListener() {
            @Override
            public void onInput(final String input) {
                boolean isExist = false;
                // The comparison against cloudScenes is exact and case-sensitive. A duplicate name
                // shows scene_name_exit and nothing is sent.
                for (int i = 0; i < DeviceManager.cloudScenes.size(); i++) {
                    if (input.equals(DeviceManager.cloudScenes.get(i).getSenceName())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The gateway rename runs off the main thread, and the result is
                            // checked after posting back.
                            final int result = DeviceManager.gatewayApi.ChangeSceneName(sceneInfo.getSenceId(), input);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A non-negative result counts as success. The server request
                                    // then carries the old name, still held in sceneInfo, together
                                    // with the new one.
                                    if (result >= 0) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("hostname", DeviceManager.gatewayAccount);
                                        params.put("oldname", sceneInfo.getSenceName());
                                        params.put("newname", input);
                                        HttpUtil.getInstance(getApplicationContext()).post("http://203.0.113.10:8088/FbDevices/UpdateScene", params, new HttpUtil.HttpCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                if ("success".equals(JsonParser.getStatus(response))) {
                                                    tv_head.setText(input);
                                                    tv_title.setText(input);
                                                    // The old name in sceneInfo is used to find the
                                                    // cloud entry, so sceneInfo is renamed only when a
                                                    // cloud scene with that old name is found.
                                                    for (int j = 0; j < DeviceManager.cloudScenes.size(); j++) {
                                                        if (sceneInfo.getSenceName().equals(DeviceManager.cloudScenes.get(j).getSenceName())) {
                                                            DeviceManager.cloudScenes.get(j).setSenceName(input);
                                                            sceneInfo.setSenceName(input);
                                                            break;
                                                        }
                                                    }
                                                    ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                                                } else {
                                                    ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                                                }
                                            }

                                            // A failed request leaves every name unchanged and
                                            // shows no message.
                                            @Override
                                            public void onFailure() {

                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.scene_name_exit));
                }


            }
        });
        dialog.show(getSupportFragmentManager(), "CommonEditDialog");
    }

    private void openAddDevices() {
        intent = null;
        intent = new Intent(this, AddSceneDevicesActivity.class);
        uids = null;
        // sceneDevices is null only when initData returned early; in that case an empty array is
        // sent.
        if (sceneDevices == null) {
            uids = new int[0];
        } else {
            uids = new int[sceneDevices.size()];
            for (int i = 0; i < sceneDevices.size(); i++)
                uids[i] = sceneDevices.get(i).getuId();
        }
        // Request code 1 is handled in onActivityResult, which it shares with the device detail
        // screens opened by onItemClick.
        intent.putExtra("uid", uids);
        startActivityForResult(intent, 1);
    }

    /**
     * Receives the gateway's scene details and replaces the list contents with them.
     */
    private class SceneReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.garlefen.eagleking.sceneDetail".equals(intent.getAction())) {
                // Closes the loading dialog that initData showed for a known scene.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SenceDetail senceDetail = (SenceDetail) intent.getSerializableExtra("senceDetail");
                // The list is cleared and refilled rather than reassigned, so the adapter keeps
                // working on the same object.
                sceneDevices.clear();
                sceneDevices.addAll(senceDetail.getSenceDevices());
                adapter.notifyDataSetChanged();
                // A non-empty list shows the edit header and add button; an empty one shows
                // header3 instead.
                if (sceneDevices.size() != 0) {
                    rl_header1.setVisibility(View.VISIBLE);
                    ibtn_add.setVisibility(View.VISIBLE);
                    rl_header3.setVisibility(View.GONE);
                } else {
                    rl_header1.setVisibility(View.GONE);
                    ibtn_add.setVisibility(View.GONE);
                    rl_header3.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is null when initData returned early, and unregistering a receiver that was
        // never registered throws.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add picker and the detail screens return here with request code 1. A result
        // that carries no senceDevice extra is ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                final SenceDetail.SenceDevice device = (SenceDetail.SenceDevice) data.getSerializableExtra("senceDevice");
                if (device == null)
                    return;
                // The dialog is reused with the adding message when it is not already showing.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setMessage(getString(R.string.adding));
                    progressDialog.show();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The device's state fields are sent keyed by scene name, and the success
                        // log treats the call as either an add or a modify.
                        final int code = DeviceManager.gatewayApi.addDeviceToSence(sceneInfo.getSenceName(), device.getuId(), device.getDeviceId(),
                                device.getData1(), device.getData2(), device.getData3(), device.getData4(), device.getIRID(), device.getDelaytime());
                        SystemClock.sleep(500);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On success, the gateway scene list is cleared and requested
                                // again, then searched by name so the matching id can be copied
                                // into sceneInfo. sceneExists becomes true.
                                if (code >= 0) {
                                    DeviceManager.gatewayScenes.clear();
                                    DeviceManager.gatewayApi.getSences();
                                    for (int j = 0; j < DeviceManager.gatewayScenes.size(); j++) {
                                        if (sceneInfo.getSenceName().equals(DeviceManager.gatewayScenes.get(j).getSenceName())) {
                                            sceneInfo.setSenceId(DeviceManager.gatewayScenes.get(j).getSenceId());
                                            Logger.debug("-----SenceId:" + DeviceManager.gatewayScenes.get(j).getSenceId());
                                            break;
                                        }
                                    }
                                    Logger.debug("添加或者修改成功");
                                    sceneExists = true;
                                } else {
                                    Logger.debug("添加或者修改失败");
                                }
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // The returned device is merged by uId: it replaces a member with
                                // the same uId, or else it is appended. For example, with members
                                // uId 5 and 7, a returned uId 7 leaves two members with the second
                                // replaced, while a returned uId 9 gives three members.
                                deviceUpdated = false;
                                for (int i = 0; i < sceneDevices.size(); i++) {
                                    if (sceneDevices.get(i).getuId() == device.getuId()) {
                                        sceneDevices.set(i, device);
                                        deviceUpdated = true;
                                        break;
                                    }
                                }
                                if (!deviceUpdated)
                                    sceneDevices.add(device);
                                adapter.notifyDataSetChanged();
                                // The headers follow the updated list the same way SceneReceiver
                                // sets them.
                                if (sceneDevices.size() != 0) {
                                    rl_header1.setVisibility(View.VISIBLE);
                                    ibtn_add.setVisibility(View.VISIBLE);
                                    rl_header3.setVisibility(View.GONE);
                                } else {
                                    rl_header1.setVisibility(View.GONE);
                                    ibtn_add.setVisibility(View.GONE);
                                    rl_header3.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                }).start();
            }
        }
    }

    /**
     * Opens the detail screen for a sensor or switch member and ignores any other kind. It passes
     * the position, the member, and the DeviceInfo from DeviceManager.devices with the same uId
     * (the last such entry, or null if there is none). The detail screen's result returns to
     * onActivityResult with request code 1.
     */
    @Override
    public void onItemClick(View view, int position, SenceDetail.SenceDevice item) {
        DeviceInfo deviceInfo = null;
        intent = null;
        if (DeviceUtils.isSceneSensorDevice(item)) {
            intent = new Intent(this, LampDescActivity2.class);
        } else if (DeviceUtils.isSceneSwitchDevice(item)) {
            intent = new Intent(this, SwitchDescActivity2.class);
        }

        for (int j = 0; j < DeviceManager.devices.size(); j++) {
            if (sceneDevices.get(position).getuId() == DeviceManager.devices.get(j).getUId()) {
                deviceInfo = DeviceManager.devices.get(j);
            }
        }
        if (intent == null)
            return;
        intent.putExtra("position", position);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("senceDevice", sceneDevices.get(position));
        startActivityForResult(intent, 1);
    }
}
