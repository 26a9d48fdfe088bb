package baidu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

	/**
	 * The manifest meta-data value of the given name, or null when there is none.
	 */
	public static String getMetaValue(Context context, String name) {
		try {
			// Without GET_META_DATA the bundle stays null, so every name would read as missing.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
