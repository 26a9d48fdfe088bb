/*
 * Builds one ticket row for a message list. It inflates the ticker_list_item layout, wraps it in a
 * ViewHolder, hides the sub-views listed for the row's kind, then fills text, backgrounds and a
 * button action from a map of column values. The kind comes either from a constructor argument or
 * from the map's _Type entry. ViewHolder subtracts 12, so kinds 12 to 17 select rows 0 to 5 of
 * REMOVEID, and the same index drives the switch in setValue. The button's Intent is built in
 * setValue and started on click, and the hosting activity is then finished.
 */
package com.calnozo.Message;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.mywallet.TransferToFriend;
import com.calnozo.mywallet.WalletSelectFragment;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.ClassHandleTransferView;
import com.calnozo.smartwatch.fragment.NearbyOrder;
import com.calnozo.smartwatch.fragment.Order;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class MyTicketView extends AbstractView {
	BergerActivity activity;
	DBHelper helper;

	private int w = 480, h = 800;
	double scaleW = 1, scaleH = 1;
	private int textSize = 20;
	/**
	 * Row data keyed by column names such as _Price and _AreaName. setValue calls methods on most
	 * values it reads, so a key missing for the row's kind (for example _TicketStart) ends in a
	 * NullPointerException.
	 */
	HashMap<String, String> Item = null;
	ViewHolder viewHolder;
	View row;

	class ViewHolder {
		/**
		 * Row kind after the minus-12 offset. Values outside 0 to 5 leave every sub-view visible
		 * and match no case in setValue.
		 */
		int type = 0;
		/**
		 * Each row lists the view ids hidden for one kind, from row 0 for kind 12 to row 5 for
		 * kind 17. An id that is not in the layout is simply never matched by removeID.
		 */
		public int[][] REMOVEID = {
				{ R.id.ticker_list_item_red_comp,
						R.id.ticker_list_item_using_relativeLayout,
						R.id.ticker_list_item_title_comp_order_share,
						R.id.ticker_list_item_using_title },
				{ R.id.ticker_list_item_red_comp,
						R.id.ticker_list_item_using_relativeLayout,
						R.id.ticker_list_item_title_comp_order_share,
						R.id.ticker_list_item_ticker_button,
						R.id.ticker_list_item_using_title },
				{ R.id.ticker_list_item_using_title,
						R.id.ticker_list_item_using_relativeLayout,
						R.id.ticker_list_item_title_share,
						R.id.ticker_list_complete_title,
						R.id.ticker_list_complete },
				{ R.id.ticker_list_item_title_order_tip,
						R.id.ticker_list_item_using_concatphone,
						R.id.ticker_list_item_using_concatphone_title,
						R.id.ticker_list_item_using_concatName,
						R.id.ticker_list_item_using_concatName_title,
						R.id.ticker_list_item_using_snum,
						R.id.ticker_list_item_using_snum_title,
						R.id.ticker_list_item_title_text },
				{ R.id.ticker_list_item_title_share,
						R.id.ticker_list_item_title_order_tip,
						R.id.ticker_list_complete,
						R.id.ticker_list_complete_title,
						R.id.ticker_list_item_using_concatphone,
						R.id.ticker_list_item_using_concatphone_title,
						R.id.ticker_list_item_using_concatName,
						R.id.ticker_list_item_using_concatName_title },
				{ R.id.ticker_list_item_title_share,
						R.id.ticker_list_item_title_order_tip,
						R.id.ticker_list_item_using_concatphone,
						R.id.ticker_list_item_using_concatphone_title,
						R.id.ticker_list_item_using_concatName,
						R.id.ticker_list_item_using_concatName_title },

		};
		TextView ticker_list_item_title_text;
		TextView ticker_list_item_areaName_text;
		TextView ticker_list_item_red_text1;
		TextView ticker_list_item_token;
		TextView ticker_list_item_price;
		TextView ticker_list_item_token2;
		TextView ticker_list_item_finite;
		TextView ticker_list_item_title_order_tip;
		Button ticker_list_item_ticker_button;
		TextView ticker_list_item_using_title;
		TextView ticker_list_item_using_Restrictions;
		TextView ticker_list_item_using_concatphone;
		TextView ticker_list_item_using_concatName;
		TextView ticker_list_item_using_snum;
		TextView ticker_list_item_using_date;
		TextView ticker_list_item_using_memo;
		RadioGroup ticker_list_item_radiogroup;
		LinearLayout ticker_list_item_red_comp;
		TextView ticker_list_complete;
		TextView ticker_list_complete_title;
		TextView ticker_list_recvtime;
		RelativeLayout ticker_list_item_title_comp_order_share;

		/** 設定View **/
		View itemView = null;

		/**
		 * Looks up every sub-view once so setValue can fill them. The radio group starts on
		 * radioButtonDefault, which the kind-3 click handler reads later.
		 */
		ViewHolder(View it, int type) {
			itemView = it;
			this.type = type - 12;
			ticker_list_item_title_text = (TextView) itemView
					.findViewById(R.id.ticker_list_item_title_text);
			ticker_list_item_areaName_text = (TextView) itemView
					.findViewById(R.id.ticker_list_item_areaName_text);
			ticker_list_item_red_text1 = (TextView) itemView
					.findViewById(R.id.ticker_list_item_red_text1);
			ticker_list_item_token = (TextView) itemView
					.findViewById(R.id.ticker_list_item_token);
			ticker_list_item_price = (TextView) itemView
					.findViewById(R.id.ticker_list_item_price);
			ticker_list_item_token2 = (TextView) itemView
					.findViewById(R.id.ticker_list_item_token2);
			ticker_list_item_finite = (TextView) itemView
					.findViewById(R.id.ticker_list_item_finite);
			ticker_list_item_title_order_tip = (TextView) itemView
					.findViewById(R.id.ticker_list_item_title_order_tip);
			ticker_list_item_ticker_button = (Button) itemView
					.findViewById(R.id.ticker_list_item_ticker_button);
			ticker_list_item_using_title = (TextView) itemView
					.findViewById(R.id.ticker_list_item_using_title);
			ticker_list_item_using_Restrictions = (TextView) itemView
					.findViewById(R.id.ticker_list_item_using_Restrictions);
			ticker_list_item_using_concatphone = (TextView) itemView
					.findViewById(R.id.ticker_list_item_using_concatphone);
			ticker_list_item_using_concatName = (TextView) itemView
					.findViewById(R.id.ticker_list_item_using_concatName);
			ticker_list_item_using_snum = (TextView) itemView
					.findViewById(R.id.ticker_list_item_using_snum);
			ticker_list_item_using_date = (TextView) itemView
					.findViewById(R.id.ticker_list_item_using_date);
			ticker_list_item_using_memo = (TextView) itemView
					.findViewById(R.id.ticker_list_item_using_memo);
			ticker_list_item_red_comp = (LinearLayout) itemView
					.findViewById(R.id.ticker_list_item_red_comp);
			ticker_list_item_radiogroup = (RadioGroup) itemView
					.findViewById(R.id.ticker_list_item_radiogroup);
			ticker_list_item_radiogroup.check(R.id.radioButtonDefault);

			ticker_list_complete = (TextView) itemView
					.findViewById(R.id.ticker_list_complete);
			ticker_list_complete_title = (TextView) itemView
					.findViewById(R.id.ticker_list_complete_title);
			ticker_list_recvtime = (TextView) itemView
					.findViewById(R.id.ticker_list_recvtime);
			ticker_list_item_title_comp_order_share = (RelativeLayout) itemView
					.findViewById(R.id.ticker_list_item_title_comp_order_share);
		}

		/**
		 * Hides each id in this kind's REMOVEID row. An index outside the table returns early, so
		 * the full layout stays visible. For example, kind 13 gives index 1, which hides five
		 * views including the ticket button.
		 */
		public void setLayout() {

			if (REMOVEID.length <= type || type < 0)
				return;

			int[] removeids = REMOVEID[type];

			for (int id : removeids)
				removeID(itemView, id);
		}

		// Hides the first descendant with the given id, walking children via reflection
		public void removeID(View view, int removeId) {
			// Reads ViewGroup's private mChildren array by reflection. For a plain View the get
			// throws, and the catch below prints the exception and ends the search in that branch.
			if (view != null) {
				try {
					Field field = ViewGroup.class
							.getDeclaredField("mChildren");
					field.setAccessible(true);
					View[] subviews = (View[]) field.get(view);
					if (subviews != null) {
						for (View v : subviews) {
							// Null entries in the child array are skipped.
							if (v != null) {
								if (v.getId() == removeId) {
									v.setVisibility(View.GONE);
									return;
								} else {
									if (v instanceof ViewGroup) {
										// The recursive call returns nothing. After a nested
										// match, this loop still goes on to later siblings and may
										// hide further views with the same id.
										removeID((ViewGroup) v, removeId);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public View getRow() {
		return row;
	}

	public Object getHolder() {
		return viewHolder;
	}

	/**
	 * Uses the kind passed in, skips the screen scaling, and fills the row at once through
	 * setValue.
	 */
	public MyTicketView(int type, Context context, View ThisView,
			LayoutInflater mInflater, HashMap<String, String> data) {

		activity = (BergerActivity) context;
		helper = DBHelper.createDB(activity);
		this.Item = data;
		Log.d("TYPE", type + "");
		row = ThisView;
		// A fresh row is inflated with no parent, so the ThisView passed in is replaced rather
		// than reused.
		row = mInflater.inflate(R.layout.ticker_list_item, null);
		viewHolder = new MyTicketView.ViewHolder(row, type);
		viewHolder.setLayout();
		setValue();

	}

	/**
	 * Sets only the activity, database helper and data. No row or holder is created, so getRow and
	 * getHolder return null, and setValue throws until setHolder supplies a holder.
	 */
	public MyTicketView(Context context, HashMap<String, String> data) {
		this.activity = (BergerActivity) context;
		helper = DBHelper.createDB(activity);
		this.Item = data;
		DisplayMetrics d = new DisplayMetrics();
		((BergerActivity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(d);
		// Integer division: a 1080-pixel-wide screen gives 1080 / 480 = 2, not 2.25, before the
		// result is widened to double.
		scaleW = d.widthPixels / w;
		scaleH = d.heightPixels / h;

	}

	public MyTicketView(Context context, View ThisView,
			LayoutInflater mInflater, HashMap<String, String> data) {
		this(context, data);
		row = ThisView;
		row = mInflater.inflate(R.layout.ticker_list_item, null);
		// Takes the kind from the _Type entry. A missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		int type = Integer.parseInt(data.get("_Type"));
		viewHolder = new MyTicketView.ViewHolder(row, type);
		DisplayMetrics d = new DisplayMetrics();
		((BergerActivity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(d);
		scaleW = d.widthPixels / w;
		scaleH = d.heightPixels / h;
		// Only the layout is trimmed here. setValue is not called, so the texts keep their layout
		// defaults until it runs.
		viewHolder.setLayout();

	}

	/**
	 * Parses stored receive times in the pattern yyyy-MM-dd HH:mm:ss. datefma re-prints them as
	 * MM-dd HH:mm, dropping the year and seconds.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.CHINA);
	SimpleDateFormat datefma = new SimpleDateFormat("MM-dd HH:mm",
			Locale.CHINA);

	/**
	 * Fills the holder's views for its kind and builds the Intent the ticket button starts. The
	 * Intent is a local captured by the click listener, so each call sets a new listener with its
	 * own Intent.
	 */
	@Override
	public void setValue() {

		Intent intent = new Intent();

		// If _ReceiveTime does not parse, the raw stored string is shown instead.
		try {
			viewHolder.ticker_list_recvtime.setText(datefma.format(dateFormat
					.parse(Item.get("_ReceiveTime"))));
		} catch (Exception e1) {
			e1.printStackTrace();
			viewHolder.ticker_list_recvtime.setText(Item.get("_ReceiveTime"));
		}
		switch (viewHolder.type) {
		// Kinds 0 and 1 get the same content and differ only in which views setLayout already hid;
		// for example, kind 1 also hides the button.
		case 0:
		case 1:

			// 訊息資料
			String areaName = Item.get("_AreaName");
			viewHolder.ticker_list_item_title_text.setText(Item
					.get("_ContentContent"));
			viewHolder.ticker_list_item_areaName_text.setText(areaName);
			viewHolder.ticker_list_item_red_text1.setText("返现券");
			viewHolder.ticker_list_item_price.setText(Item.get("_Price"));

			// Builds the booking tip from the expiry, area name, contact phone, ticket number and
			// price.
			viewHolder.ticker_list_item_title_order_tip.setText("即日起至"
					+ Item.get("_TicketExpire") + "，拨打电话到" + Item.get("_AreaName")
					+ "订场(电话：" + Item.get("_ContentContactPhone") + "）"
					+ "告知优惠票号（票号：" + Item.get("_TicketUse") + "），即可享有"
					+ "\u00a5" + Item.get("_Price")
					+ "元优惠一次");

			intent.setClass(activity, WalletSelectFragment.class);
			intent.putExtra("SELECT_PAGE", 2);

			viewHolder.ticker_list_item_finite.setText("限定APP使用1次");

			viewHolder.ticker_list_item_ticker_button
					.setText("另有好友分享券\n\u00a0前往分享 >>");

			viewHolder.ticker_list_item_using_Restrictions.setText("限定APP使用1次");
			viewHolder.ticker_list_item_red_comp
					.setBackgroundResource(R.drawable.ticker_list_item_layout_back_red);
			viewHolder.ticker_list_item_using_concatphone
					.setText(Item.get("_AreaName") + " "
							+ Item.get("_ContentContactPhone"));
			viewHolder.ticker_list_item_using_concatName.setText(Item
					.get("_ContentContactName"));
			viewHolder.ticker_list_item_using_snum.setText(Item.get("_TicketUse"));

			// Keeps only the text before the first space of each timestamp, so a date-and-time
			// value shows just its date part. A null start or expiry throws here.
			viewHolder.ticker_list_item_using_date.setText(Item.get("_TicketStart")
					.split(" ")[0]
					+ "~"
					+ Item.get("_TicketExpire").split(" ")[0]);
			// Line breaks are removed before ToDBC converts full-width characters. A null
			// _ContentOrderRule throws.
			viewHolder.ticker_list_item_using_memo.setText(ToDBC(Item.get(
					"_ContentOrderRule").replace("\n", "").replace("\r", "")));

			break;
		case 2:
			viewHolder.ticker_list_item_title_text.setText(Item
					.get("_ContentContent"));
			viewHolder.ticker_list_item_areaName_text.setText(Item
					.get("_AreaName"));
			viewHolder.ticker_list_item_red_text1.setText("好友分享券");
			viewHolder.ticker_list_item_price.setText(Item.get("_Price"));
			viewHolder.ticker_list_item_red_comp
					.setBackgroundResource(R.drawable.item_transfer_back);
			viewHolder.ticker_list_item_finite.setText("限定APP使用1次");
			viewHolder.ticker_list_item_using_Restrictions
					.setText(R.string.ticket_tip_text);

			viewHolder.ticker_list_item_title_order_tip.setText("请前往『钱包』查看、转赠。");

			viewHolder.ticker_list_item_ticker_button.setText("前往分享 >>");

			intent.setClass(activity, WalletSelectFragment.class);
			intent.putExtra("SELECT_PAGE", 2);
			break;
		case 3:

			// Falls back to DBHelper.appName when the area name is empty. A null area name throws
			// on equals.
			viewHolder.ticker_list_item_areaName_text.setText(Item
					.get("_AreaName").equals("") ? DBHelper.appName : Item
					.get("_AreaName"));

			viewHolder.ticker_list_item_red_text1.setText("好友分享券");
			viewHolder.ticker_list_item_price.setText(Item.get("_Price"));

			viewHolder.ticker_list_item_finite.setText("限定APP使用1次");

			viewHolder.ticker_list_item_ticker_button.setText("分享");

			viewHolder.ticker_list_item_using_Restrictions
					.setText(R.string.transfer_tip_text2);
			viewHolder.ticker_list_item_red_comp
					.setBackgroundResource(R.drawable.item_transfer_back);

			viewHolder.ticker_list_item_using_snum.setText(Item
					.get("_SerialNumber"));
			// *********商家****************************************
			viewHolder.ticker_list_complete.setVisibility(Item
					.get("_ContentCompany").equals("") ? View.GONE : View.VISIBLE);
			viewHolder.ticker_list_complete_title.setVisibility(Item
					.get("_ContentCompany").equals("") ? View.GONE : View.VISIBLE);
			viewHolder.ticker_list_complete.setText(Item.get("_ContentCompany"));
			// ******************************************************

			viewHolder.ticker_list_item_using_date.setText(Item
					.get("_TicketStart").split(" ")[0]
					+ "~"
					+ Item.get("_TicketExpire").split(" ")[0]);

			viewHolder.ticker_list_item_using_memo.setText(ToDBC(Item.get(
					"_ContentOrderRule").replace("\n", "").replace("\r", "")));

			intent.setClass(activity, TransferToFriend.class);
			// The transfer screen receives the whole row map, wrapped in ClassHandleTransferView.
			intent.putExtra("transferView", new ClassHandleTransferView(Item));

			break;
		case 4:

			viewHolder.ticker_list_item_title_text.setText("恭喜您获得"
					+ "\u00a5" + Item.get("_Price")
					+ "返现券");
			viewHolder.ticker_list_item_areaName_text.setText(Item
					.get("_AreaName").equals("") ? DBHelper.appName : Item
					.get("_AreaName"));
			viewHolder.ticker_list_item_red_text1.setText("好友返现券");
			viewHolder.ticker_list_item_price.setText(Item.get("_Price"));

			viewHolder.ticker_list_item_finite.setText("限定APP使用1次");

			viewHolder.ticker_list_item_ticker_button.setText("立即使用 >>");

			viewHolder.ticker_list_item_using_Restrictions
					.setText(R.string.transfer_tip_text);
			viewHolder.ticker_list_item_red_comp
					.setBackgroundResource(R.drawable.item_transfer_back);

			viewHolder.ticker_list_item_using_snum.setText(Item
					.get("_SerialNumber"));
			viewHolder.ticker_list_item_using_date.setText(Item
					.get("_TicketStart").split(" ")[0]
					+ "~"
					+ Item.get("_TicketExpire").split(" ")[0]);
			viewHolder.ticker_list_item_using_memo.setText(ToDBC(Item.get(
					"_ContentOrderRule").replace("\n", "").replace("\r", "")));

			intent.setClass(activity, WalletSelectFragment.class);
			intent.putExtra("SELECT_PAGE", 1);

			break;
		case 5:

			// 訊息資料
			areaName = Item.get("_AreaName");
			viewHolder.ticker_list_item_title_text.setText("恭喜您获得"
					+ "\u00a5" + Item.get("_Price")
					+ "返现券");
			// Unlike kind 4, the fallback for an empty area name here is the app_name string
			// resource.
			viewHolder.ticker_list_item_areaName_text
					.setText(areaName.equals("") ? activity.getResources()
							.getString(R.string.app_name) : areaName);
			viewHolder.ticker_list_item_red_text1.setText("好友返现券");
			viewHolder.ticker_list_item_price.setText(Item.get("_Price"));

			viewHolder.ticker_list_item_finite.setText("限定APP使用1次");

			viewHolder.ticker_list_item_ticker_button.setText("优惠订场 >>");

			viewHolder.ticker_list_item_using_Restrictions
					.setText(R.string.transfer_tip_text);

			// *********商家****************************************

			viewHolder.ticker_list_complete.setVisibility(Item
					.get("_ContentCompany").equals("") ? View.GONE : View.VISIBLE);
			viewHolder.ticker_list_complete_title.setVisibility(Item
					.get("_ContentCompany").equals("") ? View.GONE : View.VISIBLE);
			viewHolder.ticker_list_complete.setText(Item.get("_ContentCompany"));

			// ******************************************************

			viewHolder.ticker_list_item_red_comp
					.setBackgroundResource(R.drawable.item_transfer_back);

			viewHolder.ticker_list_item_using_snum.setText(Item
					.get("_SerialNumber"));
			viewHolder.ticker_list_item_using_date.setText(Item
					.get("_TicketStart").split(" ")[0]
					+ "~"
					+ Item.get("_TicketExpire").split(" ")[0]);
			viewHolder.ticker_list_item_using_memo.setText(ToDBC(Item.get(
					"_ContentOrderRule").replace("\n", "").replace("\r", "")));

			// Extras for the booking screen: area, issuer, price, serial number, and a flag that
			// the ticket is the user's own.
			intent.putExtra("AreaId", Item.get("_AreaId"));
			intent.putExtra("AreaName", Item.get("_AreaName"));
			// A missing issuer is sent as the literal text null.
			intent.putExtra("IssuerId", Item.get("_Issuer") == null ? "null"
					: Item.get("_Issuer"));
			// _Price must parse as an int, or NumberFormatException is thrown while the row is
			// being filled.
			intent.putExtra("Price", Integer.parseInt(Item.get("_Price")));
			intent.putExtra("ticket_num", Item.get("_SerialNumber"));
			intent.putExtra("isMyTicket", 1);
			// Area id 9999 opens NearbyOrder and any other id opens Order. A null area id throws.
			intent.setClass(activity,
					Item.get("_AreaId").equals("9999") ? NearbyOrder.class
							: Order.class);

			break;
		}
		viewHolder.ticker_list_item_ticker_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Only kind 3 reads the checked radio button. It does so at click time, so
						// the choice made after setValue is the one sent.
						if (viewHolder.type == 3) {

							RadioButton rb = (RadioButton) (viewHolder.ticker_list_item_radiogroup
									.findViewById(viewHolder.ticker_list_item_radiogroup
											.getCheckedRadioButtonId()));
							intent.putExtra("select_String", rb.getText()
									.toString());
						}

						// The host activity is finished right after the launch, so the list screen
						// closes once the next screen starts.
						activity.startActivity(intent);
						activity.finish();

					}
				});
		Log.d("getTextLength", "" + viewHolder.ticker_list_item_finite.getText().length());
		Log.d("getTextLength", "" + viewHolder.ticker_list_item_finite.getLayoutParams().width);
		// Sizes the label from its character count. The text 限定APP使用1次 has 9 characters, giving (9
		// + 1) * 20 = 200 pixels.
		viewHolder.ticker_list_item_finite.getLayoutParams().width = (viewHolder.ticker_list_item_finite.getText().length()+1) * textSize;
		Log.d("getTextLength", "" + viewHolder.ticker_list_item_finite.getLayoutParams().width);
	}

	// Converts full-width characters to their half-width forms
	public String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space; it becomes an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Codes 65281 to 65374 shift down by 65248 to 33 to 126, so full-width A (65313)
			// becomes 65. All other characters are left as they are. A null input throws at
			// toCharArray.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	@Override
	public void setHolder(Object holder) {
		// Replaces the holder. An object of another class throws ClassCastException. Later
		// setValue calls use the new holder's views.
		viewHolder = (MyTicketView.ViewHolder) holder;
	}
}
