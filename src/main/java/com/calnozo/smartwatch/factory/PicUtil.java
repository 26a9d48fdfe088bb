package com.calnozo.smartwatch.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Html;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures on the sdcard (the profile photo), as bytes for upload, and shared as text.
 */
public class PicUtil {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * The app's folder on the sdcard, the same as ClassGlobeValues.getSdcardPath.
	 */
	public static String getSavePath() {
		return Environment.getExternalStorageDirectory().toString() + "/golfsomethinggps";
	}

	/**
	 * Null when the file is missing or no image.
	 */
	public static Bitmap loadFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static void saveToFile(String path, Bitmap bitmap) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bitmap as PNG bytes.
	 */
	public static byte[] getImageByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Upper-case hex, two digits a byte.
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			hex[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			hex[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(hex);
	}

	/**
	 * Offers the html's text to the apps that send text.
	 */
	public static void share(Activity activity, String html) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html).toString());
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
