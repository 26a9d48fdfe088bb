package com.calnozo.module;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.Util.TimeUtil;

import java.util.ArrayList;

/**
 * The order being filled in: the slot picked (area, date, price, payment) and what its OrderInfo
 * says about players, rules, issuer and banks. It travels between the order screens as a Parcel.
 */
public class OrderHandleForm implements Parcelable {

	private static final String[] PAYMENT = { "免付款", "现场付款", "全额预付", "预付订金" };
	private static final String[] WEEKDAY = { "日", "一", "二", "三", "四", "五", "六" };

	private String AreaId;
	private String AreaName;
	private String Payment;
	private String Pre_pay;
	private String OrderId;
	private String Dates;
	private String Prices;
	private String OriDate;
	private String ContactName;
	private String ContactPhone;
	private String Company;
	private String User;
	private int Players;
	private boolean Needlist;
	private String Service;
	private String Ordertips;
	private String Canceltips;
	private String IssuerId;
	private String IssuerGroup;
	private String Image;
	private ArrayList<BankInfo> Bank;

	/**
	 * dates is the text shown ("MM/dd(日) HH:mm"), oriDate the one sent ("yyyy-MM-dd HH:mm"). The
	 * user is the signed-in name.
	 */
	public OrderHandleForm(String areaId, String areaName, Context context, String payment, String prepay,
			String orderId, String dates, String prices, String oriDate, OrderInfo info, String contactName,
			String contactPhone, String company) {
		AreaId = areaId;
		AreaName = areaName;
		Payment = payment;
		Pre_pay = prepay;
		OrderId = orderId;
		Dates = dates;
		Prices = prices;
		OriDate = oriDate;
		ContactName = contactName;
		ContactPhone = contactPhone;
		Company = company;
		User = ClassGlobeValues.getInstance(context).getName();
		Players = Integer.parseInt(info.getOrderSets());
		Needlist = "1".equals(info.getPlaylist());
		Service = info.getOrderService();
		Ordertips = info.getOrderRule();
		Canceltips = info.getCancelRule();
		IssuerId = info.getIssuer();
		IssuerGroup = info.getIssuerGroup();
		Image = info.getImage();
		Bank = info.getBank();
	}

	/**
	 * Read order must match writeToParcel.
	 */
	protected OrderHandleForm(Parcel in) {
		AreaId = in.readString();
		AreaName = in.readString();
		Payment = in.readString();
		Pre_pay = in.readString();
		OrderId = in.readString();
		Dates = in.readString();
		Prices = in.readString();
		OriDate = in.readString();
		ContactName = in.readString();
		ContactPhone = in.readString();
		Company = in.readString();
		User = in.readString();
		Players = in.readInt();
		Needlist = in.readInt() == 1;
		Service = in.readString();
		Ordertips = in.readString();
		Canceltips = in.readString();
		IssuerId = in.readString();
		IssuerGroup = in.readString();
		Image = in.readString();
		Bank = (ArrayList<BankInfo>) in.readSerializable();
	}

	public static final Creator<OrderHandleForm> CREATOR = new Creator<OrderHandleForm>() {
		@Override
		public OrderHandleForm createFromParcel(Parcel in) {
			return new OrderHandleForm(in);
		}

		@Override
		public OrderHandleForm[] newArray(int size) {
			return new OrderHandleForm[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(AreaId);
		parcel.writeString(AreaName);
		parcel.writeString(Payment);
		parcel.writeString(Pre_pay);
		parcel.writeString(OrderId);
		parcel.writeString(Dates);
		parcel.writeString(Prices);
		parcel.writeString(OriDate);
		parcel.writeString(ContactName);
		parcel.writeString(ContactPhone);
		parcel.writeString(Company);
		parcel.writeString(User);
		parcel.writeInt(Players);
		parcel.writeInt(Needlist ? 1 : 0);
		parcel.writeString(Service);
		parcel.writeString(Ordertips);
		parcel.writeString(Canceltips);
		parcel.writeString(IssuerId);
		parcel.writeString(IssuerGroup);
		parcel.writeString(Image);
		parcel.writeSerializable(Bank);
	}

	/**
	 * Label of a payment code: 0 nothing to pay, 1 pay at the course, 2 paid in full by
	 * remittance, 3 a deposit, the rest paid at the course.
	 */
	public static String getPayment(int payment) {
		return payment >= PAYMENT.length ? PAYMENT[1] : PAYMENT[payment];
	}

	/**
	 * Cancel rules as shown: one comma-separated item a line; null shows nothing.
	 */
	public static String getCancel(String canceltips) {
		return canceltips == null ? "" : canceltips.replace(",", "\n");
	}

	/**
	 * "yyyy-MM-dd HH:mm[:ss]" as shown, "MM/dd (日) HH:mm"; "" when it does not parse.
	 */
	public static String getDate(String date) {
		return TimeUtil.getFormatter(date);
	}

	/**
	 * Weekday 0 (Sunday) to 6 as its Chinese numeral.
	 */
	public static String getWeekDayInChinese(int weekday) {
		return WEEKDAY[weekday];
	}

	public String getAreaId() {
		return AreaId;
	}

	public String getAreaName() {
		return AreaName;
	}

	public String getPayment() {
		return Payment;
	}

	/**
	 * Only the deposit payment (3) pays ahead; every other payment prepays nothing.
	 */
	public String getPre_pay(int payment) {
		return payment == 3 ? Pre_pay : "0";
	}

	public String getOrderId() {
		return OrderId;
	}

	public String getDates() {
		return Dates;
	}

	public String getPrices() {
		return Prices;
	}

	public String getOriDate() {
		return OriDate;
	}

	public String getContactName() {
		return ContactName;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public String getCompany() {
		return Company;
	}

	public String getUser() {
		return User;
	}

	public int getPlayers() {
		return Players;
	}

	public boolean getNeedlist() {
		return Needlist;
	}

	public String getService() {
		return Service;
	}

	public String getOrdertips() {
		return Ordertips;
	}

	public String getCanceltips() {
		return Canceltips;
	}

	public String getIssuerId() {
		return IssuerId;
	}

	public String getIssuerGroup() {
		return IssuerGroup;
	}

	public String getImage() {
		return Image;
	}

	public ArrayList<BankInfo> getBank() {
		return Bank;
	}
}
