/*
 * Base activity for shared screen setup: title bar, loading dialogs, toasts and a text-input
 * dialog. onCreate hides the window title, reads the screen metrics, then inflates the title
 * layout and wires its left button, keeping the views in protected fields. Each show*Progress
 * method creates a new dialog and stores it in mProgressDialog, which dismissProgress closes. The
 * back key and BackToMain go to HomepageActivity, while the title's left button only finishes this
 * activity. The static openDialogForTextView overloads work with any Context and write the
 * confirmed input into a given TextView.
 */
package com.calnozo.smartwatch.Golf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import homepage.HomepageActivity;

import java.math.BigInteger;
import java.text.DecimalFormat;

public class BergerActivity extends FragmentActivity {
	protected View titleView;
	/**
	 * Ids passed to showDialog and built in onCreateDialog; ClassBaseListener removes id 1 after a
	 * failure.
	 */
	protected static final int DIALOG1_KEY = 0;
	protected static final int DIALOG2_KEY = 1;
	private LayoutInflater mInflater;

	/**
	 * Selects how openDialogForTextView sets up the edit box and changes the confirmed text;
	 * Number and Money both accept digits only, but Money is also formatted with grouping
	 * separators.
	 */
	public enum Type {
		Text, Number, Password, Email, Money
	}

	/**
	 * Filled with the default display's metrics in onCreate, so it is only valid after
	 * super.onCreate has run.
	 */
	protected DisplayMetrics dm;
	protected LinearLayout LLtitleView;
	protected TextView txtTitle;
	protected Button btnTitleBtnL, btnTitleBtnR;

	/**
	 * Built once in viewsfromFather as a centered short toast whose view is a size-28 white
	 * TextView on the system toast frame.
	 */
	protected Toast toastFromFather; // Toast
	protected ProgressDialog dialogFromFather, mProgressDialog;
	protected String Dialog_PlzWait;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sends the user to HomepageActivity instead of just closing this
		// screen; every other key gets the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			BackToMain();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Runs on the caller's thread, so call it from the UI thread, unlike showRepatProgress. A
	 * failed show(), such as one with a window token that is no longer valid, is swallowed and
	 * setup continues.
	 */
	public void showProgress() {

		mProgressDialog = new ProgressDialog(this);
		try {
			mProgressDialog.show();
		} catch (BadTokenException e) {

		} catch (Exception e) {

		}
		// The layout is set after show(), so it replaces the built-in progress layout the dialog
		// creates when it is first shown.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setContentView(R.layout.progress);
	}

	/**
	 * Posts all setup to the UI thread, so a worker thread can call it. An empty text keeps the
	 * layout's own label; any other text replaces it.
	 */
	public void showRepatProgress(final String text) {
		runOnUiThread(new Runnable() {

			public void run() {
				mProgressDialog = new ProgressDialog(BergerActivity.this);
				try {
					mProgressDialog.show();
				} catch (BadTokenException e) {

				}
				mProgressDialog.setCancelable(false);
				mProgressDialog.setContentView(R.layout.repatprogress);
				ImageView rocketImage = (ImageView) mProgressDialog.findViewById(R.id.rockImage);
				rocketImage.setImageResource(R.drawable.runner);
				// text must not be null, since equals is called on it.
				if (text.equals(""))
					;
				else {
					TextView textView9 = (TextView) mProgressDialog.findViewById(R.id.textView9);
					textView9.setText(text);
				}

				// Get the image drawable, which has been compiled to an
				// AnimationDrawable object.
				final AnimationDrawable frameAnimation = (AnimationDrawable) rocketImage.getDrawable();

				// Start the animation.
				rocketImage.post(new Runnable() {
					// Started from a posted runnable rather than directly, because an
					// AnimationDrawable started before its view is attached to the window may not
					// run.
					public void run() {
						frameAnimation.start();
					}
				});
			}

		});
	}

	/**
	 * Same as showProgress with the network layout, plus a frame animation on its rockImage view;
	 * call it on the UI thread.
	 */
	public void showNetWorkProgress() {

		mProgressDialog = new ProgressDialog(this);
		try {
			mProgressDialog.show();
		} catch (BadTokenException e) {

		}
		mProgressDialog.setCancelable(false);
		mProgressDialog.setContentView(R.layout.networkloadprogress);

		// The runner drawable must be an animation-list resource, or the AnimationDrawable cast
		// below throws ClassCastException.
		ImageView rocketImage = (ImageView) mProgressDialog.findViewById(R.id.rockImage);
		rocketImage.setImageResource(R.drawable.runner);

		// Get the image drawable, which has been compiled to an
		// AnimationDrawable object.
		final AnimationDrawable frameAnimation = (AnimationDrawable) rocketImage.getDrawable();

		// Start the animation.
		rocketImage.post(new Runnable() {
			public void run() {
				frameAnimation.start();
			}
		});

	}

	/**
	 * Shows the second plain progress layout; like showProgress, it runs on the caller's thread.
	 */
	public void showTextProgress() {

		mProgressDialog = new ProgressDialog(this);
		try {
			mProgressDialog.show();
		} catch (BadTokenException e) {

		} catch (Exception e) {

		}
		mProgressDialog.setCancelable(false);
		mProgressDialog.setContentView(R.layout.progress2);
	}

	/**
	 * Closes only the dialog last stored in mProgressDialog by a show method; does nothing if none
	 * was shown or it is already hidden.
	 */
	public void dismissProgress() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Returns a copy of input with characters mapped by value. 12288 becomes a space (32). Each
	 * char from 65281 to 65374 is shifted down by 65248 into 33 to 126, so 65313 becomes 65 ('A').
	 * All other chars, including 65280 and 65375, are kept. A null input throws
	 * NullPointerException.
	 */
	public String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	// pop up image toast
	public void showImageToast(final String message) {
		runOnUiThread(new Runnable() {

			public void run() {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.imagetoast, (ViewGroup) findViewById(R.id.relativeLayout1));

				// set a message
				TextView text = (TextView) layout.findViewById(R.id.toast_message);
				// A null message hides the text view, so only the rest of the inflated layout
				// shows.
				if (message == null)
					text.setVisibility(View.GONE);
				else
					text.setText(message);

				Toast toast = new Toast(BergerActivity.this);
				toast.setView(layout);
				// Centered horizontally, then moved 150 pixels down from the center.
				toast.setGravity(Gravity.CENTER, 0, 150);
				toast.show();

			}

		});
	}

	/** Shows the text on the UI thread; reply listeners call it from ClassWS's worker thread. */
	public void showToast(final String string) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(BergerActivity.this, string, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, so subclasses need to call super.onCreate
		// before their own setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mInflater = LayoutInflater.from(this);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Order matters: viewsfromFather creates btnTitleBtnL, which listenerFromFather then uses.
		viewsfromFather();
		listenerFromFather();
	}

	/**
	 * The title's left button finishes only this activity, unlike the back key, which goes through
	 * BackToMain.
	 */
	private void listenerFromFather() {
		btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnL.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void viewsfromFather() {
		// Inflated with no parent, so the title is not placed in any layout here; the fields only
		// hold references.
		titleView = mInflater.inflate(R.layout.title, null);
		txtTitle = (TextView) titleView.findViewById(R.id.txtTitleText);
		btnTitleBtnL = (Button) titleView.findViewById(R.id.btnTitleBtnL); // left
																			// button
		btnTitleBtnR = (Button) titleView.findViewById(R.id.btnTitleBtnR1); // right
																			// button
		btnTitleBtnL.setText(R.string.back);
		// Read here so onCreateDialog has the message ready when a dialog is first requested.
		Dialog_PlzWait = getString(R.string.PlzWait);

		txtTitle.getPaint().setFakeBoldText(true);
		txtTitle.setSelected(true);

		toastFromFather = new Toast(this); // toast
		TextView txt = new TextView(this);
		txt.setTextSize(28);
		txt.setTextColor(Color.WHITE);
		txt.setBackgroundResource(android.R.drawable.toast_frame);
		toastFromFather.setView(txt);
		toastFromFather.setGravity(Gravity.CENTER, 0, 0);
		toastFromFather.setDuration(Toast.LENGTH_SHORT);

	}

	/**
	 * Both ids build an indeterminate, cancelable ProgressDialog with the please-wait message, and
	 * id 0 also gets a title. Any other id returns null. The dialog is also kept in
	 * dialogFromFather.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG1_KEY: // 處理Indeterminate
			dialogFromFather = new ProgressDialog(this);
			dialogFromFather.setTitle("Indeterminate");
			dialogFromFather.setMessage(Dialog_PlzWait);
			dialogFromFather.setIndeterminate(true);
			dialogFromFather.setCancelable(true);
			dialog = dialogFromFather;
			break;
		case DIALOG2_KEY: // 處理一般ProgressDialog
			dialogFromFather = new ProgressDialog(this);
			dialogFromFather.setMessage(Dialog_PlzWait);
			dialogFromFather.setIndeterminate(true);
			dialogFromFather.setCancelable(true);
			dialog = dialogFromFather;
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Shows an edit dialog prefilled with defaultName and writes the entered text into tv when OK
	 * is pressed; Cancel closes it without touching tv. A negative limit becomes 100 characters,
	 * while zero leaves no room for typing.
	 */
	public static void openDialogForTextView(String title, final String defaultName, final TextView tv, final Type type,
			Context c, int limit) {
		final Dialog d = new Dialog(c);
		d.setTitle(title);
		d.setContentView(R.layout.name_setting_dialog);
		// Clearing these flags and forcing the soft input state makes the keyboard appear as soon
		// as the dialog opens.
		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final Button btnOk = (Button) d.findViewById(R.id.btnOk);
		final Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
		final EditText editTextName = (EditText) d.findViewById(R.id.editTextName);
		editTextName.setText(defaultName);
		int maxLength = limit;
		if (limit < 0)
			maxLength = 100;
		editTextName.setFilters(new InputFilter[] { new LengthFilter(maxLength) });
		if (type == Type.Password) {
			editTextName.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editTextName.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else if (type == Type.Number) {
			editTextName.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (type == Type.Email) {
			editTextName.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		} else if (type == Type.Money) {
			editTextName.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			// Text, and any type not matched above, allows up to 10 lines.
			editTextName.setMaxLines(10);
			editTextName.setSingleLine(false);

		}
		btnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String name = "";
				if (editTextName.getText() != null)
					name = editTextName.getText().toString();
				// tv gets the password transformation only on OK, so its text stays masked from
				// then on.
				if (type == Type.Password) {
					tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				if (type == Type.Money) {
					// Money text is parsed as a whole number and formatted with the default
					// locale's grouping, e.g. "1234567" becomes "1,234,567" where commas group
					// digits; empty text is kept as is.
					if (!name.equals(""))
						name = (new DecimalFormat()).format(new BigInteger(name));
				}
				tv.setText(name);

				d.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
	}
	/**
	 * Same as the overload above, but run is invoked after tv is updated and before the dialog
	 * closes; it is not called on Cancel.
	 */
	public static void openDialogForTextView(String title, final String defaultName, final TextView tv, final Type type,
			Context c,final Runnable run, int limit) {
		final Dialog d = new Dialog(c);
		d.setTitle(title);
		d.setContentView(R.layout.name_setting_dialog);
		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final Button btnOk = (Button) d.findViewById(R.id.btnOk);
		final Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
		final EditText editTextName = (EditText) d.findViewById(R.id.editTextName);
		editTextName.setText(defaultName);
		int maxLength = limit;
		if (limit < 0)
			maxLength = 100;
		editTextName.setFilters(new InputFilter[] { new LengthFilter(maxLength) });
		if (type == Type.Password) {
			editTextName.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editTextName.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else if (type == Type.Number) {
			editTextName.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (type == Type.Email) {
			editTextName.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		} else if (type == Type.Money) {
			editTextName.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			editTextName.setMaxLines(10);
			editTextName.setSingleLine(false);

		}
		btnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String name = "";
				if (editTextName.getText() != null)
					name = editTextName.getText().toString();
				if (type == Type.Password) {
					tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				if (type == Type.Money) {
					if (!name.equals(""))
						name = (new DecimalFormat()).format(new BigInteger(name));
				}
				tv.setText(name);

				run.run();
				d.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
	}
	/**
	 * Starts HomepageActivity with FLAG_ACTIVITY_CLEAR_TOP, so if that activity is already in the
	 * task, the activities above it are closed; this one is then finished as well.
	 */
	public void BackToMain() {
		Intent i = new Intent();
		i.setClass(this, HomepageActivity.class);
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		this.finish();
	}

}
