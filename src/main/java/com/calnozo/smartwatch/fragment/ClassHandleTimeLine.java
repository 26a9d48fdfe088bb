/*
 * Stores timeline entries as six parallel string lists, where one index across all lists forms a
 * single post together with its offer details. The getters read by that shared index and throw if
 * it is out of range.
 */
package com.calnozo.smartwatch.fragment;

import java.util.ArrayList;

public class ClassHandleTimeLine {

	ArrayList<String> postCourse;
	ArrayList<String> postTime;
	ArrayList<String> offerDate;
	ArrayList<String> offerTime;
	ArrayList<String> offerFee;
	ArrayList<String> offerAccount;

	public ClassHandleTimeLine() {
		postCourse = new ArrayList<String>();
		postTime = new ArrayList<String>();
		offerDate = new ArrayList<String>();
		offerTime = new ArrayList<String>();
		offerFee = new ArrayList<String>();
		offerAccount = new ArrayList<String>();
	}

	/**
	 * Each call appends exactly one value to every list, which is what keeps their indexes in
	 * step.
	 */
	public void add_friend_info(String _postCourse, String _postTime, String _offerDate, String _offerTime, String _offerFee, String _offerAccount) {
		postCourse.add(_postCourse);
		postTime.add(_postTime);
		offerDate.add(_offerDate);
		offerTime.add(_offerTime);
		offerFee.add(_offerFee);
		offerAccount.add(_offerAccount);
	}

	public void clearList() {
		postCourse.clear();
		postTime.clear();
		offerDate.clear();
		offerTime.clear();
		offerFee.clear();
		offerAccount.clear();
	}

	/**
	 * Uses postCourse as the row count, which holds because add_friend_info and clearList always
	 * update all six lists.
	 */
	public int getArrayCount() {
		return postCourse.size();
	}

	public String getArrayPostCourse(int count) {
		return postCourse.get(count);
	}

	public String getArrayPostTime(int count) {
		return postTime.get(count);
	}

	public String getArrayOfferDate(int count) {
		return offerDate.get(count);
	}

	public String getArrayOfferTime(int count) {
		return offerTime.get(count);
	}

	public String getArrayOfferFee(int count) {
		return offerFee.get(count);
	}

	public String getArrayOfferAccount(int count) {
		return offerAccount.get(count);
	}
}
