/*
 * Modal countdown built on an AlertDialog. create2 inflates the layout, keeps the timer view and
 * timing values, and makes the dialog non-cancelable. start shows the dialog and posts ticker, and
 * stop dismisses it and removes pending ticks. Each tick shows remainingSeconds, then either
 * decrements it and reposts itself after intervalMs, or at zero resets the count and stops
 * reposting without closing the dialog.
 */
package cn.garlefen.eagleking.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.garlefen.eagleking.R;

public class CountDownDialog {
    private TextView timerView;
    private AlertDialog dialog;

    private long durationMs;    // in millis
    private long intervalMs;    // determines refresh rate of ticker
    private int remainingSeconds;

    /**
     * Created with the constructing thread's looper, so ticker runs on that thread.
     */
    Handler handler = new Handler();
    Runnable ticker = new Runnable() {
        public void run() {
            if (timerView != null) timerView.setText(String.valueOf(remainingSeconds));
            if (remainingSeconds == 0) reset();

            else {
                remainingSeconds--;
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    public void create2(Context context,
                        String text,
                        long durationMs, long intervalMs) {

        // inflate the layout
        LayoutInflater factory = LayoutInflater.from(context);
        View customView = factory.inflate(R.layout.dialog_count_down_timer, null);

        // find the views and set passed values
        TextView contentView = (TextView) customView.findViewById(R.id.dialog_content);
        timerView = (TextView) customView.findViewById(R.id.dialog_timer);
        this.durationMs = durationMs;
        this.intervalMs = intervalMs;
        if (text != null) contentView.setText(text);

        // using views, initialize the AlertDialog and store for later
        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(customView, 0, 0, 0, 0);
        dialog.setCancelable(false);
    }

    public void start() {
        if (dialog != null) dialog.show();
        reset();
        // A short delay before the first tick, which shows the full count.
        handler.postDelayed(ticker, 20);
    }

    public void stop() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        reset();
        handler.removeCallbacks(ticker);
    }


    public void reset() {
        // Counts whole seconds with truncation, e.g. 2500 ms gives 2; one is subtracted per tick
        // whatever intervalMs is.
        remainingSeconds = (int) (durationMs / 1000);
    }
}
