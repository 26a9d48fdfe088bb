package com.calnozo.module;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bank account an order can be paid into. Bank id 99 is a transfer between banks.
 */
public class BankInfo implements Serializable {

	/**
	 * The fields must stay serializable, since OrderHandleForm parcels the bank list with
	 * writeSerializable.
	 */
	int BankId;
	String BankName;
	String IssuerId;
	String BranchName;
	String ContactName;
	String ContactPhone;
	String AccountType;

	/**
	 * One entry of an OrderInfo's "Bank" list, under the keys OrderControl sends back in the
	 * remit JSON.
	 */
	public BankInfo(JSONObject o) throws JSONException {
		// Every key is required. A missing key, or a bank_id that is not a number, throws
		// JSONException out of the constructor.
		IssuerId = o.getString("issuer_id");
		BankId = o.getInt("bank_id");
		BankName = o.getString("bank_name");
		BranchName = o.getString("branch_name");
		ContactName = o.getString("contact_name");
		ContactPhone = o.getString("contact_phone");
		AccountType = o.getString("account_type");
	}

	/**
	 * Id 99 marks a transfer between banks.
	 */
	public int getBankId() {
		return BankId;
	}

	public String getBankName() {
		return BankName;
	}

	public String getIssuerId() {
		return IssuerId;
	}

	public String getBranchName() {
		return BranchName;
	}

	public String getContactName() {
		return ContactName;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public String getAccountType() {
		return AccountType;
	}
}
