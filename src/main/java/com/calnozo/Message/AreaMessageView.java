/*
 * Shows one area message as a list row with its receive time, subject and content. The
 * four-argument constructor inflates the layout, caches four TextViews in a ViewHolder and hides
 * the MessagePayment view. setValue then fills the other three from the map using the AreaMessage
 * column keys. The two-argument constructor leaves row and holder null, so setHolder must supply a
 * holder taken from another instance before setValue runs.
 */
package com.calnozo.Message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.HashMap;

public class AreaMessageView extends AbstractView {

    View row ;
    ViewHolder vt;
    HashMap<String, String> Item = null;

    BergerActivity activity;
    DBHelper helper;

    public AreaMessageView(Context c, View v, LayoutInflater mInflater, HashMap<String, String> d) {
        activity = (BergerActivity) c;
        helper = DBHelper.createDB(activity);
        Item = d;
        row = v;

        row = mInflater.inflate(R.layout.message_areamessage_view, null);

        vt = new ViewHolder();
        vt.time= (TextView) row.findViewById(R.id.MessageReceiveTime);
        vt.title= (TextView) row.findViewById(R.id.MessageContent);
        vt.content = (TextView) row.findViewById(R.id.MessageSerialNumber);
        vt.view = (TextView) row.findViewById(R.id.MessagePayment);

        // INVISIBLE, not GONE, so the hidden view still takes its space and the layout keeps its
        // shape.
        vt.view.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds no view; meant for reuse, where setHolder provides the holder.
     */
    public AreaMessageView(Context c, HashMap<String, String> d) {
        activity = (BergerActivity) c;
        helper = DBHelper.createDB(activity);
        Item = d;
    }

    class ViewHolder {
        TextView time;
        TextView title;
        TextView content;
        TextView view;
    }

    @Override
    public Object getHolder() {
        return vt;
    }

    @Override
    public void setValue() {
        // The receive time passes through ClassGlobeValues' fomatDate before display.
        vt.time.setText(ClassGlobeValues.getInstance(activity).fomatDate(Item.get(AreaMessage.RECEIVE_TIME)));
        vt.title.setText(Item.get(AreaMessage.SUBJECT));
        // A key missing from the map makes get return null, which is passed straight to setText.
        vt.content.setText(Item.get(AreaMessage.Content));
    }

    @Override
    public View getRow() {
        return row;
    }

    @Override
    public void setHolder(Object o) {
        vt = (ViewHolder)o;
    }
}
