// Stand-in web service, course detection part: the total scores golfers send after a round at an area the app found.
package webservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** sendTotalScore: keeps each golfer's last total score at each area in memory. */
public class Beacons {

	/** user id|area id -> count, start date, front 9 course id, back 9 course id */
	private static final Map<String, String[]> scores = new ConcurrentHashMap<>();

	/** The last total score the golfer sent for the area, as stored; null if none. */
	public static String[] score(String userId, String areaId) {
		return scores.get(userId + "|" + areaId);
	}

	/**
	 * Stores the round's total for the session's golfer at a known area and replies with it as the
	 * Record {Score, DateTime} of that area; an unknown session or area, or a count that is no
	 * whole number above 0, is an error reply.
	 */
	static String sendTotalScore(Map<String, String> q, Map<String, String[]> areas, String userId) {
		String count = String.valueOf(q.get("count"));
		if (userId == null)
			return GolfWebService.error("102", "not logged in");
		if (!areas.containsKey(q.get("areaid")))
			return GolfWebService.error("302", "no such area");
		if (!count.matches("0*[1-9][0-9]{0,3}"))
			return GolfWebService.error("303", "no total score");
		scores.put(userId + "|" + q.get("areaid"),
				new String[] { count, q.get("startdate"), q.get("front9cosid"), q.get("back9cosid") });
		return GolfWebService.obj("Record",
				GolfWebService.obj("Score", GolfWebService.q(count), "DateTime", GolfWebService.q(q.get("startdate"))));
	}
}
