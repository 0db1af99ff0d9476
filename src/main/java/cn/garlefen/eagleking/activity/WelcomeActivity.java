/*
 * 欢迎界面: a splash screen that fades the icon in and then routes the user onward. initData starts a
 * 100 ms alpha animation. When it ends, stored preferences decide the next screen: the guide on
 * first run, the main screen (with DeviceManager.needLogin cleared) when both an account and a
 * password are stored, otherwise the login screen. The welcome activity then finishes, so Back
 * does not return to it.
 */
package cn.garlefen.eagleking.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.PrefsHelper;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
    @Bind(R.id.iv_icon)
    ImageView iv_icon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean isNavigationBarEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        startNextActivity();
    }

    public void startNextActivity() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(iv_icon, "alpha", 0f, 1f);
        // The listener is added after start() and still receives the end, because the animation
        // ends on a later frame.
        alpha.setDuration(100).start();
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PrefsHelper preferenceHelper = PrefsHelper.getInstance(getApplicationContext());


                // The flag defaults to true, so a missing preference counts as a first run.
                if (preferenceHelper.getBoolean("is_first_into", true)) {
                    openActivity(GuideActivity.class);
                } else {
                    String username = preferenceHelper.getString("account", "");
                    String pwd = preferenceHelper.getString("pwd", "");
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {//如果已登录了，直接进入应用

                        DeviceManager.needLogin = false;
                        openActivity(MainActivity.class);
                    }else
                    {
                        openActivity(LoginActivity.class);
                    }
                }
                overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
                finish();
            }
        });
    }
}
