// Stand-in for the QR-scanner module's CaptureActivity (com.google.zxing.activity). No camera scan here:
// started for a result, it answers RESULT_OK with the text in its own intent's extra "qr_scan_result"
// (put there by whoever starts it, e.g. a test) under the same name, or RESULT_CANCELED without one,
// and finishes.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String EXTRA_RESULT = "qr_scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = getIntent().getStringExtra(EXTRA_RESULT);
        if (scanned != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, scanned));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
