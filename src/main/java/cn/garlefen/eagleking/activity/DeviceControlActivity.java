/*
 * Lists the devices of one area. initData reads the AreaBean passed as the "scene" extra and posts
 * its id to the device-list endpoint. On a "success" status it fills the RecyclerView with one row
 * per device, each showing its alias. Tapping a row opens MyDeviceActivity with that device. Until
 * a successful reply arrives, the list stays empty.
 */
package cn.garlefen.eagleking.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.bean.AreaBean;
import cn.garlefen.eagleking.bean.DoorBellBean;

import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceControlActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;

    /**
     * Only the back button is wired here, and it simply closes the screen.
     */
    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_control;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.device_control));
        // The caller must put a serializable AreaBean under "scene". Its numeric id is sent in
        // text form, so id 7 becomes the form field areaid=7.
        final AreaBean scene = (AreaBean) getIntent().getSerializableExtra("scene");
        Map<String, String> map = new HashMap<>();
        map.put("areaid", scene.id + "");
        // All list setup happens inside this callback. A non-success status or a null device list
        // leaves the screen with an empty list and no message.
        HttpUtil.getInstance(this).post("http://203.0.113.28:8088/devices/GetDevices", map, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String status = JsonParser.getStatus(result);
                if ("success".equals(status)) {
                    // The list is final so the item-click listener below can look up the tapped
                    // entry by position in the same list the adapter shows.
                    final List<DoorBellBean> devices = JsonParser.parseAreas(result);
                    if (devices != null) {
                        rv_content.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        CommonAdapter<DoorBellBean> adapter = new CommonAdapter<DoorBellBean>(getApplicationContext(), R.layout.rv_device_control_item, devices) {

                            @Override
                            protected void convert(ViewHolder viewHolder, DoorBellBean item, int position) {
                                // Each row fills only tv_name, with the device alias.
                                viewHolder.setText3(R.id.tv_name, item.getAlias());
                            }
                        };
                        rv_content.setAdapter(adapter);
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                                // The row position indexes the adapter's list directly, so row 2
                                // passes devices.get(2) as the "device" extra.
                                openActivityWithExtra(MyDeviceActivity.class, "device", devices.get(position));
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                                // Returning false leaves long presses unconsumed, so they have no
                                // effect on this screen.
                                return false;
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }
}
