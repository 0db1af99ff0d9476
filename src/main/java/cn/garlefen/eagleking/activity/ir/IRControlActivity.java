/*
 * 红外控制页面: lists the infrared devices the server returns for the current gateway device and opens
 * one of them or the learning flow. initData registers messageHandler with MyApp, so a message
 * with what 0 sent from elsewhere triggers a reload. loadDevices posts the gateway account and
 * device UId and fills the RecyclerView from the JSON reply. Tapping a row opens
 * IRControlDescActivity with that row's id, and the add button opens StepStudyActivity. Both
 * screens receive the same deviceInfo.
 */
package cn.garlefen.eagleking.activity.ir;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.MyApp;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.IdNameBean;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import app.log.Logger;

import com.eltezo.zllctl.DeviceInfo;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红外控制页面
 */
public class IRControlActivity extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener {
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    /**
     * Null until the first successful load; whether it is set tells loadDevices to build the list
     * or to refresh it.
     */
    private CommonAdapter<IdNameBean> adapter;
    private DeviceInfo deviceInfo;
    private HashMap<String, String> params;
    /**
     * Rows behind the adapter; onItemClick reads ids from it by position, so it must stay in step
     * with what the adapter shows.
     */
    private List<IdNameBean> devices;
    @Override
    public int getLayoutId() {
        return R.layout.activity_ircontrol;
    }

    @Override
    protected void initData() {
        tv_title.setText("红外");
        rl_back.setVisibility(View.VISIBLE);
        ((MyApp) getApplication()).setHandler(messageHandler);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        // getExtras() is dereferenced directly, so the caller must launch this screen with a
        // bundle holding deviceInfo.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
        devices = new ArrayList<>();
        // adapter is still null here, so the list stays empty until the first successful load
        // attaches the real adapter.
        rv_content.setAdapter(adapter);
        loadDevices();
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {//刷新列表
                loadDevices();
            }
        }
    };
    private void loadDevices() {
        // The parameters are built once and reused on every reload, so a later change of gateway
        // account is not sent.
        if (params == null) {
            params = new HashMap<String, String>();
            //用户名，设备uid
            params.put("hostname",DeviceManager.gatewayAccount);
            params.put("uid",deviceInfo.getUId()+"");
        }
        HttpUtil.getInstance(this).post("http://203.0.113.10:8088/EtGroups/GetDevice", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String status = JsonParser.getStatus(result);
                if ("success".equals(status)) {
                    Logger.log("---result"+result);
                    // The first success creates the adapter over the parsed list. Later successes
                    // refill the same devices list in place and notify the adapter instead of
                    // replacing either one. A reply whose status is not "success" changes nothing.
                    if (adapter == null) {
                        devices = JsonParser.parseDevices(result);
                        adapter = new CommonAdapter<IdNameBean>(getApplicationContext(), R.layout.rv_irdevice_item, devices) {
                            @Override
                            protected void convert(ViewHolder holder, IdNameBean idNameBean, int position) {
                                holder.setText3(R.id.tv_name, idNameBean.getName());
                            }
                        };

                        adapter.setOnItemClickListener(IRControlActivity.this);
                        rv_content.setAdapter(adapter);
                    } else {
                        devices.clear();
                        devices.addAll(JsonParser.parseDevices(result));
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // A failure is only logged, and the list keeps what it showed before.
            @Override
            public void onFailure() {
                Logger.log("-------error");
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.btn_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_add: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", deviceInfo);
                openActivityWithBundle(StepStudyActivity.class, bundle);
            }
            break;
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceInfo", deviceInfo);
        // position indexes devices directly, so tapping the third row passes
        // devices.get(2).getId() as devid.
        bundle.putLong("devid",devices.get(position).getId());
        openActivityWithBundle(IRControlDescActivity.class,bundle);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
