/*
 * Common base for the app's screens. onCreate inflates the layout named by getLayoutId, binds
 * views with ButterKnife, registers the activity with AccountManager and sets the status bar. Only
 * then does it call the initData and initListeners hooks, so subclasses can already use their
 * bound views there. A HomeKeyWatcher reacts to a home-key press by showing a notification and
 * sending the app to the home screen, guarded by the static DeviceManager.inBackground flag.
 * Permission requests keep one callback, answered directly or through onRequestPermissionsResult,
 * and helper methods start activities with extras.
 */
package cn.garlefen.eagleking.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.manager.AccountManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.HomeKeyWatcher;
import cn.garlefen.eagleking.util.NotificationHelper;
import cn.garlefen.eagleking.util.StatusBarHelper;
import cn.garlefen.eagleking.util.ToastUtil;

import java.io.Serializable;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Must name a layout resource. It is inflated before ButterKnife.bind, so every view the
     * subclass binds must be in it.
     */
    public abstract int getLayoutId();

    /**
     * Called once from onCreate after views are bound and the status bar is set; the default does
     * nothing.
     */
    protected void initData() {
    }

    protected void initListeners() {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before bind, which looks up each bound id in it and fails on
        // any id that is missing.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Paired with removeActivity in onDestroy.
        AccountManager.addActivity(this);
        dialogHelper = new NotificationHelper();
        StatusBarHelper statusBarHelper = new StatusBarHelper();
        if (isStatusBarEnabled()) {
            statusBarHelper.setTranslucentStatusBar(this);
        }
        if (isNavigationBarEnabled()) {
            statusBarHelper.setFullScreen(this);
        }
        // initData runs before initListeners, so listeners can rely on data the subclass has
        // already loaded.
        initData();
        initListeners();
        lifecycleHelper = new HomeKeyWatcher(this);
        lifecycleHelper.setListener(new HomeKeyWatcher.HomeKeyCallback() {
            @Override
            public void onHomeKey(Activity activity) {
                // inBackground is shared by all activities. It is set below and cleared in every
                // onResume, so a second home press before the app returns to the front does
                // nothing.
                if (DeviceManager.inBackground==false) {
                    if (dialogHelper == null)
                        dialogHelper = new NotificationHelper();
                    dialogHelper.showNotification(activity, 1);
                    //将Activity退到后台
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    // clearAll runs after the home screen is started, and the flag is set last so
                    // this block runs once per trip to the background.
                    AccountManager.clearAll();
                    DeviceManager.inBackground = true;
                }
            }

            @Override
            public void onRecentApps() {

            }
        });
        // The watcher stays registered until onDestroy calls unregister.
        lifecycleHelper.register();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming any screen re-arms the home-key handling.
        DeviceManager.inBackground = false;
    }

    /**
     * Created in onCreate and used in onDestroy, so onDestroy relies on onCreate having reached
     * the watcher's creation.
     */
    private HomeKeyWatcher lifecycleHelper;
    private NotificationHelper dialogHelper;
    public boolean isStatusBarEnabled() {
        return true;
    }
    public boolean isNavigationBarEnabled() {
        return false;
    }

    /** 界面主题色，null 用默认 */
    public String getThemeColor() {
        return null;
    }
    /**
     * 打开activity
     *
     * @param activityClass
     */
    public void openActivity(Class activityClass) {
        Intent i = new Intent(this, activityClass);
        this.startActivity(i);
    }

    /**
     * 请求单个权限
     *
     * @param permission
     * @param permissionCallback
     */
    public void requestPermission(final String permission, PermissionCallback permissionCallback) {
        // Only one callback is kept. A second request made before the first answer replaces it,
        // and any later answer goes to the newer callback.
        this.permissionCallback = permissionCallback;
        int permissionCheck;
        try {
            // If the check throws, the toast is shown and the callback is never called.
            permissionCheck = ActivityCompat.checkSelfPermission(this, permission);
        } catch (RuntimeException e) {
            ToastUtil.show(this, "请开启权限");
            return;
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            //permission not granted: ask (again after a denial); the answer comes to onRequestPermissionsResult
            ActivityCompat.requestPermissions(this,new String[]{permission},1);
        } else {
            // Already granted: the callback runs at once, before this method returns.
            if (this.permissionCallback != null) {
                this.permissionCallback.onPermissionResult(true);
            }
        }
    }

    /**
     * 请求权限组
     *
     * @param permissions
     * @param permissionCallback
     */
    public void requestPermissionGroup(final String[] permissions, PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        int permissionCheck;
        try {
            // Every permission in the array must already be granted to skip the dialog; a single
            // missing one asks for the whole array again.
            permissionCheck = checkAllPermissions(permissions);
        } catch (RuntimeException e) {
            ToastUtil.show(this, "请开启权限");
            return;
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            //permission not granted: ask (again after a denial); the answer comes to onRequestPermissionsResult
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            if (this.permissionCallback != null) {
                this.permissionCallback.onPermissionResult(true);
            }
        }
    }

    private PermissionCallback permissionCallback;

    /**
     * Returns the first result that is not granted, or PERMISSION_GRANTED when all are granted or
     * the array is empty. An empty group therefore calls back true at once.
     */
    private int checkAllPermissions(String[] permissions) {
        for (String p : permissions) {
            int check = ActivityCompat.checkSelfPermission(this, p);
            if (check != PackageManager.PERMISSION_GRANTED) {
                return check;
            }
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Also returns true for an empty array; the caller rules that case out by checking the length
     * first.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request methods use code 1; any other code goes to the framework's handling.
        if (requestCode == 1) {
            // An empty result array, which occurs when the request is interrupted, counts as
            // denied.
            if (grantResults.length > 0 && allGranted(grantResults)) {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionResult(true);
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionResult(false);
                }
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public interface PermissionCallback {
        void onPermissionResult(boolean result);
    }

    /**
     * 打开activity 具备跳转数据功能
     *
     * @param activityClass
     */
    public void openActivityWithExtra(Class activityClass, String name, Object data) {
        // The branches are independent, so a value matching several types is put several times
        // under the same name, and the last match wins. An Integer or a String is also
        // Serializable, so its final entry comes from the Serializable branch. A null or unmatched
        // value starts the activity with no extra.
        Intent i = new Intent(this, activityClass);
        if (data instanceof Integer) {
            i.putExtra(name, (Integer) data);
        }
        if (data instanceof Integer[]) {
            i.putExtra(name, (Integer[]) data);
        }
        if (data instanceof String) {
            i.putExtra(name, (String) data);
        }
        if (data instanceof String[]) {
            i.putExtra(name, (String[]) data);
        }
        if (data instanceof Boolean) {
            i.putExtra(name, (Boolean) data);
        }
        if (data instanceof Byte) {
            i.putExtra(name, (Byte) data);
        }
        if (data instanceof Byte[]) {
            i.putExtra(name, (Byte[]) data);
        }
        if (data instanceof Serializable) {
            i.putExtra(name, (Serializable) data);
        }
        if (data instanceof Serializable[]) {
            i.putExtra(name, (Serializable[]) data);
        }
        if (data instanceof Float) {
            i.putExtra(name, (Float) data);
        }
        if (data instanceof Float[]) {
            i.putExtra(name, (Float[]) data);
        }
        if (data instanceof Parcelable) {
            i.putExtra(name, (Parcelable) data);
        }
        this.startActivity(i);
    }

    /**
     * 打开activity 具备跳转数据功能
     *
     * @param activityClass
     */
    public void openActivityWithBundle(Class activityClass, Bundle bundle) {
        Intent i = new Intent(this, activityClass);
        // Every key in the bundle is copied into the intent.
        i.putExtras(bundle);
        this.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up before super.onDestroy: the activity leaves AccountManager,
        // its bound view fields are nulled through the generated binder, and the home-key watcher
        // is unregistered.
        AccountManager.removeActivity(this);
        ButterKnife.unbind(this);
        lifecycleHelper.unregister();
        super.onDestroy();
    }
}
