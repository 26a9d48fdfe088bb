package com.norsarix.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The bundled course list in assets, and the image files ImageDownLoader keeps in the app's cache
 * directory.
 */
public class FileUtils {
	private File cacheDir;

	public FileUtils(Context context) {
		// Every image file lives in the "images" subdirectory of the app cache, which the system
		// may clear at any time.
		cacheDir = new File(context.getCacheDir(), "images");
	}

	/**
	 * The course list JSON bundled as asset CourseV32.txt (the file name CourseSearchService
	 * records); "" when it cannot be read.
	 */
	public String getTxtFromAssets(Context context) {
		try {
			InputStream in = context.getAssets().open("CourseV32.txt");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoded only after all bytes are in, so a multi-byte UTF-8 character split across
			// two 8 KB reads stays whole.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e("FileUtils", "getTxtFromAssets " + e);
			return "";
		}
	}

	public void savaBitmap(String fileName, Bitmap bitmap) {
		try {
			// Done on every save because the cache can be cleared between saves; it does nothing
			// when the directory exists.
			cacheDir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(cacheDir, fileName));
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// Failures are only logged; the caller cannot tell whether the file was written.
			Log.e("FileUtils", "savaBitmap " + e);
		}
	}

	/** The cached image, or null when none was saved under this name. */
	public Bitmap getBitmap(String fileName) {
		File file = new File(cacheDir, fileName);
		// decodeFile also yields null when the file is not a decodable image.
		return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
