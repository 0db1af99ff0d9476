/*
 * Sets up and tears down the world every IR test runs in. Before each test it starts a CloudServer
 * and puts its URL in the eagleking.server property. It then fills DeviceManager's static user and
 * gateway fields, joining one device to a new Serial gateway and keeping it as hub; after the test
 * the server is stopped. The static helpers drive Robolectric's main looper, start screens from
 * the intents other screens launched, answer dialogs and read the frames the gateway sent since a
 * mark. They also turn the cloud client's callbacks into plain return values.
 */
package cn.garlefen.eagleking.ir;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cloud.CloudServer;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.manager.DeviceManager;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.Serial;

import static org.junit.Assert.assertTrue;

/** What the IR tests share: the cloud stand-in, a logged-in user, the gateway's IR hub, waiting and dialogs. */
abstract class IrTesting {
    /**
     * A new server for each test, stopped again in stopCloud.
     */
    CloudServer server;
    /**
     * The DeviceInfo returned by the join in startCloud. Tests pass it to screens as the
     * deviceInfo extra, and its UId is the hub id used on the cloud.
     */
    DeviceInfo hub;

    @Before
    public void startCloud() throws Exception {
        clicksOn();
        server = CloudServer.start(0);
        // Set before any screen is started or any cloud call is made in the test.
        System.setProperty("eagleking.server", server.url());
        // DeviceManager's fields are static, so every test overwrites them. This account is the
        // one remote() and the remotes list pass to the cloud.
        DeviceManager.userInfo = new UserBean();
        DeviceManager.userInfo.setAccount("13800000000");
        DeviceManager.gatewayAccount = "gateway";
        DeviceManager.gatewayApi = new Serial();
        DeviceManager.gatewayApi.setmContext(RuntimeEnvironment.getApplication());
        // The returned DeviceInfo becomes hub for the whole test.
        hub = DeviceManager.gatewayApi.join((short) 0x0161, (short) 0, "红外转发器");
        // Uses the same gateway account that was put in DeviceManager.gatewayAccount above.
        DeviceManager.gatewayApi.connectRemoteZll("gateway", "123456");
    }

    /**
     * ButterKnife ignores clicks until a runnable it posts after each click has run; a test that
     * ended before its looper ran it would leave every later click ignored.
     */
    static void clicksOn() throws Exception {
        // The field is private, hence reflection. It is static, so setBoolean takes null as the
        // receiver, and setting it true drops any pending debounce.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    /** Lets the main looper run for a while (the hub and the gateway answer after short delays). */
    static void idle(long ms) {
        // Runs the main-looper tasks due within the given time while advancing the looper clock.
        // Posted delays, such as the countdowns the tests wait out with idle(1100), pass without
        // real waiting.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds (HTTP replies come from other threads), at most 5 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 5 s limit is measured in real time. Each pass advances the looper clock 50 ms and
        // sleeps 10 ms so that replies from other threads can arrive.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            // Fails the test with "timed out" rather than looping forever when the condition never
            // holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
            Thread.sleep(10);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Builds the activity with the given intent and takes it through its lifecycle to a
        // resumed, visible state, so clicks and layouts work.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The intent the activity started last, for the screen named. */
    static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each started intent can be
        // read only once. The assertion fails if a different screen was started.
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Types into the input dialog that shows (DialogManager's dialog or a dialog fragment) and confirms. */
    static void input(String text) throws Exception {
        // Waits because some dialogs appear only after a cloud reply. Only the latest dialog is
        // used.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Lets the work posted by the confirm click run before the caller continues.
        idle(10);
    }

    /** Confirms (or cancels) the hint dialog fragment shown with this tag. */
    static void answerHint(AppCompatActivity activity, boolean confirm) throws Exception {
        // Idles first so that a dialog fragment just committed is attached and can be found by its
        // tag.
        idle(10);
        DialogFragment hint = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt");
        hint.getDialog().findViewById(confirm ? R.id.tv_confirm : R.id.tv_cancel).performClick();
        idle(10);
    }

    /** The frames the gateway sent to IR devices since the mark. */
    static List<byte[]> sentSince(int mark) {
        List<byte[]> sent = DeviceManager.gatewayApi.irSent;
        // Callers record irSent.size() as a mark before an action, so the sublist holds only the
        // frames that action caused. For example, a mark of 4 on a list of 6 gives the last two
        // frames.
        return sent.subList(mark, sent.size());
    }

    /** Calls the app's cloud client and waits for its answer. */
    static <T> T call(java.util.function.Consumer<HttpCallback2<T>> request) throws Exception {
        // One-element arrays carry the result and the done flag out of the anonymous callback,
        // which may only capture effectively final locals.
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        // Only onSuccess sets done, so a request that never succeeds ends in waitFor's "timed out"
        // failure.
        request.accept(new HttpCallback2<T>() {
            @Override
            public void onSuccess(T value) {
                result[0] = value;
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        // The cast is unchecked, but result[0] is only ever set from onSuccess's T value.
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    HttpClient cloud() {
        return HttpClient.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A remote of the hub on the cloud, as the add screens make it; returns its id. */
    long remote(String name, int type, int type2) throws Exception {
        // Passes the account, the hub's UId as text and version V1.0.0. The id returned is
        // whatever the cloud assigns.
        return call(cb -> cloud().addIRDevice("13800000000", hub.getUId() + "", name, type, type2, "V1.0.0", cb));
    }

    /** Sends the hub's answer as the gateway does: the frame's hex, flagged isNIR. */
    static void hubSays(Activity activity, int code, int status) {
        // Bytes 4 to 9 spell V1.0.0, the code goes at index 10 and the status at index 11. These
        // are the positions the tests read in sent frames.
        byte[] f = {0x55, 0, 13, 0, 'V', '1', '.', '0', '.', '0', (byte) code, (byte) status, 0};
        // Sent as a broadcast with the frame as hex, so any receiver the activity registered for
        // nirDataCallback gets it.
        activity.sendBroadcast(new Intent("cn.garlefen.eagleking.nirDataCallback").putExtra("isNIR", true)
                .putExtra("data", cn.garlefen.eagleking.util.HexUtils.bytesToHex(f)));
        idle(10);
    }

    static View click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle(10);
        // Returns the view so a caller can click it again or inspect it.
        return v;
    }
}
