/*
 * Shows the stored alarm history for one device, passed in the intent as "deviceInfo". The header
 * shows the device's name and icon. The list is filled from DeviceRecord rows read through
 * ActiveAndroid, and an empty-state layout replaces it when no row matches. If the extra is
 * missing, nothing on the screen is set up.
 */
package cn.garlefen.eagleking.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.DeviceRecord;

import com.activeandroid.query.Select;
import com.eltezo.zllctl.DeviceInfo;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: 报警记录
 */
public class AlarmRecordActivity extends BaseActivity {
    @Bind(R.id.rv_content) RecyclerView rv_content;
    @Bind(R.id.rl_back) RelativeLayout rl_back;
    @Bind(R.id.iv_head) ImageView iv_head;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.tv_device_name) TextView tv_device_name;
    @Bind(R.id.rl_no_record) RelativeLayout rl_no_record;
    private List<DeviceRecord> records;
    private CommonAdapter<DeviceRecord> adapter;
    private DeviceInfo deviceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_record;
    }

    @Override
    protected void initData() {
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if(deviceInfo != null){
            tv_device_name.setText(deviceInfo.getDeviceName());
            records = new ArrayList<>();
            rl_back.setVisibility(View.VISIBLE);
            // getIconPath must hold a decimal integer naming a drawable resource, since it is
            // parsed with Integer.parseInt outside any try block.
            iv_head.setImageResource(Integer.parseInt(deviceInfo.getIconPath()));
            tv_title.setText(getString(R.string.msg_record));
            adapter = new CommonAdapter<DeviceRecord>(this, R.layout.rv_record_item, records) {
                @Override
                protected void convert(ViewHolder holder, DeviceRecord deviceRecord, int position) {
                    // Each record's millisecond time is shown twice, as a date line and a
                    // time-of-day line, both formatted from the same value in the device's time
                    // zone.
                    holder.setText3(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(deviceRecord.getTime())));
                    holder.setText3(R.id.tv_date2, new SimpleDateFormat("HH:mm:ss").format(new Date(deviceRecord.getTime())));
                    holder.setText3(R.id.tv_state, getString(R.string.state) + ":" + deviceRecord.getState());
                    holder.setText3(R.id.tv_tamper, getString(R.string.tamper) + ":" + deviceRecord.getTamper());
                }
            };
            rv_content.setLayoutManager(new LinearLayoutManager(this));
            rv_content.setAdapter(adapter);
            // Only deviceId 1026 loads records. 770 and any other id leave the list empty and the
            // empty-state layout hidden.
            switch (deviceInfo.getDeviceId()) {
                case 770:
                    break;
                case 1026:
                    short zoneType = deviceInfo.getZoneType();
                    try {
                        // Rows are matched by their type column against the device's zone type, so
                        // every device with the same zone type shows the same history.
                        List<DeviceRecord> query = new Select().from(DeviceRecord.class).where("type=?", zoneType).execute();
                        // records is refilled in place after the adapter was created with it, and
                        // notifyDataSetChanged then redraws the list.
                        records.clear();
                        records.addAll(query);
                        adapter.notifyDataSetChanged();
                        if (records.size() == 0){
                            rl_no_record.setVisibility(View.VISIBLE);
                            rv_content.setVisibility(View.GONE);
                        }else{
                            rl_no_record.setVisibility(View.GONE);
                            rv_content.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
