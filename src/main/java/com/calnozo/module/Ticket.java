/*
 * Reads one pushed ticket JSON into four string maps and two ticket-number lists, composes a
 * notification text, and later writes rows through DBHelper in save. setValues copies the shared
 * fields into map, then layers the free section onto freeMap and the transfer section onto
 * transferMap. When the free section is missing, null or empty, isO is set and the transfer
 * section's price, dates and rule go into freeMap instead. save reads this state, so it must
 * follow setValues; with only the no-argument constructor the lists are null.
 */
package com.calnozo.module;

import android.util.Log;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cymeLor.SavaValue;

/***
 * Ticket 物件
 * 
 * 
 */

public class Ticket implements SavaValue {

	/**
	 * Keys shared by map, freeMap, transferMap and messageMap. These maps are what DBHelper
	 * receives.
	 */
	public static final String Id = "_Id";
	public static final String Price = "_Price";
	public static final String TicketStart = "_TicketStart";
	public static final String TicketExpire = "_TicketExpire";
	public static final String Type = "_Type";
	public static final String Issuer = "_Issuer";
	public static final String IssuerGroup = "_IssuerGroup";
	public static final String AreaId = "_AreaId";
	public static final String AreaName = "_AreaName";
	public static final String ContentContactName = "_ContentContactName";
	public static final String ContentContactPhone = "_ContentContactPhone";
	public static final String ContentOrderRule = "_ContentOrderRule";
	public static final String ContentContent = "_ContentContent";

	public static final String TicketUseId = "_TicketUse";
	public static final String TicketTransferId = "_TicketTransferId";

	public static final String TicketIsRead = "_IsRead";
	public static final String TICKETS_IMAGE = "_Image";
	public static final String SerialNumber = "_SerialNumber";

	public static final String AppMember = "_AppMember";
	public static final String ReceiveTime = "_ReceiveTime";

	/**
	 * Ticket numbers from the ticket_num arrays of the free and transfer sections. Both lists are
	 * recreated empty on each setValues call.
	 */
	ArrayList<String> TicketForFree;
	ArrayList<String> TicketForTransfer;

	/**
	 * map holds the fields common to both sections. freeMap and transferMap start with its entries
	 * and add section fields, and messageMap is the notification row.
	 */
	HashMap<String, String> map = new HashMap<String, String>();
	HashMap<String, String> freeMap = new HashMap<String, String>();
	HashMap<String, String> transferMap = new HashMap<String, String>();
	HashMap<String, String> messageMap = new HashMap<String, String>();

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Notification text, built at the end of setValues. It stays empty until one of the three
	 * branches runs.
	 */
	String content = "";
	/**
	 * Set when the free section is missing, null or "{}". It decides which list save writes into
	 * the TicketMessage row.
	 */
	boolean isO = false;

	public Ticket() {
	}

	public Ticket(JSONObject object) {
		setValues(object);
	}

	/** A pushed "Tickets" entry; the one handler of the section reads each entry in turn. */
	public void setValues(JSONObject object) {
		// Reset first so a previous entry's flag does not carry over. The maps are not cleared
		// here, so keys from an earlier entry remain unless they are overwritten.
		isO = false;
		try {
			Logger.json("Ticket", object.toString());
			TicketForFree = new ArrayList<String>();
			TicketForTransfer = new ArrayList<String>();
			// These keys are required. A missing one throws JSONException to the outer catch,
			// which skips both sections and the notification.
			map.put(Ticket.AreaId,
					object.getString("ticket_content_coursearea_id"));
			map.put(Ticket.AreaName, object.getString("tickets_areaname"));
			map.put(Ticket.Id, object.getString("tickets_id"));
			map.put(Ticket.SerialNumber, object.getString("tickets_serial_num"));
			map.put(Ticket.Issuer, object.getString("tickets_issuer"));
			map.put(Ticket.IssuerGroup,
					object.getString("tickets_issuer_group"));
			map.put(Ticket.ContentContactName,
					object.getString("ticket_content_contact_name"));
			map.put(Ticket.ContentContactPhone,
					object.getString("ticket_content_contact_phone"));
			map.put("_ContentCompany",
					object.getString("tickets_issuer_company"));
			try {
				// Copied even when the free section turns out to be absent, so freeMap still
				// carries the shared fields.
				freeMap.putAll(map);

				JSONObject freeobj = object.isNull("tickets_free") ? null
						: object.getJSONObject("tickets_free");

				if (freeobj != null) {

					// An empty object is treated like a missing section.
					if (!freeobj.toString().equals("{}")) {
						JSONArray numfree = freeobj.getJSONArray("ticket_num");
						for (int i = 0; i < numfree.length(); i++) {
							TicketForFree.add(numfree.getString(i));
						}
						freeMap.put(Ticket.Price,
								freeobj.getString("tickets_price"));

						// Free-section dates arrive as yyyy/MM/dd and are stored as yyyy-MM-dd. If
						// parsing fails, the raw string is stored instead.
						try {
							Calendar c = Calendar.getInstance();
							c.setTime(formatter.parse(freeobj
									.getString("tickets_ticket_start")));
							freeMap.put(Ticket.TicketStart,
									formatter1.format(c.getTime()));
						} catch (Exception e) {
							freeMap.put(Ticket.TicketStart,
									freeobj.getString("tickets_ticket_start"));
						}
						try {
							Calendar c = Calendar.getInstance();
							c.setTime(formatter.parse(freeobj
									.getString("tickets_ticket_expire")));
							freeMap.put(Ticket.TicketExpire,
									formatter1.format(c.getTime()));
						} catch (Exception e) {
							freeMap.put(Ticket.TicketExpire,
									freeobj.getString("tickets_ticket_expire"));

						}
						freeMap.put(Ticket.ContentOrderRule,
								freeobj.getString("ticket_content_order_rule"));
						// Records the moment of parsing, formatted as yyyy-MM-dd HH:mm:ss.
						freeMap.put(Ticket.ReceiveTime,
								dateFormat.format(new Date()));
					} else
						isO = true;
				} else
					isO = true;

			} catch (Exception e) {
				// Reached when the free section is not an object or lacks a key. isO stays false,
				// and any numbers already added remain.
				Log.d("no ticket", "user ticket");
			}

			try {
				// getJSONObject throws when tickets_transfor is missing, so the catch leaves
				// TicketForTransfer empty in that case.
				JSONObject transferobj = object
						.getJSONObject("tickets_transfor");
				if (!transferobj.toString().equals("{}")) {
					transferMap.putAll(map);

					JSONArray numtransfer = transferobj
							.getJSONArray("ticket_num");
					for (int i = 0; i < numtransfer.length(); i++) {
						TicketForTransfer.add(numtransfer.getString(i));
					}
					// With no free section, the transfer section supplies the price, dates and
					// rule for the TicketMessage row, which save builds from freeMap.
					if (isO) {
						freeMap.put(Ticket.Price,
								transferobj.getString("tickets_price"));

						try {
							Calendar c = Calendar.getInstance();
							c.setTime(formatter.parse(transferobj
									.getString("tickets_ticket_start")));
							freeMap.put(Ticket.TicketStart,
									formatter1.format(c.getTime()));
						} catch (Exception e) {
							freeMap.put(Ticket.TicketStart, transferobj
									.getString("tickets_ticket_start"));

						}

						try {
							Calendar c = Calendar.getInstance();
							c.setTime(formatter.parse(transferobj
									.getString("tickets_ticket_expire")));
							freeMap.put(Ticket.TicketExpire,
									formatter1.format(c.getTime()));
						} catch (Exception e) {
							freeMap.put(Ticket.TicketExpire,
									transferobj.getString("tickets_ticket_expire"));
						}

						freeMap.put(Ticket.ContentOrderRule,
								transferobj.getString("ticket_content_order_rule"));
						freeMap.put(Ticket.ReceiveTime,
								dateFormat.format(new Date()));
					}
					// Unlike freeMap, transferMap keeps the dates exactly as received.
					transferMap.put(Ticket.Price,
							transferobj.getString("tickets_price"));

					transferMap.put(Ticket.TicketStart,
							transferobj.getString("tickets_ticket_start"));

					transferMap.put(Ticket.TicketExpire,
							transferobj.getString("tickets_ticket_expire"));
					transferMap.put(Ticket.ContentOrderRule,
							transferobj.getString("ticket_content_order_rule"));
					transferMap.put(Ticket.AppMember,
							transferobj.getString("tickets_app_member"));
				}
			} catch (Exception e) {
				Log.d("no ticket", "friends ticket");
			}

			// An empty area name falls back to DBHelper.appName as the message target.
			messageMap.put("_Target",
					map.get(Ticket.AreaName).equals("") ? DBHelper.appName
							: map.get(Ticket.AreaName));
			messageMap.put(Ticket.Type, "1");
			messageMap.put(Ticket.ReceiveTime,
					dateFormat.format(new Date()));
			// A missing tickets_image throws here, before the text is composed, so content keeps
			// its earlier value.
			messageMap.put(Ticket.TICKETS_IMAGE, object.getString("tickets_image"));
			// The branch depends on which lists are non-empty, and it sets the same Type code on
			// both maps. When both lists are empty, no branch runs and content and Type stay as
			// they were.
			if (TicketForFree.size() > 0 && TicketForTransfer.size() > 0) {
				content = String
						.format("\u5c0a\u656c\u7684\u4f1a\u5458:\u606d\u559c\u60a8\u83b7\u5f97%s\u00a5%s\u8fd4\u73b0\u5238%d\u5f20\u3002\u53ef\u524d\u5f80[\u94b1\u5305]\u67e5\u770b!",
								freeMap.get(Ticket.AreaName),
								freeMap.get(Ticket.Price),
								TicketForFree.size(),
								transferMap.get(Ticket.Price),
								TicketForTransfer.size());
				transferMap.put(Ticket.Type, "12");
				freeMap.put(Ticket.Type, "12");
			} else if (TicketForTransfer.size() > 0) {
				content = String
						.format("\u5c0a\u656c\u7684\u4f1a\u5458:\u606d\u559c\u60a8\u83b7\u5f97%s\u00a5%s\u597d\u53cb\u8fd4\u73b0\u5238%d\u5f20\u5728[\u7968\u5238]\uff0c\u5feb\u5feb\u5206\u4eab\u7ed9\u597d\u53cb\u5427\uff01",
								freeMap.get(Ticket.AreaName),
								transferMap.get(Ticket.Price),
								TicketForTransfer.size());
				transferMap.put(Ticket.Type, "14");
				freeMap.put(Ticket.Type, "14");
			} else if (TicketForFree.size() > 0) {
				content = String
						.format("\u5c0a\u656c\u7684\u4f1a\u5458:\u606d\u559c\u60a8\u83b7\u5f97%s\u00a5%s\u8fd4\u73b0\u5238%d\u5f20\u3002\u53ef\u524d\u5f80[\u94b1\u5305]\u67e5\u770b!",
								freeMap.get(Ticket.AreaName),
								freeMap.get(Ticket.Price),
								TicketForFree.size());
				transferMap.put(Ticket.Type, "13");
				freeMap.put(Ticket.Type, "13");

			}

			messageMap.put("_Subject", content);

			Log.e("content", content);

		} catch (JSONException e) {
			Log.e("Ticket", e.getMessage().toString());
		}
	}

	public String getContent() {
		return content;
	}

	public String getSubject() {
		return content;
	}

	/**
	 * Returns a fixed value that does not depend on the parsed ticket.
	 */
	public int getType() {
		return 17895699;
	}

	/**
	 * Writes at most one TicketMessage row (free list when isO is false, transfer list when true),
	 * then one transfer row per transfer id, then the notification. Clears map and closes helper,
	 * so it should run once per setValues.
	 */
	public void save(DBHelper helper) {

		// isO is either set or not, so at most one of these two blocks writes a row. The ids are
		// stored in the list's toString form, for example "[A1, A2]".
		if (!isO) {
			if (TicketForFree.size() > 0) {
				freeMap.put("_Target",
						map.get(Ticket.AreaName).equals("") ? DBHelper.appName
								: map.get(Ticket.AreaName));
				freeMap.put(Ticket.ContentContent, content);
				freeMap.put(Ticket.TicketIsRead, "0");
				freeMap.put(Ticket.TicketUseId, TicketForFree.toString());
				helper.insertMessageGroup(freeMap, "TicketMessage");
			}
		}
		if (isO) {
			if (TicketForTransfer.size() > 0) {
				freeMap.put("_Target",
						map.get(Ticket.AreaName).equals("") ? DBHelper.appName
								: map.get(Ticket.AreaName));
				freeMap.put(Ticket.ContentContent, content);
				freeMap.put(Ticket.TicketIsRead, "0");
				freeMap.put(Ticket.TicketUseId, TicketForTransfer.toString());
				helper.insertMessageGroup(freeMap, "TicketMessage");
			}
		}

		for (String tid : TicketForTransfer) {
			// transferMap is reused, so for each insert the previous id has been replaced by the
			// current one.
			transferMap.put(Ticket.TicketTransferId, tid);
			helper.insertTransfer(transferMap);
		}
		// A notification is written only when at least one ticket number arrived.
		if (TicketForFree.size() > 0 || TicketForTransfer.size() > 0)
			helper.insertOrUpdateMessage(messageMap);
		// Only map is cleared, so freeMap and transferMap keep their values. The caller's helper
		// is closed here.
		map.clear();
		helper.close();
		System.gc();
	}

	/**
	 * These are the live lists, and they are null before setValues runs.
	 */
	public ArrayList<String> getTicketForFree() {
		return TicketForFree;
	}

	public ArrayList<String> getTicketForTransfer() {
		return TicketForTransfer;
	}

	public String getFreeValue(String key) {
		return freeMap.get(key);
	}

	public String getTransferValue(String key) {
		return transferMap.get(key);
	}

	/**
	 * Reads map, which save clears, so after save this returns null for every key.
	 */
	public String getValue(String key) {
		return map.get(key);
	}

}
