package com.obtebex.cuae.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.ui.plugin.rates.RatesContainerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrReaderTest {

	@Rule
	public AppHost host = new AppHost();

	@Test
	public void scannedCodeOpensLikeALink() throws Exception {
		host.startServers();
		host.startPastPrompt();
		host.open("cuae://qr_codes");

		ShadowActivity.IntentForResult scan = shadowOf(host.landing.get()).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

		// the scanner is shown a picture of a code that holds a plugin link
		Intent shown = new Intent(scan.intent).setData(Uri.fromFile(code("cuae://rate_groups")));
		ShadowActivity scanner = shadowOf(Robolectric.buildActivity(CaptureActivity.class, shown).setup().get());
		assertEquals(Activity.RESULT_OK, scanner.getResultCode());

		shadowOf(host.landing.get()).receiveResult(scan.intent, scanner.getResultCode(), scanner.getResultIntent());
		AppHost.idle(200);
		host.deliverIntents();
		host.content(RatesContainerFragment.class);
	}

	private static File code(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
