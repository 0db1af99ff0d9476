/*
 * Collects Wi-Fi and gateway credentials and turns them into a QR code image. The back area
 * finishes the activity. The generate button trims the four inputs and stops with a toast if any
 * is empty. It then serialises a bean to JSON with Gson, holding the Wi-Fi name and password plus
 * a nested account and password object. That JSON is encoded as a QR bitmap and handed to
 * ControlManager for display.
 */
package cn.garlefen.eagleking.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.GowildBean;
import cn.garlefen.eagleking.util.ControlManager;
import cn.garlefen.eagleking.util.ToastUtil;

import com.google.gson.Gson;
import com.google.zxing.WriterException;

public class GowildActivity extends BaseActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.et_wifi)
    EditText et_wifi;
    @Bind(R.id.et_wifi_pwd)
    EditText et_wifi_pwd;
    @Bind(R.id.et_gateway_account)
    EditText et_gateway_account;
    @Bind(R.id.et_gateway_pwd)
    EditText et_gateway_pwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gowild;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.add_device));
    }


    @OnClick({R.id.rl_back, R.id.btn_generate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_generate:
                String gatewayAccount = et_gateway_account.getText().toString().trim();
                String gatewayPwd = et_gateway_pwd.getText().toString().trim();

                String wifi = et_wifi.getText().toString().trim();
                String wifiPwd = et_wifi_pwd.getText().toString().trim();
                // Trimming happens before the emptiness check, so input made only of spaces counts
                // as empty and nothing is generated.
                if (TextUtils.isEmpty(gatewayAccount) || TextUtils.isEmpty(gatewayPwd)
                        || TextUtils.isEmpty(wifi) || TextUtils.isEmpty(wifiPwd)) {
                    ToastUtil.show(getApplicationContext(), R.string.input_error);
                    return;
                }
                generateCode(gatewayAccount, gatewayPwd, wifi, wifiPwd);
                break;
        }
    }

    private void generateCode(String gatewayAccount, String gatewayPwd, String wifi, String wifiPwd) {
        GowildBean gowildBean = new GowildBean();
        // The company value is a fixed string rather than user input; account and password go into
        // the nested data object, not the top level.
        gowildBean.setCompany("acmeco");
        gowildBean.setSsid(wifi);
        gowildBean.setPsw(wifiPwd);
        GowildBean.DataBean data = new GowildBean.DataBean();
        data.setAccount(gatewayAccount);
        data.setPassword(gatewayPwd);
        gowildBean.setData(data);
        Gson gson = new Gson();
        String value = gson.toJson(gowildBean);
        Bitmap bitmap = null;
        try {
            // If encoding throws WriterException the error is only printed and showBitmap is
            // skipped, so the user sees neither an image nor a message.
            bitmap = com.zxing.encoding.EncodingHandler.createQRCode(value, 610);
            ControlManager.getInstance().showBitmap(this, bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


}
