/*
 * Base for the items TwoLinearLayoutGroup places two to a row. A subclass reports how many entries
 * it has, builds the view for each index, and exposes each entry's JSON and a ContentValues. The
 * base only supplies row layout params and image display options that subclasses may use.
 */
package homepage.timeline;

import android.content.ContentValues;
import android.view.View;
import android.widget.LinearLayout;

import com.calnozo.smartwatch.Golf.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

/**
 * The items TwoLinearLayoutGroup lays out two to a row; subclasses build each item's view with
 * the shared row params and image options.
 */
public abstract class LinearViewItem {
	/**
	 * Width 0 with weight 1 lets views using these params share a horizontal row's width equally;
	 * one params object serves every view of this item.
	 */
	protected LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	/**
	 * One options object per item: the same placeholder picture shows while loading, for an empty
	 * URI and on failure, and loaded images are cached in memory and on disk.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.normalpic).showImageForEmptyUri(R.drawable.normalpic)
			.showImageOnFail(R.drawable.normalpic).cacheInMemory(true).cacheOnDisk(true).build();
	protected ImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener();

	public LinearViewItem() {
		// setMargins takes pixels, so the gap is 2 px on each side.
		layoutParams.setMargins(2, 2, 2, 2);
	}

	public abstract View getView(int index);

	public abstract int getCount();

	public abstract JSONObject getItem(int index);

	public abstract ContentValues getContentValues();
}
