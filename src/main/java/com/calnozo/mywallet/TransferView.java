/*
 * Shows one ticket's details inside a scroll view and offers to share it. onCreate reads the
 * ticket from the intent extras, renders it through MyTicketView, and titles the page by type;
 * onShare hands the same ticket to TransferToFriend and closes this screen.
 */
package com.calnozo.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnozo.Message.MyTicketView;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.ClassHandleTransferView;

import java.text.SimpleDateFormat;

public class TransferView extends BergerActivity{

    TextView transferArea,transferTimer,transferId;
    TextView transferPlayer,transferRelease,transferShareTo;
    TextView transferSubject,transferRule;

    RelativeLayout layoutShare;
    ClassHandleTransferView transferView;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Display type from the _Type extra, 15 when absent; 15 and 17 pick the title.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(TransferView.this);
        View view = inflater.inflate(R.layout.transfer_detail, null);

        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            transferView = b.getParcelable("TransferView");
            type = b.getInt("_Type", 15);
            MyTicketView myTicketView = new MyTicketView(type, TransferView.this, null, LayoutInflater.from(TransferView.this), transferView.getMap());
            setContentView(view);

            ScrollView scrollView_transfer = (ScrollView)findViewById(R.id.scrollView_transfer);

            // The MyTicketView row replaces whatever the scroll view held.
            scrollView_transfer.removeAllViews();
            scrollView_transfer.addView(myTicketView.getRow());
        } else {
            // Without extras there is no ticket to show, so the page leaves and returns before
            // views(), leaving the title unset.
            showToast("error data");
            onBackPressed();
            return;
        }
        views();
    }


    private void views() {
        LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLMyCourse_Title);
        LLTitle.removeView(titleView);
        LLTitle.addView(titleView);
        // Any type other than 15 or 17 keeps the inherited title text.
        if(type==15)
            txtTitle.setText(R.string.transfer);
        else if(type==17)
            txtTitle.setText(R.string.my_ticket);


        btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferView.this.finish();
            }
        });
    }

    /**
     * Passes the ticket under the lowercase key transferView that TransferToFriend reads, and
     * finishes so Back from the next screen does not return here.
     */
    public void onShare(View v){
        Intent i = new Intent();
        i.setClass(this, TransferToFriend.class);
        i.putExtra("transferView",transferView);
        startActivity(i);
        this.finish();
    }
}
