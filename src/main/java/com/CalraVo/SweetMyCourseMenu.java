package com.CalraVo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

/**
 * Animated menu for one of my courses: use it (play with GPS, or download it first), keep score,
 * view the course and order a tee time. A pressed button goes to the listener and closes the menu.
 */
public class SweetMyCourseMenu extends ModalDialog implements View.OnClickListener {

    private boolean mShowOrder;
    private boolean mShowUse;
    /**
     * Starts false and can only become true, through needDownload().
     */
    private boolean mNeedDownload;
    private String mTitleText;
    private OnSweetSelectListener mListener;

    public interface OnSweetSelectListener {
        void onSelect(View view);
    }

    /**
     * showOrder shows the order button and colormap the use (GPS) button. The middle flag is the
     * add flag of SweetAlertMenu; a course in my courses is already added, so no button answers it.
     */
    public SweetMyCourseMenu(Context context, boolean showOrder, boolean showAdd, boolean colormap) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mShowOrder = showOrder;
        // The fourth argument, not the second, controls the use button. showAdd is never read.
        mShowUse = colormap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_mycourse_menu);
        ((TextView) findViewById(R.id.title_text)).setText(mTitleText);

        TextView btnUse = (TextView) findViewById(R.id.btnUse);
        // With the files missing, the use button takes the download label.
        if (mNeedDownload) btnUse.setText("下载球道图");
        btnUse.setVisibility(mShowUse ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnOrder).setVisibility(mShowOrder ? View.VISIBLE : View.GONE);

        btnUse.setOnClickListener(this);
        // Score card and view have no flag and always show.
        findViewById(R.id.btnScoreCard).setOnClickListener(this);
        findViewById(R.id.btnView).setOnClickListener(this);
        findViewById(R.id.btnOrder).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btnCancel) {
            // The listener must be set before any button other than cancel is pressed.
            mListener.onSelect(v);
        }
        dismiss();
    }

    /** The course files are not here yet: the use button reads as downloading them. */
    public void needDownload() {
        // Read only in onCreate, so call this before the first show.
        mNeedDownload = true;
    }

    public SweetMyCourseMenu setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetMyCourseMenu setConfirmClickListener(OnSweetSelectListener listener) {
        mListener = listener;
        return this;
    }
}
