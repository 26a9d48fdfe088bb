/*
 * Shows the user's friends from DBHelper as a name-sorted list, with a back button and an invite
 * button in the title bar. onCreate opens the database, and views() sets up the title bar and
 * attaches the adapter. The adapter sorts the friend maps, inflates one row per friend and shows
 * the name. It loads each avatar through ImageDownLoader, using normalpic while no image is
 * available.
 */
package com.calnozo.smartwatch.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.image.loader.ImageDownLoader;
import com.calnozo.module.Friend;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FriendsActivity extends BergerActivity {

	DBHelper dbHelper;
	ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // Window features must be requested before any content is set, so this comes before
		 // setContentView.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend);
		
		dbHelper = DBHelper.createDB(this);
		
		views();
	}

	private void views(){
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLFriend_Title);
		LLTitle.removeView(titleView);
		LLTitle.addView(titleView);
		
		txtTitle.setText("我的好友");
		
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				FriendsActivity.this.finish();
			}
		});

		btnTitleBtnR.setText(R.string.invite);
		btnTitleBtnR.setVisibility(View.VISIBLE);
		btnTitleBtnR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				inviteDialog();
			}
		});
		
		listView = (ListView) findViewById(R.id.LV_Friend);
		listView.setDivider(null);
		
		// Friend_Select may give null or an empty result; the adapter then keeps its empty list,
		// and the view shows no rows.
		Friend friend = dbHelper.Friend_Select();
		ClassFriendAdapter adapter = new ClassFriendAdapter(friend);
		listView.setAdapter(adapter);
			
	}

	private void inviteDialog(){
		new ShareMyAPP(this);
	}
	
	private class ClassFriendAdapter extends BaseAdapter {

		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		private LayoutInflater mInflater = LayoutInflater.from(FriendsActivity.this);
		private Friend mFriend;
		ImageDownLoader mImageDownLoader = new ImageDownLoader(FriendsActivity.this);
		
		public ClassFriendAdapter(Friend friend) {
			mFriend = friend;
			if (friend != null && friend.getCount() > 0) {
				list = (ArrayList<HashMap<String, String>>) friend.getList();
				sort();
			}
		}

		private void sort() {
			Collections.sort(list, new Comparator<HashMap<String, String>>() {

				@Override
				public int compare(HashMap<String, String> p1,
						HashMap<String, String> p2) {
					// Orders friends by the "name" value, ignoring case, so "bob" sorts before
					// "Carl".
					return p1.get("name").compareToIgnoreCase(p2.get("name"));
				}
			});
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			view = mInflater.inflate(R.layout.lv_one_item_content_friend, null);

			final ViewHolder holder = new ViewHolder();

			holder.ItemImage = (ImageView) view.findViewById(R.id.FriendImage);
			holder.ItemName = (TextView) view.findViewById(R.id.FriendName);

			// A null or empty URL goes straight to the placeholder. Otherwise downloadImage may
			// return a bitmap at once. If it does not, the placeholder is shown until the listener
			// sets the image or falls back to normalpic.
			String url = list.get(position).get("Image");
			if (url != null && !url.equals("")) {
				Bitmap bitmap = mImageDownLoader.downloadImage(
						mFriend.getMap(position).get("Image"),
						new ImageDownLoader.onImageLoaderListener() {
							@Override
							public void onImageLoader(Bitmap bitmap, String url) {
								if (bitmap != null) {
									holder.ItemImage.setImageBitmap(bitmap);
								} else {
									holder.ItemImage
											.setImageResource(R.drawable.normalpic);
								}
							}
						});
				if (bitmap != null) {
					holder.ItemImage.setImageBitmap(bitmap);
				} else {
					holder.ItemImage.setImageResource(R.drawable.normalpic);
				}
			} else {
				holder.ItemImage.setImageResource(R.drawable.normalpic);
			}
			
			
			// The tag combines the image URL and the row position, so the same URL on two rows
			// still gives two different tags.
			holder.ItemImage.setTag(mFriend.getMap(position).get("Image") + "/" + position);
			holder.ItemName.setText(list.get(position).get("name"));
			view.setTag(holder);
			
			return view;
		}
		
		class ViewHolder {
			ImageView ItemImage;
			TextView ItemName;
		}
	}

	
}
