/*
 * Shows a list screen where the user picks the splash image. The activity sets up a title bar in
 * views() and then attaches SplashAdapter, whose first row is a built-in default entry followed by
 * one row per entry of the map from values.getSplash(). Tapping a row's name, image or checkbox
 * stores that choice through values.setChooseSplash and calls notifyDataSetChanged, so each row's
 * checkbox is worked out again against getChooseSplash. The left title button stores 3 through
 * setSelectOfFragment and then closes the screen.
 */
package com.calnozo.smartwatch.Golf.Splash;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsarix.image.loader.ImageDownLoader;
import com.norsarix.image.loader.ImageDownLoader.onImageLoaderListener;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.Map;

public class SplashSelect extends BergerActivity {

	ImageDownLoader mImageDownLoader;
	ListView listSplash;
	ClassGlobeValues values;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, or Android throws, so it comes
		// ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashselect);
		// values must be assigned before the adapter is built, because SplashAdapter's field
		// initializer reads values.getSplash().
		values = ClassGlobeValues.getInstance(this);
		views();
		
		// Created before setAdapter because getView asks mImageDownLoader for the image of every
		// non-default row.
		mImageDownLoader = new ImageDownLoader(SplashSelect.this);
		
		listSplash = (ListView)findViewById(R.id.listSplashSelect);
		// The divider gradient fades from transparent at both ends to black in the middle, and is
		// drawn 1 pixel high.
		listSplash.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{Color.TRANSPARENT, Color.BLACK, Color.TRANSPARENT}));
		listSplash.setDividerHeight(1);
		
		listSplash.setAdapter(new SplashAdapter( listSplash ));
	}
	
	private void views() {
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.layoutSplashTitle);
		// addView throws if titleView already has a parent; removing it first covers the case
		// where that parent is LLTitle.
		LLTitle.removeView(titleView);
		LLTitle.addView(titleView);
		txtTitle.setText("封面");
		btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnL.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				values.setSelectOfFragment(3);
				finish();
			}
		} );
		
	}
	
	/**
	 * uriList and areaList are parallel lists filled in the map's iteration order, so row i (i ≥
	 * 1) reads index i-1 from both; a map with 3 entries gives 4 rows.
	 */
	private class SplashAdapter extends BaseAdapter {
		
		ArrayList<String> uriList = new ArrayList<String>();
		ArrayList<String> areaList = new ArrayList<String>();

		private int mFirstVisibleItem;
		private int mVisibleItemCount;
		private boolean isFirstEnter = true;
		/**
		 * getCount uses this map's size, so it has to stay in step with the two lists filled from
		 * it in the constructor.
		 */
		Map<String, ?> splashCourse = values.getSplash();
		LayoutInflater mInflater;


		public SplashAdapter(ListView list) {
			mInflater = LayoutInflater.from(SplashSelect.this);
			for (Map.Entry<String, ?> entry : splashCourse.entrySet()) {
				Log.d("map values",entry.getKey() + ": " + entry.getValue().toString());
				uriList.add(entry.getValue().toString());
				areaList.add(entry.getKey());
			}
		}

		// Row 0 is the built-in default image, the other rows come from splashCourse
		@Override
		public int getCount() {
			return splashCourse.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than row data.
			return position;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
		/**
		 * Views of one list row.
		 */
		class ViewHolder {
			ImageView ItemSplash;
			TextView ItemName;
			CheckBox ItemCheck;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {

			View mView = mInflater.inflate(R.layout.splash_item, null);
			// holder is final so the click listeners below can capture this row's own views.
			final ViewHolder holder = new ViewHolder();
			
			holder.ItemSplash =
					(ImageView) mView.findViewById(R.id.ItemSplash);
			holder.ItemName =
					(TextView) mView.findViewById(R.id.ItemName);
			holder.ItemCheck =
					(CheckBox) mView.findViewById(R.id.ItemCheck);
			
			if( index == 0 ){
				// The tag "first" marks the default row; every other row is tagged "uri/position".
				holder.ItemSplash.setTag("first");
				holder.ItemName.setText("默认");
				try {
					// The default row is checked when the stored choice equals the default_image
					// string; the catch also covers getChooseSplash() returning null.
					if(values.getChooseSplash().equals(getResources().getString(R.string.default_image))){
						holder.ItemCheck.setChecked(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else{
				// If downloadImage returns null, sign_bk is shown for now; the listener, when
				// ImageDownLoader calls it, shows the bitmap it delivers, or welcome when that
				// bitmap is null.
				Bitmap bitmap =
						mImageDownLoader.downloadImage( uriList.get(index-1) , new onImageLoaderListener() {
							
							@Override
							public void onImageLoader(Bitmap bitmap, String url) {
								ImageView mimageView = holder.ItemSplash;
								if (bitmap != null) {
									mimageView.setImageBitmap(bitmap);
								} else {
									mimageView.setImageResource(R.drawable.welcome);
								}
							}
						} );
				if( bitmap!=null )
					holder.ItemSplash.setImageBitmap(bitmap);
				else
					holder.ItemSplash.setImageResource( R.drawable.sign_bk );
				
				// For index 2 with uriList.get(1) = "a.png", the tag is "a.png/1".
				holder.ItemSplash.setTag( uriList.get(index-1)+"/"+(index-1 ));
				holder.ItemName.setText( areaList.get(index-1) );
				// The choice is stored by map key (the row name), not by URI, so the match is made
				// on the name.
				if( areaList.get(index-1).equals( values.getChooseSplash() ) ){
					holder.ItemCheck.setChecked( true );
				} else {
					holder.ItemCheck.setChecked( false );
				}
				 
			}
			// A checkbox click is passed on to the name's handler, so both routes share the same
			// selection code.
			holder.ItemCheck.setOnClickListener( new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holder.ItemName.performClick();
				}
			} );
			holder.ItemName.setOnClickListener( new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// After the new choice is stored, notifyDataSetChanged rebuilds every row,
					// which unchecks the earlier selection because each checkbox is derived from
					// getChooseSplash.
					holder.ItemCheck.setChecked( true );
					if( index ==0 ){
						values.setChooseSplash(getResources().getString(R.string.default_image));
					}else{
						Log.e("", uriList.get( index-1 ));
						values.setChooseSplash( areaList.get(index-1) );
					}
					notifyDataSetChanged();
				}
			} );
			// A click on the image does the same as a click on the name.
			holder.ItemSplash.setOnClickListener( new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					holder.ItemCheck.setChecked( true );
					if( index ==0 ){
						values.setChooseSplash(getResources().getString(R.string.default_image));
					}else{
						Log.e("", uriList.get( index-1 ));
						values.setChooseSplash( areaList.get(index-1) );
					}
					notifyDataSetChanged();
				}
			} );
			
			mView.setTag( holder );
			return mView;
		}
	}

}
