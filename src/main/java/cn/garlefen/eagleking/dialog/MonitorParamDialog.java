/*
 * Edits a device's monitoring options: a master switch plus six checkable rows, where dial and
 * send-message exclude each other and checking dial also locks video call. onInflated reads the
 * imei and a map of the current flags from the arguments, installs the switch listener, and
 * applies the flags. Row clicks keep the exclusion rules. Cancel reports false and closes. Confirm
 * sends the settings through HttpClient and reports true once the server accepts them.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyDeviceParam;
import cn.garlefen.eagleking.widget.MySwitchView;

import java.util.HashMap;

public class MonitorParamDialog extends BaseDialogFragment {
    /**
     * Taken from the "imei" argument in onInflated and passed to every updateDoorbellParam call.
     */
    private String imei;

    public interface ParamResultListener {
        void onResult(boolean flag);
    }

    /**
     * Called with false on cancel, and with true only after the server accepts the update; a
     * failed update dismisses without calling it.
     */
    private ParamResultListener listener;

    public void setListener(ParamResultListener listener) {
        this.listener = listener;
    }

    @Bind(R.id.my_switch)
    MySwitchView my_switch;
    @Bind(R.id.my_net_pull)
    MyDeviceParam my_net_pull;
    @Bind(R.id.my_ring_alarm)
    MyDeviceParam my_ring_alarm;
    @Bind(R.id.my_video_call)
    MyDeviceParam my_video_call;
    @Bind(R.id.my_dial)
    MyDeviceParam my_dial;
    @Bind(R.id.my_send_msg)
    MyDeviceParam my_send_msg;
    @Bind(R.id.my_record)
    MyDeviceParam my_record;

    @Override
    int getLayoutId() {
        return R.layout.dialog_monitor_param;
    }

    @Override
    protected void onInflated(View view) {
        imei = getArguments().getString("imei");
        // Switching on shows, enables and makes checkable every row, except that dial and message
        // obey their exclusion. Switching off hides every check box and makes every row
        // unclickable and uncheckable.
        my_switch.setOnSwitchStateListener(new MySwitchView.OnSwitchStateListener() {
            @Override
            public void onSwitchOn() {
                my_net_pull.setCheckBoxVisible(true);
                my_ring_alarm.setCheckBoxVisible(true);
                my_dial.setCheckBoxVisible(true);
                my_send_msg.setCheckBoxVisible(true);
                my_video_call.setCheckBoxVisible(true);
                my_record.setCheckBoxVisible(true);
                MonitorParamDialog.this.my_net_pull.setClickable(true);
                my_ring_alarm.setClickable(true);
                my_dial.setClickable(true);
                my_send_msg.setClickable(true);
                my_video_call.setClickable(true);
                my_record.setClickable(true);
                my_net_pull.setCheckable(true);
                my_ring_alarm.setCheckable(true);
                if (my_dial.isChecked() || my_send_msg.isChecked()) {//拨号与短信互斥，已选其一时只有已选的可操作
                    // Each one stays checkable only if it is the checked one; for example, dial
                    // checked and message unchecked leaves dial checkable and message locked.
                    my_dial.setCheckable(my_dial.isChecked());
                    my_send_msg.setCheckable(my_send_msg.isChecked());
                } else {
                    my_dial.setCheckable(true);
                    my_send_msg.setCheckable(true);
                }
                my_video_call.setCheckable(true);
                my_record.setCheckable(true);

            }

            @Override
            public void onSwitchOff() {
                my_net_pull.setCheckBoxVisible(false);
                my_ring_alarm.setCheckBoxVisible(false);
                my_dial.setCheckBoxVisible(false);
                my_send_msg.setCheckBoxVisible(false);
                my_video_call.setCheckBoxVisible(false);
                my_record.setCheckBoxVisible(false);
                my_net_pull.setCheckable(false);
                my_ring_alarm.setCheckable(false);
                my_dial.setCheckable(false);
                my_send_msg.setCheckable(false);
                my_video_call.setCheckable(false);
                my_record.setCheckable(false);
                MonitorParamDialog.this.my_net_pull.setClickable(false);
                my_ring_alarm.setClickable(false);
                my_dial.setClickable(false);
                my_send_msg.setClickable(false);
                my_video_call.setClickable(false);
                my_record.setClickable(false);
            }
        });
        // The map is read from "params" with Boolean values for the keys below; if the map is
        // missing, every row keeps its layout default.
        HashMap<String, Boolean> params = (HashMap<String, Boolean>) getArguments().getSerializable("params");

        if (params != null) {
            my_net_pull.setCheck(params.get("sensor_push"));
            my_ring_alarm.setCheck(params.get("sensor_alarm"));
            my_record.setCheck(params.get("sensor_mms"));
            // Message and call are applied crosswise: sms true unchecks and locks dial, then call
            // true unchecks and locks message. For example, with sms false and call true, dial
            // ends checked and still checkable, while message ends unchecked and locked.
            boolean sms = params.get("sensor_sms");
            if (sms) {
                my_dial.setCheck(false);
            }
            my_dial.setCheckable(!sms);
            my_send_msg.setCheck(sms);
            boolean call = params.get("sensor_call");
            if (call) my_send_msg.setCheck(false);
            my_send_msg.setCheckable(!call);
            my_dial.setCheck(call);
            my_video_call.setCheck(params.get("sensor_incoming"));
            // The master switch is set last, after every row has its state.
            my_switch.setIsSwitch(params.get("monitor"));
        }
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel, R.id.my_net_pull, R.id.my_video_call, R.id.my_ring_alarm, R.id.my_dial,
            R.id.my_send_msg, R.id.my_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_net_pull:
                // Net pull, ring alarm and record toggle freely; only video call, dial and message
                // affect each other.
                my_net_pull.setCheck(!my_net_pull.isChecked());
                break;
            case R.id.my_video_call:
                if (my_video_call.isChecked()) {
                    my_video_call.setCheck(false);
                } else {
                    // Checking video call clears dial and lets message be checked; dial becomes
                    // checkable again only while message is unchecked.
                    my_video_call.setCheck(true);
                    my_video_call.setCheckable(true);
                    my_dial.setCheck(false);
                    my_send_msg.setCheckable(true);
                    if (!my_send_msg.isChecked()) {
                        my_dial.setCheckable(true);
                    }
                }
                break;
            case R.id.my_ring_alarm:
                my_ring_alarm.setCheck(!my_ring_alarm.isChecked());
                break;
            case R.id.my_dial:
                if (my_dial.isChecked()) {//点亮状态
                    // Unchecking dial frees message and video call.
                    my_dial.setCheck(false);
                    my_send_msg.setCheckable(true);
                    my_video_call.setCheckable(true);
                } else {
                    my_dial.setCheck(true);
                    my_dial.setCheckable(true);
                    //选中拨号时，短信和视频来电不可操作
                    my_send_msg.setCheck(false);
                    my_send_msg.setCheckable(false);
                    my_video_call.setCheck(false);
                    my_video_call.setCheckable(false);
                }
                break;
            case R.id.my_send_msg:
                if (my_send_msg.isChecked()) {//点亮状态
                    // Unchecking message only unlocks dial; video call is left as it was.
                    my_send_msg.setCheck(false);
                    my_dial.setCheckable(true);
                } else {
                    my_send_msg.setCheck(true);
                    my_send_msg.setCheckable(true);
                    //选中短信时，拨号不可操作
                    my_dial.setCheck(false);
                    my_dial.setCheckable(false);
                    // Video call stays selectable alongside message.
                    my_video_call.setCheckable(true);
                }
                break;
            case R.id.my_record:
                my_record.setCheck(!my_record.isChecked());
                break;
            case R.id.tv_confirm:
                // Nothing is dismissed here; saveSettings dismisses once its request finishes.
                saveSettings();
                break;
            case R.id.tv_cancel:
                if (listener != null) listener.onResult(false);
                dismiss();
                break;
        }
    }

    private void saveSettings() {
        // The monitor value is "1" when the switch is on and "0" when it is off.
        final String monitorParam = my_switch.getIsSwitch()?"1":"0";
        // With monitoring on, the sensor flags are sent only after the monitor update succeeds.
        // With it off, only the monitor value is sent and the row flags are not saved.
        if (my_switch.getIsSwitch()) {
            HttpClient.getInstance(context).updateDoorbellParam("monitor", imei, monitorParam, new HttpCallback2<Boolean>() {
                @Override
                public void onSuccess(Boolean cmd) {
                    // Builds the sensor value from one digit per checked row, in the fixed order
                    // 1, 4, 5, 2, 3, 6 rather than numeric order; for example, net pull, record
                    // and video call checked give "146".
                    StringBuilder sb = new StringBuilder();
                    try {
                        if (my_net_pull.isChecked()) sb.append("1");
                        if (my_record.isChecked()) sb.append("4");
                        if (my_ring_alarm.isChecked()) sb.append("5");
                        if (my_send_msg.isChecked()) sb.append("2");
                        if (my_dial.isChecked()) sb.append("3");
                        if (my_video_call.isChecked()) sb.append("6");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // When no row is checked, "0" is sent instead of an empty string.
                    if (sb.length() == 0) sb.append("0");
                    String result = sb.toString();
                    HttpClient.getInstance(context).updateDoorbellParam("sensor", imei, result, new HttpCallback2<Boolean>() {
                        @Override
                        public void onSuccess(Boolean cmd) {
                            // Reports true and dismisses only after both updates have succeeded.
                            ToastUtil.show(getContext(), R.string.edit_succ);
                            if (listener != null) listener.onResult(true);
                            dismiss();
                        }

                        @Override
                        public void onFailure(String message) {
                            // A failed sensor update closes the dialog without notifying the
                            // listener, even though the monitor value has already been saved.
                            ToastUtil.show(context, R.string.edit_error);
                            dismiss();
                        }
                    });
                }

                @Override
                public void onFailure(String message) {

                }
            });
        } else {
            // Switching off takes a single request, and its outcome alone decides the toast and
            // whether the listener hears true.
            HttpClient.getInstance(context).updateDoorbellParam("monitor", imei, monitorParam, new HttpCallback2<Boolean>() {
                @Override
                public void onSuccess(Boolean cmd) {
                    ToastUtil.show(context, R.string.edit_succ);
                    if (listener != null) listener.onResult(true);
                    dismiss();
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.show(context, R.string.edit_error);
                    dismiss();

                }
            });
        }
    }
}
