/*
 * Base fragment that builds a shared title bar and a custom toast in onCreate, and writes screen
 * sizes into ClassGlobeValues after a short delay. It also offers several non-cancelable progress
 * dialogs and a route back to HomepageActivity. Every show method replaces mProgressDialog, so
 * dismissProgress, or handler message 0, closes only the most recent dialog.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.BadTokenException;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;

import homepage.HomepageActivity;

public class BaseFragment extends Fragment {

	protected DisplayMetrics dm;
	protected Button btnTitleBtnL, btnTitleBtnR;
	protected LinearLayout LLtitleView;
	protected TextView txtTitle;
	protected View titleView;
	protected ProgressDialog mProgressDialog;// 進度條
	/**
	 * Taken from the activity in onCreate and used only to inflate the title bar.
	 */
	private LayoutInflater mInflater;

	// message 0 closes the progress dialog
	Handler myHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissProgress();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Non-cancelable, so the back key does not close it; it is closed through dismissProgress,
	 * either directly or via message 0.
	 */
	public void showProgress() {// 進度條
		mProgressDialog = new ProgressDialog(getActivity());
		// If show throws BadTokenException because the activity window is unavailable, the
		// exception is swallowed and the content is still set on the unshown dialog.
		try {
			mProgressDialog.show();
		} catch (BadTokenException e) {
		}
		mProgressDialog.setCancelable(false);
		mProgressDialog.setContentView(R.layout.progress);
	}

	/**
	 * Same steps as showProgress but with the network layout, then starts the frame animation in
	 * that layout's rockImage view.
	 */
	public void showNetWorkProgress() {// 進度條
		mProgressDialog = new ProgressDialog(getActivity());
		try {
			mProgressDialog.show();
		} catch (BadTokenException e) {
		}
		mProgressDialog.setCancelable(false);
		mProgressDialog.setContentView(R.layout.networkloadprogress);

		ImageView rocketImage = (ImageView) mProgressDialog
				.findViewById(R.id.rockImage);
		rocketImage.setImageResource(R.drawable.runner);
		// This cast requires R.drawable.runner to be an animation-list drawable; any other
		// drawable type throws ClassCastException here.
		final AnimationDrawable frameAnimation = (AnimationDrawable) rocketImage
				.getDrawable();
		// Starting the animation is posted to the image view, so it runs on a later pass of the UI
		// loop, after this setup finishes.
		rocketImage.post(new Runnable() {
			@Override
			public void run() {
				frameAnimation.start();
			}
		});
	}

	/**
	 * Identical to showNetWorkProgress except that it uses the download layout.
	 */
	public void showDownloadProgress() {// 進度條
		mProgressDialog = new ProgressDialog(getActivity());
		try {
			mProgressDialog.show();
		} catch (BadTokenException e) {
		}
		mProgressDialog.setCancelable(false);
		mProgressDialog.setContentView(R.layout.downloadprogress);

		ImageView rocketImage = (ImageView) mProgressDialog
				.findViewById(R.id.rockImage);
		rocketImage.setImageResource(R.drawable.runner);
		final AnimationDrawable frameAnimation = (AnimationDrawable) rocketImage
				.getDrawable();
		rocketImage.post(new Runnable() {
			@Override
			public void run() {
				frameAnimation.start();
			}
		});
	}

	/**
	 * Like showNetWorkProgress with the repeat layout, and it replaces textView9's text when text
	 * is non-empty. An empty string keeps the layout's own text, and a null text throws
	 * NullPointerException at the equals check.
	 */
	public void showRepatProgress(String text) {// 進度條
		mProgressDialog = new ProgressDialog(getActivity());
		try {
			mProgressDialog.show();
		} catch (BadTokenException e) {
		}
		mProgressDialog.setCancelable(false);
		mProgressDialog.setContentView(R.layout.repatprogress);

		ImageView rocketImage = (ImageView) mProgressDialog
				.findViewById(R.id.rockImage);
		rocketImage.setImageResource(R.drawable.runner);
		if (!text.equals("")) {
			TextView textView9 = (TextView) mProgressDialog
					.findViewById(R.id.textView9);
			textView9.setText(text);
		}
		final AnimationDrawable frameAnimation = (AnimationDrawable) rocketImage
				.getDrawable();
		rocketImage.post(new Runnable() {
			@Override
			public void run() {
				frameAnimation.start();
			}
		});
	}

	/**
	 * Does nothing when no dialog was created or the current one is already hidden. Dialogs
	 * replaced by a later show call are not reached.
	 */
	public void dismissProgress() {
		if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Centers the toast and shifts it 150 pixels down. setText repeats the text that makeText
	 * already set.
	 */
	public void showToast(String string) {
		Toast toast = Toast.makeText(getActivity(), string,
				Toast.LENGTH_SHORT);
		toast.setText(string);
		toast.setGravity(Gravity.CENTER, 0, 150);
		toast.show();
	}

	protected static final int DIALOG1_KEY = 0;
	protected static final int DIALOG2_KEY = 1;
	protected String Dialog_PlzWait;
	protected Toast toastFromFather;
	protected ProgressDialog dialogFromFather;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mycourse, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here. mInflater must exist before viewsfromFather inflates the title bar,
		// and listenerFromFather needs the btnTitleBtnL that viewsfromFather assigns, or it throws
		// NullPointerException.
		mInflater = LayoutInflater.from(getActivity());
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		setGlobeValues();
		viewsfromFather();
		listenerFromFather();
	}

	private void listenerFromFather() {

		// Only makes the left title button visible; no click listener is set here.
		btnTitleBtnL.setVisibility(View.VISIBLE);
	}

	private void viewsfromFather() {
		// Inflated with a null parent, so the title bar is attached to no layout here and its root
		// layout params are not applied.
		titleView = mInflater.inflate(R.layout.title, null);
		txtTitle = (TextView) titleView.findViewById(R.id.txtTitleText);
		btnTitleBtnL = (Button) titleView.findViewById(R.id.btnTitleBtnL);
		btnTitleBtnR = (Button) titleView.findViewById(R.id.btnTitleBtnR1);
		btnTitleBtnL.setText(R.string.back);
		// 取得多國語系文字
		Dialog_PlzWait = getString(R.string.PlzWait);
		/* 標題使用粗體字 */
		txtTitle.getPaint().setFakeBoldText(true);
		// Toast
		toastFromFather = new Toast(getActivity());
		// The toast gets its own size-28 white text view over the system toast frame, centered
		// with short duration. Nothing here sets its text or shows it.
		TextView txt = new TextView(getActivity());
		txt.setTextSize(28);
		txt.setTextColor(Color.WHITE);
		txt.setBackgroundResource(android.R.drawable.toast_frame);// 漂亮圖片底板
		toastFromFather.setView(txt);
		toastFromFather.setGravity(Gravity.CENTER, 0, 0);
		toastFromFather.setDuration(Toast.LENGTH_SHORT);
	}

	/**
	 * Builds one of two indeterminate, cancelable dialogs, and only DIALOG1_KEY adds a title. Both
	 * cases reuse dialogFromFather, and any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG1_KEY:
			dialogFromFather = new ProgressDialog(getActivity());
			dialogFromFather.setTitle("Indeterminate");
			dialogFromFather.setMessage(Dialog_PlzWait);
			dialogFromFather.setIndeterminate(true);
			dialogFromFather.setCancelable(true);
			dialog = dialogFromFather;
			break;
		case DIALOG2_KEY:
			dialogFromFather = new ProgressDialog(getActivity());
			dialogFromFather.setMessage(Dialog_PlzWait);
			dialogFromFather.setIndeterminate(true);
			dialogFromFather.setCancelable(true);
			dialog = dialogFromFather;
			break;
		}
		return dialog;
	}

	/**
	 * The measurement runs 100 ms later on a Handler tied to the looper of the thread that calls
	 * onCreate.
	 */
	private void setGlobeValues() {
		Handler handlerForGetScreen = new Handler();
		handlerForGetScreen.postDelayed(new Runnable() {
			public void run() {
				int StatusBarHeight = 0;

				// Nothing to measure if the fragment was removed within those 100 ms (its tab left
				// at once); it measures again when added back.
				if (getActivity() == null)
					return;
				Window window = BaseFragment.this.getActivity().getWindow();
				Rect rectgle = new Rect();
				window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
				// The top of the visible frame is taken as the status bar height, which is 0 when
				// no bar shows.
				StatusBarHeight = rectgle.top;

				// This local shadows the dm field, so the field filled in onCreate is not updated
				// here.
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				ClassGlobeValues.getInstance(getActivity()).setScreen_Height(
						dm.heightPixels);
				ClassGlobeValues.getInstance(getActivity()).setScreen_Width(
						dm.widthPixels);
				// Subtracts a fixed 50 pixels plus the status bar. For example, a 1920-pixel-high
				// screen with a 75-pixel bar gives 1920 - 50 - 75 = 1795.
				ClassGlobeValues.getInstance(getActivity()).setAct_Height(
						dm.heightPixels - 50 - StatusBarHeight);
				ClassGlobeValues.getInstance(getActivity()).setAct_Width(
						dm.widthPixels);
			}
		}, 100);
	}

	/**
	 * If a HomepageActivity is already in the task, CLEAR_TOP closes every activity above it;
	 * otherwise a new one starts.
	 */
	public void BackToMain() {
		Intent i = new Intent();
		i.setClass(getActivity(), HomepageActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
}
