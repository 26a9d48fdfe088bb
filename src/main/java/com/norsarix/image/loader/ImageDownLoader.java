package com.norsarix.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL: from the memory cache, then the file cache, else downloads them in the
 * background. The cache key is the URL with every non-word character removed.
 */
public class ImageDownLoader {
	/**
	 * Static, so all ImageDownLoader instances share one cache. Its limit is in bytes, an eighth
	 * of the heap limit: a 64 MB heap gives 8 MB.
	 */
	private static LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Must be in the same unit as the limit. A 100×100 ARGB_8888 bitmap counts 400 × 100 =
			// 40,000 bytes.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private ExecutorService mImageThreadPool;
	private FileUtils fileUtils;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface onImageLoaderListener {
		/** Called on the main thread; bitmap is null when the download failed. */
		void onImageLoader(Bitmap bitmap, String url);
	}

	public ImageDownLoader(Context context) {
		fileUtils = new FileUtils(context);
	}

	/**
	 * Created lazily with two threads, and created again after cancelTask has dropped the old
	 * pool.
	 */
	private synchronized ExecutorService getThreadPool() {
		if (mImageThreadPool == null) {
			mImageThreadPool = Executors.newFixedThreadPool(2);
		}
		return mImageThreadPool;
	}

	/**
	 * Returns the cached bitmap, or null after starting the download, whose result goes to the
	 * listener.
	 */
	public Bitmap downloadImage(final String url, final onImageLoaderListener listener) {
		final String key = url.replaceAll("[^\\w]", "");
		Bitmap bitmap = showCacheBitmap(key);
		if (bitmap != null) {
			return bitmap;
		}
		getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmapFormUrl(url);
				if (bitmap != null) {
					fileUtils.savaBitmap(key, bitmap);
					mMemoryCache.put(key, bitmap);
				}
				// Posted whether or not the download succeeded.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onImageLoader(bitmap, url);
					}
				});
			}
		});
		// Null here means pending, not failed; the listener carries the result.
		return null;
	}

	public Bitmap showCacheBitmap(String key) {
		Bitmap bitmap = mMemoryCache.get(key);
		if (bitmap == null) {
			bitmap = fileUtils.getBitmap(key);
			if (bitmap != null) {
				// A file hit is moved into memory so the next lookup skips decoding from disk.
				mMemoryCache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	private Bitmap getBitmapFormUrl(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read give up after 10 s.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			// decodeStream returns null for a body that is not an image, and that counts as a
			// failed download.
			return BitmapFactory.decodeStream(con.getInputStream());
		} catch (Exception e) {
			Log.e("ImageDownLoader", url + " " + e);
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	/** Stops the downloads not yet finished. */
	public synchronized void cancelTask() {
		if (mImageThreadPool != null) {
			// shutdownNow interrupts running downloads and drops queued ones, whose listeners are
			// then never called. Nulling makes the next download start a new pool.
			mImageThreadPool.shutdownNow();
			mImageThreadPool = null;
		}
	}
}
