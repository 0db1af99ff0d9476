/*
 * Lets the user register a gateway either by typing its account and password or by scanning a QR
 * code. Both paths then go through addGateway, which rejects names already in the user's host list
 * and otherwise calls connectGateway. The blocking connect runs on a worker thread, and its result
 * is posted back to the main thread through handler. After that the code chains the InsertHost
 * request, the gateway refresh calls and fetchScenes, which closes the screen. progressDialog is
 * shown when an attempt starts and is dismissed on the exit paths, with onDestroy as the last one.
 */
package cn.garlefen.eagleking.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.bean.Host;
import cn.garlefen.eagleking.http.HttpUtil;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.util.ToastUtil;

import com.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 添加网关
 */
public class AddGatewayActivity extends BaseActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_right_msg)
    TextView tv_right_msg;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.et_account)
    EditText et_account;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private ProgressDialog progressDialog;
    /**
     * Created while the activity is built on the main thread, so runnables posted to it from
     * worker threads run on the UI thread, where toasts and the dialog may be used.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_gate_way;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.add_gateway));
        rl_back.setVisibility(View.VISIBLE);
        tv_right_msg.setVisibility(View.VISIBLE);
        tv_right_msg.setText(getString(R.string.completed));
        // The dialog is created once here and reused for every attempt; later code still
        // null-checks it before each use.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.adding));
    }

    @OnClick({R.id.rl_back, R.id.tv_right_msg, R.id.ibtn_sao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right_msg:
                // Inputs are trimmed, so a field holding only spaces counts as empty and gets an
                // error instead of starting a connection.
                String username = et_account.getText().toString().trim();
                String password = et_pwd.getText().toString().trim();
                // The account is checked before the password, so at most one field shows an error
                // per tap.
                if (TextUtils.isEmpty(username)) {
                    et_account.setError(getString(R.string.account_isnull));
                } else if (TextUtils.isEmpty(password)) {
                    et_pwd.setError(getString(R.string.pwd_isnull));
                } else {
                    // The isShowing check avoids calling show again when the button is tapped
                    // while an attempt is already running.
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                    addGateway(username, password);
                }
                break;
            case R.id.ibtn_sao:
                // The scanner opens only when the camera permission is granted; a denial does
                // nothing. Request code 1003 is matched again in onActivityResult.
                requestPermission(Manifest.permission.CAMERA, new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean result) {
                        if(result){
                            Intent openCameraIntent = new Intent(AddGatewayActivity.this,
                                    CaptureActivity.class);
                            startActivityForResult(openCameraIntent, 1003);
                        }
                    }
                });
                break;
        }
    }

    /***
     * 连接网关
     *
     * @param account
     * @param pwd
     */
    private void addGateway(String account, String pwd) {
        // Compares the account with each stored host name using exact, case-sensitive equality.
        // For example, with hosts "A1" and "B2", the account "B2" shows the already-exists toast
        // and stops. DeviceManager.userInfo and its host list must already be set.
        List<Host> hosts = DeviceManager.userInfo.getHosts();
        boolean isExits = false;
        for (int i = 0; i < hosts.size(); i++) {
            String name = hosts.get(i).getName();
            if (account.equals(name)){
                isExits = true;
                ToastUtil.show(this, getString(R.string.gateway_exits));
                break;
            }
        }
        if(!isExits){
            connectGateway(account, pwd);
        }else{
            // On a duplicate no network call is made, so the dialog the caller opened has to be
            // closed here.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

    /***
     * 连接网关
     * @param account
     * @param pwd
     */
    private void connectGateway(final String account, final String pwd) {
        // connectRemoteZll blocks, so it runs on its own thread, and only the returned value is
        // handed back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int nVal = DeviceManager.gatewayApi.connectRemoteZll(account, pwd);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Zero or a negative return counts as failure; any positive value moves on
                        // to the server step.
                        if (nVal <= 0) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.add_failure));
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {

                                progressDialog.setMessage(getString(R.string.waiting));
                            }
                            // The default groups are added on a separate thread, so the InsertHost
                            // request below does not wait for them to finish.
                            addDefaultGroups();
                            HashMap<String, String> params = new HashMap<String, String>();
                            // The server record links the logged-in user's account with the
                            // gateway name and password.
                            params.put("account", DeviceManager.userInfo.getAccount());
                            params.put("name", account);
                            params.put("pwd", pwd);
                            HttpUtil.getInstance(getApplicationContext()).
                                    post("http://203.0.113.10:8088/FbDevices/InsertHost", params, new HttpUtil.HttpCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                            // Only a "success" status changes local state. The new
                                            // Host gets id 0 because the response is not read for
                                            // an id.
                                            if ("success".equals(JsonParser.getStatus(s))) {
                                                Host host = new Host();
                                                host.setName(account);
                                                host.setPwd(pwd);
                                                host.setId(0L);
                                                DeviceManager.userInfo.getHosts().add(host);
                                                DeviceManager.hasGateway = DeviceManager.hasHosts = true;
                                                // The credentials are saved to preferences and also
                                                // copied into DeviceManager's static fields.
                                                // gatewayAccount must be set before fetchScenes
                                                // runs, because that method reads it.
                                                PrefsHelper.getInstance(getApplicationContext()).putString("gateway_account", account);
                                                PrefsHelper.getInstance(getApplicationContext()).putString("gateway_pwd", pwd);
                                                DeviceManager.gatewayAccount = account;
                                                DeviceManager.gatewayPwd = pwd;
                                                DeviceManager.loadGateway();
                                                if (progressDialog != null && progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                                // These four gateway requests are sent only after
                                                // the host is registered; this class does not read
                                                // their results.
                                                DeviceManager.gatewayApi.getGateWayInfo();
                                                DeviceManager.gatewayApi.getDevices();
                                                DeviceManager.gatewayApi.getSences();
                                                DeviceManager.gatewayApi.getGroups();
                                                fetchScenes();
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            // A network failure only closes the dialog; the
                                            // activity stays open so the user can try again.
                                            if (progressDialog != null && progressDialog.isShowing())
                                                progressDialog.dismiss();
                                        }
                                    });
                        }
                    }
                });


            }
        }).start();
    }

    /***
     * 获取场景
     */
    private void fetchScenes() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("hostname", "" + DeviceManager.gatewayAccount);
        // The request is keyed by DeviceManager.gatewayAccount, which connectGateway sets just
        // before calling this method.
        HttpUtil.getInstance(this).post("http://203.0.113.10:8088/FBDevices/GetScenes", params, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                // On "success" the parsed scenes replace DeviceManager.cloudScenes, and the
                // success toast shows before the screen closes.
                if ("success".equals(JsonParser.getStatus(s))) {
                    DeviceManager.cloudScenes = JsonParser.parseScenes(s);
                    ToastUtil.show(getApplicationContext(), getString(R.string.add_success));
                    finish();
                }
            }

            @Override
            public void onFailure() {
                // A transport failure still closes the screen, but without the success toast.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /***
     * 添加默认组
     */
    private void addDefaultGroups() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                    // The five default groups are created in a fixed order, with names taken from
                    // string resources, so they follow the device language at the time they are
                    // added.
                    DeviceManager.gatewayApi.addGroup(getString(R.string.keting));
                    DeviceManager.gatewayApi.addGroup(getString(R.string.woshi));
                    DeviceManager.gatewayApi.addGroup(getString(R.string.chufang));
                    DeviceManager.gatewayApi.addGroup(getString(R.string.yangtai));
                    DeviceManager.gatewayApi.addGroup(getString(R.string.yushi));
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                // 处理扫描结果
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("scan_result");
                    assert scanResult != null;
                    // Only the first "GT" and the first "pass" are used. For example,
                    // "GTabcpass123" gives gtIndex 0 and passIndex 5.
                    int gtIndex = scanResult.indexOf("GT");
                    int passIndex = scanResult.indexOf("pass");
                    // The scan is rejected when there is no "GT", or when the first "pass" starts
                    // before the end of "GT". For example, "pass1GT2" gives passIndex 0, which is
                    // below gtIndex + 2 = 7.
                    if (gtIndex < 0 || passIndex < gtIndex + 2) {
                        ToastUtil.show(this, getString(R.string.add_failure));
                        break;
                    }
                    // Continuing "GTabcpass123": username is substring(2, 5) = "abc" and password
                    // is substring(9) = "123".
                    String username = scanResult.substring(gtIndex + 2, passIndex);
                    String password = scanResult.substring(passIndex + 4);
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                    // Scanned credentials take the same path as typed ones, including the
                    // duplicate-name check.
                    addGateway(username, password);
                }
                break;
        }
    }
}
