/*
 * Builds a home screen of colored tiles that each start another activity, above a banner pager
 * with dot indicators. initView, run from onCreateView, creates the database helper first, since
 * the tile setup reads unread counts and the banner setup reads cached banner JSON through it.
 * Banner JSON comes from the database for the stored update time, or else is fetched through
 * ClassWS and saved; setBanner turns it into an adapter and rebuilds the dots. A background thread
 * advances the pager every five seconds while the shared isStop flag is false, and the lifecycle
 * callbacks set or clear that flag.
 */
package homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calnozo.Msg.MsgActivity;
import com.calnozo.Order.MyOrder;
import com.calnozo.mywallet.WalletSelectFragment;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.BaseFragment;
import com.calnozo.smartwatch.fragment.MyPriceActivity;

import homepage.food.BaseHttpResp;
import homepage.timeline.TimelineActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomepageFragment extends BaseFragment {

	/**
	 * Inflated once and kept across onCreateView calls, so the same view tree is returned each
	 * time the fragment's view is recreated.
	 */
	View view;
	DBHelper dbHelper = null;
	ViewPager viewpage = null;
	/**
	 * Index of the dot currently enabled, shared with BannerPageChangeListener, which disables it
	 * before enabling the new one.
	 */
	private int preDotPosition = 0;
	/**
	 * Written both by the scroll thread and on the UI thread; true ends the scroll loop.
	 */
	boolean isStop = false;
	/** The banner thread turning the pages; an older one ends when it is no longer this. */
	Thread bannerThread;
	OnClickListener onClickListener = null;

	public HomepageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A kept view may still be attached to the container of an earlier call; it is detached
		// first, because adding a view that already has a parent throws IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.homepageview, container, false);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		// Runs on every onCreateView; each init method clears its container before adding, so
		// tiles are not duplicated, and another scroll thread is started.
		initView();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	private void initView() {

		// Must come before the init calls: initright_top reads unread counts and initViewpage
		// reads the banner cache through this helper.
		dbHelper = DBHelper.createDB(getActivity());

		initLeftTop();
		initLeftBottom();
		initright_top();
		initViewpage();

	}

	private void initViewpage() {
		// The stored update time is the key for the cached banner JSON; a null result below means
		// nothing is cached under it.
		final String updatetime = ClassGlobeValues.getInstance(getActivity())
				.getBannerUpdatetime();
		final String json = dbHelper.getBannerString(updatetime);

		viewpage = (ViewPager) view.findViewById(R.id.bel_viewpage);

		if (json == null) {
			// The no-argument BannerAdapter gives the pager and dot row content while the request
			// is pending.
			final BannerAdapter adapter = new BannerAdapter(getActivity());
			
			try {
				viewpage.setAdapter(adapter);
				initLinearLayout(adapter);
				if (viewpage.getChildCount() > 0) {
					viewpage.setCurrentItem(0);
				}
			} catch (Exception e) {

			}
			// A response containing "Title" counts as banner data and is saved with the current
			// time as its new update time. Any other response falls back to the cache under the
			// old time, which may again be null; setBanner then ends in its caught exception and
			// shows the default adapter.
			ClassWS.getBanner(new BaseHttpResp() {
				@Override
				public void onHttpResp(String json) {
					Log.d("banner", json);
					if (json.contains("Title")) {
						String update = DBHelper.updateFormat
								.format(new Date());
						ClassGlobeValues.getInstance(getActivity())
								.setBannerUpdatetime(update);
						dbHelper.insertBanner(json, update);
					} else {
						json = dbHelper.getBannerString(updatetime);
					}

					setBanner(json);

				}
			}, getActivity(), updatetime);

		} else {
			Log.d("banner", json);
			// onCreateView runs on the UI thread, so runOnUiThread calls setBanner at once rather
			// than queueing it.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setBanner(json);

				}
			});
		}

		// Started on every initViewpage call; the new thread takes over from any older one.
		startBannerScrollThread();

	}

	/**
	 * Parses the IndexBanner array into Banner objects. A parse failure or an adapter with no dots
	 * falls back to the default adapter, so an adapter is always built before the pager and dot
	 * row are updated.
	 */
	public void setBanner(String json) {
		BannerAdapter adapter = null;
		try {
			Log.d("banner", json);
		
			JSONArray indexBanner = new JSONObject(json)
					.getJSONArray("IndexBanner");
			List<Banner> banners = new ArrayList<Banner>();
			for (int i = 0; i < indexBanner.length(); i++) {
				banners.add(new Banner(getActivity(), indexBanner
						.getJSONObject(i)));
			}

			adapter = new BannerAdapter(getActivity(), banners);
		} catch (Exception e) {

		}
		if (adapter == null || adapter.getDotSize() == 0) {
			adapter = new BannerAdapter(getActivity());
		}

		try {
			viewpage.setAdapter(adapter);
			initLinearLayout(adapter);
			if (viewpage.getChildCount() > 0) {
				viewpage.setCurrentItem(0);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Rebuilds the dot row: one disabled 5x5 view per adapter dot with the first enabled, so
	 * dot_bg_selector marks the current page by enabled state. A new page change listener bound to
	 * this adapter replaces the previous one.
	 */
	private void initLinearLayout(BannerAdapter adapter) {
		// 初始化 小圆点
		LinearLayout llDotGroup = (LinearLayout) view
				.findViewById(R.id.ll_dot_group);
		llDotGroup.removeAllViews();
		for (int i = 0; i < adapter.getDotSize(); i++) {
			try {
			
				View dot = new View(getActivity());
				dot.setBackgroundResource(R.drawable.dot_bg_selector);// 虚拟控件设置为背景图片
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						5, 5);
				params.leftMargin = 10;
				dot.setEnabled(false);
				dot.setLayoutParams(params);
				llDotGroup.addView(dot);
			} catch (Exception e) {
			}
		}
		try {
			if (llDotGroup.getChildCount() > 0)
				llDotGroup.getChildAt(0).setEnabled(true);
			viewpage.setOnPageChangeListener(new BannerPageChangeListener(
					adapter, llDotGroup));
		} catch (Exception e) {

		}
	}

	/**
	 * A single tile filling the left-top column: height 0 with weight 10 stretches it vertically.
	 * Its click opens PlayOrderActivity with tag "test", which that activity does not treat as an
	 * order.
	 */
	private void initLeftTop() {
		LinearLayout left_top_linear = (LinearLayout) view
				.findViewById(R.id.left_top_linear);
		left_top_linear.removeAllViews();
		LinearLayout.LayoutParams left_top_itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		left_top_itemLayoutParams.weight = 10;
		left_top_itemLayoutParams.setMargins(2, 2, 2, 2);

		final HomePageViewItem left_top_item1 = new HomePageViewItem(
				getActivity(), R.layout.homepage_item_fill_rect);
		left_top_item1.setLayoutParams(left_top_itemLayoutParams);
		left_top_item1.setTitleText(R.string.home_play);
		left_top_item1.setImage(R.drawable.home_play_icon);
		left_top_item1.setSubTextText(R.string.home_play_sub);
		left_top_item1.setBackgroundColor("#006600");
		left_top_item1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						PlayOrderActivity.class);
				intent.putExtra("tag", "test");
				getActivity().startActivity(intent);
			}
		});
		left_top_linear.addView(left_top_item1.getView());

	}

	/**
	 * Same tile pattern laid out horizontally (width 0, weight 10); tag "order" makes
	 * PlayOrderActivity set is_order.
	 */
	private void initLeftBottom() {
		LinearLayout right_top_linear = (LinearLayout) view
				.findViewById(R.id.left_bottom_linear);
		right_top_linear.removeAllViews();
		HomePageViewItem righ_top_item = new HomePageViewItem(getActivity(),
				R.layout.homepage_item_fill_rect);
		righ_top_item.setTitleText(R.string.home_order);
		righ_top_item.setImage(R.drawable.home_order_play);
		righ_top_item.setSubTextText(R.string.home_order_sub);
		righ_top_item.setBackgroundColor("#0049B4");
		LinearLayout.LayoutParams righ_top_itemLayoutParams = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		righ_top_itemLayoutParams.weight = 10;
		righ_top_itemLayoutParams.setMargins(2, 2, 2, 2);
		righ_top_item.setLayoutParams(righ_top_itemLayoutParams);

		righ_top_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						PlayOrderActivity.class);
				intent.putExtra("tag", "order");
				getActivity().startActivity(intent);
			}
		});

		right_top_linear.addView(righ_top_item.getView());
	}

	/**
	 * Each call replaces bannerThread, so only the latest thread keeps looping. Every round sleeps
	 * 5000 ms, then posts one page advance to the UI thread.
	 */
	private void startBannerScrollThread() {
		bannerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The flag is also set by onPause, onDestroyView and onDestroy. onResume resets it
				// to false and starts a new thread, so scrolling restarts after a pause; a thread
				// still asleep from before the pause then ends, as it is no longer bannerThread.
				while (!isStop && bannerThread == Thread.currentThread()) {
					SystemClock.sleep(5000);
					try {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// A single page leaves nothing to rotate, so the flag is set and
								// the loop ends after this round; the advance below still runs and
								// stays on page 0.
								if (viewpage.getAdapter().getCount() == 1) {
									isStop = true;
								}
								// Wraps to the first page: with 3 pages and page 2 showing, 3
								// equals the count and the index becomes 0.
								int newindex = viewpage.getCurrentItem() + 1;
								if (viewpage.getAdapter().getCount() == newindex) {
									newindex = 0;
								}
								
								viewpage.setCurrentItem(newindex);
							}
						});
					} catch (Exception e) {
						// Posting fails, for example, when getActivity returns null after the
						// fragment is detached; the flag then ends the loop.
						isStop = true;
					}
				}
			}
		});
		bannerThread.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after creation finds the flag false and a thread already started by
		// initViewpage; a new thread is needed only after onPause, onDestroyView or a stop inside
		// the loop.
		if (isStop) {
			isStop = false;
			startBannerScrollThread();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isStop = true;
	}

	/**
	 * Fills two rows of three tiles each. All six share one LayoutParams (width 0, weight 1), so
	 * each row splits its width equally.
	 */
	private void initright_top() {
		LinearLayout right_top_linear = (LinearLayout) view
				.findViewById(R.id.right_top_linear);
		right_top_linear.removeAllViews();
		LinearLayout.LayoutParams right_bottom_item1LayoutParams = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		right_bottom_item1LayoutParams.weight = 1;
		right_bottom_item1LayoutParams.setMargins(2, 2, 2, 2);

		HomePageViewItem right_bottom_item3 = new HomePageViewItem(
				getActivity(), R.layout.homepage_item_fill_rect);
		right_bottom_item3.setLayoutParams(right_bottom_item1LayoutParams);
		right_bottom_item3.setTitleText(R.string.home_timeline);
		right_bottom_item3.setImage(R.drawable.home_timeline);
		right_bottom_item3.setSubTextText("");
		right_bottom_item3.setBackgroundColor("#7CAAB0");
		right_bottom_item3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						TimelineActivity.class);
				getActivity().startActivity(intent);
			}
		});

		final HomePageViewItem left_bottom_item2 = new HomePageViewItem(
				getActivity(), R.layout.homepage_item_fill_rect);
		left_bottom_item2.setLayoutParams(right_bottom_item1LayoutParams);
		left_bottom_item2.setImage(R.drawable.home_wal_icon);
		left_bottom_item2.setTitleText(R.string.home_wa);
		left_bottom_item2.setSubTextText("");
		left_bottom_item2.setBackgroundColor("#71B8FF");
		left_bottom_item2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						MyPriceActivity.class);
				
				left_bottom_item2.hideBadgeView();
				getActivity().startActivity(intent);
			}
		});
		final HomePageViewItem left_top_item2 = new HomePageViewItem(
				getActivity(), R.layout.homepage_item_fill_rect);
		left_top_item2.setTitleText(R.string.home_message);
		// The badge count is read when this method runs, that is, on each onCreateView.
		if (dbHelper.getUnReadMessage() > 0) {
			left_top_item2.sethomepage_item_icon_badge();
			left_top_item2.setBadgeView("" + dbHelper.getUnReadMessage());
		}
		left_top_item2.setImage(R.drawable.home_message_icon);
		left_top_item2.setSubTextText("");
		left_top_item2.setBackgroundColor("#FF9379");
		left_top_item2.setLayoutParams(right_bottom_item1LayoutParams);
		left_top_item2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dbHelper.readAllMessagw();
				Intent intent = new Intent(getActivity(),
						MsgActivity.class);

				getActivity().startActivity(intent);
			}
		});

		right_top_linear.addView(right_bottom_item3.getView());
		right_top_linear.addView(left_bottom_item2.getView());
		right_top_linear.addView(left_top_item2.getView());

		LinearLayout right_bottom_linear = (LinearLayout) view
				.findViewById(R.id.right_bottom_linear);
		right_bottom_linear.removeAllViews();
		HomePageViewItem right_bottom_item1 = new HomePageViewItem(
				getActivity(), R.layout.homepage_item_fill_rect);
		right_bottom_item1.setLayoutParams(right_bottom_item1LayoutParams);
		right_bottom_item1.setTitleText(R.string.home_order_message);
		right_bottom_item1.setImage(R.drawable.home_order_message_icon);
		right_bottom_item1.setSubTextText("");
		right_bottom_item1.setBackgroundColor("#FF8633");
		right_bottom_item1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MyOrder.class);
				getActivity().startActivity(intent);
			}
		});

		final HomePageViewItem left_bottom_item = new HomePageViewItem(
				getActivity(), R.layout.homepage_item_fill_rect);
		left_bottom_item.setLayoutParams(right_bottom_item1LayoutParams);
		left_bottom_item.setImage(R.drawable.home_tr_icon);
		left_bottom_item.setTitleText(R.string.home_tr);
		// Badge for unread ticket messages, counted when this view is built; the click handler
		// calls readTicketMessage before starting the next screen.
		if (dbHelper.getUnReadTicketMessage() > 0) {
			left_bottom_item.sethomepage_item_icon_badge();
			left_bottom_item.setBadgeView("" + dbHelper.getUnReadTicketMessage());
		}
		left_bottom_item.setSubTextText("");
		left_bottom_item.setBackgroundColor("#F7D33B");
		left_bottom_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dbHelper.readTicketMessage();
				Intent intent = new Intent(getActivity(),
						WalletSelectFragment.class);
				getActivity().startActivity(intent);
			}
		});
		final HomePageViewItem left_bottom_item3 = new HomePageViewItem(
				getActivity(), R.layout.homepage_item_fill_rect);
		left_bottom_item3.setLayoutParams(right_bottom_item1LayoutParams);

		left_bottom_item3.setImage(R.drawable.home_sendmaile);
		left_bottom_item3.setTitleText(R.string.message_resp);
		left_bottom_item3.setSubTextText("");
		left_bottom_item3.setBackgroundColor("#92D050");
		left_bottom_item3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Restarts HomepageActivity with FLAG_ACTIVITY_CLEAR_TOP, which finishes
				// activities above an existing instance, passing send-mail 1 and fragment 3 as
				// extras; with no activity attached the click does nothing.
				try {
					if (getActivity() != null) {
						Intent sendIntent = new Intent(getActivity(),
								HomepageActivity.class);
						sendIntent.putExtra("send-mail", 1);
						sendIntent.putExtra("fragment", 3);
						sendIntent
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getActivity().startActivity(sendIntent);
						
					}
				} catch (Exception e) {

				}
			}
		});

		right_bottom_linear.addView(left_bottom_item.getView());
		right_bottom_linear.addView(right_bottom_item1.getView());
		right_bottom_linear.addView(left_bottom_item3.getView());

	}

	public void setOnclick(OnClickListener clickListener) {
		onClickListener = clickListener;
	}

	/**
	 * Keeps the dot row in step with the pager; initLinearLayout makes one listener per adapter.
	 */
	private class BannerPageChangeListener implements OnPageChangeListener {
		BannerAdapter adapter = null;
		LinearLayout linearLayout = null;

		public BannerPageChangeListener(BannerAdapter adapter,
				LinearLayout linearLayout) {
			this.adapter = adapter;
			this.linearLayout = linearLayout;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// 取模支持position增长
			int newPositon = position % adapter.getDotSize();
			// 改变小圆点

			// 将上一个选中取消
			if (linearLayout != null && linearLayout.getChildCount() > 0)
				try {
					// The old dot is cleared before the new one is set. Example with 3 dots:
					// position 4 gives 4 % 3 = 1, so the dot at preDotPosition is disabled and dot
					// 1 enabled.
					linearLayout.getChildAt(preDotPosition).setEnabled(false);
					linearLayout.getChildAt(newPositon).setEnabled(true);
				} catch (Exception e) {

				}
			// Stored even when the dot row is empty, so the next selection starts from this index.
			preDotPosition = newPositon;
		}
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading; the static
	 * synchronized list records URIs already shown across all instances, so later loads of the
	 * same URI appear without animation.
	 */
	private static class AnimteFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> dispImage = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !dispImage.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					dispImage.add(imageUri);
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// System.gc only requests a collection; setting the flag here ends the scroll loop after
		// its current sleep.
		System.gc();
		isStop = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
	}
}
