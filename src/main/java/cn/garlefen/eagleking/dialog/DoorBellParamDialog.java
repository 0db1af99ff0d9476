/*
 * Lets the user pick which doorbell modes are active and sends the choice to the server.
 * onInflated seeds six toggle rows from a "params" map and an "imei" passed in the fragment
 * arguments. onClick keeps the rows consistent as the user taps. On confirm, submitMode turns the
 * checked rows into a digit string and posts it for that imei. The listener learns whether the
 * dialog closed after a successful save (true) or by cancel (false); a failed save reports nothing
 * to it.
 */
package cn.garlefen.eagleking.dialog;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.widget.MyDeviceParam;

import java.util.HashMap;

public class DoorBellParamDialog extends BaseDialogFragment {

    @Bind(R.id.my_net_pull)
    MyDeviceParam my_net_pull;
    @Bind(R.id.my_leave_msg)
    MyDeviceParam my_leave_msg;
    @Bind(R.id.my_video_call)
    MyDeviceParam my_video_call;
    @Bind(R.id.my_dial)
    MyDeviceParam my_dial;
    @Bind(R.id.my_send_msg)
    MyDeviceParam my_send_msg;
    @Bind(R.id.my_record)
    MyDeviceParam my_record;
    /**
     * Device identifier read from the arguments in onInflated and sent with the mode update; it
     * stays null if the caller passed none.
     */
    private String imei;
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_doorbell_param;
    }

    @Override
    protected void onInflated(View view) {
        // Values are cast to Boolean and unboxed, so whenever the map is given, each mode key read
        // below must be present with a Boolean value.
        HashMap<String, Object> map = (HashMap<String, Object>) getArguments().getSerializable("params");
        imei = getArguments().getString("imei");
        if (map != null) {
            my_net_pull.setCheck((Boolean) map.get("mode_push"));
            my_record.setCheck((Boolean) map.get("mode_mms"));
            // The four exclusive flags are applied in this order, and each later step overwrites
            // check and checkable states an earlier one set. For example, mode_message true with
            // mode_call false leaves video_call unchecked from the message step, but the call step
            // makes it checkable again.
            Boolean flag1 = (Boolean) map.get("mode_message");
            if (flag1) {
                my_video_call.setCheck(false);
            }
            my_video_call.setCheckable(!flag1);
            my_leave_msg.setCheck(flag1);
            Boolean flag2 = (Boolean) map.get("mode_sms");
            if (flag2) {
                my_dial.setCheck(false);
            }
            my_dial.setCheckable(!flag2);
            my_send_msg.setCheck(flag2);
            // A true mode_call clears and locks send_msg and video_call and checks dial; a true
            // mode_incoming afterwards still re-checks video_call at the last step.
            Boolean flag3 = (Boolean) map.get("mode_call");
            if (flag3) {
                my_send_msg.setCheck(false);
                my_video_call.setCheck(false);
            }
            my_send_msg.setCheckable(!flag3);
            my_video_call.setCheckable(!flag3);
            my_dial.setCheck(flag3);
            Boolean flag4 = (Boolean) map.get("mode_incoming");
            if (flag4) {
                my_leave_msg.setCheck(false);
            }
            my_leave_msg.setCheckable(!flag4);
            my_video_call.setCheck(flag4);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm, R.id.my_net_pull, R.id.my_leave_msg, R.id.my_video_call, R.id.my_dial
            , R.id.my_send_msg, R.id.my_record})
    public void onClick(View view) {
        // Each mode row is a toggle, but checking one clears and locks its conflicting rows.
        // leave_msg and video_call exclude each other, send_msg and dial exclude each other, and
        // dial also clears video_call. Unchecking re-enables a partner only when no other checked
        // row still holds it locked, hence the isChecked tests on a third row.
        switch (view.getId()) {
            case R.id.my_leave_msg:
                if (my_leave_msg.isChecked()) {
                    my_leave_msg.setCheck(false);
                    // video_call stays locked while dial is checked, because checking dial also
                    // locks it.
                    if (!my_dial.isChecked())
                        my_video_call.setCheckable(true);
                } else {
                    my_leave_msg.setCheck(true);
                    my_leave_msg.setCheckable(true);
                    my_video_call.setCheck(false);
                    if (!my_dial.isChecked())
                        my_video_call.setCheckable(false);
                }
                break;
            case R.id.my_video_call:
                if (my_video_call.isChecked()) {
                    my_video_call.setCheck(false);
                    my_leave_msg.setCheckable(true);
                } else {
                    my_video_call.setCheck(true);
                    my_video_call.setCheckable(true);
                    my_leave_msg.setCheck(false);
                    my_leave_msg.setCheckable(false);
                    my_dial.setCheck(false);
                    // dial is unlocked only when send_msg is not checked, since a checked send_msg
                    // keeps dial locked.
                    if (!my_send_msg.isChecked())
                        my_dial.setCheckable(true);
                    my_send_msg.setCheckable(true);
                }
                break;
            case R.id.my_dial:
                if (my_dial.isChecked()) {
                    my_dial.setCheck(false);
                    // Releasing dial unlocks send_msg and record; video_call stays locked if
                    // leave_msg still holds it.
                    my_send_msg.setCheckable(true);
                    my_record.setCheckable(true);
                    if (!my_leave_msg.isChecked())
                        my_video_call.setCheckable(true);
                } else {
                    my_dial.setCheck(true);
                    my_dial.setCheckable(true);
                    my_send_msg.setCheck(false);
                    my_send_msg.setCheckable(false);
                    my_video_call.setCheck(false);
                    my_video_call.setCheckable(false);
                    my_leave_msg.setCheckable(true);
                }
                break;
            case R.id.my_send_msg:
                if (my_send_msg.isChecked()) {
                    my_send_msg.setCheck(false);
                    my_dial.setCheckable(true);
                } else {
                    my_send_msg.setCheck(true);
                    my_send_msg.setCheckable(true);
                    my_dial.setCheck(false);
                    my_dial.setCheckable(false);
                    if (!my_leave_msg.isChecked())
                        my_video_call.setCheckable(true);
                }
                break;
            // net_pull and record take part in no exclusion and simply flip.
            case R.id.my_net_pull:
                my_net_pull.setCheck(!my_net_pull.isChecked());
                break;
            case R.id.my_record:
                my_record.setCheck(!my_record.isChecked());
                break;
            // Cancel reports false before closing, so the caller can tell it apart from a saved
            // change.
            case R.id.tv_cancel:
                if (listener != null)
                    listener.onResult(false);
                dismiss();
                break;
            case R.id.tv_confirm:
                submitMode();
                break;
        }
    }


    /**
     * Digits follow the order of the checks below, not numeric order: net_pull, send_msg and dial
     * checked give "123", while net_pull, record and dial give "143".
     */
    private void submitMode() {
        // Each checked mode adds its code digit; "0" means no mode selected
        StringBuilder param = new StringBuilder();
        // A NullPointerException from any row stops the scan and is printed, and the digits
        // collected up to that point are still sent.
        try {
            if (my_net_pull.isChecked()) {
                param.append("1");
            }
            if (my_record.isChecked()) {
                param.append("4");
            }
            if (my_leave_msg.isChecked()) {
                param.append("5");
            }
            if (my_send_msg.isChecked()) {
                param.append("2");
            }
            if (my_dial.isChecked()) {
                param.append("3");
            }
            if (my_video_call.isChecked()) {
                param.append("6");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (param.length() == 0)
            param.append("0");
        final String doModeParam = param.toString();
        // The "mode" key names the parameter being updated. Both callback paths dismiss the
        // dialog, but only success notifies the listener.
        HttpClient.getInstance(context).updateDoorbellParam("mode", imei, doModeParam, new HttpCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ToastUtil.show(context, R.string.edit_succ);
                if (listener != null)
                    listener.onResult(true);
                dismiss();
            }

            @Override
            public void onFailure(String err_msg) {
                // The error toast is skipped once the fragment is no longer attached, while
                // dismiss is still called.
                if (isAdded())
                    ToastUtil.show(context, R.string.edit_error);
                dismiss();
            }
        });
    }

    /**
     * Reports how the dialog ended: true after the server accepted the mode, false on cancel.
     */
    public interface ResultListener {
        void onResult(boolean isSubmit);
    }
}
