/*
 * Reacts to push broadcasts in two ways. The notification-shown action is forwarded as an
 * alert.pushinfo.recv broadcast, and every other action makes sure CourseSearchService is started.
 * The context field is set in onReceive just before checkService, and both checkService and
 * isMyServiceRunning rely on it.
 */
package baidu;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calnozo.beacon.CourseSearchService;

public class RecvPushNofitShow extends BroadcastReceiver {

	Context context = null;

	@Override
	public void onReceive(Context context, Intent message) {
		if (message.getAction().equals(
				"com.baidu.android.pushservice.action.notification.SHOW")) {
			// Refers to the onReceive parameter, which shadows the field, so the field stays unset
			// on this branch.
			if (context != null)
				context.sendBroadcast(new Intent("alert.pushinfo.recv"));
		} else {
			this.context = context;
			checkService();
		}
		Log.d("recv my Push Message", message.toString());
		Log.d("recv my Push Message", message.getAction());

	}

	/**
	 * Returns true only when it had to start the service; the context field must already be set.
	 */
	private boolean checkService() {
		boolean isChecked = false;
		if (!isMyServiceRunning(CourseSearchService.class)) {
			isChecked = true;
			Intent i2 = new Intent();
			i2.setClass(context, CourseSearchService.class);
			Log.e("Run", "startService-CourseSearchService");
			context.startService(i2);
		} else {
			Log.e("Runing", "startService-CourseSearchService");
			isChecked = false;
		}
		return isChecked;
	}

	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			// Counts a match only when the service runs in the process named after the package, so
			// an instance in a separately named process is reported as not running.
			if (serviceClass.getName().equals(service.service.getClassName())
					&& context.getPackageName().equals(service.process)) {
				Log.d("isRunning", service.service.getClassName());
				return true;
			}
		}
		return false;
	}
}
