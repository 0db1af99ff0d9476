/*
 * Shows one of two panels depending on whether DeviceManager holds a current device id. When it
 * does, the fragment asks the server for that device's functions and uses the "audio" entry's
 * state to choose between the rl_right indicator and the add button. Tapping the entry panel opens
 * ValreraHomeActivity only while rl_right is visible. The add button asks for confirmation and
 * then asks the server to add the audio function, switching the two views on success. onResume
 * runs the whole check again each time the fragment comes back to the foreground.
 */
package cn.garlefen.eagleking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.valrera.ValreraHomeActivity;
import cn.garlefen.eagleking.bean.FunctionBean;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;

import java.util.List;

public class OtherDeviceFragment extends BaseFragment {
    @Bind(R.id.btn_add)
    Button btn_add;
    @Bind(R.id.rl_no_device)
    RelativeLayout rl_no_device;
    @Bind(R.id.rl_into)
    RelativeLayout rl_into;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bundle arguments for the fragment, may be null.
     * @return A new instance of fragment OtherDeviceFragment.
     */
    public static OtherDeviceFragment newInstance(Bundle bundle) {
        OtherDeviceFragment fragment = new OtherDeviceFragment();
        // Arguments are attached only for a non-null bundle, so passing null leaves the fragment
        // with no arguments.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int onAddClick() {
        return R.layout.fragment_other_device;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty treats null and "" the same way, so either shows the no-device panel
        // and skips the server request.
        if (TextUtils.isEmpty(DeviceManager.deviceId)) {
            rl_no_device.setVisibility(View.VISIBLE);
            rl_into.setVisibility(View.GONE);
        } else {
            rl_no_device.setVisibility(View.GONE);
            rl_into.setVisibility(View.VISIBLE);
            loadFunctions();
        }

    }

    private void loadFunctions() {
        HttpClient.getInstance(activity).getFunctions(DeviceManager.deviceId, new HttpCallback2<List<FunctionBean>>() {
            @Override
            public void onSuccess(List<FunctionBean> result) {
                // A null or empty list counts as "no functions": the indicator is hidden and the
                // add button is shown.
                if (result == null || result.size() == 0) {
                    rl_right.setVisibility(View.GONE);
                    btn_add.setVisibility(View.VISIBLE);
                } else {
                    // Only entries of type "audio" change the views, and each one sets both views.
                    // State 1 shows rl_right and hides btn_add, while any other state, such as 0,
                    // does the reverse. If several audio entries exist, the last one wins. If the
                    // list has none, both views keep whatever visibility they had before.
                    for (int i = 0; i < result.size(); i++) {
                        FunctionBean bean = result.get(i);
                        if ("audio".equals(bean.getType())) {
                            rl_right.setVisibility(bean.getState() == 1 ? View.VISIBLE : View.GONE);
                            btn_add.setVisibility(bean.getState() == 1 ? View.GONE : View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.rl_into, R.id.btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_into:
                // This visibility check is the gate: the entry opens ValreraHomeActivity only
                // after the audio function is known to be on.
                if (rl_right.getVisibility() == View.VISIBLE)
                    openActivity(ValreraHomeActivity.class);
                break;
            case R.id.btn_add:
                final HintDialogFragmemt dialog = new HintDialogFragmemt();
                dialog.setContent(getString(R.string.add_function_msg));
                // The dialog closes whether or not the user confirms, and the server request is
                // sent only on confirm.
                dialog.setConfirmListener(new HintDialogFragmemt.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                        if (isConfirm) {
                            addAudioFunction();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show(getFragmentManager(), "HintDialogFragmemt");
                break;
        }
    }

    //添加音响功能
    private void addAudioFunction() {
        // Any success callback switches the views to the same state that loadFunctions gives for
        // audio state 1; the Boolean value itself is not read.
        HttpClient.getInstance(activity).addFunction(DeviceManager.deviceId, "audio", new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ToastUtil.show(activity, getString(R.string.add_success));
                rl_right.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
