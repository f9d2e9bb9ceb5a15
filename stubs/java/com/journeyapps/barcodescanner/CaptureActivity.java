// Stand-in for the scanner activity of the ZXing embedded barcode scanner library, whose served
// build needs a newer support library than this app's. No camera frames reach this host, so it
// decodes a picture of a code handed to it as the intent's data (a file or content URI) with ZXing
// core, and answers as the library does: RESULT_OK with the text under SCAN_RESULT.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

public class CaptureActivity extends Activity {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Point the camera at a QR code");
        setContentView(view);

        if (getIntent().getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(getIntent().getData());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
            } catch (Exception e) {
                Log.w("CaptureActivity", "No code found in " + getIntent().getData(), e);
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
