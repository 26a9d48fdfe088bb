// Stand-in web service data: the golf rounds ShareRec receives (a golfer's own card kept under a score id, cards mailed to the players).
package webservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShareRec carries {"tb":{"Record":[..]}}. A record with a UserId is the signed-in golfer's own
 * card (ClassRecord.recToJsonYouOnly): it is kept under its ScoreId, or a new one, which the
 * reply gives as "+100". Records with a UserName are one card per player
 * (ClassRecord.recToJsonAll2): each with IsSend 1 and an e-mail goes to that address.
 */
public class Records {

	private static final Map<String, JSONObject> cards = new ConcurrentHashMap<>();
	private static final List<String[]> mails = new ArrayList<>();
	private static final AtomicInteger scoreIds = new AtomicInteger(8000);

	static String shareRec(String userId, Map<String, String> q) {
		if (userId == null)
			return GolfWebService.error("201", "not signed in");
		try {
			return share(userId, new JSONObject(q.get("record")));
		} catch (JSONException e) {
			return GolfWebService.error("203", "bad record");
		}
	}

	private static String share(String userId, JSONObject record) throws JSONException {
		JSONArray recs = record.getJSONObject("tb").getJSONArray("Record");
		String scoreId = null;
		int sent = 0;
		for (int i = 0; i < recs.length(); i++) {
			JSONObject r = recs.getJSONObject(i);
			if (r.has("UserId")) {
				if (!userId.equals(r.getString("UserId")))
					return GolfWebService.error("202", "not your record");
				scoreId = r.optString("ScoreId", "null");
				if (scoreId.equals("null") || !cards.containsKey(scoreId))
					scoreId = "S" + scoreIds.incrementAndGet();
				cards.put(scoreId, r);
			} else if (r.getString("IsSend").equals("1") && !r.isNull("UserEmail")) {
				synchronized (mails) {
					mails.add(new String[] { r.getString("UserEmail"), r.getString("UserName"), r.getString("AreaId"),
							r.getString("Date"), "" + strokes(r.getJSONArray("Score")) });
				}
				sent++;
			}
		}
		return scoreId != null ? GolfWebService.obj("+100", GolfWebService.q(scoreId))
				: GolfWebService.obj("Send", GolfWebService.q("" + sent));
	}

	/** The card kept under a score id: {AreaId, UserId, ShareSetting, Score:[..]}, or null. */
	public static JSONObject card(String scoreId) {
		return cards.get(scoreId);
	}

	/** The mails sent to an address, oldest first: {name, areaId, date, strokes}. */
	public static List<String[]> mailsTo(String email) {
		List<String[]> to = new ArrayList<>();
		synchronized (mails) {
			for (String[] m : mails)
				if (m[0].equalsIgnoreCase(email))
					to.add(new String[] { m[1], m[2], m[3], m[4] });
		}
		return to;
	}

	private static int strokes(JSONArray score) throws JSONException {
		int sum = 0;
		for (int i = 0; i < score.length(); i++)
			sum += Math.max(0, score.getJSONObject(i).getInt("Result"));
		return sum;
	}
}
