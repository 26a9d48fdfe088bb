/*
 * Holds one banner's fields parsed from a JSON object, the SQL that creates the table its JSON is
 * stored in, and the behaviour of its image view. Clicking a view wired through
 * setImageViewListener opens WebTest with ActUrl. ImageTask either uses a bitmap passed to execute
 * or downloads one from its URL, stores it through setBitmap and shows it stretched to fill the
 * view.
 */
package homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calnozo.mywallet.WebTest;
import com.calnozo.smartwatch.Golf.R;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Banner {
	/**
	 * Rows keep the banner JSON as text of up to 3999 characters, keyed by an integer id with an
	 * optional update time.
	 */
	public final static String CREATE_BANNER = "CREATE TABLE Banner ( "
			+ "_unid INTEGER PRIMARY KEY, _updatetime datetime null, "
			+ "_jsondata VARCHAR(3999) null )";

	public final static String BANNER_TABLE_NAME = "Banner";
	WeakReference<Context> weakReference;
	Context context;

	public Banner(Context context) {
		weakReference = new WeakReference<Context>(context);
		// Both constructors keep the context weakly and also in this field, and the click listener
		// reads the field.
		this.context = weakReference.get();
	}

	public Banner(Context context, JSONObject json) throws Exception {
		weakReference = new WeakReference<Context>(context);
		this.context = weakReference.get();
		setValue(json);
	}

	String Title, Content, Start, Expire, Sort, PicUrl, ActUrl;

	/**
	 * Each getString throws if its key is missing, so a banner JSON needs all seven keys; fields
	 * assigned before the missing key keep their new values.
	 */
	public void setValue(JSONObject json) throws Exception {
		Title = json.getString("Title");
		Content = json.getString("Content");
		Start = json.getString("Start");
		Expire = json.getString("Expire");
		Sort = json.getString("Sort");
		PicUrl = json.getString("PicUrl");
		ActUrl = json.getString("ActUrl");
	}

	Bitmap bitmap;

	public void setImageViewListener(ImageView imageview) {
		imageview.setOnClickListener(webUrlOnClikcListener);
	}

	/**
	 * Keeps the stored bitmap when the new one is equal to it, so setting the same bitmap again
	 * changes nothing.
	 */
	public void setBitmap(Bitmap bit) {
		if (bitmap == null) {
			bitmap = bit;
		} else {
			if (bit.equals(bitmap))
				return;
			else
				bitmap = bit;
		}
	}

	View.OnClickListener webUrlOnClikcListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The web page title comes from a string resource, not from the banner's Title field.
			Intent intent = new Intent(context, WebTest.class);
			intent.putExtra("url", ActUrl);
			intent.putExtra("title", context.getString(R.string.newhome_message));
			context.startActivity(intent);
		}
	};

	class ImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
		private ImageView imageView;
		private String url;

		public ImageTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Bitmap bit) {
			setBitmap(bit);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(bitmap);
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			// A non-null bitmap passed to execute is used as is; otherwise the task downloads from
			// its url.
			if (params[0] != null) {
				return params[0];
			}
			return getBitmapFormUrl(this.url);
		}

		private Bitmap getBitmapFormUrl(String url) {
			URL mImageUrl;
			Bitmap bitmap = null;
			HttpURLConnection con = null;
			try {
				mImageUrl = new URL(url);
				Log.d("Url", "" + url);
				con = (HttpURLConnection) mImageUrl.openConnection();
				// Connecting and reading each give up after 10 seconds; any failure is caught
				// below and the method returns null.
				con.setConnectTimeout(10000);
				con.setReadTimeout(10000);
				con.setDoInput(true);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// Decodes at a quarter of each side, so an 800x400 image arrives as 200x100, a
				// sixteenth of the pixels.
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeStream(con.getInputStream(), null, options);
				con.getInputStream().close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (con != null)
					con.disconnect();
			}
			return bitmap;
		}
	}
}
