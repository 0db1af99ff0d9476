/*
 * Lets the user switch a device between wired and Wi-Fi networking and pick a Wi-Fi network for
 * it. initData reads the device from the intent and checks the box for its stored net type. It
 * then registers NetSetReceiver for two broadcast actions and asks P2PHandler for the device's
 * Wi-Fi list. Every request goes out through P2PHandler, and its outcome arrives only as a
 * broadcast. A net type request changes netType as soon as it is sent; the receiver then confirms
 * it into gwellSet or flips it back, and saves the device after any broadcast that carries a type.
 */
package cn.garlefen.eagleking.gwell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellSet;
import cn.garlefen.eagleking.bean.GwellWifiBean;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import app.log.Logger;

import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.List;

public class GwellNetSetActivity extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.cb_wired)
    CheckBox cb_wired;
    @Bind(R.id.cb_wifi)
    CheckBox cb_wifi;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Built around wifiList. The receiver clears and refills that list and then notifies this
     * adapter.
     */
    private CommonAdapter<GwellWifiBean> wifiAdapter;
    private List<GwellWifiBean> wifiList;
    private ProgressDialog progressDialog;
    /**
     * Read from the "gwellDevice" extra. Its user id and password go into every P2PHandler call,
     * and its gwellSet is written to when a setting succeeds.
     */
    private GwellDeviceBean device;
    private NetSetReceiver receiver;
    private GwellWifiBean selectedWifi;
    private GwellSet gwellSet;
    /**
     * Set to the requested value as soon as a net type request is sent, before the device answers.
     * A failed reply flips it back.
     */
    private int netType;//0有线；1，wifi

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_net_set;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.net_set);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        // Read without a null check, so the activity must be started with a "gwellDevice"
        // parcelable extra.
        device = getIntent().getParcelableExtra("gwellDevice");
        gwellSet = device.getGwellSet();
        // Any value other than 0 is shown as Wi-Fi.
        netType = gwellSet.getNetType();
        if (netType == 0) {
            cb_wired.setChecked(true);
            cb_wifi.setChecked(false);
        } else {
            cb_wired.setChecked(false);
            cb_wifi.setChecked(true);
        }
        wifiList = new ArrayList<>();
        wifiAdapter = new CommonAdapter<GwellWifiBean>(this, R.layout.rv_gwell_wifis_item, wifiList) {
            @Override
            protected void convert(ViewHolder holder, GwellWifiBean gwellWifiBean, int position) {
                convertWifi(holder, gwellWifiBean, position);
            }

            protected void convertWifi(ViewHolder holder, GwellWifiBean gwellWifiBean, int position) {
                // Security type 0 shows the setup_icon_lock2 drawable, and any other type shows
                // setup_icon_lock. Type 0 is also the type onItemClick joins without asking for a
                // password.
                holder.setImageResource2(R.id.iv_encrypt, gwellWifiBean.getType() == 0 ? R.drawable.setup_icon_lock2 : R.drawable.setup_icon_lock);
                holder.setText3(R.id.tv_wifi_name, gwellWifiBean.getName());
                // Strengths 0 to 3 pick the matching icon, and any other value falls through to
                // wifi4. For example, 2 shows wifi2, while 7 or -1 shows wifi4.
                int strength = gwellWifiBean.getStrength();
                holder.setImageResource2(R.id.iv_strength,
                        (strength == 0 ? R.drawable.camera_setup_icon_wifi0 :
                                (strength == 1 ? R.drawable.camera_setup_icon_wifi1 :
                                        (strength == 2 ? R.drawable.camera_setup_icon_wifi2 :
                                                (strength == 3 ? R.drawable.camera_setup_icon_wifi3 : R.drawable.camera_setup_icon_wifi4)))));
                // The tick marks the network the device reported as current, or the one just set
                // successfully.
                holder.setVisible(R.id.iv_checked, gwellWifiBean.isChecked());
            }
        };
        wifiAdapter.setOnItemClickListener(this);
        rv_content.setLayoutManager(new MyLinearLayoutManager(this));
        rv_content.setAdapter(wifiAdapter);
        receiver = new NetSetReceiver();
        IntentFilter filter = new IntentFilter();
        // These action strings must match the ones the receiver compares against, or replies are
        // ignored.
        filter.addAction("cn.garlefen.eagleking.action.gwellDeviceWifiSetting");
        filter.addAction("cn.garlefen.eagleking.action.setNpcSettings");

        registerReceiver(receiver, filter);
        // The stored password goes through EntryPassword before every P2PHandler call. The list
        // that comes back is handled in the receiver under type_gwell_get_wifi_list.
        String password = P2PHandler.getInstance().EntryPassword(device.getPwd());
        P2PHandler.getInstance().getWifiList(device.getUserId(), password);

    }

    @OnClick({R.id.rl_back, R.id.rl_wired, R.id.rl_wifi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.rl_wired:
                // Only a real change is sent, so tapping the type already active does nothing.
                // netType takes the new value at once, and the wait dialog stays up until the next
                // broadcast.
                if (netType == 1) {
                    P2PHandler.getInstance().setNetType(device.getUserId(), P2PHandler.getInstance().EntryPassword(device.getPwd()), 0);
                    netType = 0;
                    progressDialog.show();
                }
                break;

            case R.id.rl_wifi:
                if (netType == 0) {
                    P2PHandler.getInstance().setNetType(device.getUserId(), P2PHandler.getInstance().EntryPassword(device.getPwd()), 1);
                    netType = 1;
                    progressDialog.show();
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        selectedWifi = wifiList.get(position);
        // A type 0 network is joined directly with "0" as its password. Any other type first asks
        // for a password in a dialog.
        if (selectedWifi.getType() == 0) {
            P2PHandler.getInstance().setWifi(device.getUserId(), P2PHandler.getInstance().EntryPassword(device.getPwd()), 0, selectedWifi.getName(), "0");
        } else {
            // The callback reads selectedWifi when input arrives, so the row tapped last is the
            // one the password is sent for.
            DialogManager.getInstance().createDialog(GwellNetSetActivity.this, 1, getString(R.string.input_wifi_pwd)).setCallback(new InputCallback() {
                @Override
                public void onInput(Object type) {
                    DialogManager.getInstance().dismiss();
                    Logger.debug("--------->" + selectedWifi.getType() + "--" + device.getUserId() + "---" + selectedWifi.getName());
                    // The dialog's input object becomes the password through toString, and the
                    // network's own type is sent with it.
                    P2PHandler.getInstance().setWifi(device.getUserId(), P2PHandler.getInstance().EntryPassword(device.getPwd()), selectedWifi.getType(), selectedWifi.getName(), type.toString());
                }
            }).show();

        }
    }

    private class NetSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("--------onReceive" + intent.getAction());
            // Any broadcast of either action closes the wait dialog, whichever request it answers.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if ("cn.garlefen.eagleking.action.setNpcSettings".equals(intent.getAction())) {
                String type = intent.getStringExtra("type");
                // A broadcast without a type returns here, before the device is saved.
                if (type == null) {
                    return;
                }
                switch (type) {
                    case "type_net_type_set_npc":
                        int result = intent.getIntExtra("result", -1);
                        // Result 0 means success. The new netType is copied into the check boxes
                        // and into gwellSet.
                        if (result == 0) {
                            ToastUtil.show(getApplicationContext(), R.string.setting_su);
                            if (netType == 0) {
                                cb_wired.setChecked(true);
                                cb_wifi.setChecked(false);
                            } else {
                                cb_wired.setChecked(false);
                                cb_wifi.setChecked(true);
                            }
                            gwellSet.setNetType(netType);
                            wifiAdapter.notifyDataSetChanged();
                        } else {
                            // the result code before the failure message
                            ToastUtil.show(getApplicationContext(), result + getString(2131362260));
                            // Since onClick sends only real changes, flipping here restores the
                            // previous type. For example, starting wired (0), a tap on Wi-Fi sets
                            // 1, and a failure sets it back to 0.
                            netType = netType == 1 ? 0 : 1;
                        }
                        break;
                }
            } else if ("cn.garlefen.eagleking.action.gwellDeviceWifiSetting".equals(intent.getAction())) {
                String type = intent.getStringExtra("type");
                if (type == null) {
                    return;
                }
                switch (type) {
                    case "type_gwell_get_wifi_list":
                        int currentId = intent.getIntExtra("currentId", -1);
                        int count = intent.getIntExtra("count", -1);
                        int[] types = intent.getIntArrayExtra("types");
                        int[] strengths = intent.getIntArrayExtra("strengths");
                        String[] names = intent.getStringArrayExtra("names");
                        // A reply missing any of the three arrays leaves the current list as it
                        // is, though the device is still saved below.
                        if (types == null || strengths == null || names == null) {
                            break;
                        }
                        Logger.info("---currentId:" + currentId + ",count:" + count + ",type" + types.length + "-" + strengths.length + "--" + names.length);
                        wifiList.clear();
                        // The row count is the smallest of count and the three array lengths, so
                        // the loop stays in range. For example, count 5 with 4 names gives 4 rows,
                        // and an absent count (-1) gives none.
                        int size = Math.min(count, Math.min(types.length, Math.min(strengths.length, names.length)));
                        for (int i = 0; i < size; i++) {
                            try {
                                GwellWifiBean bean = new GwellWifiBean();
                                bean.setType(types[i]);
                                bean.setStrength(strengths[i]);
                                bean.setName(names[i]);
                                // currentId is an index into the reported list. An absent id (-1)
                                // or an out-of-range id checks no row.
                                bean.setChecked(currentId == i) ;
                                wifiList.add(bean);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }

                        }
                        wifiAdapter.notifyDataSetChanged();
                        break;

                    case "type_gwell_set_wifi_list":
                        int result = intent.getIntExtra("result", -1);
                        if (result == 0) {
                            ToastUtil.show(getApplicationContext(), R.string.setting_su);
                            // Joining a Wi-Fi network puts the device on Wi-Fi, so netType,
                            // gwellSet and the check boxes all follow.
                            netType = 1;
                            gwellSet.setNetType(netType);
                            cb_wifi.setChecked(true);
                            cb_wired.setChecked(false);
                            // selectedWifi is null only when no row has been tapped before this
                            // reply arrives.
                            if (selectedWifi != null) {
                                selectedWifi.setChecked(true);
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.setting_failure);
                        }
                        break;
                }
            }
            // Saves the device, with any gwellSet change made above, after each broadcast that
            // carries a type.
            DeviceManager.getInstance(getApplicationContext()).saveDevice(device);
        }
    }
}
