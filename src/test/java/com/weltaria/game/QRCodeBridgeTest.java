/*
 * Tests that the QR bridge writes a PNG of the requested size that decodes back to the input text,
 * both synchronously and through the async native callback. The async call must report the same
 * path that the sync call returned for the same arguments. Bad input gives an empty path in both
 * forms. Images are read with ImageIO and decoded with ZXing to check their content.
 */
package com.weltaria.game;

import static org.junit.Assert.*;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weltaria.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class QRCodeBridgeTest {

	@Test
	public void qrCodeOfTheTextIsAPngOfTheAskedSizeSyncAndAsync() throws Exception {
		TestHost.startGame();
		ShadowUserGameHelper.clear();
		final String path = GameActHelper.createQRcodeSyncStatic("hello", 200, 200);
		BufferedImage png = ImageIO.read(new File(path));
		assertEquals(200, png.getWidth());
		assertEquals(200, png.getHeight());
		assertEquals("hello", decode(png));
		// The async call reports through nativeCreateQRcodeCallback and may finish after this
		// returns, so the test idles for up to 15000 ms until that call appears.
		GameActHelper.createQRcodeAsyncStatic("hello", 200, 200);
		assertTrue(TestHost.idleUntil(() -> ShadowUserGameHelper.calls().contains("nativeCreateQRcodeCallback(" + path + ")"), 15000));
	}

	@Test
	public void paddingSetsTheQuietZoneAndBadArgumentsGiveNoPath() throws Exception {
		TestHost.startGame();
		ShadowUserGameHelper.clear();
		// The finder pattern starts 5 px in with padding 0, 37 px in with the default 4-module zone.
		BufferedImage tight = ImageIO.read(new File(GameActHelper.createQRcodeSyncStatic("hello", 200, 200, 0)));
		BufferedImage wide = ImageIO.read(new File(GameActHelper.createQRcodeSyncStatic("hello", 200, 200)));
		// Pixel (10,10) lies inside the finder pattern when there is no padding, so it is black;
		// with the default quiet zone it is still margin, so it is white.
		assertEquals(0xFF000000, tight.getRGB(10, 10));
		assertEquals(0xFFFFFFFF, wide.getRGB(10, 10));
		// Empty text gives an empty path synchronously. A zero width in the async form produces a
		// callback with an empty argument.
		assertEquals("", GameActHelper.createQRcodeSyncStatic("", 200, 200));
		GameActHelper.createQRcodeAsyncStatic("hello", 0, 200, 1);
		assertTrue(TestHost.idleUntil(() -> ShadowUserGameHelper.calls().contains("nativeCreateQRcodeCallback()"), 15000));
	}

	/**
	 * Reads ARGB pixels row by row, with the stride equal to the width, into a luminance source.
	 * HybridBinarizer then thresholds it for QRCodeReader, which throws if no code is found.
	 */
	private static String decode(BufferedImage image) throws Exception {
		int w = image.getWidth(), h = image.getHeight();
		int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
	}
}
