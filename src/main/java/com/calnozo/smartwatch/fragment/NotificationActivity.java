/*
 * Notification settings screen whose three switches read and write shared flags in
 * ClassGlobeValues. views() sets each switch's initial state before listener() attaches the change
 * listeners, so loading the saved values does not write them back. The filter row opens
 * NotificationFilterActivity.
 */
package com.calnozo.smartwatch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;

public class NotificationActivity extends BergerActivity {

    private Switch switchAllCourse, switchVoice, switchVibrator;
    private LinearLayout layoutMessage, layoutFilter, layoutVoice, layoutVibrator;
    private LinearLayout recv_click;

    private ClassGlobeValues values;


    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, since a window feature cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        values = ClassGlobeValues.getInstance(this);

        views();
        listener();
    }

    private void views() {
        LinearLayout LLTitle = (LinearLayout) findViewById(R.id.NotificationLayout);
        LLTitle.removeView(titleView);// detach the shared title view before adding it to this layout
        LLTitle.addView(titleView);

        txtTitle.setText("通知设定");
        btnTitleBtnL.setVisibility(View.VISIBLE);
        btnTitleBtnL.setText(R.string.back);
        btnTitleBtnL.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores fragment selection 3 in the shared values before closing.
                values.setSelectOfFragment(3);
                finish();
            }
        });


        layoutMessage = (LinearLayout) findViewById(R.id.NotificationMessageLayout);
        layoutFilter = (LinearLayout) findViewById(R.id.NotificationFilterLayout);
        layoutVoice = (LinearLayout) findViewById(R.id.NotificationVoiceLayout);
        layoutVibrator = (LinearLayout) findViewById(R.id.NotificationVibratorLayout);
        recv_click=(LinearLayout)findViewById(R.id.recv_click);
        // INVISIBLE keeps the row's space but hides it, and a hidden row receives no clicks, so
        // the broadcast listener below cannot fire.
        recv_click.setVisibility(View.INVISIBLE);

        switchAllCourse = (Switch) findViewById(R.id.switchNotifyAllCourse);
        // The initial state is set here, while no listener is attached, so it is not saved again.
        switchAllCourse.setChecked(values.getNotifyForAllCourse());
        switchVoice = (Switch) findViewById(R.id.switchNotifyVoice);
        switchVoice.setChecked(values.getVoice());
        switchVibrator = (Switch) findViewById(R.id.switchNotifyVibrator);
        switchVibrator.setChecked(values.getVibrator());
    }

    private void listener() {
        layoutFilter.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(NotificationActivity.this, NotificationFilterActivity.class);
                startActivity(intent);
            }
        });

        switchAllCourse.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each switch change is saved immediately; there is no separate save step.
                values.setNotifyForAllCourse(b);
            }
        });

        switchVoice.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                values.setVoice(b);
            }
        });

        switchVibrator.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                values.setVibrator(b);
            }
        });

        recv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a broadcast with the action "alert.pushinfo.recv" to whatever receivers
                // are registered for it.
                sendBroadcast(new Intent("alert.pushinfo.recv"));
            }
        });
    }
}
