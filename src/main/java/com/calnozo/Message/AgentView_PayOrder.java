/*
 * Shows one payment-report message as a list row: the four-argument constructor inflates the row
 * layout and caches its TextViews in a ViewHolder, and setValue fills them from the message's
 * string map. The two-argument constructor stores only the activity, database helper and map, so
 * the row and holder stay null until setHolder hands over a holder from an existing row. setValue
 * needs a holder first. Either constructor casts the context to BergerActivity and fails for any
 * other context.
 */
package com.calnozo.Message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Util.TimeUtil;

import java.util.HashMap;

public class AgentView_PayOrder extends AbstractView{
    View row ;
    ViewHolder vt;
    HashMap<String, String> Item = null;

    BergerActivity activity;
    DBHelper helper;

    public AgentView_PayOrder(Context c, View v, LayoutInflater mInflater, HashMap<String, String> d) {
        activity = (BergerActivity) c;
        helper = DBHelper.createDB(activity);
        Item = d;
        row = v;

        row = mInflater.inflate(R.layout.message_agent_payorder_view_row, null);

        // Holding the looked-up TextViews lets a recycled row be refilled through setHolder
        // without repeating findViewById.
        vt = new ViewHolder();
        vt.Content = (TextView) row.findViewById(R.id.MessageContent);
        vt.PayExpire = (TextView) row.findViewById(R.id.MessagePayExpire);
        vt.Bank = (TextView) row.findViewById(R.id.MessageBank);
        vt.Branch = (TextView) row.findViewById(R.id.MessageBranch);
        vt.SerialNumber = (TextView) row.findViewById(R.id.MessageSerialNumber);
        vt.Price = (TextView) row.findViewById(R.id.MessagePrice);
        vt.Receive = (TextView) row.findViewById(R.id.MessageReceiveTime);
    }

    /**
     * Used when an existing row is reused; setHolder must be called before setValue or vt is null.
     */
    public AgentView_PayOrder(Context c, HashMap<String, String> d) {
        activity = (BergerActivity) c;
        helper = DBHelper.createDB(activity);
        Item = d;
    }

    class ViewHolder {
        TextView Content;
        TextView PayExpire;
        TextView Bank;
        TextView Branch;
        TextView SerialNumber;
        TextView Price;
        TextView Receive;
    }

    @Override
    public View getRow() {
        return row;
    }

    @Override
    public Object getHolder() {
        return vt;
    }

    @Override
    public void setHolder(Object holder) {
        // The cast fails unless the object came from getHolder of this class, since ViewHolder is
        // this class's inner type.
        vt = (ViewHolder)holder;
    }

    @Override
    public void setValue() {
        vt.Receive.setText(ClassGlobeValues.getInstance(activity).fomatDate(Item.get("_ReceiveTime")));
        // A key missing from the map yields null, and string concatenation then shows the text
        // "null" in the label.
        vt.Content.setText("收到汇款回报，来自" + Item.get("_AreaName") + " " + Item.get("_User") + "的订单。");
        vt.PayExpire.setText("付款截止时间：" + TimeUtil.getNewFormat(Item.get("_PayExpire")));
        vt.Bank.setText("汇款银行：" + Item.get("_BankName"));
        vt.Branch.setText("汇款人(户名)：" + Item.get("_BranchName"));
        vt.Price.setText("汇款金额：\u00A5" + ClassWS.NumberFormat(Item.get("_Price")));
        vt.SerialNumber.setText("订单编号：" + Item.get("_SerialNumber"));
    }
}
