// Stand-in for the golf web service's account functions: sign-up, password change and reminder, profile edit, course membership.
package webservice;

import static webservice.GolfWebService.obj;
import static webservice.GolfWebService.q;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account funcs of GolfWebService, each answered from the request and the server's accounts
 * (rows account|password|userId|name|email|country|courseMemberId|courseMemberName|changePassword,
 * keyed by account) and the session's user id. Success replies carry the "+NNN" key the
 * app looks for.
 */
public final class Accounts {

	/** user id -> the profile photo's PNG bytes */
	private static final Map<String, byte[]> photos = new ConcurrentHashMap<>();

	private static final Pattern MEMBER = Pattern.compile("\"ismember\":\"true\",\"courseareaid\":\"([^\"]*)\"");

	/** Register: a new account under its phone number, signed in at once; replies as Login does. */
	static String register(Map<String, String> q, Map<String, String[]> accounts, Function<String, String> session) {
		String phone = q.get("phone");
		if (accounts.containsKey(phone))
			return GolfWebService.error("102", "this phone number is already registered");
		String[] a = { phone, q.get("password"), "U" + phone, q.get("name"), q.get("email"), "17", "", "", "false" };
		accounts.put(phone, a);
		return obj("sessionkey", q(session.apply(a[2])), "Login", obj("UserId", q(a[2]), "Name", q(a[3]),
				"Email", q(a[4]), "RegisterCountry", q(a[5]), "ChangePassword", a[8]));
	}

	/** ChangePassword: the session's golfer gets the new password. */
	static String changePassword(Map<String, String> q, Map<String, String[]> accounts, String userId) {
		String[] a = signedIn(accounts, userId);
		if (a == null)
			return GolfWebService.error("103", "not signed in");
		a[1] = q.get("password");
		a[8] = "false";
		return obj("+101", q("password changed"));
	}

	/** ForgotPassword: the address the account's password is mailed to. */
	static String forgotPassword(Map<String, String> q, Map<String, String[]> accounts) {
		String[] a = accounts.get(q.get("account"));
		if (a == null || q(a[4]) == null)
			return GolfWebService.error("104", "no such account");
		return obj("Email", q(a[4]));
	}

	/** EditProfile: the session's golfer gets the name and e-mail; a photo must be PNG bytes. */
	static String editProfile(Map<String, String> q, Map<String, String[]> accounts, String userId) {
		String[] a = signedIn(accounts, userId);
		if (a == null)
			return obj("+102", q("not signed in"));
		String photo = q.get("photo");
		boolean hasPhoto = photo != null && !photo.equals("null");
		byte[] b = hasPhoto ? png(photo) : null;
		if (hasPhoto && b == null)
			return obj("+102", q("the photo is no PNG image"));
		if (hasPhoto)
			photos.put(a[2], b);
		a[3] = q.get("name");
		a[4] = q.get("email");
		return obj("+100", q("profile saved"), "+101", hasPhoto ? q("photo saved") : null);
	}

	/** IsMember: the first course area marked "true" becomes the golfer's course membership. */
	static String isMember(Map<String, String> q, Map<String, String[]> accounts, String userId,
			Map<String, String[]> areas) {
		String[] a = signedIn(accounts, userId);
		if (a == null)
			return GolfWebService.error("103", "not signed in");
		Matcher m = MEMBER.matcher(String.valueOf(q.get("member")));
		String area = m.find() ? m.group(1) : "";
		a[6] = areas.containsKey(area) ? area : "";
		a[7] = areas.containsKey(area) ? areas.get(area)[1] : "";
		return obj("+103", q("membership saved"));
	}

	private static String[] signedIn(Map<String, String[]> accounts, String userId) {
		for (String[] a : accounts.values())
			if (a[2].equals(userId))
				return a;
		return null;
	}

	/** The golfer's profile photo as stored by EditProfile, or null. */
	public static byte[] photo(String userId) {
		return photos.get(userId);
	}

	/** The PNG bytes Base64 stands for, or null. */
	private static byte[] png(String base64) {
		try {
			byte[] b = Base64.getDecoder().decode(base64);
			return b.length > 8 && b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? b : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
