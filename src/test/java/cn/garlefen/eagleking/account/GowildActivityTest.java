/*
 * Fills GowildActivity's text fields, clicks generate and reads the QR code back out of the dialog
 * that appears. With one field empty it expects the input-error toast and no dialog. With all four
 * filled it finds the first bitmap in the dialog's view tree and decodes it with ZXing's
 * QRCodeReader. It then checks the JSON inside: the four typed values under ssid, psw and data,
 * and a fixed company field.
 */
package cn.garlefen.eagleking.account;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.GowildActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** GowildActivity：四项填齐后把它们编成二维码显示 */
@RunWith(RobolectricTestRunner.class)
public class GowildActivityTest extends AccountCloud {
    /**
     * Depth-first search for the first ImageView showing a BitmapDrawable; returns null when none
     * is found. A leaf view fails the loop condition at once.
     */
    private static Bitmap shownBitmap(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Bitmap bitmap = shownBitmap(((ViewGroup) view).getChildAt(i));
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    @Test
    public void fourFieldsBecomeAQrCodeAndAnEmptyOneIsRefused() throws Exception {
        GowildActivity activity = Robolectric.buildActivity(GowildActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_wifi)).setText("home");
        ((EditText) activity.findViewById(R.id.et_wifi_pwd)).setText("wifipass");
        ((EditText) activity.findViewById(R.id.et_gateway_account)).setText("gateway");
        click(activity.findViewById(R.id.btn_generate));
        assertEquals(activity.getString(R.string.input_error), ShadowToast.getTextOfLatestToast());
        // A null latest dialog shows the refused attempt opened nothing, so the dialog read below
        // comes from the second click.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) activity.findViewById(R.id.et_gateway_pwd)).setText("123456");
        click(activity.findViewById(R.id.btn_generate));
        Bitmap bitmap = shownBitmap(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The code must be a 610 by 610 bitmap. The pixel array and the luminance source below
        // assume that square size.
        assertEquals(610, bitmap.getWidth());
        int[] pixels = new int[610 * 610];
        // Copies ARGB pixels row by row with a stride of 610, the layout RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, 610, 0, 0, 610, 610);
        // HybridBinarizer turns the luminance into black and white. decode throws when no QR code
        // is found, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(610, 610, pixels)))).getText();
        JSONObject json = new JSONObject(text);
        // psw is the Wi-Fi password, while data.account and data.password carry the gateway values
        // typed into the last two fields.
        assertEquals("acmeco", json.getString("company"));
        assertEquals("home", json.getString("ssid"));
        assertEquals("wifipass", json.getString("psw"));
        assertEquals("gateway", json.getJSONObject("data").getString("account"));
        assertEquals("123456", json.getJSONObject("data").getString("password"));
    }
}
