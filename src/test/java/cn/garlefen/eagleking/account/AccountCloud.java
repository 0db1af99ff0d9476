/*
 * Shared setup for the account tests. Before each test it re-enables ButterKnife's click
 * debouncing and starts a CloudServer with AccountRoutes bound to it. It then points the app at
 * the server through the eagleking.server property, and stops the server after the test. waitFor
 * drives Robolectric's main looper in small steps until a UI condition holds. The toast and
 * started-activity waits build on it. register and post talk to the server directly over HTTP, so
 * tests can set up accounts without going through screens.
 */
package cn.garlefen.eagleking.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import cloud.AccountRoutes;
import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 账号部分测试的共同准备：进程内的云端服务器，以及等应答的办法 */
public abstract class AccountCloud {
    protected CloudServer server;
    protected AccountRoutes routes;

    @Before
    public void startCloud() throws Exception {
        // ButterKnife 的点击防抖：点一次后关掉，等主线程处理一条消息才再打开；前一个测试没处理完就结束时这里打开
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, so set takes null as its target; setAccessible allows writing it
        // even when it is not public.
        enabled.setAccessible(true);
        enabled.set(null, true);
        server = CloudServer.start(0);
        routes = AccountRoutes.of(server);
        // Set before any activity in the test is built, so app code reading the property reaches
        // this test's server and not one stopped earlier.
        System.setProperty("eagleking.server", server.url());
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    public interface Condition {
        boolean met();
    }

    /** 处理主线程消息（时钟每次前进 20 毫秒，好让界面布局）直到条件成立（最多 5 秒） */
    protected static void waitFor(Condition condition) {
        // The deadline is wall-clock time, while idleFor moves Robolectric's own clock. Each pass
        // advances that clock 20 ms, so both clocks stop at about five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.met()) {
                return;
            }
            try {
                // The real sleep gives the server and any background request threads time to
                // answer, since they do not run on the paused main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws AssertionError, so callers never continue after a timeout.
        fail("timed out");
    }

    /** 点一下，再处理主线程消息（ButterKnife 在那之后才接受下一次点击） */
    protected static void click(View view) {
        view.performClick();
        // idle runs only tasks already due and does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** 等这个界面打开下一个界面，返回它的 Intent */
    protected static Intent waitForStarted(final Activity activity, Class<? extends Activity> type) {
        // A one-element array lets the anonymous Condition pass the found intent out, since
        // captured locals must be final.
        final Intent[] next = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // getNextStartedActivity removes the intent it returns, so the one found is kept
                // here instead of being asked for again.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        // waitFor has thrown on timeout, so next[0] is non-null at this point.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** 注册一个账号（经服务器自己的 SendCode/Register 路径） */
    protected void register(String account, String password) throws Exception {
        post("/account/SendCode", "account=" + account);
        // routes.code is read after SendCode has run for the same account, so the code used is the
        // one the server just issued.
        post("/account/Register", "account=" + account + "&code=" + routes.code(account) + "&password=" + password);
    }

    protected String post(String path, String form) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Values are joined without URL encoding; every caller here passes only letters and
        // digits.
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        // The \A delimiter makes next() return the whole body as one token, and an empty body
        // gives "". An error status makes getInputStream throw IOException.
        java.util.Scanner reply = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return reply.hasNext() ? reply.next() : "";
    }
}
