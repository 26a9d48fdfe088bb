/*
 * Shows a dialog with one course's name, phone, address, hole counts and website, fetched by
 * course id from a web service. onCreate inflates the layout and binds the views, then either
 * closes when there is no network or shows a spinner and starts the request.
 * WebserviceListener.onComplete parses the JSON reply into the area fields, dismisses the spinner
 * and calls setValue, which writes the fields into the views on the UI thread. A non-empty phone
 * number becomes an underlined link that opens the dialer.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailDialog extends Dialog {
    protected ProgressDialog mProgressDialog;
    private Context mContext;
    private Activity mActivity;
    private TextView txtTitle, txtAreaName, txtAreaPhone, txtAreaAddress, txtAreaHole, txtAreaWebsite;
    private Button btnLeft;
    /**
     * Each field starts empty so setValue can test it with equals("") and show a placeholder for
     * any value the reply never filled; areaHole is appended to rather than assigned.
     */
    private String areaId = "", areaName = "", areaHole = "", areaAddress = "", areaWebsite = "", areaPhone = "";
    private LinearLayout layoutPhone;
    private ImageView arrowPhone;
    private View mDialogView;

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException here; the activity is later used for runOnUiThread and for starting the
     * dialer.
     */
    public CourseDetailDialog(Context context, String id,String name) {
        super(context, R.style.alert_dialog);
        areaId = id;
        areaName = name ;
        mContext = context;
        mActivity = (Activity) mContext;
    }


    /**
     * A BadTokenException from show is ignored, and the cancel flag and custom layout are still
     * applied afterwards.
     */
    public void showProgress() {
        mProgressDialog = new ProgressDialog(mContext);
        try {
            mProgressDialog.show();
        }catch (WindowManager.BadTokenException e){

        }
        mProgressDialog.setCancelable(false);
        mProgressDialog.setContentView(R.layout.progress);
    }

    /**
     * Must follow showProgress, since mProgressDialog stays null until then.
     */
    public void dismissProgress() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_coursedetail);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);


        views();

        // Without a network connection the user is told and the dialog closes at once, so no
        // request is sent and setValue never runs.
        if (!ClassOther.ISINTERNET((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))) {
            ClassDialog.NotHaveInterent(mActivity);
            dismiss();
        } else {

            showProgress();
            // The reply arrives in WebserviceListener, which dismisses the spinner shown just
            // before.
            ClassWS.getCourseInfomation(new WebserviceListener(), (Activity)mContext , "CourseInfo" , areaId);

        }
    }

    private void views(){
        txtTitle = (TextView) findViewById(R.id.txtTitleText);
        btnLeft = (Button) findViewById(R.id.btnTitleLeft);
        txtTitle.setText("球場資訊");
        btnLeft.setText(mContext.getString(R.string.back));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        layoutPhone = (LinearLayout) findViewById(R.id.LayoutCoursePhone);


        txtAreaName = (TextView) findViewById(R.id.txtCourseName);
        txtAreaPhone = (TextView) findViewById(R.id.txtCoursePhone);
        txtAreaAddress = (TextView) findViewById(R.id.txtCourseAddress);
        txtAreaHole = (TextView) findViewById(R.id.txtCourseHole);
        txtAreaWebsite = (TextView) findViewById(R.id.txtCourseWebsite);
        arrowPhone = (ImageView) findViewById(R.id.imgArrow);
    }


    private void setValue(){
        // View updates are posted through runOnUiThread so they run on the activity's UI thread,
        // whichever thread calls setValue.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no phone number the arrow is hidden and the row is made unclickable, and
                // the phone text is left as laid out.
                if (areaPhone.equals("")) {
                    arrowPhone.setVisibility(View.GONE);
                    layoutPhone.setClickable(false);
                } else {
                    SpannableString content = new SpannableString(areaPhone);
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    txtAreaPhone.setText(content);
                    txtAreaPhone.setTextColor(mContext.getResources().getColor(R.color.holo_blue_light));
                    txtAreaPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dial intent pre-fills the number but does not place the call;
                            // the dialog closes after handing it off.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",txtAreaPhone.getText().toString(), null));
                            mActivity.startActivity(intent);
                            dismiss();
                        }
                    });
                }
                txtAreaName.setText(areaName);
                // An empty address, hole count or website shows the 暫無資料 placeholder, while an
                // empty name is shown as is.
                txtAreaAddress.setText(areaAddress.equals("") ? "暫無資料" : areaAddress);
                txtAreaHole.setText(areaHole.equals("") ? "暫無資料" : areaHole);
                txtAreaWebsite.setText(areaWebsite.equals("") ? "暫無資料" : areaWebsite);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("onBackPressed", "onClick");
        dismiss();
    }

    class WebserviceListener extends ClassBaseListener {
        @Override
        public void onComplete(Object json, Object state) {
            try {
                Log.e("JsonResource", (String) json);
                JSONObject obj = new JSONObject((String)json);
                areaAddress = obj.getString("Address");
                areaPhone = obj.getString("Phone");
                areaWebsite = obj.getString("WebSite");
                // Course is read as a string and parsed again, and each entry's HoleCount is
                // joined with commas: entries of 18 and 9 holes give "18,9".
                JSONArray ary = new JSONArray(obj.getString("Course"));
                for(int i =0 ; i < ary.length() ; i++){
                    if(i != 0)
                        areaHole+=",";
                    JSONObject objs = new JSONObject(ary.getString(i));
                    areaHole += objs.getString("HoleCount");
                }
            } catch (JSONException e) {
                // On a parse error the fields read before it keep their new values and the rest
                // stay as they were, so setValue shows placeholders for the missing ones.
                Log.e("JsonException", e.getMessage().toString());
            } finally {
                // Running in finally makes the spinner close and the views fill even when the JSON
                // is malformed.
                dismissProgress();
                setValue();
            }
        }
    }
}
