/*
 * Shows every stored message for one target, named by the "target" launch extra, as a list whose
 * row layout depends on each message's type. onCreate opens the database helper, marks messages as
 * read, then views() fills the inherited title bar and passes the messages from
 * getAllMessageByTarget to MessageAdapter. The adapter reads each row's "_Type" and asks
 * AbstractView for a matching row builder, reusing recycled rows through their tagged holders.
 * Without extras the screen leaves at once.
 */
package com.calnozo.smartwatch.Golf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calnozo.Message.AbstractView;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;

import java.util.HashMap;

public class MessageView extends BergerActivity {
    Context contex;
    DBHelper helper = null;
    String target;
    ListView listView;
    HashMap<String, String> maps = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title-less feature is requested before super.onCreate and setContentView, since
        // Android rejects window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_view);
        contex = this;
        // helper, target and the list are only set in this branch, so leaving through
        // onBackPressed without extras keeps views() from running with no target.
        if (this.getIntent().getExtras() != null) {
            target = this.getIntent().getExtras().getString("target");
            helper = DBHelper.createDB(this);
            helper.readAllMessageGroupByTarget(target);
            read();
            views();
        } else {
            onBackPressed();
        }

    }

    private void read() {
        // Records the read state in the shared ClassGlobeValues instance, then broadcasts the
        // "badge_dismiss" action to any registered receiver.
        ClassGlobeValues.getInstance(this).setReadMessage(true);
        sendBroadcast(new Intent("badge_dismiss"));
    }

    private void views() {

        LinearLayout LLTitle = (LinearLayout) findViewById(R.id.MessageViewTitle);
        // If titleView is already a child of LLTitle, removing it first lets addView succeed, as
        // addView throws for a view that still has a parent.
        LLTitle.removeView(titleView);
        LLTitle.addView(titleView);
        if (target != null) {
            txtTitle.setText(target);
        } else {
            txtTitle.setText("訊息內容");
        }
        btnTitleBtnL.setText(R.string.back);
        btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right button gets a label but stays hidden, so only the back button responds in the
        // title bar.
        btnTitleBtnR.setVisibility(View.INVISIBLE);
        btnTitleBtnR.setText(R.string.Edit);
        ClassHandleMessage handleMessage = helper.getAllMessageByTarget(target);
        listView = (ListView) findViewById(R.id.MessageViewList);
        listView.setScrollingCacheEnabled(false);
        listView.setClickable(false);
        Log.e("HandleMessage", handleMessage.toString());
        listView.setAdapter(new MessageAdapter(handleMessage));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9 is handled, and the dialog's single button also finishes this screen.
        if (resultCode == 9) {
            new AlertDialog.Builder(this).setMessage("感谢您的配合，客服核帐后，将发送「订单完成」讯息给您").setNeutralButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }).show();
        }
    }

    /**
     * Builds each message row according to its stored type.
     */
    private class MessageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ClassHandleMessage targetMessage;
        private static final int TYPE_AgentView_CompleteOrder = 4;//代操作完成

        private static final int TYPE_OrderView_OrderCreate = 8;//訂單建立

        private static final int TYPE_TicketView = 1;

        // 取消訂單
        private static final int TYPE_OrderView_CancelOrder = 2;
        private static final int TYPE_AgentView_CancelOrder = 5;

        private static final int TYPE_OrderView_OutSideOrder = 3;
        private static final int TYPE_AgentView_PayOrder = 6;
        private static final int TYPE_OrderView_ConfirmOrder = 7;
        private static final int TYPE_AgentView_NewOrder = 9;
        private static final int TYPE_PromotionView_NewMessage = 11;

        /**
         * Every value getItemViewType returns must be below this count, so each stored "_Type" has
         * to lie from 0 to 45 or ListView's row recycling fails.
         */
        private static final int TYPE_MAX = 46;

        @Override
        public int getViewTypeCount() {
            return TYPE_MAX;
        }

        @Override
        public int getItemViewType(int position) {
            // Parses the row's "_Type" string, and a missing or non-numeric value throws
            // NumberFormatException here; for example "8" gives type 8, the order-created row.
            return Integer.valueOf(targetMessage.getMap(position).get("_Type"));
        }

        public MessageAdapter(ClassHandleMessage message) {
            targetMessage = message;
            mInflater = LayoutInflater.from(MessageView.this);
        }

        @Override
        public int getCount() {
            return targetMessage.getCount();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a new row or reuses the recycled one, then fills it; returns null on failure.
         */
        private View getViewByType(int ItemType, View convertView, int position, AbstractView abstractView) {
            View row = null;
            try {
                int type = ItemType;
                AbstractView itemView;
                // With no recycled row, AbstractView builds a new row through the inflater and its
                // holder is stored as the tag; otherwise the recycled row's tag supplies the
                // holder, which fits because ListView only recycles rows of the same view type.
                if (convertView == null) {
                    itemView = AbstractView.getView(type, MessageView.this, convertView, mInflater, targetMessage.getMap(position));
                    row = itemView.getRow();
                    row.setTag(itemView.getHolder());
                } else {
                    itemView = AbstractView.getView(type, MessageView.this, targetMessage.getMap(position));
                    row = convertView;
                    itemView.setHolder(convertView.getTag());
                }
                itemView.setValue();
                return row;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    return null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public View getView(int position, View ConvertView, ViewGroup viewGroup) {
            AbstractView item = null;
            View row = ConvertView;
            int ItemType = getItemViewType(position);
            row = getViewByType(ItemType, ConvertView, position, item);
            return row;
        }
    }
}
