/*
 * Starts an external QR scanner on first creation. In onActivityResult it opens an http or https
 * result in the web page activity named by class, or toasts any other text, and it finishes once
 * the result arrives.
 */
package com.ixnevex.cloud.qrcodescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Scans a QR code with the camera through an installed barcode scanner (its SCAN intent), then
 * opens a scanned web address in the app's web page, or shows any other scanned text.
 */
public class MipcaActivityCapture extends Activity {

    private static final int REQUEST_SCAN = 0x51;
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final String WEB_PAGE = "com.ixnevex.newsmodule.activity.WebViewPageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the scan request is already running, so a second scanner is not started,
        // and its result still comes to onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent scan = new Intent(ACTION_SCAN);
        scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
        // When no app handles the SCAN action, a notice is shown and the activity closes instead
        // of failing to start the scanner.
        if (scan.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "未找到二维码扫描程序", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(scan, REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("SCAN_RESULT");
            if (result != null && (result.startsWith("http://") || result.startsWith("https://"))) {
                Intent intent = new Intent();
                intent.setClassName(this, WEB_PAGE);
                intent.putExtra("url", result);
                startActivity(intent);
            } else if (result != null) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
        }
        // Also finishes for a cancelled scan, another request code or missing data.
        finish();
    }
}
