/*
 * Lets the user pick which kind of infrared remote to add to the device passed in as deviceInfo,
 * then hands off to a matching or learning screen. The my_air entry goes straight to
 * NIRMatchActivity and waits for its result. The my_tv and my_stbox entries first ask whether to
 * learn or match. The my_custom entry goes straight to naming. Naming creates the remote on the
 * server and then opens the learning screen for its type with the new id. RESULT_OK is set for the
 * caller when a remote is created or when the air match screen reports success.
 */
package cn.garlefen.eagleking.activity.nir;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.dialog.ChooseTextDialog;
import cn.garlefen.eagleking.dialog.DialogManager;
import cn.garlefen.eagleking.dialog.InputCallback;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ScreenUtils;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.ChooseIRView;

import com.eltezo.zllctl.DeviceInfo;

/**
 * 选择遥控器类型
 */
public class NIRDeviceAddActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.gl_content)
    GridLayout gl_content;
    private DeviceInfo deviceInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nirdevice_add;
    }

    @Override
    protected void initData() {
        tv_title.setText(getString(R.string.choose_ir));
        rl_back.setVisibility(View.VISIBLE);
        // Every path below reads deviceInfo, so the caller must put it in the intent under
        // "deviceInfo".
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        //两列布局，手动添加边距
        for (int i = 0; i < gl_content.getChildCount(); i++) {
            ChooseIRView chooseIRView = (ChooseIRView) gl_content.getChildAt(i);
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) chooseIRView.getLayoutParams();
            // Each cell is half the screen width minus the 32 px outer edge and half of the 30 px
            // gap. On a 1080 px screen that is 540 - 32 - 15 = 493.
            layoutParams.width = ScreenUtils.getScreenWidth(this) / 2 - 32 - 15;
            layoutParams.topMargin = 30;
            // Even indexes form the left column, with a 32 px outer left margin and the 30 px gap
            // on the right. Odd indexes get only the 32 px outer right margin. So 32 + 493 + 30 +
            // 493 + 32 fills the full 1080 px.
            if ((i + 1) % 2 != 0) {
                layoutParams.leftMargin = 32;
                layoutParams.rightMargin = 30;
            } else {
                layoutParams.rightMargin = 32;
            }
            gl_content.getChildAt(i).setLayoutParams(layoutParams);
        }

    }

    @OnClick({R.id.rl_back, R.id.my_air, R.id.my_tv, R.id.my_stbox, R.id.my_custom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.my_tv:
                // The numbers passed on (1 for my_air, 2 for my_tv, 3 for my_stbox, 5 for
                // my_custom) travel in the bundle as "type" and on to addIRDevice.
                showChooseDialog(2);
                break;
            case R.id.my_air:
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", deviceInfo);
                bundle.putInt("type", 1);
                Intent intent = new Intent(this, NIRMatchActivity.class);
                intent.putExtras(bundle);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
                break;
            case R.id.my_stbox:
                showChooseDialog(3);
                break;
            case R.id.my_custom:
                bundle = new Bundle();
                bundle.putSerializable("deviceInfo", deviceInfo);
                // The custom entry skips the learn-or-match choice and goes straight to naming.
                showNameDialog(bundle, 5);
                break;
        }
    }

    private void showChooseDialog(final int type) {
        ChooseTextDialog dialog = new ChooseTextDialog();
        dialog.setText1(getString(R.string.study));
        dialog.setText2(getString(R.string.match));
        dialog.setListener(new ChooseTextDialog.TextChooseListener() {
            @Override
            public void onTextChosen(int index, String text) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", deviceInfo);
                bundle.putInt("type", type);
                // Index 1, the study text set as text1, leads to naming and then learning. Any
                // other index opens matching without asking for a result.
                if (index == 1) {
                    showNameDialog(bundle, type);
                } else {
                    openActivityWithBundle(NIRMatchActivity.class, bundle);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "ChooseTextDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the air match screen is passed back. This screen stays
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK);
        }
    }

    private void showNameDialog(final Bundle bundle, final int type) {
        DialogManager.getInstance().createDialog(NIRDeviceAddActivity.this, 1, getString(R.string.input_device_name)).setCallback(new InputCallback() {
            @Override
            public void onInput(final Object o) {
                DialogManager.getInstance().dismiss();
                // The fourth argument is always 5, while type changes with the chosen entry. The
                // uid is turned into a string by concatenation.
                HttpClient.getInstance(getApplicationContext()).addIRDevice(DeviceManager.userInfo.getAccount(), deviceInfo.getUId() + "", o.toString(), 5, type, deviceInfo.getIrVersion(), new HttpCallback2<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        // The result is set before the next screen opens, so the caller sees
                        // RESULT_OK whenever this screen later finishes.
                        setResult(Activity.RESULT_OK);
                        bundle.putLong("devId", id);
                        bundle.putString("name", o.toString());
                        bundle.putInt("type", type);

                        // Types 2 and 3 open NIRStudyTVActivity. Type 5 and any other value open
                        // NIRStudyCustomActivity.
                        switch (type) {
                            case 2:
                            case 3:
                                NIRDeviceAddActivity.this.openActivityWithBundle(NIRStudyTVActivity.class, bundle);
                                break;
                            case 5:
                                NIRDeviceAddActivity.this.openActivityWithBundle(NIRStudyCustomActivity.class, bundle);
                                break;
                            default:
                                NIRDeviceAddActivity.this.openActivityWithBundle(NIRStudyCustomActivity.class, bundle);
                        }

                    }

                    @Override
                    public void onFailure(String errorType) {
                        // Error type "002" shows the name-exists message. Every other failure
                        // shows the general add-failure message.
                        if ("002".equals(errorType))
                            ToastUtil.show(getApplicationContext(), R.string.name_exist_msg);
                        else
                            ToastUtil.show(getApplicationContext(), R.string.add_failure);
                    }
                });
            }
        }).show();

    }
}
