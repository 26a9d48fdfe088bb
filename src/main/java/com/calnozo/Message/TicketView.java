/*
 * Builds and fills one ticket message row. The row shows the content, order rule, contact phone,
 * serial number and receive time, plus an optional notice about friend-share tickets.
 * checkTransfer asks the database helper how many share tickets belong to this serial number; a
 * zero count hides the share text and button. Tapping the underlined phone asks for confirmation
 * before placing the call. The share button opens the wallet selection screen and closes this one.
 * The two-argument constructor builds no row, so setHolder must supply a holder first.
 */
package com.calnozo.Message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalraVo.SweetAlertDialog;
import com.calnozo.mywallet.WalletSelectFragment;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Util.TimeUtil;

import java.util.HashMap;

public class TicketView extends AbstractView {

	View row;
	ViewHolder vt;
	HashMap<String, String> Item = null;
	BergerActivity activity;
	DBHelper helper;

	public TicketView(Context context, View convertView,
            LayoutInflater mInflater, HashMap<String, String> item) {
		activity = (BergerActivity) context;
		helper = DBHelper.createDB(activity);
		Item = item;
		row = convertView;
		// A new row is inflated on every construction, with no parent passed to the inflater.
		row = mInflater.inflate(R.layout.message_ticket_view_row, null);
		vt = new ViewHolder();
		vt.Content = (TextView) row.findViewById(R.id.MessageInfo);
		vt.Phone = (TextView) row.findViewById(R.id.MessagePhoneCall);
		vt.Rule = (TextView) row.findViewById(R.id.MessageRule);
		vt.ShareText= (TextView) row.findViewById(R.id.MessageShare);
		vt.Share = (Button) row.findViewById(R.id.walletButton);
		vt.Share.requestFocus();
		vt.Id = (TextView) row.findViewById(R.id.MessageId);
		vt.Receive= (TextView) row.findViewById(R.id.MessageReceiveTime);
	}

	public TicketView(Context context,
			HashMap<String, String> item) {
		activity = (BergerActivity) context;
		helper = DBHelper.createDB(activity);
		Item = item;
	}

	
	class ViewHolder {
		TextView Content, Phone, Rule, Receive, Id;
		TextView ShareText;
		Button Share;
	}

	@Override
	public void setValue() {
		// value[0] is the share-ticket count and value[1] the yen amount, matching the order of
		// the format string below.
		int[] value = checkTransfer(Item.get(TicketMessage.SERIAL_NUMBER));
		// _Type must parse as an integer. Type 12 hides the phone and serial number even when row
		// is null, as after setHolder. When a row exists, it also removes those views and
		// linearid1 from the title so their space is freed.
		if (Integer.parseInt(Item.get(TicketMessage.TYPE))== 12){
			vt.Phone.setVisibility(View.INVISIBLE);
			vt.Id.setVisibility(View.INVISIBLE);
			if (row!=null) {
				LinearLayout MessageViewTitle = (LinearLayout) row.findViewById(R.id.title_message);
				LinearLayout linearid1 = (LinearLayout) row.findViewById(R.id.linearid1);
				MessageViewTitle.removeView(linearid1);
				MessageViewTitle.removeView(vt.Phone);
				MessageViewTitle.removeView(vt.Id);
			}
		}

		// GONE, rather than INVISIBLE, frees the space when there is nothing to share.
		vt.Share.setVisibility((value[0]>0)?View.VISIBLE:View.GONE);
		vt.ShareText.setVisibility((value[0]>0)?View.VISIBLE:View.GONE);

		// For example, a value of {3, 50} reads: another ¥50 friend-share tickets, 3 of them; go
		// to ticket sharing to view or give them. The text is set even when it is hidden.
		vt.ShareText.setText(activity.ToDBC(String.format("另有¥%d好友分享券%d张,请前往「票券分享」查看、转赠。",value[1],value[0])));
		vt.Receive.setText(TimeUtil.getNewFormat(Item.get(TicketMessage.RECEIVE_TIME)));
		vt.Content.setText(Item.get(TicketMessage.CONTENT_CONTENT));
		vt.Phone.setText(Item.get(TicketMessage.CONTENT_CONTACT_PHONE));
			vt.Rule.setText(activity.ToDBC(Item.get(TicketMessage.CONTENT_ORDER_RULE)));
			vt.Id.setText(Item.get(TicketMessage.SERIAL_NUMBER));

			// Adds underline to the existing paint flags rather than replacing them, so the number
			// looks tappable.
			vt.Phone.setPaintFlags(vt.Phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG	);
			vt.Phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("vt.Phone", "onClick");
					SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity);
					sweetAlertDialog.showCancelButton(true);
					sweetAlertDialog.setTitleText("是否拨打电话？");
					sweetAlertDialog.setContentText(Item.get(TicketMessage.CONTENT_CONTACT_PHONE));
					sweetAlertDialog.setConfirmText("拨打");
					sweetAlertDialog.setCancelText("取消");

					sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							// The dialog closes before the call starts.
							sweetAlertDialog.dismiss();
							String phone = "tel:"+Item.get(TicketMessage.CONTENT_CONTACT_PHONE);
							// Unlike ACTION_DIAL in the order rows, ACTION_CALL places the call at
							// once, which Android allows only with the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL);
							// 將資料給intent物件
							intent.setData(Uri.parse(phone));
							activity.startActivity(intent);
						}
					});
					sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					});
					sweetAlertDialog.show();

				}
			});
			vt.Share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("vt.Share", "onClick");

					Intent intent = new Intent();
					intent.setClass(activity,WalletSelectFragment.class);
					activity.startActivity(intent);
					// Finishing the activity means Back from the wallet screen does not return
					// here.
					activity.finish();

				}
			});

	}

	/**
	 * Any count of zero or less becomes {0, 0}, so the amount is zeroed too. For example, {0, 100}
	 * becomes {0, 0}. Only the first two entries of the helper's array are used.
	 */
	int[] checkTransfer(String id) {
		int result[] = helper.getTransferCountById(id);

		if (result[0]<=0) {
			int data[]= {0,0};
			return data;
		}
		return result;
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
	public void setHolder(Object v) {
		vt = (ViewHolder)v;
	}

}
