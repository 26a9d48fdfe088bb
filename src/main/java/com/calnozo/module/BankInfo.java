package com.calnozo.module;

import java.io.Serializable;

/**
 * One bank account an order can be paid into. Bank id 99 is a transfer between banks.
 */
public class BankInfo implements Serializable {

	int BankId;
	String BankName;
	String IssuerId;
	String BranchName;
	String ContactName;
	String ContactPhone;
	String AccountType;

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
