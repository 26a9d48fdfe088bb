// Stand-in web service data: the hole notes (course recipes) golfers send from the course map.
package webservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** sendCourseRecipe: keeps each note (voice as hex text, text, image) under golfer, course and hole. */
public class Recipes {

	/** user id|course id|hole -> notes, each {voice, text, image} */
	private static final Map<String, List<String[]>> notes = new ConcurrentHashMap<>();

	/** The notes the golfer sent for that course and hole, oldest first. */
	public static List<String[]> of(String userId, String cosId, String hole) {
		List<String[]> n = notes.get(userId + "|" + cosId + "|" + hole);
		return n == null ? new ArrayList<String[]>() : n;
	}

	/**
	 * Keeps the note for the session's golfer and replies with the course, hole and the number of
	 * notes kept there; an unknown session, or a note without voice, text or image, is an error reply.
	 */
	static String sendCourseRecipe(Map<String, String> q, String userId) {
		if (userId == null)
			return GolfWebService.error("102", "not logged in");
		String[] note = { q.getOrDefault("voice", ""), q.getOrDefault("text", ""), q.getOrDefault("image", "") };
		if ((note[0] + note[1] + note[2]).isEmpty())
			return GolfWebService.error("304", "empty note");
		List<String[]> kept = notes.computeIfAbsent(userId + "|" + q.get("cosid") + "|" + q.get("hole"),
				k -> new ArrayList<String[]>());
		synchronized (kept) {
			kept.add(note);
			return GolfWebService.obj("CourseRecipe", GolfWebService.obj("CosId", GolfWebService.q(q.get("cosid")),
					"Hole", GolfWebService.q(q.get("hole")), "Count", GolfWebService.q("" + kept.size())));
		}
	}
}
