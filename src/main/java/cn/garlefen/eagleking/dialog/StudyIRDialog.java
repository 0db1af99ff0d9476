/*
 * Shows a non-cancelable dialog that counts down once per second and dismisses itself at zero. A
 * Timer thread only posts a message. TimerHandler then decrements a static counter shared by every
 * instance and updates the text. Both reaching zero and onDestroy reset that counter to 30.
 */
package cn.garlefen.eagleking.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.garlefen.eagleking.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import app.log.Logger;

/**
 * Desc: 倒计时对话框
 */

public class StudyIRDialog extends BaseDialogFragment {

    //剩余时长(秒)
    private static int remainingSeconds = 30;

    private Timer timer;
    private TimerHandler handler;
    private TimerTask timerTask;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_time)
    TextView tv_time;

    @Override
    int getLayoutId() {
        return R.layout.dialog_count_down_timer;
    }


    @Override
    protected void onInflated(View view) {
        setCancelable(false);
        tv_time.setText(remainingSeconds + "");
        // The handler is bound to the looper of the thread running onInflated, so text updates
        // happen there rather than on the Timer thread.
        handler = new TimerHandler(this);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after 1 ms, so 30 turns into 29 at once; the count reaches zero on
        // the 30th tick, about 29 seconds in.
        timer.schedule(timerTask, 1, 1000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        remainingSeconds = 30;
    }

    private static class TimerHandler extends Handler {
        private WeakReference<StudyIRDialog> dialogRef;

        TimerHandler(StudyIRDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                StudyIRDialog dialog = dialogRef.get();
                // Skips ticks once the dialog is collected or detached, so its views are not
                // touched; the counter is then left unchanged.
                if (dialog == null || dialog.isRemoving() || !dialog.isAdded()) return;
                remainingSeconds--;
                dialog.tv_time.setText(remainingSeconds + "");
                if (remainingSeconds == 0) {
                    remainingSeconds = 30;
                    dialog.dismiss();
                    if (dialog.timer != null) {
                        dialog.timer.cancel();
                        dialog.timer.purge();
                    }
                    if (dialog.timerTask != null) {
                        dialog.timerTask.cancel();

                    }

                }
            }
        }
    }
}
