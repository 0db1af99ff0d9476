/*
 * Lets the user build a temperature or humidity threshold condition for a linkage task on the
 * device passed in by intent, and returns it to the caller as the activity result. initData reads
 * the "deviceInfo" extra and keeps the number field from going empty. Two choice dialogs set
 * sensorType and conditionType. A tap on the right-hand title text runs submitTask, which packs
 * the device, threshold and condition into a TaskDeviceAction, adds a readable "state" string, and
 * finishes with RESULT_OK. If the dialogs are never used, the defaults are temperature and above.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.dialog.ChooseTextDialog;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.TaskDeviceAction;

public class LinkTHSensorActivity extends BaseActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right_msg)
    TextView tv_right_msg;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.et_number)
    EditText et_number;
    @Bind(R.id.tv_msg)
    TextView tv_msg;

    // 1 = temperature, otherwise humidity
    private int sensorType = 1;
    // 3 = above the threshold, 1 = below it
    private int conditionType = 3;
    /**
     * Read from the launching intent and may be null; initData then skips the title, but
     * submitTask dereferences it, so a device is needed before submitting.
     */
    private DeviceInfo deviceInfo;
    /**
     * submitTask replaces this with a fresh instance before filling it, so the instance created in
     * initData is not the one returned.
     */
    private TaskDeviceAction taskAction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_link_thsensor;
    }

    /**
     * All four views route here from the binder, and the handler dispatches on the view id.
     */
    @OnClick({R.id.rl_back, R.id.rl_name, R.id.rl_state, R.id.tv_right_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
                break;

            case R.id.rl_name:
                ChooseTextDialog dialog = new ChooseTextDialog();
                dialog.setText1(getString(R.string.wendu));
                dialog.setText2(getString(R.string.shidu));
                // The dialog's type is stored directly as sensorType, so 1 selects temperature and
                // any other value humidity; the unit label tv_msg follows the same choice.
                dialog.setListener(new ChooseTextDialog.TextChooseListener() {
                    @Override
                    public void onTextChosen(int type, String text) {
                        tv_name.setText(text);
                        if (type == 1) {
                            tv_msg.setText(getString(R.string.temp));
                        } else {
                            tv_msg.setText("%");
                        }
                        sensorType = type;
                    }
                });
                dialog.show(getSupportFragmentManager(), "ChooseTextDialog");
                break;
            case R.id.rl_state:
                ChooseTextDialog dialog1 = new ChooseTextDialog();
                dialog1.setText1(getString(R.string.overtop));
                dialog1.setText2(getString(R.string.under));
                // Type 1 maps to condition 3 and any other type to 1 in both branches; the
                // branches differ only in the unit they write back to tv_msg.
                dialog1.setListener(new ChooseTextDialog.TextChooseListener() {
                    @Override
                    public void onTextChosen(int type, String text) {
                        tv_state.setText(text);
                        if (sensorType == 1) {
                            if (type == 1) {
                                conditionType = 3;
                            } else {
                                conditionType = 1;
                            }
                            tv_msg.setText(getString(R.string.temp));
                        } else {
                            if (type == 1) {
                                conditionType = 3;
                            } else {
                                conditionType = 1;
                            }
                            tv_msg.setText("%");
                        }
                    }
                });
                dialog1.show(getSupportFragmentManager(), "ChooseTextDialog");
                break;
            case R.id.tv_right_msg:
                submitTask();
                break;
        }
    }

    @Override
    protected void initData() {
        tv_right_msg.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.VISIBLE);
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo != null) {
            tv_title.setText(deviceInfo.getDeviceName());
        }
        taskAction = new TaskDeviceAction();
        // An emptied field is refilled with "0", which keeps parseInt in submitTask from receiving
        // an empty string. The setText call re-enters this watcher with non-empty text, so the
        // refill happens only once.
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    et_number.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a new action from deviceInfo's id and uId, fills its threshold fields according to
     * sensorType, and returns it with "state" and "name" extras. parseInt throws
     * NumberFormatException if the trimmed text is not an integer.
     */
    private void submitTask() {
        String number = et_number.getText().toString().trim();
        taskAction = new TaskDeviceAction();
        taskAction.setDeviceId(deviceInfo.getDeviceId());
        taskAction.setuId(deviceInfo.getUId());
        Intent intent = new Intent();
        // Temperature writes the threshold to both data1 and data2 and the condition to
        // condition1, with condition2 set to 0. Humidity writes the threshold to data2 and the
        // condition to condition2, sets condition1 to 0, and leaves data1 unset. Example:
        // humidity, below, 40 gives data2=40, condition2=1, condition1=0, and a state of the
        // humidity text, the under text and "40%".
        if (sensorType == 1) {
            taskAction.setData2(Integer.parseInt(number));
            taskAction.setData1(Integer.parseInt(number));
            if (conditionType == 3) {
                intent.putExtra("state", getString(R.string.wendu) + getString(R.string.overtop) + number + getString(R.string.temp));
            } else {
                intent.putExtra("state", getString(R.string.wendu) + getString(R.string.under) + number + getString(R.string.temp));
            }
            // The byte cast keeps the value, since conditionType is only ever 1 or 3.
            taskAction.setCondition2((byte) 0);
            taskAction.setCondition1((byte) conditionType);
            app.log.Logger.debug("----" + number
                    + "---" + conditionType + "---", new Object[0]);
        } else {
            taskAction.setData2(Integer.parseInt(number));
            if (conditionType == 3) {
                intent.putExtra("state", getString(R.string.shidu) + getString(R.string.overtop) + number + "%");
            } else {
                intent.putExtra("state", getString(R.string.shidu) + getString(R.string.under) + number + "%");
            }
            taskAction.setCondition2((byte) conditionType);
            taskAction.setCondition1((byte) 0);
        }
        intent.putExtra("taskDeviceAction", taskAction);
        intent.putExtra("name", deviceInfo.getDeviceName());
        setResult(RESULT_OK, intent);
        finish();
    }

}
