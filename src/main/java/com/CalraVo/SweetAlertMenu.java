package com.CalraVo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

/**
 * Animated menu for an area found by search: add to my courses, download or play with GPS, view
 * the course and order a tee time. The flags given at construction choose which of the add, GPS
 * and order buttons show; a pressed button goes to the listener and closes the menu.
 */
public class SweetAlertMenu extends ModalDialog implements View.OnClickListener {

    private boolean mShowOrder;
    private boolean mShowAdd;
    private boolean mShowGps;
    /**
     * Starts true, so the GPS button keeps its layout label until starplay(false).
     */
    private boolean mNeedDownload = true;
    private String mTitleText;
    private OnSweetSelectListener mListener;

    public interface OnSweetSelectListener {
        void onSelect(View view);
    }

    /**
     * The three flags are fixed here. Nothing changes them later.
     */
    public SweetAlertMenu(Context context, boolean showOrder, boolean showAdd, boolean showGps) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mShowOrder = showOrder;
        mShowAdd = showAdd;
        mShowGps = showGps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_menu);
        ((TextView) findViewById(R.id.title_text)).setText(mTitleText);

        TextView btnGPS = (TextView) findViewById(R.id.btnGPS);
        // With the course files present, the GPS button takes the play label instead.
        if (!mNeedDownload) btnGPS.setText("开始打球");
        findViewById(R.id.btnAdd).setVisibility(mShowAdd ? View.VISIBLE : View.GONE);
        btnGPS.setVisibility(mShowGps ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnOrder).setVisibility(mShowOrder ? View.VISIBLE : View.GONE);

        // Every button gets the handler; a hidden one simply cannot be pressed.
        findViewById(R.id.btnAdd).setOnClickListener(this);
        btnGPS.setOnClickListener(this);
        findViewById(R.id.btnView).setOnClickListener(this);
        findViewById(R.id.btnOrder).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnCancel) {
            // setConfirmClickListener must have been called before any button other than cancel
            // can be pressed. The listener tells the buttons apart by view id.
            mListener.onSelect(v);
        }
        // The menu closes after every press, including after the listener runs.
        dismiss();
    }

    /** With false (the course files are already here) the GPS button reads as starting play. */
    public void starplay(boolean needDownload) {
        // Read only in onCreate, so call this before the first show.
        mNeedDownload = needDownload;
    }

    public SweetAlertMenu setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetAlertMenu setConfirmClickListener(OnSweetSelectListener listener) {
        mListener = listener;
        return this;
    }
}
