// Stand-in web service data: the push messages waiting for each user (getALLPushMsg) and the wallet tickets they give, sent on to friends with sendTransfer.
package webservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a push sender (an agent, a course, the ticket office) has sent to a user: entries of the
 * PushInfo sections the app's handlers read (NewOrder, ConfirmOrder, PromotionBulletin, Friends,
 * Tickets, ...), each stamped with its PushID and the time it was sent. getALLPushMsg gives a user
 * what was sent since the app's updatetime. A Tickets entry's transfer numbers
 * (tickets_transfor.ticket_num) stay the user's until sendTransfer gives one to a phone number.
 */
public class Push {

	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static int lastId = 1000;
	/** user id -> {sent time, section, entry} */
	private static final Map<String, List<Object[]>> sent = new HashMap<>();
	/** transfer number -> "userId|ticketId" of the ticket it belongs to */
	private static final Map<String, String> transferable = new HashMap<>();
	/** transfer number -> phone it was sent to */
	private static final Map<String, String> transferred = new HashMap<>();

	/** Sends one entry of a PushInfo section to a user, as a push sender does; returns its PushID. */
	public static synchronized int send(String userId, String section, JSONObject entry) throws JSONException {
		entry.put("PushID", ++lastId);
		sent.computeIfAbsent(userId, k -> new ArrayList<>()).add(new Object[] { TIME.format(new Date()), section, entry });
		JSONObject transfer = section.equals("Tickets") ? entry.optJSONObject("tickets_transfor") : null;
		JSONArray numbers = transfer == null ? null : transfer.optJSONArray("ticket_num");
		for (int i = 0; numbers != null && i < numbers.length(); i++)
			transferable.put(numbers.getString(i), userId + "|" + entry.getString("tickets_id"));
		return lastId;
	}

	/** The phone a transfer number was given to, or null. */
	public static synchronized String transferredTo(String transferNumber) {
		return transferred.get(transferNumber);
	}

	/** {"PushInfo":{section:[entry,..],..}}: the user's entries sent at or after updatetime. */
	static synchronized String getALLPushMsg(String userId, Map<String, String> q) {
		if (userId == null)
			return GolfWebService.error("201", "not signed in");
		String since = String.valueOf(q.get("updatetime"));
		Map<String, JSONArray> sections = new LinkedHashMap<>();
		for (Object[] e : sent.getOrDefault(userId, new ArrayList<>()))
			if (((String) e[0]).compareTo(since) >= 0)
				sections.computeIfAbsent((String) e[1], k -> new JSONArray()).put(e[2]);
		return GolfWebService.obj("PushInfo", new JSONObject(sections).toString());
	}

	/** Gives the user's transfer number serialnumber of ticket ticketid to phone: "+103", or an error if it is not the user's (any more). */
	static synchronized String sendTransfer(String userId, Map<String, String> q) {
		String serial = q.get("serialnumber");
		if (userId == null || !transferable.remove(serial, userId + "|" + q.get("ticketid")))
			return GolfWebService.error("401", "ticket already used or sent");
		transferred.put(serial, q.get("phone"));
		return GolfWebService.obj("+103", GolfWebService.q("transferred"));
	}
}
