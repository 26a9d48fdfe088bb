package homepage.food;

/**
 * Reply of a home-page data request (ClassWS.getBanner, ClassWS.getNewHomePageData), delivered on
 * the UI thread; an empty string means the request failed.
 */
public interface BaseHttpResp {
	/**
	 * Runs on the UI thread, so it must not block; check for "" before parsing.
	 */
	void onHttpResp(String json);
}
