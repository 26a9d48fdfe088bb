package homepage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banner pages, one per Banner, each loading its picture and opening its link on click.
 * Without banners it shows one page with the bundled picture and no dots.
 */
public class BannerAdapter extends PagerAdapter {
	Context context;
	/**
	 * Starts empty rather than null, so getCount works with the one-argument constructor.
	 */
	List<Banner> banners = new ArrayList<Banner>();

	public BannerAdapter(Context context) {
		this.context = context;
	}

	public BannerAdapter(Context context, List<Banner> banners) {
		this.context = context;
		// The list is held, not copied. After changing it, call notifyDataSetChanged so the pager
		// sees the change.
		this.banners = banners;
	}

	public int getDotSize() {
		return banners.size();
	}

	@Override
	public int getCount() {
		// Never 0, so the pager always has a page; getDotSize stays 0 in that case.
		return banners.size() == 0 ? 1 : banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (banners.size() == 0) {
			imageView.setImageResource(R.drawable.welcome);
		} else {
			// position is below banners.size() here, since getCount equals the size when the list
			// is not empty.
			Banner banner = banners.get(position);
			banner.setImageViewListener(imageView);
			banner.new ImageTask(imageView, banner.PicUrl).execute(banner.bitmap);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
