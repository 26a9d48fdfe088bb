/*
 * Holds one order offer as string fields plus two lists, and is filled and read back through its
 * accessors or by direct field access from the same package. Serializing it also needs Segment and
 * BankInfo to be Serializable.
 */
package com.calnozo.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order offer of an area: its rules, the issuer and contact that take the order, the banks it
 * can be paid into and its price segments.
 */
public class OrderInfo implements Serializable {

	/**
	 * The fields are package-private, so any class in com.calnozo.module can read and write them
	 * without the accessors.
	 */
	String OrderId;
	String OrderType;
	String OrderSets;
	String Playlist;
	String OrderService;
	String OrderRule;
	String CancelRule;
	String Issuer;
	String IssuerGroup;
	/**
	 * Image has a getter but no setter, so code outside this package can only read it.
	 */
	String Image;
	String ContactName;
	String ContactPhone;
	String Company;
	/**
	 * Both lists start empty rather than null, so getSegments and getBank return a list unless
	 * setSegments was given null.
	 */
	ArrayList<Segment> Segments = new ArrayList<Segment>();
	ArrayList<BankInfo> Bank = new ArrayList<BankInfo>();

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	/**
	 * The number of players an order starts with.
	 */
	public String getOrderSets() {
		return OrderSets;
	}

	public void setOrderSets(String orderSets) {
		OrderSets = orderSets;
	}

	/**
	 * "1" when the order needs the list of players.
	 */
	public String getPlaylist() {
		return Playlist;
	}

	public void setPlaylist(String playlist) {
		Playlist = playlist;
	}

	public String getOrderService() {
		return OrderService;
	}

	public void setOrderService(String orderService) {
		OrderService = orderService;
	}

	public String getOrderRule() {
		return OrderRule;
	}

	public void setOrderRule(String orderRule) {
		OrderRule = orderRule;
	}

	public String getCancelRule() {
		return CancelRule;
	}

	public void setCancelRule(String cancelRule) {
		CancelRule = cancelRule;
	}

	public String getIssuer() {
		return Issuer;
	}

	public void setIssuer(String issuer) {
		Issuer = issuer;
	}

	public String getIssuerGroup() {
		return IssuerGroup;
	}

	public void setIssuerGroup(String issuerGroup) {
		IssuerGroup = issuerGroup;
	}

	public String getImage() {
		return Image;
	}

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	/**
	 * Returns the field itself, so a caller that adds to or removes from this list changes this
	 * order's segments.
	 */
	public ArrayList<Segment> getSegments() {
		return Segments;
	}

	/**
	 * Keeps the passed list, not a copy, so later changes to that list show through here.
	 */
	public void setSegments(ArrayList<Segment> segments) {
		Segments = segments;
	}

	/**
	 * Bank has no setter; it can be filled by adding to the list returned here.
	 */
	public ArrayList<BankInfo> getBank() {
		return Bank;
	}
}
