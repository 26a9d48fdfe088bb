/*
 * Every public request method builds its values with form and calls send with a fixed func name
 * and a zip flag. send does the network call on a new thread, then either fail or the reply branch
 * decides how the listener hears back. The listener's type picks the path: a BaseHttpResp always
 * goes through toUi, and anything else is cast to ClassBaseListener. Because ClassBaseListener's
 * onComplete runs on the worker thread, its UI work has to be posted by the listener itself. The
 * two NumberFormat helpers only format amounts and make no request.
 */
package com.calnozo.smartwatch.Golf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import homepage.food.BaseHttpResp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicNameValuePair;

/**
 * Web-service client. Each member posts its own name as "func", the session key and its values to
 * HandleHttpRequest.BASE_URL + "Default.aspx" on a worker thread and hands the reply, with the
 * caller's state object, to listener.onComplete on that thread. DLMap, DLPolygon and DLSatMap hand
 * a zip reply over as an InputStream with state + "_Zip", any other reply as text with
 * state + "_Json". A failed request goes to the listener's error hooks with the Activity, or to
 * onNullActivityResponseStatusCodeError when the context is not an Activity. BaseHttpResp replies
 * arrive on the UI thread, "" for a failed request.
 */
public class ClassWS {

	/**
	 * Every request posts to this one address; requests differ only in their func and values.
	 */
	private static final String URL = HandleHttpRequest.BASE_URL + "Default.aspx";

	/**
	 * l must be a BaseHttpResp or a ClassBaseListener; anything else is cast to ClassBaseListener
	 * and throws ClassCastException on the worker thread.
	 */
	private static void send(final Object l, final Context c, final Object state, final boolean zip,
			final String func, final List<NameValuePair> values) {
		// Each call starts its own Thread, and nothing orders the threads, so two requests may
		// complete in either order.
		new Thread() {
			public void run() {
				byte[] reply;
				try {
					// The parameters go out as func, then sessionkey, then the caller's values.
					// The session key is read when the thread runs, so a login that finishes in
					// between changes which key is sent.
					List<NameValuePair> p = new ArrayList<NameValuePair>();
					p.add(new BasicNameValuePair("func", func));
					p.add(new BasicNameValuePair("sessionkey", ClassGlobeValues.getInstance(c).getSessionKey()));
					p.addAll(values);
					// Any exception in this block, including one thrown while building the
					// parameters, goes to fail, and the thread ends without calling onComplete.
					reply = HttpTools.postBytes(URL, p);
				} catch (Exception e) {
					fail(l, c, e);
					return;
				}
				// The reply is decoded as UTF-8 even for a zip request; this text is used only
				// when the reply is not handed over as a stream.
				String text = new String(reply, Charset.forName("UTF-8"));
				// BaseHttpResp is checked first, so it gets text even for a zip request. A zip
				// request counts as a zip only when the bytes start with "PK", the zip file
				// signature. For example, a reply to DLMap that starts with '{' arrives as text
				// tagged state + "_Json". With a null state the tag becomes "null_Zip" or
				// "null_Json". Non-zip requests keep state unchanged.
				if (l instanceof BaseHttpResp)
					toUi((BaseHttpResp) l, text);
				else if (zip && reply.length > 1 && reply[0] == 'P' && reply[1] == 'K')
					((ClassBaseListener) l).onComplete(new ByteArrayInputStream(reply), state + "_Zip");
				else
					((ClassBaseListener) l).onComplete(text, zip ? state + "_Json" : state);
			}
		}.start();
	}

	/**
	 * A BaseHttpResp gets "" on the UI thread, so an empty string is its only failure signal; a
	 * ClassBaseListener gets exactly one hook.
	 */
	private static void fail(Object l, Context c, Exception e) {
		if (l instanceof BaseHttpResp) {
			toUi((BaseHttpResp) l, "");
			return;
		}
		ClassBaseListener bl = (ClassBaseListener) l;
		// The Activity check runs first, so a request made with a non-Activity Context reports
		// every failure through onNullActivityResponseStatusCodeError. In Apache HttpClient,
		// HttpResponseException extends ClientProtocolException, which extends IOException. That
		// is why the checks run from most to least specific; reordering them would send status
		// errors to the wider hooks.
		if (!(c instanceof Activity))
			bl.onNullActivityResponseStatusCodeError();
		else if (e instanceof HttpResponseException)
			bl.onHttpResponseStatusCodeError((Activity) c);
		else if (e instanceof ClientProtocolException)
			bl.onClientProtocolException((Activity) c, e);
		else if (e instanceof IOException)
			bl.onIOException((Activity) c, e);
		else
			bl.onException((Activity) c, e);
	}

	/**
	 * A fresh Handler on the main Looper posts the callback, so onHttpResp runs on the UI thread
	 * whichever thread called toUi.
	 */
	private static void toUi(final BaseHttpResp r, final String json) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				r.onHttpResp(json);
			}
		});
	}

	/**
	 * Keys and values alternate: form("a", 1, "b", true) gives a=1 and b=true. Values go through
	 * String.valueOf, so null is sent as "null". An odd argument count throws
	 * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
	 */
	private static List<NameValuePair> form(Object... kv) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2)
			p.add(new BasicNameValuePair((String) kv[i], String.valueOf(kv[i + 1])));
		return p;
	}

	public static void Guest(ClassBaseListener l, Context c, Object state, String baiduId) {
		send(l, c, state, false, "Guest", form("baiduid", baiduId));
	}

	public static void Login(ClassBaseListener l, Context c, String baiduId, Object state, String account,
			String password, String userId) {
		// Unlike most methods here, baiduId comes before state in the parameter list.
		send(l, c, state, false, "Login",
				form("baiduid", baiduId, "account", account, "password", password, "userid", userId));
	}

	/** Sign-up (Register screen); the reply has the Login reply's shape. */
	public static void Register(ClassBaseListener l, Context c, Object state, String baiduId, String name,
			String phone, String email, String password, String userId) {
		send(l, c, state, false, "Register", form("baiduid", baiduId, "name", name, "phone", phone, "email",
				email, "password", password, "userid", userId));
	}

	/** The area's order data (Order screen): OrderInfo with their segments, and ReturnCoin. */
	public static void getOrderInfo(ClassBaseListener l, Context c, Object state, String areaId) {
		send(l, c, state, false, "getOrderInfo", form("areaid", areaId));
	}

	/**
	 * No state is passed for BaseHttpResp requests; the reply comes only through onHttpResp.
	 */
	public static void getNewHomePageData(BaseHttpResp r, Context c, String updateTime, String name) {
		send(r, c, null, false, "getNewHomePageData", form("updatetime", updateTime, "name", name));
	}

	public static void getBanner(BaseHttpResp r, Context c, String updateTime) {
		send(r, c, null, false, "getBanner", form("updatetime", updateTime));
	}

	public static void getALLPushMsg(ClassBaseListener l, Context c, Object state, String updateTime) {
		send(l, c, state, false, "getALLPushMsg", form("updatetime", updateTime));
	}

	public static void ChangePassword(ClassBaseListener l, Context c, Object state, String password) {
		send(l, c, state, false, "ChangePassword", form("password", password));
	}

	public static void ForgotPassword(ClassBaseListener l, Context c, Object state, String account) {
		send(l, c, state, false, "ForgotPassword", form("account", account));
	}

	/** photo is the image's bytes, sent as Base64, or null to keep the photo. */
	public static void EditProfile(ClassBaseListener l, Context c, Object state, String name, String email,
			boolean isPublic, Object photo) {
		// isPublic is sent as "true" or "false". A byte[] photo becomes one-line Base64, a null
		// photo is sent as the text "null", and any other object is sent as its toString.
		send(l, c, state, false, "EditProfile", form("name", name, "email", email, "ispublic", isPublic, "photo",
				photo instanceof byte[] ? Base64.encodeToString((byte[]) photo, Base64.NO_WRAP) : photo));
	}

	public static void IsMember(ClassBaseListener l, Context c, Object state, String member) {
		send(l, c, state, false, "IsMember", form("member", member));
	}

	public static void getCT(ClassBaseListener l, Context c, Object state, String pl) {
		send(l, c, state, false, "getCT", form("pl", pl));
	}

	public static void getCTFromSocial(ClassBaseListener l, Context c, Object state) {
		// form() with no arguments sends only func and sessionkey.
		send(l, c, state, false, "getCTFromSocial", form());
	}

	public static void getSA(ClassBaseListener l, Context c, Object state, String ct, String pl) {
		send(l, c, state, false, "getSA", form("ct", ct, "pl", pl));
	}

	public static void getCY(ClassBaseListener l, Context c, Object state, String ct, String sa, String pl) {
		send(l, c, state, false, "getCY", form("ct", ct, "sa", sa, "pl", pl));
	}

	public static void getAR(ClassBaseListener l, Context c, Object state, String ct, String sa, String cy,
			String pl) {
		send(l, c, state, false, "getAR", form("ct", ct, "sa", sa, "cy", cy, "pl", pl));
	}

	public static void getKeyWordAR(ClassBaseListener l, Context c, Object state, String ct, String keyword,
			String pl) {
		send(l, c, state, false, "getKeyWordAR", form("ct", ct, "keyword", keyword, "pl", pl));
	}

	public static void getAR_FromDis(ClassBaseListener l, Activity a, Context c, Object state, double longitude,
			double latitude) {
		// The coordinates are sent through String.valueOf, for example 121.5 becomes "121.5".
		send(l, a, state, false, "getAR_FromDis", form("longitude", longitude, "latitude", latitude));
	}

	public static void CheckDL(ClassBaseListener l, Context c, Object state, String areaId) {
		send(l, c, state, false, "CheckDL", form("areaid", areaId));
	}

	public static void DLCos(ClassBaseListener l, Context c, Object state, String cosId) {
		send(l, c, state, false, "DLCos", form("cosid", cosId));
	}

	public static void DLPar(ClassBaseListener l, Context c, Object state, String cosId) {
		send(l, c, state, false, "DLPar", form("cosid", cosId));
	}

	/**
	 * DLMap, DLPolygon and DLSatMap pass zip true, while DLCos and DLPar pass false, so those two
	 * replies keep the caller's state without "_Json".
	 */
	public static void DLMap(ClassBaseListener l, Context c, Object state, String cosId) {
		send(l, c, state, true, "DLMap", form("cosid", cosId));
	}

	public static void DLPolygon(ClassBaseListener l, Context c, Object state, String cosId) {
		send(l, c, state, true, "DLPolygon", form("cosid", cosId));
	}

	public static void DLSatMap(ClassBaseListener l, Context c, Object state, String cosId) {
		send(l, c, state, true, "DLSatMap", form("cosid", cosId));
	}

	/** cosIds: the course ids of an area, comma separated. */
	public static void GetTestDLCourse(Activity a, ClassBaseListener l, String cosIds) {
		// State is the fixed string "GetTestDLCourse", so the listener tells this reply apart by
		// that name.
		send(l, a, "GetTestDLCourse", false, "GetTestDLCourse", form("cosids", cosIds));
	}

	public static void addMyFavCos(ClassBaseListener l, Context c, Object state, String areaId) {
		send(l, c, state, false, "addMyFavCos", form("areaid", areaId));
	}

	public static void getPayURL(ClassBaseListener l, Context c, Object state) {
		send(l, c, state, false, "getPayURL", form());
	}

	public static void ShareRec(ClassBaseListener l, Context c, Object state, String record) {
		send(l, c, state, false, "ShareRec", form("record", record));
	}

	public static void sendTotalScore(ClassBaseListener l, Context c, Object state, String areaId,
			String front9CosId, String back9CosId, String count, String startDate) {
		send(l, c, state, false, "sendTotalScore", form("areaid", areaId, "front9cosid", front9CosId,
				"back9cosid", back9CosId, "count", count, "startdate", startDate));
	}

	public static void getCourseInfomation(ClassBaseListener l, Context c, Object state, String areaId) {
		send(l, c, state, false, "getCourseInfomation", form("areaid", areaId));
	}

	public static void getBeaconCourse(ClassBaseListener l, Context c, Object state, String major, String minor) {
		send(l, c, state, false, "getBeaconCourse", form("major", major, "minor", minor));
	}

	/** areaIds: quoted ids, sent as a JSON array. */
	public static void getCoursePrice(ClassBaseListener l, Context c, Object state, ArrayList<String> areaIds) {
		// The list goes through String.valueOf, so quoted ids "\"1\"" and "\"2\"" become ["1",
		// "2"], which reads as a JSON array.
		send(l, c, state, false, "getCoursePrice", form("areaids", areaIds));
	}

	/** days: "1,2,3,4,5,6,7" for every day, "-1" for none. */
	public static void sendRepeat(ClassBaseListener l, Context c, Object state, String days, String areaId) {
		send(l, c, state, false, "sendRepeat", form("days", days, "areaid", areaId));
	}

	public static void sendGolferOrder(ClassBaseListener l, Context c, Object state, String areaId,
			String payment, String phone, String price, String prepay, String memo, String teammates,
			String orderId, String date, String user, String issuerId, String issuerGroup, String players,
			String remit, String ticketNum) {
		send(l, c, state, false, "sendGolferOrder", form("areaid", areaId, "payment", payment, "phone", phone,
				"price", price, "prepay", prepay, "memo", memo, "teammates", teammates, "orderid", orderId,
				"date", date, "user", user, "issuerid", issuerId, "issuergroup", issuerGroup, "players",
				players, "remit", remit, "ticketnum", ticketNum));
	}

	public static void cancelGolferOrder(ClassBaseListener l, Context c, String serialNumber, String bank,
			String cardNumber, String cardUser, Object state) {
		send(l, c, state, false, "cancelGolferOrder", form("serialnumber", serialNumber, "bank", bank,
				"cardnumber", cardNumber, "carduser", cardUser));
	}

	public static void sendRemitConfirm(ClassBaseListener l, Context c, Object state, String serialNumber,
			String bank, String account, String price) {
		send(l, c, state, false, "sendRemitConfirm", form("serialnumber", serialNumber, "bank", bank,
				"account", account, "price", price));
	}

	/**
	 * params are sent as given after func and sessionkey, without passing through form.
	 */
	public static void SendWechatOrder(ClassBaseListener l, Context c, Object state, List<NameValuePair> params) {
		send(l, c, state, false, "SendWechatOrder", params);
	}

	public static void sendTransfer(ClassBaseListener l, Context c, Object state, String ticketId,
			String serialNumber, String phone, String appMember) {
		send(l, c, state, false, "sendTransfer", form("ticketid", ticketId, "serialnumber", serialNumber,
				"phone", phone, "appmember", appMember));
	}

	/** voice: the recording as hex text; text: a typed note. */
	public static void sendCourseRecipe(Activity a, String voice, String text, String image,
			ClassBaseListener l, String cosId, String hole) {
		// State is fixed to "sendCourseRecipe", and the Activity a is the context for the session
		// key and the error hooks.
		send(l, a, "sendCourseRecipe", false, "sendCourseRecipe", form("voice", voice, "text", text, "image",
				image, "cosid", cosId, "hole", hole));
	}

	/** The amount with thousands grouping, e.g. 12,800. */
	public static String NumberFormat(int number) {
		// Groups by threes with no decimals: 12800 gives "12,800" and -5 gives "-5".
		return new DecimalFormat("#,###").format(number);
	}

	/** The same for an amount given as text; text that is not a number is returned as it is. */
	public static String NumberFormat(String number) {
		try {
			// Keeps up to two decimals and drops trailing zeros, rounding half-even: "1234.5"
			// gives "1,234.5" and "1234.567" gives "1,234.57".
			return new DecimalFormat("#,###.##").format(Double.parseDouble(number));
		} catch (Exception e) {
			// Double.parseDouble throws NullPointerException for null and NumberFormatException
			// for text that is not a number; both land here, and null gives "".
			return number == null ? "" : number;
		}
	}
}
