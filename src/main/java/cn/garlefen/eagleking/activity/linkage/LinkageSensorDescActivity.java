/*
 * Lets the user pick the sensor condition for a linkage task and returns it to the caller.
 * initData reads the DeviceInfo passed as the deviceInfo extra and shows either the
 * temperature-humidity section or the two-state section. For the two-state kind it labels the
 * states by zone type and pre-fills a TaskDeviceAction. onClick records the chosen row in
 * selectedIndex, and saveResult turns that choice into the action's data and the result extras.
 */
package cn.garlefen.eagleking.activity.linkage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.TaskDeviceAction;

/**
 * 报警描述
 */
public class LinkageSensorDescActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_right_msg)
    TextView tv_save;
    @Bind(R.id.iv_icon_1)
    ImageView iv_icon_1;//选中状态1
    @Bind(R.id.iv_icon_2)
    ImageView iv_icon_2;//选中状态2
    @Bind(R.id.tv_state_1)
    TextView tv_state_1;//状态1描述
    @Bind(R.id.tv_state_2)
    TextView tv_state_2;//状态2描述

    @Bind(R.id.ll_other_sensor)
    LinearLayout ll_other_sensor;//普通传感器

    @Bind(R.id.et_temp_range_1)
    EditText et_temp_range_1;
    @Bind(R.id.et_temp_range_2)
    EditText et_temp_range_2;
    @Bind(R.id.et_humidity_range_1)
    EditText et_humidity_range_1;
    @Bind(R.id.et_humidity_range_2)
    EditText et_humidity_range_2;

    @Bind(R.id.ll_th_sensor)
    LinearLayout ll_th_sensor;//温湿度传感器
    /**
     * Set once in initData and read again by saveResult; both branch on device id 0x302.
     */
    private DeviceInfo deviceInfo;
    private TaskDeviceAction taskAction;
    /**
     * 1 means the first state row and 2 the second; it starts at 1, so saving without tapping a
     * row picks state 1.
     */
    private int selectedIndex = 1;//状态索引

    @Override
    public int getLayoutId() {
        return R.layout.activity_linkage_sensor_desc;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_save.setVisibility(View.VISIBLE);
        // The extra must be present: a missing one gives null here, and the next line then throws.
        // Concatenating with an empty string turns a null device name into the text null.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        tv_title.setText(deviceInfo.getDeviceName() + "");
        taskAction = new TaskDeviceAction();
        if (deviceInfo.getDeviceId() == 0x302) {//温湿度传感器
            ll_th_sensor.setVisibility(View.VISIBLE);

        } else {
            ll_other_sensor.setVisibility(View.VISIBLE);
            // Zone types not listed fall to default and keep whatever state text the layout sets.
            // The case labels are int literals, so 0xffff8000 matches the value -32768.
            switch (deviceInfo.getZoneType()) {
                //State_Unnormal State_Normal
                case 0xffff8000:
                case 0x28:
                    tv_state_1.setText(getString(R.string.unnormal));
                    tv_state_2.setText(getString(R.string.normal));
                    break;
                //HaveMan NoMan
                case 13:
                    tv_state_1.setText(getString(R.string.have_human));
                    tv_state_2.setText(getString(R.string.no_human));
                    break;
                //DoorOpen DoorClose
                case 21:
                    tv_state_1.setText(getString(R.string.open_door));
                    tv_state_2.setText(getString(R.string.close_door));
                    break;

                //Sensor_Unnormal Sensor_Normal
                case 0xffff8001:
                    tv_state_1.setText(getString(R.string.unnormal));
                    tv_state_2.setText(getString(R.string.normal));
                    break;

                //Water_Leaked Water_Drained
                case 42:
                    tv_state_1.setText(getString(R.string.out_water));
                    tv_state_2.setText(getString(R.string.normal));
                    break;

                case 43:
                    tv_state_1.setText(getString(R.string.unnormal));
                    tv_state_2.setText(getString(R.string.normal));
                    break;
                case 44:
                    tv_state_1.setText(getString(R.string.sos));
                    tv_state_2.setText(getString(R.string.normal));
                    break;
                case 0x115:
                    tv_state_1.setText(getString(R.string.sos));
                    tv_state_2.setText(getString(R.string.normal));
                    break;
                default:
                    break;
            }
            // Only this branch sets device id, uId and condition 0x02 on the action; the
            // temperature-humidity kind instead gets condition 0x03 in saveResult.
            taskAction.setDeviceId(deviceInfo.getDeviceId());
            taskAction.setuId(deviceInfo.getUId());
            taskAction.setCondition1((byte) 0x02);
        }
    }

    @OnClick({R.id.rl_back, R.id.rl_state_1, R.id.rl_state_2, R.id.tv_right_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right_msg://保存
                saveResult();
                break;
            // Tapping a row shows its check icon, hides the other and records the choice; tapping
            // the same row again changes nothing.
            case R.id.rl_state_1:
                iv_icon_1.setVisibility(View.VISIBLE);
                iv_icon_2.setVisibility(View.GONE);
                selectedIndex = 1;
                break;
            case R.id.rl_state_2:
                iv_icon_1.setVisibility(View.GONE);
                iv_icon_2.setVisibility(View.VISIBLE);
                selectedIndex = 2;
                break;
        }
    }

    /**
     * For the two-state kind, state 1 is stored as data1 1 and state 2 as data1 0, and the shown
     * label text goes back as state. For example, zone type 21 with row 2 chosen returns data1 0,
     * with the close_door string as state. The extras are written onto this screen's own launch
     * intent, which is then handed to setResult.
     */
    private void saveResult() {
        String desc_state = "";
        if (deviceInfo.getDeviceId() == 0x302) {//温湿度传感器
            String temp_range_1 = et_temp_range_1.getText().toString().trim();
            String temp_range_2 = et_temp_range_2.getText().toString().trim();
            String humiduty_range_1 = et_humidity_range_1.getText().toString().trim();
            String humiduty_range_2 = et_humidity_range_2.getText().toString().trim();
            taskAction.setCondition1((byte) 0x03);
        } else {
            if (selectedIndex == 1) {
                taskAction.setData1(1);
                desc_state = tv_state_1.getText().toString();
            } else {
                taskAction.setData1(0);
                desc_state = tv_state_2.getText().toString();
            }
            getIntent().putExtra("taskDeviceAction", taskAction);
            getIntent().putExtra("name", deviceInfo.getDeviceName());
            getIntent().putExtra("state", desc_state);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
