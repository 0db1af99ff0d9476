/*
 * Builds a button panel for one infrared device. initData reads devid and deviceInfo from the
 * launching bundle and asks the server for that device's keys. On a "success" reply it adds one
 * button per key to ll_btn_container. Each button sends its key's value through the gateway to
 * deviceInfo.
 */
package cn.garlefen.eagleking.activity.ir;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.IRKey;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import app.log.Logger;

import com.eltezo.zllctl.DeviceInfo;

import java.util.HashMap;
import java.util.List;

public class IRControlDescActivity extends BaseActivity {
    @Bind(R.id.actionbar)
    LinearLayout ll_btn_container;
    private long devId;
    private List<IRKey> keys;
    private DeviceInfo deviceInfo;
    @Override
    public int getLayoutId() {
        return R.layout.activity_ircontrol_desc;
    }

    @Override
    protected void initData() {
        // Bundle.getLong returns 0 when devid is absent, so a missing extra requests the keys of
        // id 0.
        devId = getIntent().getExtras().getLong("devid");
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
        HashMap<String, String> params = new HashMap<>();
        Logger.log("------DEVID"+devId);
        params.put("devid",devId+"");
        HttpUtil.getInstance(this).post("http://203.0.113.10:8088/EtGroups/GetKey", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("---result" + result);
                String status = JsonParser.getStatus(result);
                if ("success".equals(status)) {
                    keys = JsonParser.parseKeys(result);
                    for (int i = 0;i<keys.size();i++) {
                        // A fresh final local per iteration lets each listener capture its own
                        // key. The first button sends keys.get(0).getValue(), the second sends
                        // keys.get(1).getValue(), and so on.
                        final IRKey key = keys.get(i);
                        Button btn = new Button(getApplicationContext());
                        btn.setText(key.getName());
                        ll_btn_container.addView(btn);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeviceManager.gatewayApi.Transmit(deviceInfo,key.getValue());
                            }
                        });
                    }
                }
            }

            // A failed request leaves the container without buttons and shows no message.
            @Override
            public void onFailure() {

            }
        });
    }
}
