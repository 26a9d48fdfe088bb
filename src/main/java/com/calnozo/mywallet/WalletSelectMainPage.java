/*
 * Fragment page that shows three wallet entries and routes their taps to a listener supplied by
 * the host. The host calls setOnClickListener, which returns the fragment for chaining, before the
 * view is created; onCreateView attaches that listener to all three entries each time and keeps
 * one view across calls.
 */
package com.calnozo.mywallet;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.BaseFragment;

public class WalletSelectMainPage extends BaseFragment {

    private View view;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("=====>", "TransferFragment onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("=====>", "TransferFragment onCreateView");
        // The inflated view is kept across onCreateView calls; a kept view is first detached from
        // its old parent, since a view can have only one parent.
        if(view==null) {
                view = inflater.inflate(R.layout.wallet_main_page, container, false);
        }else{
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }


        wallet_myFree = (LinearLayout) view.findViewById(R.id.wallet_myFree);
        wallet_myTransfer = (LinearLayout) view.findViewById(R.id.wallet_myTransfer);
        wallet_myWallet = (LinearLayout) view.findViewById(R.id.wallet_myWallet);

        // clickListener is read here, so setting it after the view exists has no effect until
        // onCreateView runs again.
        wallet_myFree.setOnClickListener(clickListener);
        wallet_myTransfer.setOnClickListener(clickListener);
        wallet_myWallet.setOnClickListener(clickListener);

        views();

        return view;
    }

    private void views() {
        LinearLayout LLTitle = (LinearLayout) view.findViewById(R.id.LLMyCourse_Title);
        // Removing first lets the shared title view be added back into this layout without a
        // parent conflict.
        LLTitle.removeView(titleView);
        LLTitle.addView(titleView);
        txtTitle.setText(R.string.my_wallet);

        btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackToMain();
            }
        });
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("=====>", "TransferFragment onActivityCreated");
    }
    LinearLayout wallet_myFree, wallet_myTransfer, wallet_myWallet;
    View.OnClickListener clickListener;
    public WalletSelectMainPage setOnClickListener(View.OnClickListener OnClickListener) {
        this.clickListener = OnClickListener;
        return this;
    }
}
