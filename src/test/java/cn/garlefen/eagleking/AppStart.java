/*
 * Runs the app's launch chain in one Robolectric process. Each built activity is made visible,
 * given one second of main-looper time and printed. The intent it started then feeds the next pass
 * of the loop. The decor view of the last screen is drawn into an ARGB_8888 bitmap and compressed
 * to PNG. Because printTexts walks only visible views, the printed lines match what a user would
 * see on each screen.
 */
package cn.garlefen.eagleking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import cloud.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app (README: the start command): the cloud server stand-in on
 * loopback, then the launcher activity the manifest names, following each activity the app starts;
 * prints every screen's visible texts and writes target/start-screen.png of the last one.
 * Not a test of its own (surefire runs it only when named: -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The app reaches this server only through the eagleking.server property set next, so the
        // URL always comes from server.url() rather than a fixed port.
        CloudServer server = CloudServer.start(0);
        System.setProperty("eagleking.server", server.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // The loop stops when a screen starts nothing (null intent) or after ten screens, so
        // activities that keep starting each other cannot loop forever.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // visible() attaches the window, so views are laid out and the decor view has the
            // nonzero width and height the bitmap below needs.
            activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            // Runs main-looper work due within the next second before the screen is read. An
            // example is a timed jump to the next screen, which then shows up as a started intent.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("== " + type.getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            // Takes the intent this screen started, if any; null ends the chain.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        // The configured screen is 360dp by 640dp at xhdpi (2 pixels per dp), so the decor view
        // covers up to 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Depth-first walk. A hidden view prunes its whole subtree. A TextView (buttons and edit
     * fields included) prints its text, or its hint in brackets when the text is empty. It prints
     * nothing when both are empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("   [" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
