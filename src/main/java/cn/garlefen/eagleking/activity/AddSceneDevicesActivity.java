/*
 * Lists scene devices, minus the uids passed in by the caller, so the user can pick one. Tapping a
 * row opens a detail screen chosen by the device kind. When that screen returns RESULT_OK, its
 * result intent is passed straight back to this activity's caller and this screen closes.
 */
package cn.garlefen.eagleking.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.DeviceUtils;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceDetail;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * @ 加载场景设备
 */
public class AddSceneDevicesActivity extends BaseActivity {

    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_have_device) LinearLayout ll_have_device;
    @Bind(R.id.rl_no_device)RelativeLayout rl_no_device;
    private CommonAdapter<SenceDetail.SenceDevice> adapter;
    private Intent intent;
    /**
     * The "uid" int array from the starting intent, naming the devices to leave out of the list.
     */
    private int[] uids;
    private List<SenceDetail.SenceDevice> sceneDevices;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_scene_devices;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.add_scene_device));
        rl_back.setVisibility(View.VISIBLE);
        uids = getIntent().getIntArrayExtra("uid");
        sceneDevices = DeviceUtils.getSceneDevicesExcluding(uids);
        // An empty result shows only rl_no_device, and no adapter is built; otherwise the list
        // container is shown and filled.
        if(sceneDevices.size()!= 0) {
            rl_no_device.setVisibility(View.GONE);
            ll_have_device.setVisibility(View.VISIBLE);
            rv_content.setLayoutManager(new LinearLayoutManager(this));
            adapter = new CommonAdapter<SenceDetail.SenceDevice>(this, R.layout.rv_add_scene_device_item, sceneDevices) {
                @Override
                protected void convert(ViewHolder holder, SenceDetail.SenceDevice senceDevice, int position) {
                    // Each row shows only the device name.
                    holder.setText3(R.id.tv_device_name, senceDevice.getName());
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    DeviceInfo deviceInfo = null;
                    intent = null;
                    // The sensor test runs before the switch test, so a device matching both opens
                    // LampDescActivity2. A device matching neither is ignored.
                    if (DeviceUtils.isSceneSensorDevice(sceneDevices.get(position))) {
                        intent = new Intent(AddSceneDevicesActivity.this, LampDescActivity2.class);
                    } else if (DeviceUtils.isSceneSwitchDevice(sceneDevices.get(position))) {
                        intent = new Intent(AddSceneDevicesActivity.this, SwitchDescActivity2.class);
                    }
                    if (intent == null) {
                        return;
                    }
                    intent.putExtra("position", position);
                    // Finds the DeviceInfo with the same uid in DeviceManager.devices. The loop
                    // never stops early, so with duplicate uids the last match is sent; if nothing
                    // matches, the extra is null.
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (sceneDevices.get(position).getuId() == DeviceManager.devices.get(i).getUId()) {
                            deviceInfo = DeviceManager.devices.get(i);
                        }
                    }
                    intent.putExtra("deviceInfo", deviceInfo);
                    intent.putExtra("senceDevice", (Serializable) sceneDevices.get(position));
                    // Request code 2 ties the detail screen's answer to onActivityResult below.
                    startActivityForResult(intent, 2);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            rv_content.setAdapter(adapter);
        }else {
            rl_no_device.setVisibility(View.VISIBLE);
            ll_have_device.setVisibility(View.GONE);
        }
    }
    @OnClick(R.id.rl_back)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_back://返回
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                int position = data.getIntExtra("position", -1);
                Serializable senceDevice = data.getSerializableExtra("senceDevice");
                // The returned intent, with whatever position and senceDevice it carries, is
                // forwarded unchanged. Any other result leaves this screen open.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

}
