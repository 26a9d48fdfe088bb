/*
 * Lets the user pick one phone contact and send them a ticket by SMS, then reports the transfer to
 * a web service once the SMS is sent. A background LoadFriendTask loads device contacts once,
 * drops numbers already returned by the DBHelper, and filters by the search text. Its result
 * becomes indexedList, which the adapter shows and mSelectIndex points into. The Share button
 * calls sendSmS, which tags its broadcasts with a fresh token; receivers registered in onStart
 * match that token and call ClassWS.sendTransfer on success, and Listener then deletes the local
 * transfer record.
 */
package com.calnozo.mywallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.CalraVo.SweetAlertDialog;
import com.calnozo.module.ClassHandleSimpleResponse;
import com.calnozo.module.Friend;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.ClassViewTagForSendFriendContent;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.ClassHandleTransferView;

import homepage.HomepageActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.UUID;

public class TransferToFriend extends BergerActivity {
    private LinearLayout SearchBar;
    private DBHelper helper;
    private EditText edtSearch;
    private TextView textSelected, textTotal;
    /**
     * Phone numbers read from helper.Friend_SimpleSelect(); they are removed from the contact map
     * so those people are not offered.
     */
    private ArrayList<String> userFriend;
    /**
     * Contacts keyed by phone number, with the display name as value, in load order. It starts
     * empty, and an empty map is what makes LoadFriendTask read the contacts; once filled, every
     * later search reuses it.
     */
    private LinkedHashMap<String, String> userContactMap = new LinkedHashMap<String, String>();
    private ListView listview;
    /**
     * Index into indexedList, the list currently shown. A new search replaces that list and
     * resets this to -1.
     */
    private int mSelectIndex = -1;
    private ClassHandleTransferView transferView;
    /**
     * Text from the launching intent; it fills the first %s of the SMS greeting.
     */
    private String select_String;
    /**
     * Token for the latest sendSmS call; the SMS_SENT receiver ignores any broadcast carrying a
     * different token, so results from earlier sends are not acted on.
     */
    private String smsToken;

    /**
     * Set after the first successful SMS_SENT result, so ClassWS.sendTransfer and the success
     * dialog happen at most once for this activity, even if several OK broadcasts arrive.
     */
    boolean is_sendAPI = false;

    LoadFriendTask task =  null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before any content is set, which here happens only in setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Offline: only the no-internet dialog is shown; no layout is set and no contacts are
        // loaded.
        if (ClassOther.ISINTERNET((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)) == false) {
            ClassDialog.NotHaveInterent(this);
        } else {
            setContentView(R.layout.transfertofriend);
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                // transferView supplies the ticket map that sendSmS and Listener read.
                transferView = bundle.getParcelable("transferView");
                select_String = bundle.getString("select_String");
            }

            views();
            viewsShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress indicator left open by sendSmS if the activity goes away before an
        // SMS result arrives.
        dismissProgress();
    }

    private void views() {
        LinearLayout LLTitle = (LinearLayout) findViewById(R.id.FriendTitle);
        // Removing first means adding the shared title view back into the same layout does not
        // fail for already having a parent.
        LLTitle.removeView(titleView);
        LLTitle.addView(titleView);
        txtTitle.setText("发送给朋友");
        btnTitleBtnL.setText(R.string.back);
        btnTitleBtnL.setVisibility(View.VISIBLE);

        btnTitleBtnR.setText(R.string.Share);
        btnTitleBtnR.setVisibility(View.VISIBLE);
        btnTitleBtnR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share only logs unless a row is selected; mSelectIndex is -1 right after any
                // list reload.
                if (mSelectIndex >= 0) {
                    sendSmS();
                    Log.e("onClick", "Phone " + indexedList.get(mSelectIndex).getKey());
                } else {
                    Log.e("onClick", "尚未選擇");
                }
            }
        });

        textTotal = (TextView) findViewById(R.id.FriendTotal);
        textSelected = (TextView) findViewById(R.id.FriendSelected);
        listview = (ListView) findViewById(R.id.FriendListView);
        listview.setItemsCanFocus(true);
        listview.setFocusableInTouchMode(true);
        listview.setDivider(null);
        edtSearch = (EditText) findViewById(R.id.edtCountryListSearch_SearchBar);
        SearchBar = (LinearLayout) findViewById(R.id.searchBarLayout);
        SearchBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtSearch, InputMethodManager.SHOW_FORCED);

            }
        });

        // Each text change starts a new filter task over the cached contact map, cancelling the
        // previous one if it is still running. A cancelled task skips onPostExecute, so it does
        // not replace the list.
        edtSearch.addTextChangedListener(new TextWatcher() {
            LoadFriendTask searchFriends = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchFriends != null && searchFriends.getStatus() == AsyncTask.Status.RUNNING)
                    searchFriends.cancel(true);
                searchFriends = new LoadFriendTask(edtSearch.getText().toString());
                searchFriends.execute();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Shows a count of 0 before any list has loaded.
        setSelected();
    }

    private void setSelected() {
        // The count is only ever 0 or 1, because selection is a single index.
        textSelected.setText("已選擇數量：" + (mSelectIndex >= 0 ? "1" : "0") + "張");
    }

    private void viewsShow() {
        // The helper must exist before any LoadFriendTask runs, since the first load reads friends
        // from it.
        helper = DBHelper.createDB(this);
        // Initial load with empty search text, so the full contact list is shown.
        new LoadFriendTask().executeOnExecutor(HomepageActivity.LIMTED_TASK_EXECUTOR);
    }

    /**
     * Loads or filters contacts off the UI thread and installs the result as the shown list.
     */
    class LoadFriendTask extends AsyncTask<Void, Void, ArrayList<Entry<String, String>>> implements Cloneable {
        /**
         * Empty text means no filtering.
         */
        public String searchText = "";

        public LoadFriendTask() {
        }

        public LoadFriendTask(String searchText) {
            this.searchText = searchText;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArrayList<Entry<String, String>> doInBackground(Void... args) {
            // Locking on the activity keeps the one-time load and the filters from overlapping; a
            // search typed during the first load waits, then sees the filled map.
            synchronized (TransferToFriend.this) {

            // Example: if contacts hold A and B and Friend_SimpleSelect returns A's number, only B
            // stays in the map.
            if (userContactMap.size() == 0) {
                userFriend = helper.Friend_SimpleSelect();
                userContactMap = Friend.getContactList(TransferToFriend.this);
                for (String phone : userFriend)
                    if (userContactMap.containsKey(phone))
                        userContactMap.remove(phone);
            }

            ArrayList<Entry<String, String>> list;

            // A contact matches when its upper-cased phone key contains the text as typed, or when
            // its name contains the text ignoring case. Matches keep the map's order.
            if (!searchText.equals("")) {
                LinkedHashMap<String, String> templink = new LinkedHashMap<String, String>();
                Iterator<String> tempkey = userContactMap.keySet().iterator();

                while (tempkey.hasNext()) {
                    String key = tempkey.next();

                    if (key.toUpperCase().contains(searchText))
                        templink.put(key, userContactMap.get(key));
                    else if (userContactMap.get(key).toUpperCase().contains(searchText.toUpperCase()))
                        templink.put(key, userContactMap.get(key));
                }

                list = new ArrayList<Entry<String, String>>(templink.entrySet());
            } else {
                list = new ArrayList<Entry<String, String>>(userContactMap.entrySet());
            }
            return list;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.d("cancel", "event cancel");
        }

        @Override
        protected void onPostExecute(ArrayList<Entry<String, String>> link) {
            // Replaces the list that mSelectIndex and phoneNumber() index into. The selection
            // index is reset, since it pointed into the old list.
            indexedList = link;
            mSelectIndex = -1;
            setSelected();
            ClassFriendAdapter adapter = new ClassFriendAdapter(link);
            listview.setAdapter(adapter);
        }
    }

    /**
     * Normalizes a stored key for display and as the SMS destination by dropping a leading + and a
     * country prefix. Example: +886912345678 becomes 886912345678, then 0912345678; +85212345678
     * becomes 12345678; 8613800000000 becomes 13800000000. Other prefixes are kept as is. The
     * index must be valid for the activity's indexedList.
     */
    private String phoneNumber(int mSelectIndex) {
        String phone = indexedList.get(mSelectIndex).getKey();
        if (phone.startsWith("+"))
            phone = phone.substring(1);
        if (phone.startsWith("886")) {
            phone = phone.substring(3);
            phone = "0" + phone;
        } else if ((phone.startsWith("852") || phone.startsWith("853"))) {
            phone = phone.substring(3);
        } else if (phone.startsWith("86")) {
            phone = phone.substring(2);
        }
        return phone;
    }

    /**
     * The list currently shown. onPostExecute sets it to the same list it gives the adapter, so
     * adapter positions are valid indexes here for phoneNumber and the Share button.
     */
    List<Entry<String, String>> indexedList;

    /**
     * Single-choice adapter over phone/name entries; the checked row is whichever position equals
     * mSelectIndex.
     */
    private class ClassFriendAdapter extends BaseAdapter {
        /**
         * Shadows the activity's indexedList; inside this class the name refers to this field.
         */
        private ArrayList<Entry<String, String>> indexedList;
        private LayoutInflater mInflater;

        public ClassFriendAdapter(ArrayList<Entry<String, String>> indexedList) {
            mInflater = LayoutInflater.from(TransferToFriend.this);
            this.indexedList = indexedList;
        }

        public ClassFriendAdapter() {
            mInflater = LayoutInflater.from(TransferToFriend.this);
            for (String string : userFriend)
                if (userContactMap.containsKey(string))
                    userContactMap.remove(string);
            indexedList = new ArrayList<Entry<String, String>>(userContactMap.entrySet());
        }

        @Override
        public int getCount() {
            return indexedList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry; code that needs the contact reads indexedList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int pos = position + 0;
            ClassViewTagForSendFriendContent vt;
            View row = convertView;
            // Inflates a row and caches its views in a tag once; recycled rows reuse the tag.
            if (row == null) {
                row = mInflater.inflate(R.layout.lv_one_item_content_send_friend, null);
                vt = new ClassViewTagForSendFriendContent(
                        (LinearLayout) row.findViewById(R.id.ItemLayout),
                        (TextView) row.findViewById(R.id.ItemName),
                        null,
                        (CheckBox) row.findViewById(R.id.ItemCheck));
                row.setTag(vt);
            } else {
                vt = (ClassViewTagForSendFriendContent) row.getTag();
            }

            // Shows the name above the normalized number, the same number sendSmS will text.
            vt.itemName.setText(indexedList.get(position).getValue() + "\n" + phoneNumber(position));
            vt.itemCheck.setOnCheckedChangeListener(null);
            // Only the selected position is checked, so recycled rows never carry a stale check.
            vt.itemCheck.setChecked((mSelectIndex == position));
            vt.itemCheck.setFocusable(false);
            // A new listener is set on every bind because rows are recycled and the position
            // changes. The old listener is cleared before setChecked above, so it does not fire.
            vt.itemCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Checking a row selects it and unchecking clears the selection; the redraw
                    // unchecks whichever row was selected before.
                    if (isChecked) {
                        mSelectIndex = position;
                        notifyDataSetChanged();
                    }else{
                        mSelectIndex = -1;
                        notifyDataSetChanged();
                    }
                    setSelected();
                }
            });
            // Tapping the row body always selects it, unlike the checkbox, which can also clear
            // it.
            vt.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        mSelectIndex = position;
                        notifyDataSetChanged();
                    setSelected();
                }
            });
            return row;
        }
    }

    @Override
    protected void onStart() {
        // ---when the SMS has been sent---
        super.onStart();
        // Registered here and removed in onStop, so results that arrive while the activity is
        // stopped are not received. This receiver checks the token from sendSmS before acting; the
        // SMS_DELIVERED one below does not check it and only closes the progress indicator.
        registerReceiver(SMS_SENT = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (smsToken == null || !smsToken.equals(intent.getStringExtra("sms_token")))
                    return;
                dismissProgress();
                Log.d("getResultCode", "" + getResultCode());
                switch (getResultCode()) {
                    // Success: reports the transfer once with the ticket data carried in the
                    // broadcast extras, and shows the success dialog, whose buttons close the
                    // activity.
                    case Activity.RESULT_OK:
                        String tickets_ticket_id = intent.getStringExtra("tickets_ticket_id");
                        String tickets_serial_num = intent.getStringExtra("tickets_serial_num");
                        String phone_number = intent.getStringExtra("phone_number");
                        String appMember = intent.getStringExtra("appMember");
                        if (!is_sendAPI) {
                            ClassWS.sendTransfer(new Listener(), context, "SendTransfer", tickets_ticket_id, tickets_serial_num, phone_number, appMember);
                            showTextDialog("简讯发送成功。");
                        }
                        is_sendAPI = true;
                        break;
                    // Failures only show a dialog; sendTransfer is not called for them. Result
                    // codes not listed here show nothing.
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        showTextDialog("简讯发送失败。");
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        showTextDialog("沒有電信，或沒有訊號簡訊發送失敗\n票卷已送出，可電話聯絡好友下載高大師。");
                        break;
                }
            }

            ;
        }, new IntentFilter("SMS_SENT"));

        // ---when the SMS has been delivered---
        registerReceiver(SMS_DELIVERED = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissProgress();
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        dismissProgress();
                        break;
                }
            }
        }, new IntentFilter("SMS_DELIVERED"));
    }

    @Override
    protected void onStop() {

        // ---unregister the two BroadcastReceiver---
        super.onStop();
        // Matches the two registrations in onStart.
        unregisterReceiver(SMS_SENT);
        unregisterReceiver(SMS_DELIVERED);
    }

    /**
     * Hold the receivers registered in onStart so onStop can unregister the same objects.
     */
    BroadcastReceiver SMS_SENT=null;
    BroadcastReceiver SMS_DELIVERED=null;
    /**
     * Texts the selected contact (mSelectIndex must be 0 or more) a greeting and a download
     * message, and shows a progress indicator until a receiver dismisses it.
     */
    private void sendSmS() {
        dismissProgress();
        // An explicit package keeps these broadcasts inside this app; the same token and ticket
        // extras go on both.
        Intent sent = new Intent("SMS_SENT");
        Intent del = new Intent("SMS_DELIVERED");
        sent.setPackage(getPackageName());
        del.setPackage(getPackageName());
        // A new token per send; the receiver's check against it discards results of earlier sends.
        smsToken = UUID.randomUUID().toString();
        sent.putExtra("sms_token", smsToken);
        del.putExtra("sms_token", smsToken);
        String phone_number = phoneNumber(mSelectIndex);
        String tickets_ticket_id = transferView.getMap().get("_Id");
        String tickets_serial_num = transferView.getMap().get("_TicketTransferId");
        String appMember = transferView.getMap().get("_AppMember");
        sent.putExtra("phone_number", phone_number);
        sent.putExtra("tickets_ticket_id", tickets_ticket_id);
        sent.putExtra("tickets_serial_num", tickets_serial_num);
        sent.putExtra("appMember", appMember);
        del.putExtra("appMember", appMember);
        del.putExtra("phone_number", phone_number);
        del.putExtra("tickets_ticket_id", tickets_ticket_id);
        del.putExtra("tickets_serial_num", tickets_serial_num);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and
        // replaces its extras with these, so the latest send's data is delivered.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0, del, PendingIntent.FLAG_UPDATE_CURRENT);
        SmsManager sm = SmsManager.getDefault();
        // Two texts, each split by divideMessage into as many SMS parts as its length needs, sent
        // as one multipart message.
        ArrayList<String> smsBodyParts = new ArrayList<String>();
        smsBodyParts.addAll(sm.divideMessage(String.format("%s,我送您一张%s¥%s返现券。快来享用吧!", select_String, transferView.getMap().get("_AreaName"), transferView.getMap().get("_Price"))));
        smsBodyParts.addAll(sm.divideMessage(String.format("点击下载: http://s.app.example/APP/Download/\n注册帐号：%s ，密码自订。（72小时内有效）", phone_number)));
        // Status intents are matched to parts by index: part 1 reports to the tt action, which no
        // receiver here listens for, and part 2 reports to sentPI, which the receivers here react
        // to.
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        sentIntents.add(PendingIntent.getBroadcast(this, 0, new Intent("tt"), 0));
        sentIntents.add(sentPI);
        ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
        deliveredIntents.add(PendingIntent.getBroadcast(this, 0, new Intent("tt"), 0));
        deliveredIntents.add(deliveredPI);
        sm.sendMultipartTextMessage(phone_number, null, smsBodyParts, sentIntents, deliveredIntents);

        // The progress indicator is closed by either receiver, by the next sendSmS, or by
        // onDestroy.
        runOnUiThread(new Runnable() {
            public void run() {
                showTextProgress();
            }
        });

    }

    /**
     * Shows a one-line result dialog; both of its buttons finish the activity.
     */
    public void showTextDialog(String msg) {
        SweetAlertDialog sd = new SweetAlertDialog(this);
        sd.setTitleText(msg);
        sd.setConfirmText("确定");
        sd.showCancelButton(true);
        sd.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); //to show over all windows
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog1) {
                finish();
            }
        });
        sd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog1) {
                finish();
            }
        });
        // If show throws, the exception is caught and no dialog appears.
        try {
            sd.show();
        }catch (Exception e){}
    }

    /**
     * Handles the sendTransfer reply; the local transfer record for _TicketTransferId is deleted
     * whether the reply reports success or not.
     */
    private class Listener extends ClassBaseListener {
        public Listener(){}

        @Override
        public void onComplete(Object response, Object DATA) {
            Log.d("TransferToFriend", (String) response);
            if (ClassHandleSimpleResponse.getResponse((String) response) == true) {
                helper.deleteTransferByUseId(transferView.getMap().get("_TicketTransferId"));
            } else {
                // On a failed reply it also shows the ticketused message, posted to the UI thread
                // because this callback is not tied to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SweetAlertDialog sd = new SweetAlertDialog(TransferToFriend.this);
                        sd.setTitleText(getResources().getString(R.string.ticketused));
                        sd.show();
                    }
                });
                helper.deleteTransferByUseId(transferView.getMap().get("_TicketTransferId"));
            }
        }

    }
}
