/*
 * Shows the current gateway's name, serial id and version from DeviceManager's shared gatewayInfo,
 * and lets the user unbind that gateway. Unbinding goes through a confirm dialog, which posts the
 * user's account and gateway name to the delete endpoint. On success it updates DeviceManager's
 * shared state, refreshes it and closes the screen. DeviceManager.userInfo and gatewayInfo must
 * already be set before this screen opens.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class GatewayInfoActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_gateway_name)
    TextView tv_gateway_name;
    @Bind(R.id.tv_snid)
    TextView tv_snid;
    @Bind(R.id.tv_gateway_version)
    TextView tv_gateway_version;

    @OnClick({R.id.rl_back, R.id.btn_unbind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_unbind:
                // The delete request is built only inside onConfirm, so merely opening the dialog
                // sends nothing.
                final HintDialogFragmemt fragmemt = new HintDialogFragmemt();
                fragmemt.setContent(getString(R.string.unbind_confirm));
                fragmemt.show(getSupportFragmentManager(), "HintDialogFragmemt");
                fragmemt.setListener(new HintDialogFragmemt.HintConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Map<String, String> map = new HashMap<>();
                        // The server request names the host by the user's account together with
                        // the gateway's uname.
                        map.put("account", DeviceManager.userInfo.getAccount());
                        map.put("name", DeviceManager.gatewayInfo.uname);
                        HttpUtil.getInstance(getApplicationContext()).post("http://203.0.113.28:8088/FbDevices/DeleteHost", map, new HttpUtil.HttpCallback() {
                            @Override
                            public void onSuccess(String result) {
                                String status = JsonParser.getStatus(result);
                                if ("success".equals(status)) {
                                    ToastUtil.show(getApplicationContext(), getString(R.string.unbind_succ));
                                    // The host list is read from userInfo before refresh runs.
                                    // hasGateway is therefore cleared only when that list is
                                    // already empty at this point, and refresh then reloads the
                                    // shared state.
                                    if (DeviceManager.userInfo.getHosts().size() == 0) {
                                        DeviceManager.hasGateway = false;
                                    }
                                    DeviceManager.refresh(getApplicationContext());
                                    // The screen closes only on success. On failure a toast
                                    // appears and the user stays here.
                                    finish();
                                } else {
                                    ToastUtil.show(getApplicationContext(), getString(R.string.unbind_failure));
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                        // dismiss is called right after post is issued, not from the callback, so
                        // the dialog closes without waiting for the reply.
                        fragmemt.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gateway_info;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.gateway_info));
        // Concatenating "" turns each value into text. A null shows as "null", and a numeric value
        // is shown as digits rather than passed to setText as a resource id.
        tv_gateway_name.setText(DeviceManager.gatewayInfo.uname + "");
        tv_snid.setText(DeviceManager.gatewayInfo.snid + "");
        tv_gateway_version.setText(DeviceManager.gatewayInfo.ver + "");
    }


}
