/*
 * Builds the member settings page by filling labels and visibility from ClassGlobeValues and the
 * fragment's "tag" argument. Each row is then wired to open another screen, send a GPS report by
 * mail, move a guest to the login screen, or start the payment, sharing and mail helpers.
 * onCreateView only inflates or reuses the view and reads the tag. onActivityCreated then creates
 * the shared values and the database helper, calls views to look up and fill the widgets, and only
 * after that calls listener, which attaches handlers to the widgets that views stored. Several
 * widgets come from the activity's layout rather than this fragment's.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.beacon.CourseSearchService;
import com.calnozo.gps.GPSLocate;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.Member.Membership;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.Profile.Profile;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Splash.SplashSelect;
import com.calnozo.smartwatch.factory.PicUtil;
import com.weixin.paydemo.PayActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Setting
 */
public class SettingFragment extends BaseFragment {

    private TextView unreadCount;
    private View view;
    private LinearLayout layoutMember, layoutProfile, layoutNotification, layoutSplash, layoutTutorial, layoutVersion, layoutHelp;
    private TextView txtMoreUser, txtMoreSplash;
    private ClassGlobeValues values;
    private DBHelper helper;
    Context context;
    private LinearLayout sendMail;
    private LinearLayout ShareToFriend;
    private TextView nameTV;
    private ImageView imagePic;
    private LinearLayout LLMyfriends;
    private RelativeLayout LLMyProifle, LLMe_MyLogin;

    String tag = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = (Context) this.getActivity();
        // The view is cached across calls and detached from any previous parent before reuse,
        // since a view may belong to only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.frg_setting, container, false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle, although the tag inside may be absent.
        tag = this.getArguments().getString("tag");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        values = ClassGlobeValues.getInstance(getActivity());
        // values and helper must exist before views and listener run, and listener needs the
        // widgets that views has just looked up, so this order is required.
        helper = DBHelper.createDB(getActivity());
        views();
        listener();

    }

    private void views() {
        LinearLayout LLTitle = (LinearLayout) getView().findViewById(R.id.MoreTitle);
        // The shared title view from BaseFragment is moved into this page's title area; removing
        // it first prevents it from being added twice.
        LLTitle.removeView(titleView);
        LLTitle.addView(titleView);
        txtTitle.setText(R.string.menber);
        btnTitleBtnL.setVisibility(View.INVISIBLE);

        layoutProfile = (LinearLayout) getView().findViewById(R.id.MoreProfile);
        // The profile row is hidden here, although listener still attaches a click handler to it.
        layoutProfile.setVisibility(View.GONE);

        txtMoreUser = (TextView) getView().findViewById(R.id.MoreProfileText);
        // The hint shows the stored name for members and the guest string otherwise.
        if (!values.isGuest()) {
            txtMoreUser.setHint(values.getName());
        } else {
            txtMoreUser.setHint(R.string.Guest);
        }

        sendMail = (LinearLayout) getView().findViewById(R.id.sendMail);

        // With the "gps" tag the left title button stays hidden and the mail row is removed; any
        // other tag shows the button; with no tag it stays hidden as set above.
        if (tag != null) {
            btnTitleBtnL.setVisibility(tag.equals("gps") ? View.INVISIBLE : View.VISIBLE);
            if (tag.equals("gps")) {
                sendMail.setVisibility(View.GONE);
            }
        }

        layoutMember = (LinearLayout) getView().findViewById(R.id.MoreMember);
        layoutNotification = (LinearLayout) getView().findViewById(R.id.MoreNotification);
        layoutSplash = (LinearLayout) getView().findViewById(R.id.MoreSplash);
        txtMoreSplash = (TextView) getView().findViewById(R.id.MoreSplashText);
        txtMoreSplash.setText(values.getChooseSplash());
        layoutTutorial = (LinearLayout) getView().findViewById(R.id.MoreTutorial);
        layoutHelp = (LinearLayout) getView().findViewById(R.id.MoreHelp);
        layoutVersion = (LinearLayout) getView().findViewById(R.id.MoreVersion);
        ShareToFriend = (LinearLayout) getView().findViewById(R.id.ShareToFriend);

        nameTV = (TextView) getView().findViewById(R.id.labMe_profile);
        // imagePic, LLMyfriends and LLMe_MyLogin are found in the activity's view hierarchy, not
        // this fragment's, so the hosting activity's layout must contain them or the calls made on
        // them here and in listener throw.
        imagePic = (ImageView) getActivity().findViewById(R.id.profile_imageView);


        LinearLayout wechat_pay = (LinearLayout) getView().findViewById(R.id.wechatpay);
        wechat_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), PayActivity.class));
            }
        });


        LLMyfriends = (LinearLayout) getActivity().findViewById(R.id.LLMe_MyFriends);
        LLMyfriends.setVisibility(View.GONE);
        LLMyProifle = (RelativeLayout) getView().findViewById(R.id.LLMe_profile);
        LLMe_MyLogin = (RelativeLayout) getActivity().findViewById(R.id.LLMe_MyLogin);
        imagePic = (ImageView) getActivity().findViewById(R.id.profile_imageView);


        String name = ClassGlobeValues.getInstance(getActivity()).getName();
        if (name != null) {
            nameTV.setText(name);
        }

        // The photo is read from registerTemp.png under PicUtil's save path; if nothing is loaded,
        // the image view keeps its current picture.
        Bitmap photo = PicUtil.loadFromFile(PicUtil.getSavePath() + File.separator + "registerTemp.png");
        if (photo != null) {
            imagePic.setImageBitmap(photo);
        }


        // The login row is offered only to guests.
        LLMe_MyLogin.setVisibility(values.isGuest() ? View.VISIBLE : View.GONE);

        TextView mVersionView = (TextView) getView().findViewById(R.id.MoreVersionText);
        // Shows the installed package's versionName; if the lookup fails, the text stays as laid
        // out.
        try {
            mVersionView.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
    }

    private void listener() {

        layoutProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setSelectOfFragment records an index in the shared values before the next screen
                // opens: 3 from this row and from the notification row, 1 from the profile header
                // and from the friends row.
                values.setSelectOfFragment(3);
                Intent intent = new Intent();
                intent.setClass(getActivity(), Profile.class);
                startActivity(intent);
            }
        });

        LLMyProifle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                values.setSelectOfFragment(1);
                Intent intent = new Intent();
                intent.setClass(getActivity(), Profile.class);
                startActivity(intent);
            }
        });

        LLMyfriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guests get a sign-in dialog instead of the friends screen.
                if (values.isGuest()) {
                    ClassDialog.SignInDialog(getActivity());
                } else {
                    values.setSelectOfFragment(1);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FriendsActivity.class);
                    startActivity(intent);
                }
            }
        });

        LLMe_MyLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Only guests act on this row: a new login broadcasts "click_login", the course
                // search service is stopped, and the login screen replaces this activity, which is
                // finished so that going back does not return to it.
                if (values.isGuest()) {

                    if (values.newLogin()) {
                        getActivity().sendBroadcast(new Intent("click_login"));
                    }

                    if (getActivity().stopService(new Intent(getActivity(), CourseSearchService.class))) {
                        Log.d("test stop service", "true");
                    }

                    Intent intent = new Intent(getActivity(), LoginNew.class);

                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        layoutMember.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Membership.class);
                startActivity(intent);
            }
        });

        layoutSplash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SplashSelect.class);
                startActivity(intent);
            }
        });

        layoutNotification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                values.setSelectOfFragment(3);
                Intent intent = new Intent();
                intent.setClass(getActivity(), NotificationActivity.class);
                startActivity(intent);
            }
        });

        layoutTutorial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShowImagePage.class);
                intent.putExtra("show5page", true);
                startActivity(intent);
            }
        });

        layoutHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds one text block per recorded GPS fix: an id line, a "lat,lng" line, then
                // accuracy, altitude, bearing, speed and time lines, followed by blank lines; an
                // empty record list gives an empty body.
                ArrayList<GPSLocate> locates = helper.getRecrodGPS();
                StringBuilder builder = new StringBuilder();
                for (GPSLocate locate : locates) {
                    builder.append(locate.getId()).append("\n");
                    builder.append(locate.getLat()).append(",");
                    builder.append(locate.getLng()).append("\n");
                    builder.append("Accuracy： ").append(locate.getAccuracy()).append("\n");
                    builder.append("Altitude： ").append(locate.getAltitude()).append("\n");
                    builder.append("Bearing： ").append(locate.getBearing()).append("\n");
                    builder.append("Speed： ").append(locate.getSpeed()).append("\n");
                    builder.append("Time： ").append(locate.getTime()).append("\n");
                    builder.append("\n\n");

                }
                // The message/rfc822 type aims the chooser at mail apps, which receive the report
                // as body text with fixed recipients and subject; FLAG_ACTIVITY_NEW_TASK starts
                // the send activity in its own task.
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final String subject = "Android GolfBeacon GPS Report";
                sendIntent.setType("message/rfc822");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"gps.report.one@mail.example", "gps.report.two@mail.example"});
                sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.setType("message/rfc822");
                getActivity().startActivity(sendIntent);
            }
        });

        layoutVersion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                versionClick();
            }
        });

        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MailToCompart(getActivity());

            }
        });


        ShareToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareMyAPP(getActivity());

            }
        });
    }

    /**
     * Public, so other code can open the version page directly; the version row also calls it.
     */
    public void versionClick() {
        Intent intent = new Intent(getActivity(), VersionPage.class);
        startActivity(intent);
    }
}
