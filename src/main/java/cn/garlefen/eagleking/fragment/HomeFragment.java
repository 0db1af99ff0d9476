/*
 * Runs the home screen: a grid of areas (gateway groups), a horizontal row of scenes, a door-bell
 * panel shown when there are no scenes, and a panel shown instead of all of these when the network
 * is down. initViews fires gateway requests for gateway info, devices, groups and scenes, and
 * HomeReceiver handles the matching "com.feibi.callback" broadcasts by their Type extra, merging
 * results into the static lists kept in DeviceManager. Blocking gateway calls (set or delete
 * scene, set group state, add group) run on new threads and post their result back through
 * handler. Scenes shown on screen come from the cloud list fetched over HTTP into
 * DeviceManager.cloudScenes and copied into sceneList, and onPause uploads gateway scenes whose
 * names the cloud list lacks. The door-bell buttons log in to a separate service before opening
 * the door-bell screen.
 */
package cn.garlefen.eagleking.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import app.log.Logger;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.CallManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.AddGatewayActivity;
import cn.garlefen.eagleking.activity.AreaDescActivity;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.activity.SceneDescActivity;
import cn.garlefen.eagleking.activity.SceneInfoActivity;
import cn.garlefen.eagleking.activity.user.UserActivity;
import cn.garlefen.eagleking.adapter.HomeAreaAdapter;
import cn.garlefen.eagleking.adapter.HomeSceneAdapter;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.dialog.CommonEditDialog;
import cn.garlefen.eagleking.doorbell.DoorBellHomeActivity;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.PopupManager;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.util.ReceiverUtils;
import cn.garlefen.eagleking.weight.CustomGridLayoutManager;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.GatewayInfo;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.SenceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements the area adapter's GroupListener, so clicks on an area name, an area icon or the
 * add-area entry arrive in the three callbacks below.
 */
public class HomeFragment extends BaseFragment implements HomeAreaAdapter.GroupListener {
    @Bind(R.id.ll_no_net)
    LinearLayout ll_no_net;
    @Bind(R.id.sv_have_net)
    ScrollView sv_have_net;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.rv_scene)
    RecyclerView rv_scene;

    /**
     * Created and registered in initViews and unregistered in onDestroy, so it is null until
     * initViews has run.
     */
    private HomeReceiver receiver;
    /**
     * Backing list for areaAdapter; after each group callback it is rebuilt from
     * DeviceManager.groups and always ends with one null entry.
     */
    private List<GroupInfo> groupList;
    private HomeAreaAdapter areaAdapter;
    private HomeSceneAdapter sceneAdapter;
    /**
     * Backing list for sceneAdapter; it is refilled from DeviceManager.cloudScenes with clear and
     * addAll followed by notifyDataSetChanged, so its order matches cloudScenes.
     */
    private List<SenceInfo> sceneList;
    /**
     * Created when the fragment is constructed and used by every worker thread here to post
     * results back, so UI work such as toasts and adapter changes happens on this handler's
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by the receiver to true once the cached count equals the count in the gateway info, or
     * when there is no gateway info or its count is zero; set back to false when a reload starts.
     */
    private boolean deviceLoaded = false;
    private boolean sceneLoaded = false;
    private boolean groupLoaded = false;
    @Bind(R.id.ll_my_door_bell)
    LinearLayout ll_my_door_bell;

    /**
     * Supplies the fragment_home layout id to the base fragment.
     */
    @Override
    public int onAddClick() {
        return R.layout.fragment_home;
    }

    /**
     * The scene adapter is checked first; if it is in delete mode the result is true without
     * asking the area adapter, otherwise the area adapter's mode decides. For example, scene false
     * and area true gives true, and with both adapters null the result is false.
     */
    public boolean isEditMode() {
        boolean s = false;
        if (sceneAdapter != null)
            s = sceneAdapter.isDeleteMode();
        return areaAdapter != null && !s ? areaAdapter.isDeleteMode() : s;
    }

    /**
     * Null checks are needed because both adapters are created only in initViews.
     */
    public void exitEditMode() {
        if (sceneAdapter != null)
            sceneAdapter.setDeleteMode(false);
        if (areaAdapter != null)
            areaAdapter.setDeleteMode(false);
    }

    @Override
    public void initViews() {
        // Both lists start empty each time the views are set up; the scene list fills only when
        // the cloud request or onResume copies cloudScenes in.
        groupList = new ArrayList<>();
        sceneList = new ArrayList<>();
        if (!DeviceManager.networkAvailable) {
            ll_no_net.setVisibility(View.VISIBLE);
            sv_have_net.setVisibility(View.GONE);
        } else {
            ll_no_net.setVisibility(View.GONE);
            sv_have_net.setVisibility(View.VISIBLE);
            // sceneList was created empty just above, so at this point the scene row is always
            // hidden and the door-bell panel shown until scenes arrive.
            if (sceneList.size() == 0) {
                rv_scene.setVisibility(View.GONE);
                ll_my_door_bell.setVisibility(View.VISIBLE);
            } else {
                rv_scene.setVisibility(View.VISIBLE);
                ll_my_door_bell.setVisibility(View.GONE);
            }
        }
        receiver = new HomeReceiver();
        // Every gateway answer handled below arrives under this one action and is told apart by
        // its Type extra.
        IntentFilter filter = new IntentFilter("com.feibi.callback");
        ReceiverUtils.registerInApp(activity, receiver, filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sceneAdapter = new HomeSceneAdapter(activity);
        rv_scene.setLayoutManager(layoutManager);
        rv_scene.setAdapter(sceneAdapter);
        // Later refreshes mutate sceneList and then call notifyDataSetChanged instead of passing a
        // new list.
        sceneAdapter.setScenes(sceneList);
        sceneAdapter.setListener(new HomeSceneAdapter.SceneListener() {

            @Override
            public void onSceneOpen(SenceInfo sceneInfo) {
                activateScene(sceneInfo);
            }

            @Override
            public void onSceneEnter(SenceInfo sceneInfo) {
                openActivityWithExtra(SceneDescActivity.class, "senceInfo", sceneInfo);
            }

            @Override
            public void onSceneDelete(final int position, final SenceInfo sceneInfo) {
                // deleteSence blocks, so it runs on its own thread and only the returned code
                // crosses back to the handler.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final int delSence = DeviceManager.gatewayApi.deleteSence(sceneInfo.getSenceName());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // A non-negative return code means the gateway accepted the
                                // delete; the gateway scene cache is then emptied and requested
                                // again, so HomeReceiver rebuilds it from fresh newScene callbacks
                                // before the cloud copy is removed.
                                if (delSence >= 0) {
                                    //删除本地
                                    DeviceManager.gatewayScenes.clear();
                                    DeviceManager.gatewayApi.getSences();
                                    //删除服务器
                                    Map<String, String> deleteMap = new HashMap<>();
                                    deleteMap.put("hostname", DeviceManager.gatewayAccount);
                                    deleteMap.put("name", sceneInfo.getSenceName());
                                    HttpUtil.getInstance(activity).post("http://203.0.113.10:8088/FBDevices/DeleteScene", deleteMap, new HttpUtil.HttpCallback() {

                                        @Override
                                        public void onSuccess(String json) {
                                            String status = JsonParser.getStatus(json);
                                            if ("success".equals(status)) {
                                                ToastUtil.show(activity, activity.getString(R.string.delete_success));
                                                // Removes by the position captured when delete was
                                                // tapped, from both sceneList and cloudScenes; this
                                                // keeps them aligned only because sceneList is
                                                // always filled from cloudScenes in the same order.
                                                sceneList.remove(position);
                                                DeviceManager.cloudScenes.remove(position);
                                                sceneAdapter.setDeleteMode(false);
                                            }
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                } else {
                                    ToastUtil.show(activity, activity.getString(R.string.delete_error));
                                }
                            }
                        });
                    }
                });
                thread.start();
            }
        });
        // Both branches give a three-column vertical grid; on releases before Marshmallow the
        // custom manager is used with its own scrolling turned off.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
            rv_content.setLayoutManager(gridLayoutManager);
        } else {
            CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setScrollEnabled(false);
            rv_content.setLayoutManager(gridLayoutManager);
        }
        areaAdapter = new HomeAreaAdapter(activity);
        areaAdapter.setGroups(groupList);
        rv_content.setAdapter(areaAdapter);
        // Area name, icon and add clicks are routed to this fragment's GroupListener methods.
        areaAdapter.setListener(this);
        // These four requests return asynchronously; the receiver below handles the
        // getGateWayInfo, newDevice, newGroup and newScene callback types that carry their
        // answers.
        DeviceManager.gatewayApi.getGateWayInfo();
        DeviceManager.gatewayApi.getDevices();
        DeviceManager.gatewayApi.getGroups();
        DeviceManager.gatewayApi.getSences();
        // Fetches the cloud scene list, which is what the scene row actually displays.
        loadScenes();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");
        // Network availability is read again on every resume, so the no-network panel follows the
        // current value of DeviceManager.networkAvailable.
        if (!DeviceManager.networkAvailable) {
            ll_no_net.setVisibility(View.VISIBLE);
            sv_have_net.setVisibility(View.GONE);
        } else {
            ll_no_net.setVisibility(View.GONE);
            sv_have_net.setVisibility(View.VISIBLE);
        }
        // sceneList is null only if initViews has not run yet, in which case there is no adapter
        // to refresh.
        if (sceneList != null) {
            sceneList.clear();
            sceneList.addAll(DeviceManager.cloudScenes);
            sceneAdapter.notifyDataSetChanged();
            if (sceneList.size() == 0) {
                rv_scene.setVisibility(View.GONE);
                ll_my_door_bell.setVisibility(View.VISIBLE);
            } else {
                rv_scene.setVisibility(View.VISIBLE);
                ll_my_door_bell.setVisibility(View.GONE);
            }
            //网关的应答按名字给云端场景网关里的 id
            DeviceManager.gatewayApi.getSences();
        }
    }

    /**
     * Sends the scene's gateway id on a new thread; only a non-negative return shows a success
     * toast, and a failed activation shows nothing. The catch covers creating and starting the
     * thread, not the gateway call itself.
     */
    private void activateScene(final SenceInfo senceInfo) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final int setSence = DeviceManager.gatewayApi.setSence(senceInfo.getSenceId());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (setSence >= 0) {
                                ToastUtil.show(activity, R.string.success);
                            }
                        }
                    });
                }
            });
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGroupNameClick(View view, int position, GroupInfo group) {
        // Opens the area detail screen with the clicked group under the "area" extra.
        openActivityWithExtra(AreaDescActivity.class, "area", group);
    }

    /**
     * The add-area entry doubles as the way out of area delete mode: while in delete mode a tap
     * only leaves it and redraws, and otherwise it asks for a new area name.
     */
    @Override
    public void onAddAreaClick() {
        if (areaAdapter.isDeleteMode()) {
            areaAdapter.setDeleteMode(false);
            areaAdapter.notifyDataSetChanged();
        } else {
            CommonEditDialog dialog = new CommonEditDialog();
            dialog.setHint(getString(R.string.input_area_name));
            dialog.setListener(new CommonEditDialog.InputListener() {
                @Override
                public void onInput(String name) {
                    // addArea rejects names already used by a group before anything is sent to the
                    // gateway.
                    addArea(name);
                }
            });
            dialog.show(getChildFragmentManager(), "CommonEditDialog");
        }
    }

    /**
     * Toggles the group: state 0 becomes 1 and any other value becomes 0. The GroupInfo object is
     * changed on the worker thread before the gateway call, and the progress dialog stays up until
     * the posted result runs.
     */
    @Override
    public void onGroupIconClick(final GroupInfo group) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.setting));
        progressDialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte state;
                if (group.getGroupState() == 0) {
                    state = 1;
                    group.setGroupState(1);
                } else {
                    state = 0;
                    group.setGroupState(0);
                }
                // A non-negative code counts as success, the same convention as the other gateway
                // calls here.
                final int setGroupState = DeviceManager.gatewayApi.setGroupState(group.getGroupId(), state);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (setGroupState >= 0) {
                            ToastUtil.show(activity, R.string.success);
                        } else {
                            ToastUtil.show(activity, R.string.failure);
                        }
                        // Dismisses only if the dialog is still showing when the result is posted.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Posts the gateway account as "hostname"; the empty-string prefix turns a null account into
     * the text "null". Only a "success" status replaces DeviceManager.cloudScenes with the parsed
     * list and refreshes the row, while any other status or a failed request leaves the cached
     * list and screen as they were.
     */
    private void loadScenes() {
        HashMap<String, String> map = new HashMap<>();
        map.put("hostname", "" + DeviceManager.gatewayAccount);
        HttpUtil.getInstance(activity).post("http://203.0.113.10:8088/FBDevices/GetScenes", map,
                new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        String status = JsonParser.getStatus(json);
                        if ("success".equals(status)) {
                            DeviceManager.cloudScenes = JsonParser.parseScenes(json);
                            if (sceneList != null) {
                                sceneList.clear();
                                sceneList.addAll(DeviceManager.cloudScenes);
                                sceneAdapter.notifyDataSetChanged();
                                // Same visibility rule as in initViews and onResume: no scenes
                                // shows the door-bell panel, otherwise the scene row.
                                if (sceneList.size() == 0) {
                                    rv_scene.setVisibility(View.GONE);
                                    ll_my_door_bell.setVisibility(View.VISIBLE);
                                } else {
                                    rv_scene.setVisibility(View.VISIBLE);
                                    ll_my_door_bell.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Keeps DeviceManager's device, scene, group and gateway-info caches in step with gateway
     * callbacks, and tells other listeners to redraw through a local "action.updateAdapter"
     * broadcast.
     */
    private class HomeReceiver extends BroadcastReceiver {
        /**
         * Created on first use and reused for every "action.updateAdapter" broadcast this receiver
         * sends.
         */
        private Intent updateIntent;

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            if ("com.feibi.callback".equals(actionName)) {
                String type = intent.getStringExtra("Type");
                switch (type) {
                    case "cn.garlefen.eagleking.newScene":
                        SenceInfo sceneInfo = (SenceInfo) intent.getSerializableExtra("senceInfo");
                        short senceId = sceneInfo.getSenceId();
                        Logger.log("----id"+senceId);
                        // Scenes in the gateway cache are matched by gateway id: an unknown id is
                        // appended, a known one is replaced in place.
                        int index = findSceneIndex(senceId);
                        try {
                            if (index == -1) {
                                DeviceManager.gatewayScenes.add(sceneInfo);
                            } else {
                                DeviceManager.gatewayScenes.set(index, sceneInfo);
                            }
                            // Copies the gateway id onto the first cloud scene with the same name.
                            // Since sceneList was filled by addAll from cloudScenes, the entry
                            // changed is the same object held in cloudScenes, so activating that
                            // scene later uses the gateway id.
                            for (int i = 0; i < sceneList.size(); i++) {
                                if (sceneList.get(i).getSenceName().equals(sceneInfo.getSenceName())) {
                                    sceneList.get(i).setSenceId(sceneInfo.getSenceId());
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //场景加载完成
                        if (DeviceManager.gatewayInfo == null || DeviceManager.gatewayInfo.SceneSum == 0) {
                            sceneLoaded = true;
                        } else if (DeviceManager.gatewayInfo.SceneSum == DeviceManager.gatewayScenes.size()) {
                            Logger.log("场景加载完成，当前场景数：" + DeviceManager.gatewayScenes.size());
                            sceneLoaded = true;
                        }
                        Logger.log("scene:" + sceneInfo);
                        // Any incoming scene leaves scene delete mode, including the reload
                        // triggered by a delete.
                        sceneAdapter.setDeleteMode(false);
                        break;

                    case "cn.garlefen.eagleking.newDevice":
                        DeviceInfo deviceInfo = (DeviceInfo) intent.getSerializableExtra("dinfo");
                        Logger.log("" + deviceInfo);
                        int uId = deviceInfo.getUId();
                        //没找到该设备添加进去
                        if (findDeviceIndex(uId) == -1) {
                            if (!DeviceManager.isAddingDevice)
                                DeviceManager.devices.add(deviceInfo);
                        } else {
                            //找到了设备替换过去
                            DeviceManager.devices.set(findDeviceIndex(uId), deviceInfo);
                        }
                        //设备加载完成
                        if (DeviceManager.gatewayInfo == null || DeviceManager.gatewayInfo.DevSum == 0) {
                            deviceLoaded = true;
                        } else if (DeviceManager.gatewayInfo.DevSum == DeviceManager.devices.size()) {
                            Logger.log("设备加载完成，当前设备数：" + DeviceManager.devices.size());
                            if (updateIntent == null) {
                                updateIntent = new Intent("action.updateAdapter");
                            }
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(updateIntent);
                            deviceLoaded = true;
                        }
                        break;

                    case "com.feibi.callback.getGateWayInfo":
                        // Each gateway-info answer is checked against the caches. Example: DevSum
                        // 5 with 3 cached devices clears the device cache, requests all devices
                        // again and marks devices as not loaded; equal counts mark them loaded
                        // with no new request. Scenes follow the same rule with SceneSum.
                        DeviceManager.gatewayInfo = (GatewayInfo) intent.getSerializableExtra("gatewayInfo");
                        if (DeviceManager.gatewayInfo != null) {
                            if (DeviceManager.gatewayInfo.DevSum != DeviceManager.devices.size()) {
                                DeviceManager.devices.clear();
                                DeviceManager.gatewayApi.getDevices();
                                deviceLoaded = false;
                            } else {
                                deviceLoaded = true;
                            }
                            if (DeviceManager.gatewayInfo.SceneSum != DeviceManager.gatewayScenes.size()) {
                                DeviceManager.gatewayScenes.clear();
                                DeviceManager.gatewayApi.getSences();
                                sceneLoaded = false;
                            } else {
                                sceneLoaded = true;
                            }
                        }
                        break;
                    // The existing comment's "new group" callback upserts by group id, then
                    // rebuilds groupList from the whole group cache so the grid shows every known
                    // group plus the trailing null entry.
                    case "cn.garlefen.eagleking.newGroup":
                        //新分组
                        GroupInfo groupInfo = (GroupInfo) intent.getSerializableExtra("ginfo");
                        short groupId = groupInfo.getGroupId();
                        int index2 = DeviceManager.findGroupIndex(groupId);

                        //没找到该分组添加进去
                        if (index2 == -1) {
                            DeviceManager.groups.add(groupInfo);
                        } else {
                            //找到了分组替换过去
                            DeviceManager.groups.set(DeviceManager.findGroupIndex(groupId), groupInfo);
                        }
                        // The rebuild also drops groups removed from DeviceManager.groups, such as
                        // after addArea clears that list.
                        groupList.clear();
                        groupList.addAll(DeviceManager.groups);
                        groupList.add(null);
                        areaAdapter.notifyDataSetChanged();
                        break;
                    // Sets the matching device's state from the int extra cast to a byte, with -1
                    // when it is absent, marks its status as 1 and sends one update broadcast; an
                    // unknown uid changes nothing and sends nothing.
                    case "cn.garlefen.eagleking.callback.deviceState"://设备状态改变
                        Logger.log("---ACTION_TYPE_DEVICE_STATE");
                        int state = intent.getIntExtra("state", -1);
                        int uid = intent.getIntExtra("uid", 0);
                        // With no cached devices there is nothing to update, so the callback
                        // returns early.
                        if (DeviceManager.devices == null || DeviceManager.devices.size() == 0) {
                            return;
                        }

                        for (int i = 0; i < DeviceManager.devices.size(); i++) {
                            if (uid == DeviceManager.devices.get(i).getUId()) {
                                DeviceManager.devices.get(i).setDeviceState((byte) state);
                                DeviceManager.devices.get(i).setDeviceStatus((byte) 1);
                                if (updateIntent == null) {
                                    updateIntent = new Intent("action.updateAdapter");
                                }
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(updateIntent);
                                break;
                            }
                        }
                        break;
                }

            }
        }
    }

    /**
     * Linear search of DeviceManager.devices by UId, returning the first match's index or -1 when
     * none matches or the list is empty.
     */
    private int findDeviceIndex(int deviceUId) {
        int size = DeviceManager.devices.size();
        for (int i = 0; i < size; i++) {
            if (deviceUId == DeviceManager.devices.get(i).getUId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear search of the gateway scene cache by id; the short scene id is widened to int for the
     * comparison, and -1 means not found.
     */
    private int findSceneIndex(int sceneId) {
        int size = DeviceManager.gatewayScenes.size();
        for (int i = 0; i < size; i++) {
            if (sceneId == DeviceManager.gatewayScenes.get(i).getSenceId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One handler for four buttons; both door-bell buttons lead to the same login path.
     */
    @OnClick({R.id.ibtn_door_bell2, R.id.ibtn_door_bell1, R.id.ibtn_add, R.id.ibtn_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_add:
                showAddMenu();
                break;
            case R.id.ibtn_user:
                openActivity(UserActivity.class);
                break;
            case R.id.ibtn_door_bell1:
            case R.id.ibtn_door_bell2:
                // From Marshmallow on, storage read and write permissions must be granted first;
                // if they are refused nothing happens. Older releases go straight to login.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((BaseActivity) activity).requestPermissionGroup(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, new BaseActivity.PermissionCallback() {
                        @Override
                        public void onPermissionResult(boolean result) {
                            if (result) {
                                loginAndOpenDoorBell();
                            }
                        }
                    });
                } else {
                    loginAndOpenDoorBell();
                }
                break;
        }
    }

    /**
     * The add popup offers adding a gateway or creating a scene, each opening its own screen.
     */
    private void showAddMenu() {
        PopupManager.getInstance().showAddWindow(activity, new PopupManager.AddWindowListener() {
            @Override
            public void onAddGatewayClick() {
                openActivity(AddGatewayActivity.class);
            }

            @Override
            public void onAddSceneClick() {
                openActivity(SceneInfoActivity.class);
            }
        });
    }

    /**
     * Logs in with the "uid" value saved in preferences, which falls back to an empty string. Only
     * a "success" status with a user parsed from the reply marks CallManager as logged in, tags
     * this device for JPush with the uid and opens the door-bell home screen; a request failure
     * shows a login error.
     */
    private void loginAndOpenDoorBell() {
        Map<String, String> map = new HashMap<>();
        final String uid = PrefsHelper.getInstance(activity).getString("uid", "");
        map.put("mobile", uid);
        map.put("password", uid);
        HttpUtil.getInstance(activity).post("http://doorbell.example//app/login", map, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                Logger.log("success---" + json);
                String status = JsonParser.getStatus(json);
                if ("success".equals(status)) {
                    DoorBellUser user = JsonParser.parseUser(uid, uid, json);
                    if (user != null) {
                        CallManager.loggedIn = true;
                        CallManager.user = user;
                        // JPush tags are passed as a set; this one holds only the uid, and the tag
                        // result callback ignores its result.
                        Set<String> tags = new ArraySet<>();
                        tags.add(uid);
                        JPushInterface.setTags(getContext(), tags, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });
                        openActivity(DoorBellHomeActivity.class);
                    }
                } else if ("failure".equals(status)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String string = object.getString("code");
                        if (string != null) {
                            if ("001".contentEquals(string)) {
                            } else if ("002".contentEquals(string)) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure() {
                ToastUtil.show(activity, activity.getString(R.string.login_error));
            }
        });
    }

    /**
     * Names are compared exactly, so case or spacing differences count as new. A duplicate shows a
     * toast and stops before the gateway call.
     */
    private void addArea(final String groupName) {
        boolean exist = false;
        for (int i = 0; i < DeviceManager.groups.size(); i++) {
            GroupInfo groupInfo = DeviceManager.groups.get(i);
            if (groupName.equals(groupInfo.getGroupName())) {
                exist = true;
                ToastUtil.show(activity, R.string.area_name_exist);
                break;
            }
        }
        if (!exist) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // addGroup blocks, so it runs on its own thread and only its return code is
                    // posted back.
                    final int addGroup = DeviceManager.gatewayApi.addGroup(groupName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On success the group cache is emptied and gateway info and groups
                            // are requested again; the newGroup callbacks then refill
                            // DeviceManager.groups and rebuild the grid.
                            if (addGroup >= 0) {
                                DeviceManager.groups.clear();
                                Toast.makeText(activity, R.string.add_success, Toast.LENGTH_SHORT).show();
                                DeviceManager.gatewayApi.getGateWayInfo();
                                DeviceManager.gatewayApi.getGroups();
                            } else {
                                Toast.makeText(activity, R.string.add_failure, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * Uploads every gateway scene whose name is missing from the cloud list, one request per
     * scene. Example: gateway scenes A, B, C with cloud scene A sends two requests, for B and C,
     * and each success appends that scene to cloudScenes and redraws the row.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.log("----onPause");
        for (int i = 0; i < DeviceManager.gatewayScenes.size(); i++) {
            boolean exist = false;
            for (int j = 0; j < DeviceManager.cloudScenes.size(); j++) {

                // Scenes are matched by name only, since the cloud entries are compared to gateway
                // entries by getSenceName.
                if (DeviceManager.gatewayScenes.get(i).getSenceName().equals(DeviceManager.cloudScenes.get(j).getSenceName())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                // Captured as final so the callback adds the exact gateway scene object that was
                // sent.
                final SenceInfo scene = DeviceManager.gatewayScenes.get(i);
                Map<String, String> addMap = new HashMap<>();
                addMap.put("hostname", DeviceManager.gatewayAccount);
                addMap.put("name", scene.getSenceName());
                HttpUtil.getInstance(activity).post("http://203.0.113.10:8088/FBDevices/AddScene", addMap, new HttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        String status = JsonParser.getStatus(json);
                        if ("success".equals(status)) {
                            DeviceManager.cloudScenes.add(scene);
                            sceneList.clear();
                            sceneList.addAll(DeviceManager.cloudScenes);
                            sceneAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure() {

                        Logger.log("----failure:");
                    }
                });
            }
        }

    }

    /**
     * The receiver field is set only in initViews, so the null check covers a fragment destroyed
     * before its views were set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            activity.unregisterReceiver(receiver);
    }
}
