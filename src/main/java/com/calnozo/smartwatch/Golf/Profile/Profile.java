/*
 * Shows and edits the user's profile (name, email, region, phone, public flag and photo) and sends
 * changes to the server on back. onCreate builds the views, wires the listeners, then loads the
 * cached photo. Name and email edits come back from ProfileEdit through onActivityResult. A photo
 * goes from a gallery pick to an external crop activity, whose bitmap is cached to
 * registerTemp.png. Each edit is written straight into the shared ClassGlobeValues, and isFromEdit
 * records that a name, email or photo was picked. On back, a non-guest with such changes sends one
 * editprofile request, and WebserviceListener closes the screen or reports failure from the JSON
 * reply.
 */
package com.calnozo.smartwatch.Golf.Profile;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.CountryList;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.factory.CropOption;
import com.calnozo.smartwatch.factory.CropOptionAdapter;
import com.calnozo.smartwatch.factory.PicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile extends BergerActivity {

	/**
	 * Request codes 3 and 4 are for the photo flow; codes 1 and 2, used literally below, are for
	 * the name and email edit screens.
	 */
	private static final int PICK_FROM_FILE = 3;
	private static final int CROP_FROM_CAMERA = 4;
	private TextView labName, txtName, labCT, txtCT, txtPhone, labEmail, txtEmail, labPassword;
	private RelativeLayout editlabel;
	private Switch switchPublic;
	private ImageView imgPhoto;
	private ClassGlobeValues values;
	/**
	 * isEditPhoto decides whether the upload carries image bytes; isFromEdit decides whether back
	 * sends anything at all and stops views() from overwriting edited text with stored values.
	 */
	private boolean isEditPhoto = false, isFromEdit = false;
	private Bitmap photo;
	private Uri mImageCaptureUri;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before super.onCreate and setContentView, or
		// Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		views();
		listener();
		viewsShow();
	};
	
	public void onBackPressed() {
		// Stays null so that, without a new photo, the request's image argument is null rather
		// than an empty array.
		String useJson = null;
		// Changing only the public switch leaves isFromEdit false, so that alone closes the screen
		// without sending a request.
		if(!values.isGuest() && isFromEdit){
			runOnUiThread(new Runnable() {
				public void run() {
					showProgress();
				}
			});
			// Sends name, email and public flag from the shared values, so it must run after the
			// edit results have been stored there.
			ClassWS.EditProfile( new WebserviceListener(), this, "editprofile", values.getName(), values.getEmail(), values.isPublic(), isEditPhoto ?  PicUtil.getImageByteArray( photo ) : useJson);
		}else{
			finish();
		}
	};
	
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case PICK_FROM_FILE:
					
					// Set on the pick, not after the crop, so a picked photo still counts as a
					// change even if cropping is cancelled.
					isFromEdit = true;
					
					mImageCaptureUri = data.getData();
	
					doCrop();
	
					break;
	
				case CROP_FROM_CAMERA:
					Bundle extras = data.getExtras();
	
					if (extras != null) {
						// The crop intent asked for "return-data", so the cropped bitmap arrives
						// in the extras under "data".
						photo = extras.getParcelable("data");
	
						imgPhoto.setImageBitmap(photo);
	
						// Caching to registerTemp.png lets viewsShow and onRestart reload the same
						// image later.
						PicUtil.saveToFile(PicUtil.getSavePath() + File.separator + "registerTemp.png", photo);
	
						isEditPhoto = true;
						
						// Rebinds every view; because isFromEdit is already true, the name and
						// email text are not reset from stored values.
						views();
						viewsShow();
						
					}
	
					break;
					
				case 1:
					runOnUiThread(new Runnable() {
						public void run() {
							isFromEdit = true;
							// ProfileEdit returns the edited text in the result intent's action
							// string rather than in an extra.
							setName(data.getAction());
						}
					});
					break;
				
				case 2:
					runOnUiThread(new Runnable() {
						public void run() {
							isFromEdit = true;
							setEmail(data.getAction());
						}
					});		
					break;
			}
		}
	};
	
	protected void onRestart(){
		super.onRestart();
		viewsShow();
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * Fetches the shared values and binds every field. It can run more than once, and each call
	 * moves the inherited title view into LLProfile_Title again.
	 */
	private void views(){
		Log.e("", "views");
		values = ClassGlobeValues.getInstance(Profile.this);
		editlabel = (RelativeLayout) findViewById(R.id.editlabel);
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLProfile_Title);
		LLTitle.removeAllViews();
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.Profile);

		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnR.setVisibility(View.INVISIBLE);
		
		
		imgPhoto = (ImageView) findViewById(R.id.labProfile_Photo);
		switchPublic = (Switch) findViewById(R.id.switchPublic);
		switchPublic.setChecked(values.isPublic());
		switchPublic.setTextOff("关");
		switchPublic.setTextOn("开");
		TextView labProfile_Phone = (TextView) findViewById(R.id.labProfile_Phone);
		
		txtName = (TextView) findViewById(R.id.txtProfile_Name);
		
		txtCT = (TextView) findViewById(R.id.txtProfile_CT);
		txtPhone = (TextView) findViewById(R.id.txtProfile_Phone);
		txtEmail = (TextView) findViewById(R.id.txtProfile_Email);
		labName = (TextView) findViewById(R.id.labProfile_Name);
		labCT = (TextView) findViewById(R.id.labProfile_CT);
		labEmail = (TextView) findViewById(R.id.labProfile_Email);
		labPassword = (TextView) findViewById(R.id.labProfile_ChangePassword);
		labPassword.setTextColor(Color.DKGRAY);
		labPassword.getPaint().setFakeBoldText(true); 
		labPassword.setText("修改密码");
		labName.setText(R.string.Name);
		labName.setTextColor(Color.DKGRAY);
		labName.getPaint().setFakeBoldText(true);
		labEmail.setText(R.string.email);
		labEmail.setTextColor(Color.DKGRAY);
		labEmail.getPaint().setFakeBoldText(true); 
		labCT.setText("地区");
		labCT.getPaint().setFakeBoldText(true);
		
		String Country = values.getRegisterCountry();
		// Maps a stored country id to its display name by comparing it with the first four
		// CountryList entries; any other id is shown as the raw id.
		if (Country.equals(CountryList.RegisterCountryId[0])) {
			Country = CountryList.CountryName[0];
		}
		if (Country.equals(CountryList.RegisterCountryId[1])) {
			Country = CountryList.CountryName[1];
		}
		if (Country.equals(CountryList.RegisterCountryId[2])) {
			Country = CountryList.CountryName[2];
		}
		if (Country.equals(CountryList.RegisterCountryId[3])) {
			Country = CountryList.CountryName[3];
		}
		txtCT.setText(Country);
		String phone = values.getPhone();
		if (phone != null) {
			txtPhone.setText(phone);
		}
		
		
		
		// Loads name and email from storage only on the first bind. The name is also written into
		// the phone label.
		if(!isFromEdit){
			String Email = values.getEmail();
			setEmail(Email);
			String Name = values.getName();
			setName(Name);
			labProfile_Phone.setText(Name);
		}
	}
	
	/**
	 * Null results are ignored, so neither the view nor the shared value is cleared.
	 */
	private void setName(String str){
		if(str != null){
			txtName.setText(str);
			values.setName(str);	
		}
	}
	
	private void setEmail(String Email){
		if(Email != null){
			values.setEmail(Email);
			// Keeps the full address in values and shortens only the view: a 20-character email
			// shows its first 15 characters plus "...".
			if (Email.length() > 15) {
				String subEmail = Email.substring(0, 15);
				txtEmail.setText(subEmail + "...");
			}else{
				txtEmail.setText(Email);
			}
		}
	}
	
	private void listener(){
		btnTitleBtnL.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				onBackPressed();
			}
		});
		// Writes the flag to the shared values at once; it reaches the server only if back
		// triggers a request for other edits.
		switchPublic.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				values.setPublic(isChecked);
			}
		});
	}
	
	public void onPhoto(View v){
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, PICK_FROM_FILE);
	}
	
	public void onEditName(View v){
		startActivityForResult(new Intent().setClass(Profile.this, ProfileEdit.class).putExtra("editName", true).putExtra("Name", txtName.getText().toString()), 1);
	}

	public void onEditEmail(View v){
		// Guests can edit their name locally but cannot open the email or password screens.
		if(!values.isGuest()){
			startActivityForResult(new Intent().setClass(Profile.this, ProfileEdit.class).putExtra("editName", false).putExtra("Email", values.getEmail()), 2);
		}
	}
	
	public void onEditPassword(View v){
		if(!values.isGuest()){
			startActivity(new Intent().setClass(Profile.this, ChangePassword.class));
		}
	}
	
	private void viewsShow(){
		editlabel.setVisibility(View.VISIBLE);
		editlabel.setClickable(true);
		btnTitleBtnL.setText(R.string.back);
		
		// Reloads the cached crop result; if no file exists the image view keeps whatever it
		// showed before.
		photo = PicUtil.loadFromFile(PicUtil.getSavePath() + File.separator + "registerTemp.png");
		if (photo != null) {
			imgPhoto.setImageBitmap(photo);
		}

	}
	
	private void doCrop() {
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

		// Uses the camera crop action and asks the package manager which activities accept it, so
		// the choice depends on the installed apps.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

		// Google+ is not offered as a crop handler
		for (ResolveInfo res : list) {
			if ("com.google.android.apps.plus".equals(res.activityInfo.packageName)) {
				// Breaking right after the removal ends the loop before the modified list is
				// iterated again.
				list.remove(res);
				break;
			}
		}

		int size = list.size();

		if (size == 0) {

			Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();

		} else {
			intent.setData(mImageCaptureUri);

			// Requests a 200 by 200 square (aspect ratio 1:1) with the bitmap returned inline,
			// which is what CROP_FROM_CAMERA reads.
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// With one handler the crop starts directly; with several, a dialog lists each app's
			// label and icon, and the chosen item's intent is started.
			if (size == 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

				startActivityForResult(i, CROP_FROM_CAMERA);
			} else {
				
				for (ResolveInfo res : list) {
					final CropOption co = new CropOption();

					co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					co.appIntent = new Intent(intent);

					co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

					cropOptions.add(co);
				}

				CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose Crop App");
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
					}
				});

				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the chooser drops the picked URI; isFromEdit stays true from
						// the pick.
						if (mImageCaptureUri != null) {
							mImageCaptureUri = null;
						}
					}
				});

				AlertDialog alert = builder.create();

				alert.show();
			}
		}
	}
	
	private class WebserviceListener extends ClassBaseListener{
		/**
		 * Runs the progress dismissal first so the spinner closes on every reply, including
		 * unparseable ones.
		 */
		public void onComplete(Object data, Object tag) {
			dismissProgress();
			
			if (tag.equals("editprofile")) {
				Log.e("onComplete", (String) data);
				JSONObject json;
				try {
					json = new JSONObject((String) data);
					// A non-null "+100" or "+101" key counts as success for the profile or the
					// photo; either one is enough to report success and leave.
					boolean isEditProfileSuccess = json.isNull("+100") ? false : true;
					boolean isEditProfilePhotoSuccess = json.isNull("+101") ? false : true;
					@SuppressWarnings("unused")
					boolean isEditProfileFail = json.isNull("+102") ? false : true;

					if (isEditProfileSuccess || isEditProfilePhotoSuccess) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
								BackToMain();
							}
						});
					} else {
						showFailure();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showFailure();
				}
			} 
		}

		/** Tells the user the edit failed; Yes closes the screen. */
		private void showFailure() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ClassDialog.Finish(Profile.this, getText(R.string.run_failed).toString());
				}
			});
		}
		
	}
	
	
}
