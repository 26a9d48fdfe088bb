/*
 * Holds process-wide state in static fields for the Bluetooth watch link and the rest of the app.
 * onCreate stores the Bluetooth adapter and the application context, and initializes the image
 * loader before any screen uses it. onTerminate stops GolfService.
 */
package com.calnozo.smartwatch.Golf;

import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.calnozo.smartwatch.Service.GolfService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class smartApp extends Application
{
    public static BluetoothAdapter mBluetoothAdapter = null;
	public static BluetoothDevice Btdevice = null;
    
    /**
     * Activity request codes. They reuse the numbers 1 and 2 from the message types below, which
     * form a separate set of handler message codes.
     */
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;
	// Message types
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final String DEVICE_NAME = "Swatch-1";
    public static final String TOAST = "toast";
	// Buffer for outgoing messages
    public static StringBuffer mOutStringBuffer = null;
    public static final String MAIN_APP_PACKAGE_NAME = "com.calnozo.smartwatch.MainApp";
    
    public static ProgressDialog progressDialog;
	public static Context cx;
	 @Override
	    public void onCreate() {
	        super.onCreate();
	        // This is null on a device without Bluetooth, so code using this field must check for
	        // that.
	        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	        cx = getApplicationContext();
	        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(cx));
	       
	    }
	 
	 @Override
	    public void onTerminate() {
	        super.onTerminate();      
	        Intent i = new Intent(smartApp.this, GolfService.class);
	        stopService(i);  
	    }
}
