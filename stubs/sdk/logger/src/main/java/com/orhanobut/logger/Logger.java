// Stand-in for the orhanobut logger (under the package the code imports): logs JSON, indented, through android.util.Log.
package logger.src.main.java.com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Logger {
	private static final String TAG = "PRETTYLOGGER";
	private static final Settings settings = new Settings();

	public static Settings init() {
		return settings;
	}

	public static void json(String json) {
		json(TAG, json);
	}

	/** Logs the calling methods (as many as the method count), then the JSON indented by 2. */
	public static void json(String tag, String json) {
		if (settings.logLevel == LogLevel.NONE)
			return;
		if (tag == null || tag.length() == 0)
			tag = TAG;
		StackTraceElement[] trace = new Throwable().getStackTrace();
		int first = 0;
		while (first < trace.length && trace[first].getClassName().equals(Logger.class.getName()))
			first++;
		for (int i = first; i < first + settings.methodCount && i < trace.length; i++)
			Log.d(tag, trace[i].toString());
		String text = String.valueOf(json).trim();
		try {
			if (text.startsWith("{"))
				text = new JSONObject(text).toString(2);
			else if (text.startsWith("["))
				text = new JSONArray(text).toString(2);
		} catch (JSONException e) {
		}
		Log.d(tag, text);
	}

	public static class Settings {
		int methodCount = 2;
		LogLevel logLevel = LogLevel.FULL;

		public Settings setMethodCount(int methodCount) {
			this.methodCount = methodCount;
			return this;
		}

		public Settings setLogLevel(LogLevel logLevel) {
			this.logLevel = logLevel;
			return this;
		}
	}
}
