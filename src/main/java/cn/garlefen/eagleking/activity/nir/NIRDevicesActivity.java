/*
 * Shows the infrared sub-devices attached to one parent device, which arrives as the deviceInfo
 * extra, and opens a control screen for each. initData sets up the list, registers a broadcast
 * receiver and asks for the IR version; then loadDevices fetches the list from the server.
 * Swipe-to-refresh reloads the list, and so does any child screen that returns RESULT_OK for
 * request code 1. deviceInfo is shared state: the receiver and item clicks write its IR version,
 * the add button requires that version, and every child screen receives deviceInfo. The header
 * menu renames or deletes the parent device.
 */
package cn.garlefen.eagleking.activity.nir;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.util.ControlManager;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.HexUtils;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import com.eltezo.zllctl.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 红外设备界面
 */

public class NIRDevicesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ibtn_right)
    ImageButton ibtn_right;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_have_ir)
    RelativeLayout rl_have_ir;
    @Bind(R.id.rl_no_ir)
    RelativeLayout rl_no_ir;
    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;

    /**
     * Backing list for the adapter; loadDevices fills it in place so the adapter keeps the same
     * reference.
     */
    public List<NIRDevice> devices;
    private CommonAdapter<NIRDevice> adapter;
    /**
     * Parent device from the launching intent; its IR version is changed here, and it is passed on
     * to child screens.
     */
    private DeviceInfo deviceInfo;
    private ProgressDialog progressDialog;
    /**
     * Registered in initData and unregistered in onDestroy, so those two calls must stay paired.
     */
    private DeviceDataReceiver dataReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nirdevices;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(dataReceiver);
    }

    @Override
    protected void initData() {
        super.initData();
        rl_back.setVisibility(View.VISIBLE);
        ibtn_right.setVisibility(View.VISIBLE);
        ibtn_right.setImageResource(R.drawable.s_sbxx);
        rl_right.setVisibility(View.VISIBLE);
        // Created before the adapter because the adapter is constructed over this same list
        // instance.
        devices = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        // The deviceInfo extra is required: the title and later calls read it without a null
        // check.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        tv_title.setText(deviceInfo.getDeviceName());
        rv_content.setLayoutManager(new MyLinearLayoutManager(this));
        adapter = new CommonAdapter<NIRDevice>(getApplicationContext(), R.layout.rv_irdevice_item, devices) {
            @Override
            protected void convert(ViewHolder holder, NIRDevice irDevice, int position) {
                holder.setText3(R.id.tv_name, irDevice.getName());
                // Picks the icon by IR type: 1, 2 and 3 each have their own drawable, and any
                // other value, including 5, gets the fallback icon.
                switch (irDevice.getType()) {
                    case 1:
                        holder.setImageResource2(R.id.iv_icon, R.drawable.device_icon_air);
                        break;
                    case 2:
                        holder.setImageResource2(R.id.iv_icon, R.drawable.device_icon_tv);
                        break;
                    case 3:
                        holder.setImageResource2(R.id.iv_icon, R.drawable.device_icon_jdh);
                        break;
                    default:
                        holder.setImageResource2(R.id.iv_icon, R.drawable.device_icon_zdy);
                        break;
                }

            }
        };
        rv_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Copies the tapped device's IR version onto the shared deviceInfo before it goes
                // into the bundle, so the child screen receives it.
                deviceInfo.setIrVersion(devices.get(i).getIrVersion());//设置版本
                Bundle bundle = new Bundle();
                bundle.putLong("devId", devices.get(i).getId());
                bundle.putString("name", devices.get(i).getName());
                bundle.putInt("irType", devices.get(i).getType());
                bundle.putInt("type", devices.get(i).getType2());
                bundle.putSerializable("deviceInfo", deviceInfo);
                // Routes by type: 1 opens air control, 2 and 3 open TV control, 5 depends on
                // type2, and anything else opens custom control. Every branch uses request code 1,
                // so onActivityResult reloads the list on RESULT_OK.
                switch (devices.get(i).getType()) {
                    case 1:
                        Intent intent1 = new Intent(NIRDevicesActivity.this, NIRAirControlActivity.class);
                        intent1.putExtras(bundle);
                        startActivityForResult(intent1, 1);
                        break;
                    case 2:
                    case 3:
                        Intent intent2 = new Intent(NIRDevicesActivity.this, NIRTVControlActivity.class);
                        intent2.putExtras(bundle);
                        startActivityForResult(intent2, 1);
                        break;
                    case 5:
                        // For type 5, a type2 of 2 or 3 opens the TV study screen; for example,
                        // type 5 with type2 4 falls through to custom control.
                        if (devices.get(i).getType2() == 2 || devices.get(i).getType2() == 3) {
                            Intent intent3 = new Intent(NIRDevicesActivity.this, NIRTVStudyControlActivity.class);
                            intent3.putExtras(bundle);
                            startActivityForResult(intent3, 1);
                        } else {
                            Intent intent4 = new Intent(NIRDevicesActivity.this, NIRCustomControlActivity.class);
                            intent4.putExtras(bundle);
                            startActivityForResult(intent4, 1);
                        }
                        break;
                    default:
                        Intent intent5 = new Intent(NIRDevicesActivity.this, NIRCustomControlActivity.class);
                        intent5.putExtras(bundle);
                        startActivityForResult(intent5, 1);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        srl_refresh.setOnRefreshListener(this);
        dataReceiver = new DeviceDataReceiver();
        // Registered before the version query below, so a reply broadcast that arrives afterwards
        // reaches DeviceDataReceiver.
        registerReceiver(dataReceiver, new IntentFilter("cn.garlefen.eagleking.nirDataCallback"));
        // The result is not read here; DeviceDataReceiver sets the version when an IR data
        // broadcast arrives.
        AirCommandManager.getInstance().queryIrVersion(deviceInfo, null);
        loadDevices();
    }

    private void loadDevices() {
        // Fetches the list for the signed-in account and this device's UId as a string; both
        // outcomes stop the refresh spinner.
        HttpClient.getInstance(this).getNirDevices(DeviceManager.userInfo.getAccount(), deviceInfo.getUId() + "", new HttpCallback2<List<NIRDevice>>() {
            @Override
            public void onSuccess(List<NIRDevice> list) {
                // Views may already be null after unbind if the response arrives late, hence the
                // null checks.
                if (srl_refresh != null && srl_refresh.isRefreshing()) {
                    srl_refresh.setRefreshing(false);
                }
                // A null or empty list shows the empty-state layout and leaves the old contents of
                // devices untouched.
                if (list != null && list.size() != 0) {
                    if (rl_have_ir != null && rl_no_ir != null) {
                        rl_have_ir.setVisibility(View.VISIBLE);
                        rl_no_ir.setVisibility(View.GONE);
                    }
                    // Replaces the entries rather than appending, so repeated refreshes do not
                    // duplicate them.
                    devices.clear();
                    devices.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    if (rl_have_ir != null && rl_no_ir != null) {
                        rl_have_ir.setVisibility(View.GONE);
                        rl_no_ir.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure only the spinner is stopped; the current list and layout stay as they
                // were.
                if (srl_refresh != null && srl_refresh.isRefreshing()) {
                    srl_refresh.setRefreshing(false);
                }
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.ibtn_add, R.id.rl_right, R.id.ibtn_add2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_add:
            case R.id.ibtn_add2:
                // Adding a sub-device is refused with a toast until an IR version is known, either
                // from the receiver or from tapping a listed device.
                if (TextUtils.isEmpty(deviceInfo.getIrVersion())) {
                    ToastUtil.show(getApplicationContext(), R.string.no_get_version);
                } else {
                    Intent intent = new Intent(this, NIRDeviceAddActivity.class);
                    intent.putExtra("deviceInfo", deviceInfo);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.rl_right:
                // The menu's edit and delete choices act on the parent device, not on a listed IR
                // device.
                ControlManager.getInstance().showMenu(this, deviceInfo, new ControlManager.ControlCallback() {
                    @Override
                    public void onEdit() {
                        editDeviceName();
                    }

                    @Override
                    public void onDelete() {
                        deleteDevice();
                    }
                });
                break;
        }
    }


    private void editDeviceName() {
        // Dialog kind 1 asks for text; the input dialog is dismissed before the rename request is
        // sent.
        DialogManager.getInstance().createDialog(this, 1, getString(R.string.input_device_name)).setCallback(new InputCallback() {
            @Override
            public void onInput(final Object value) {
                DialogManager.getInstance().dismiss();
                DeviceUtils.renameDevice(getApplicationContext(), deviceInfo, value.toString(), new DeviceUtils.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // Only updates the title while the activity is still alive, since the
                        // rename reply can arrive after it closes.
                        if (!isFinishing() && getSupportFragmentManager() != null) {
                            tv_title.setText(value.toString());
                            ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                    }
                });
            }
        }).show();
    }

    /**
     * 删除设备
     */
    private void deleteDevice() {
        // Deletion runs in two steps with this dialog showing: first the device itself through
        // DeviceUtils, then, only if that succeeds, the server-side IR device records for its UId.
        progressDialog.setMessage(getString(R.string.deleting));
        progressDialog.show();
        DeviceUtils.deleteDevice(this, deviceInfo, new DeviceUtils.OperationCallback() {
            @Override
            public void onSuccess() {
                HttpClient.getInstance(getApplicationContext()).deleteNirDevices(deviceInfo.getUId() + "", DeviceManager.userInfo.getAccount(), new HttpCallback2<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.delete_success));
                        // Success closes this screen, since its parent device no longer exists.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A server failure after the device was already deleted just hides the
                        // dialog, without a message.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                // On this path the progress dialog is dismissed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtil.show(getApplicationContext(), getString(R.string.delete_error));
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole list from the server.
        loadDevices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the list, which covers all child screens
        // started here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadDevices();
        }
    }

    private class DeviceDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.garlefen.eagleking.nirDataCallback".equals(intent.getAction())) {
                String nirData = intent.getStringExtra("data");
                // Only broadcasts flagged isNIR with non-empty data are parsed; others are
                // ignored.
                if (!nirData.isEmpty() && intent.getBooleanExtra("isNIR", false)) {
                    byte[] buffer = HexUtils.hexToBytes(nirData);
                    // bytes 4..9 of the reply hold the IR version
                    byte[] versionByte = new byte[6];
                    // Walks the whole buffer but copies only indices 4 through 9 into versionByte
                    // positions 0 through 5; for example, buffer[7] lands in versionByte[3].
                    for (int i = 0; i < buffer.length; i++) {
                        if (i > 3 && i < 10) {
                            versionByte[i - 4] = buffer[i];
                        }
                    }
                    String version = null;
                    try {
                        // If conversion throws, the error is logged and deviceInfo keeps its
                        // previous version.
                        version = HexUtils.bytesToString(versionByte);
                        deviceInfo.setIrVersion(version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
