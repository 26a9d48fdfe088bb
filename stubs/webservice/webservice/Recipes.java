// Stand-in web service data: the course recipes (a golfer's notes on how to play a hole) sent from the course map.
package webservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * sendCourseRecipe carries a typed text or a recorded voice (hex) for one hole of a course; each
 * is kept in memory under the course and hole, and the reply gives how many that hole holds.
 */
public class Recipes {

	/** course id|hole -> the texts or voices sent, oldest first */
	private static final Map<String, List<String>> recipes = new ConcurrentHashMap<>();

	static String sendCourseRecipe(Map<String, String> q, Map<String, String[]> courses, String userId) {
		String text = q.getOrDefault("text", ""), voice = q.getOrDefault("voice", "");
		if (userId == null)
			return error("201", "not signed in");
		if (!courses.containsKey(q.get("cosid")))
			return error("301", "no such course");
		if (text.isEmpty() && voice.isEmpty())
			return error("304", "no recipe");
		List<String> hole = recipes.computeIfAbsent(q.get("cosid") + "|" + q.get("hole"), k -> new ArrayList<>());
		synchronized (hole) {
			hole.add(text.isEmpty() ? voice : text);
			return GolfWebService.obj("CourseRecipe", GolfWebService.obj("CosId", GolfWebService.q(q.get("cosid")),
					"Hole", GolfWebService.q(q.get("hole")), "Count", GolfWebService.q("" + hole.size())));
		}
	}

	/** The recipes sent for a hole of a course, oldest first. */
	public static List<String> of(String cosId, String hole) {
		List<String> sent = recipes.getOrDefault(cosId + "|" + hole, new ArrayList<String>());
		synchronized (sent) {
			return new ArrayList<>(sent);
		}
	}

	private static String error(String code, String msg) {
		return GolfWebService.obj("error",
				"[" + GolfWebService.obj("ErrorCode", GolfWebService.q(code), "ErrorMsg", GolfWebService.q(msg)) + "]");
	}
}
