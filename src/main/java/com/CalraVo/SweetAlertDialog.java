/*
 * The chainable setters only store values, and onCreate applies them once, so later calls do not
 * change views already built. onClick picks the listener by the clicked view's id: the cancel
 * button goes to the cancel listener and anything else to the confirm listener. When that listener
 * is missing, the click falls back to the animated dismiss. A listener that is present receives
 * the dialog and must close it itself if it should close.
 */
package com.CalraVo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;

/**
 * Animated message dialog: a title, a content text or a list of lines, a confirm button and,
 * with showCancelButton(true), a cancel button. A button without a listener just closes it.
 */
public class SweetAlertDialog extends ModalDialog implements View.OnClickListener {

    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;
    /**
     * Only a non-null list makes list_view visible; otherwise its visibility is left as the layout
     * sets it.
     */
    private ArrayList<String> mLines;
    private boolean mShowCancel;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);

        // A text that was never set leaves its view out.
        TextView title = (TextView) findViewById(R.id.title_text);
        if (mTitleText == null) title.setVisibility(View.GONE);
        else title.setText(mTitleText);
        TextView content = (TextView) findViewById(R.id.content_text);
        if (mContentText == null) content.setVisibility(View.GONE);
        else content.setText(mContentText);
        if (mLines != null) {
            ListView list = (ListView) findViewById(R.id.list_view);
            // One row per string, using the platform's simple_list_item_1 row layout.
            list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mLines));
            list.setVisibility(View.VISIBLE);
        }

        TextView confirm = (TextView) findViewById(R.id.confirm_button);
        // A null keeps the button text the layout gives it; the same holds for the cancel text
        // below.
        if (mConfirmText != null) confirm.setText(mConfirmText);
        confirm.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.cancel_button);
        if (mCancelText != null) cancel.setText(mCancelText);
        // Cancel stays hidden unless showCancelButton(true) was called, but it gets the click
        // handler either way.
        cancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button's id selects the cancel listener; the confirm button and any
        // other view use the confirm listener.
        OnSweetClickListener listener = v.getId() == R.id.cancel_button ? mCancelClickListener : mConfirmClickListener;
        if (listener != null) {
            // Nothing here closes the dialog after the listener returns, so the listener decides
            // whether it stays open.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        return this;
    }

    /** Shows the lines as a list under the title. */
    public SweetAlertDialog setAdapterView(ArrayList<String> lines) {
        mLines = lines;
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mShowCancel = show;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }
}
