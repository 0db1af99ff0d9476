/*
 * Lets the user draw a new gesture twice to confirm it, or verify the stored one, depending on the
 * "type" extra. When creating, a first draw of at least four dots becomes the gesture view's
 * answer. A matching second draw enables confirm, which saves that answer as JSON under
 * "user_gesture_pwd" and returns RESULT_OK. When verifying, the stored list is loaded as the
 * answer and a matching draw returns RESULT_OK at once. The forget-gesture dialog can clear the
 * stored gesture and switch the screen to creation.
 */
package cn.garlefen.eagleking.activity.user;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.dialog.ForgetGestureDialog;
import cn.garlefen.eagleking.util.PrefsHelper;
import cn.garlefen.eagleking.widget.fingerview.GestureLockViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SetGesturePwdActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.fl_bottom)
    FrameLayout fl_bottom;
    @Bind(R.id.tv_confirm)
    TextView tv_confirm;
    @Bind(R.id.my_gesture_view)
    GestureLockViewGroup my_gesture_view;
    @Bind(R.id.tv_draw_hint)
    TextView tv_draw_hint;
    @Bind(R.id.tv_forget_gesture)
    TextView tv_forget_gesture;
    /**
     * True until a valid first draw. Redraw and a successful forget set it back.
     */
    private boolean isFirstDraw = true;
    /**
     * Only 1 means verify. A missing extra gives -1, which takes the same path as 0.
     */
    private int mode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_gesture_pwd;
    }

    @Override
    protected void initData() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.set_gesture_pwd);
        mode = getIntent().getIntExtra("type", -1);
        if (mode == 1) {
            tv_forget_gesture.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            // Reads back the JSON list that the confirm button stored.
            List<Integer> list = gson.fromJson(PrefsHelper.getInstance(getApplicationContext()).getString("user_gesture_pwd", ""),
                    new TypeToken<List<Integer>>() {
                    }.getType());
            my_gesture_view.setAnswer(list);
        }
        // Integer.MAX_VALUE sets the limit for failed matches beyond reach, and onExceedBoundary
        // does nothing.
        my_gesture_view.setUnMatchExceedBoundary(Integer.MAX_VALUE);
        my_gesture_view.setOnGestureLockViewListener(new GestureLockViewGroup.GestureListener() {

            @Override
            public void onGestureBegin() {
            }

            @Override
            public void onGestureComplete(List<Integer> password) {
                // While verifying, a finished draw is never taken as a new answer; only
                // onCheckResult acts.
                if (mode == 1) return;
                if (isFirstDraw) {
                    // For example, a three-dot draw shows the minimum hint and resets the view,
                    // leaving isFirstDraw true.
                    if (password.size() < 4) {
                        tv_draw_hint.setText(R.string.gesture_min_4_dot);
                        my_gesture_view.resetView();
                    } else {
                        //min size is 4
                        isFirstDraw = false;
                        fl_bottom.setVisibility(View.VISIBLE);
                        tv_draw_hint.setText(R.string.draw_confirm_again);
                        // The first draw becomes the answer, so the second draw is checked against
                        // it.
                        my_gesture_view.setAnswer(password);
                        my_gesture_view.setFingerLineColor(getResources().getColor(R.color.green_80c269));
                    }
                }


            }

            @Override
            public void onExceedBoundary(int exceedLimitTimes) {
            }

            @Override
            public void onCheckResult(boolean matched) {
                if (mode == 1) {
                    if (!matched) {
                        tv_draw_hint.setText(R.string.try_again);
                    } else {
                        // RESULT_OK tells FingerSetActivity to flip its gesture switch.
                        setResult(Activity.RESULT_OK);
                        finish();

                    }
                } else {
                    if (!matched) {
                        tv_draw_hint.setText(R.string.try_again);
                    } else {
                        tv_draw_hint.setText(R.string.save_draw_msg);
                        tv_confirm.setEnabled(true);
                        // Freezes the confirmed pattern until redraw re-enables the view.
                        my_gesture_view.setEnabled(false);
                    }
                }
            }


        });
    }

    @OnClick({R.id.rl_back, R.id.tv_redraw, R.id.tv_confirm, R.id.tv_forget_gesture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_redraw:
                // Returns to the first-draw state: confirm off, answer cleared, view redrawable.
                isFirstDraw = true;
                tv_confirm.setEnabled(false);
                tv_draw_hint.setText(R.string.draw_gesture_hint);
                my_gesture_view.setEnabled(true);
                my_gesture_view.clearAnswer();
                my_gesture_view.resetView();
                break;
            case R.id.tv_confirm:
                Gson gson = new Gson();
                // Saves the confirmed answer as JSON, the same format initData reads in verify
                // mode.
                PrefsHelper.getInstance(getApplicationContext()).put("user_gesture_pwd", gson.toJson(my_gesture_view.getAnswer()));
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_forget_gesture:
                final ForgetGestureDialog forgetDialog = new ForgetGestureDialog();
                forgetDialog.setCallback(new ForgetGestureDialog.GestureUnlockCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        // A failed dialog just closes and keeps the stored gesture.
                        if (!isSuccess) {
                            forgetDialog.dismiss();
                            return;
                        }
                        // An empty string makes FingerSetActivity's isEmpty check launch this
                        // screen in type 0 next time.
                        PrefsHelper.getInstance(getApplicationContext()).put("user_gesture_pwd", "");
                        forgetDialog.dismiss();
                        // From here, draws follow the creation path.
                        mode = 0;
                        isFirstDraw = true;
                        tv_draw_hint.setText(R.string.draw_gesture_hint);
                        my_gesture_view.clearAnswer();
                        my_gesture_view.resetView();
                        tv_forget_gesture.setVisibility(View.GONE);
                    }
                });
                forgetDialog.show(getSupportFragmentManager(), "ForgetGestureDialog");
                break;
        }
    }
}
