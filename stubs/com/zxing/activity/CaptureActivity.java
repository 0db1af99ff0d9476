/*
 * Stand-in for the QR scanner activity (com.zxing.activity.CaptureActivity, not served; it needs a
 * camera). The code "in front of the camera" is the text of the system property eagleking.scan:
 * it is returned at once as the extra scan_result; with nothing set the scan is cancelled.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = System.getProperty("eagleking.scan");
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("scan_result", code));
        }
        finish();
    }
}
