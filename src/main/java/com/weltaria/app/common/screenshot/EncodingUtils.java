package com.weltaria.app.common.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.weltaria.common.UserApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes QR code images for the game: the code of a text is drawn at the asked size, saved as a PNG
 * in the app's cache folder, and its absolute path is returned.
 */
public class EncodingUtils {
	private static final String TAG = "DBT-EncodingUtils";
	private static final String QRCODE_DIR = "qrcode";

	/**
	 * QR code with ZXing's default quiet zone.
	 * @return the PNG's absolute path, or "" when it could not be made
	 */
	public static String getPathQRCode(Context context, String content, int widthPix, int heightPix) {
		return createQRCode(context, content, widthPix, heightPix, -1);
	}

	/**
	 * @param padding the quiet zone around the code, in modules
	 * @return the PNG's absolute path, or "" when it could not be made
	 */
	public static String getPathQRCode(Context context, String content, int widthPix, int heightPix, int padding) {
		return createQRCode(context, content, widthPix, heightPix, padding);
	}

	private static String createQRCode(Context context, String content, int widthPix, int heightPix, int padding) {
		if (context == null || content == null || content.length() == 0 || widthPix <= 0 || heightPix <= 0) {
			UserApp.LogD(TAG, "二维码参数错误");
			return "";
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		if (padding >= 0) {
			hints.put(EncodeHintType.MARGIN, padding);
		}
		FileOutputStream out = null;
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

			File dir = new File(context.getCacheDir(), QRCODE_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The same text, size and padding always give the same file, so repeated calls reuse it.
			File file = new File(dir, "qr_" + Integer.toHexString(content.hashCode()) + "_" + widthPix + "x" + heightPix + "_" + padding + ".png");
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				UserApp.LogD(TAG, "二维码保存失败");
				return "";
			}
			out.flush();
			UserApp.LogD(TAG, "二维码生成成功:" + file.getAbsolutePath());
			return file.getAbsolutePath();
		} catch (WriterException e) {
			UserApp.LogD(TAG, "二维码生成失败:" + e.getMessage());
		} catch (IOException e) {
			UserApp.LogD(TAG, "二维码保存失败:" + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return "";
	}
}
