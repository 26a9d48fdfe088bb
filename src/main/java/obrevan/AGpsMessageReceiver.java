/*
 * Receives broadcasts and calls DBHelper.createDB with the receiving context each time, before
 * comparing the intent's action with two debug action strings.
 */
package obrevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

public class AGpsMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		DBHelper.createDB(context);
		if(intent.getAction().equals("com.debug.apgs")){
		}else if(intent.getAction().equals("com.debug.pgs")){
		}
		
	}
}
