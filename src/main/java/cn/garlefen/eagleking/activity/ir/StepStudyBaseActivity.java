/*
 * 红外学习基类: a shared base for infrared learning screens. initData reads deviceInfo and prepares a
 * countdown dialog. startStudy asks the gateway to start learning and shows the dialog, which a
 * Timer stops after 20000 ms. stopStudy cancels both early, and checkTimeout treats a pair of zero
 * bytes as a timeout. initData must run before startStudy, which uses progressDialog without a
 * null check.
 */
package cn.garlefen.eagleking.activity.ir;

import android.os.Handler;
import android.widget.Toast;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.dialog.CountDownDialog;

import com.eltezo.zllctl.DeviceInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 红外学习基类
 */
public abstract class StepStudyBaseActivity extends BaseActivity {
    protected DeviceInfo deviceInfo;
    private CountDownDialog progressDialog;
    private Timer timer;
    @Override
    protected void initData() {
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
        progressDialog = new CountDownDialog();
        progressDialog.create2(this, getString(R.string.str_study_info), 20000, 1000);
    }

    protected void startStudy() {
        // Without a device no learning request is sent, but the countdown still runs.
        if (deviceInfo != null)
            DeviceManager.gatewayApi.IRStudy(deviceInfo);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressDialog.stop();
            }
        }, 20000);
        progressDialog.start();
    }

    protected void stopStudy() {
        if (timer != null)
            timer.cancel();
        if (progressDialog != null)
            progressDialog.stop();
    }

    /**
     * 检查学习是否超时,超时返回true,没超时返回false
     */
    protected boolean checkTimeout(byte L1,byte L2) {
        boolean flag = false;
        // Both bytes must be zero: L1=0x00, L2=0x00 posts a toast and returns true, while L1=0x00,
        // L2=0x05 returns false. new Handler() binds to the calling thread, which therefore needs
        // a Looper.
        if ((L1 == 0x00) & (L2 == 0x00)) {

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(StepStudyBaseActivity.this, getString(R.string.str_fragment_step_study_text_time_out), Toast.LENGTH_SHORT).show();
                }
            });
            flag = true;
            return flag;
        }
        return flag;
    }
}
