/*
 * Tests the camera's settings screens, each opened with a GwellDeviceBean as the "gwellDevice"
 * extra. withSettings() sets the camera's motion sensitivity and record plan, then opens the main
 * settings screen. It waits until DeviceManager's saved device carries both values and returns
 * that bean, so later screens start from settings read from the camera. The tests cover rename and
 * password change, network switching, alarm options, a GwellSet parcel round trip, and record
 * options with a card format.
 */
package cn.garlefen.eagleking.gwell;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellSet;
import cn.garlefen.eagleking.manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GwellSettingsTest extends GwellCloud {
    /**
     * Builds, shows and makes visible any settings screen for the given bean.
     */
    private <T extends android.app.Activity> T open(Class<T> type, GwellDeviceBean bean) {
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("gwellDevice", bean)).setup().visible().get();
    }

    /** 设置页从设备读来的设置 */
    private GwellDeviceBean withSettings() {
        // Distinctive values let the wait tell that the settings were read from the camera.
        camera.motionSens = 5;
        camera.planTime = "08:00-18:00";
        open(GwellSetActivity.class, device("123456"));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                GwellDeviceBean saved = DeviceManager.getInstance(app).getDevice();
                return saved != null && saved.getGwellSet().getMotionSensValue() == 5 && "08:00-18:00".equals(saved.getGwellSet().getRecordPlanTime());
            }
        });
        // Returns the saved bean, including its GwellSet.
        return DeviceManager.getInstance(app).getDevice();
    }

    @Test
    public void settingsAreReadAndTheCameraIsRenamedAndItsPasswordChanged() {
        // Bound first so the rename and the password change can reach the cloud.
        bind("123456");
        withSettings();
        final GwellDeviceInfoActivity info = open(GwellDeviceInfoActivity.class, device("123456"));
        click(info.findViewById(R.id.rl_device_name));
        input("客厅");
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return "客厅".equals(((TextView) info.findViewById(R.id.tv_device_name)).getText().toString());
            }
        });
        // The new name reaches both the screen and the cloud.
        assertEquals("客厅", cloudDevices().get(0).getDeviceName());

        click(info.findViewById(R.id.rl_edit_pwd));
        // The password dialog is recognised by its new-password field.
        Dialog dialog = waitForDialog(R.id.et_new_pwd);
        ((EditText) dialog.findViewById(R.id.et_old_pwd)).setText("123456");
        ((EditText) dialog.findViewById(R.id.et_new_pwd)).setText("888888");
        click(dialog.findViewById(R.id.tv_confirm));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return "888888".equals(cloudDevices().get(0).getPwd());
            }
        });
        // The new password lands on both the cloud and the camera.
        assertEquals("888888", camera.password);
    }

    @Test
    public void netSetJoinsAWifiAndGoesBackToWired() {
        final GwellNetSetActivity net = open(GwellNetSetActivity.class, withSettings());
        final RecyclerView list = (RecyclerView) net.findViewById(R.id.rv_content);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Two Wi-Fi rows; the first is HomeWiFi.
                return list.getChildCount() == 2;
            }
        });
        assertEquals("HomeWiFi", ((TextView) list.getChildAt(0).findViewById(R.id.tv_wifi_name)).getText().toString());
        // Tapping a network asks for its password.
        click(list.getChildAt(0));
        input("12345678");
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return ((CheckBox) net.findViewById(R.id.cb_wifi)).isChecked();
            }
        });
        // wifiIndex 0 is the first listed network, the one just joined.
        assertEquals(0, camera.wifiIndex);
        click(net.findViewById(R.id.rl_wired));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return ((CheckBox) net.findViewById(R.id.cb_wired)).isChecked();
            }
        });
        // Going wired leaves netType at 0, the same value the refused-switch test expects for
        // wired.
        assertEquals(0, camera.netType);
    }

    @Test
    public void refusedSwitchToWifiShowsTheFailureAndStaysWired() {
        final GwellNetSetActivity net = open(GwellNetSetActivity.class, withSettings());
        // 没连过 Wi-Fi 的摄像头拒绝（255）切到 Wi-Fi
        click(net.findViewById(R.id.rl_wifi));
        waitForToast("255" + net.getString(R.string.gwell_net_type_failure));
        // 退回有线，再点 Wi-Fi 又去切换
        final int toasts = ShadowToast.shownToastCount();
        click(net.findViewById(R.id.rl_wifi));
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        // Still wired, with netType unchanged at 0.
        assertTrue(((CheckBox) net.findViewById(R.id.cb_wired)).isChecked());
        assertEquals(0, camera.netType);
    }

    @Test
    public void alarmSetBindsPushAndSetsMotionBuzzerAndSensitivity() {
        final GwellAlarmSetActivity alarm = open(GwellAlarmSetActivity.class, withSettings());
        click(alarm.findViewById(R.id.rl_alarm_push));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Turning on alarm push adds ME to the camera's alarm ids.
                return camera.alarmIds.contains(ME);
            }
        });
        click(alarm.findViewById(R.id.rl_motion_detection));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The motion detection click sets the camera's motion to 0.
                return camera.motion == 0;
            }
        });
        click(alarm.findViewById(R.id.rl_buzzer));
        // Opens the buzzer options, then picks two minutes; the camera's buzzer becomes 2.
        click(alarm.findViewById(R.id.rb_buzzer_2min));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return alarm.getString(R.string.two_min).equals(((TextView) alarm.findViewById(R.id.tv_buzzer_state)).getText().toString());
            }
        });
        assertEquals(2, camera.buzzer);
        ((SeekBar) alarm.findViewById(R.id.sb_sensitivity)).setProgress(2);
        assertEquals(2, camera.motionSens);
        GwellSet saved = DeviceManager.getInstance(app).getDevice().getGwellSet();
        assertEquals(2, saved.getBuzzerState());
    }

    @Test
    public void theRecordTypeTravelsWithTheSettingsInAnIntent() {
        GwellSet set = new GwellSet();
        set.setRecordType(2);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        set.writeToParcel(parcel, 0);
        // Writing leaves the parcel positioned at its end, so it must be rewound before CREATOR
        // reads it back.
        parcel.setDataPosition(0);
        assertEquals(2, GwellSet.CREATOR.createFromParcel(parcel).getRecordType());
        parcel.recycle();
    }

    @Test
    public void recordSetChangesTypeAndClipAndFormatsTheCard() {
        // Starts with recordType 0; clicking alarm record must change it to 1.
        camera.recordType = 0;
        // One recording, so the card format has something to remove.
        camera.record(1520211600000L, 30, 'A');
        final GwellRecordSetActivity record = open(GwellRecordSetActivity.class, withSettings());
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Waits until the SD capacity read from the camera is shown.
                return "7580M".equals(((TextView) record.findViewById(R.id.tv_sd_capacity)).getText().toString());
            }
        });
        click(record.findViewById(R.id.rl_alarm_record));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return ((CheckBox) record.findViewById(R.id.cb_alarm_record)).isChecked();
            }
        });
        assertEquals(1, camera.recordType);
        click(record.findViewById(R.id.rb_record_2min));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Choosing the two-minute option sets the camera's alarmRecordTime to 1.
                return camera.alarmRecordTime == 1;
            }
        });
        click(record.findViewById(R.id.rl_sd_format));
        confirm();
        waitForToast(record.getString(R.string.format_succ));
        // The format empties the camera's recordings.
        assertTrue(camera.records.isEmpty());
    }
}
