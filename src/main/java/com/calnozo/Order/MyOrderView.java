/*
 * Shows one order kept in the local DBHelper database and lets the user call its contact, file a
 * remittance report or cancel it. The order map arrives as the serializable "order" extra.
 * onResume, or a serial number sent through RestartView, reloads that row and rebuilds the
 * OrderViewByStatu view and the title bar. A cancel either calls the web service, whose WebService
 * listener writes status "3" locally, or opens MyOrderCancel. The report and cancel screens answer
 * through onActivityResult, keyed by result codes 9 and 10.
 */
package com.calnozo.Order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.HashMap;

import org.json.JSONObject;

public class MyOrderView extends BergerActivity
{
	/**
	 * Created in onCreate; every reload and local status write below goes through it.
	 */
	DBHelper				helper = null;
	
	/**
	 * Stays null when the activity starts without extras, and then onResume builds no view.
	 */
	HashMap<String,String> 	order = null;
	
	/**
	 * Parsed once in onCreate; the methods below read "_Statu" from order again instead of using
	 * this field.
	 */
	int 					status; 
	
	OrderViewByStatu view;
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.d("WeChatOrder", "OnClick");
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// A window feature must be requested before content is added, so this call comes before
    	// super.onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        helper = DBHelper.createDB(this);
        if( getIntent().getExtras()!=null) {
			order = (HashMap<String,String>) getIntent().getExtras().getSerializable("order");
			// Statuses are stored as strings, so a value such as "3" is parsed to the int 3.
			status = Integer.valueOf(order.get("_Statu"));
		}
    }
    
    /**
     * Created as a field with no Looper, so it is bound to the thread that builds the activity and
     * rebuilds the view there.
     */
    Handler handler = new Handler()
    {
    	@Override 
    	public void handleMessage(Message msg)
    	{
    			// msg.obj carries the serial number that RestartView put in; message.what is not
    			// checked.
    			order = helper.getMyOrderBySerialNumber((String)msg.obj);
    	        view 	= new OrderViewByStatu(MyOrderView.this, Integer.valueOf(order.get("_Statu")), order );
    	        views();
    	}
    };
    
    /**
     * Lets other code ask for a reload by serial number; the work is done later by the handler,
     * not during this call.
     */
    public void RestartView(String serialNum) {
    	Message message  = new Message();
    	message.obj 	 = serialNum;
    	message.what 	 = 0;
    	handler.sendMessage(message);
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
        if ( order!=null ) {
        	// Reloads by serial number, so the view shows status changes written after the extra
        	// was sent.
        	order = helper.getMyOrderBySerialNumber(order.get("_SerialNumber"));
        	// Only an unpaid WeChat order for this serial returns non-null, and only then is its
        	// status queried.
        	WeChatOrder we = helper.getNotPayWechatOrder(order.get("_SerialNumber"),this);
        	if (we!=null){
        		we.getOrderStatu();
        	}
            view 	= new OrderViewByStatu(MyOrderView.this, Integer.valueOf(order.get("_Statu")), order );
            views();
        }
    }
    
    /**
     * viewsfromFather runs first, before the title fields below are used.
     */
    private void views() {
    	viewsfromFather();
        LinearLayout LLTitle  	= (LinearLayout) findViewById(R.id.OrderViewTitle);
		try {
			// Any exception while the title layout is reset is only printed, so the title text and
			// back button are still set.
			LLTitle.removeView(titleView);
			LLTitle.removeAllViews();
			LLTitle.addView(titleView);
		}catch(Exception ex){
			ex.printStackTrace();
		}
        txtTitle.setVisibility(View.VISIBLE); 
        txtTitle.setText(order.get("_AreaName"));
        btnTitleBtnL.setVisibility(View.VISIBLE); 
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnL.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				MyOrderView.this.onBackPressed();
			}
	    });
    }
    
    protected void onPause()
    {
        super.onPause();
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    public void onContact(View v)
    {
		// show() returns the dialog, and its message TextView is looked up so the three lines can
		// be centred.
		TextView message = (TextView) new AlertDialog.Builder( this )
		  .setMessage(order.get("_Provider") + "\n" + order.get("_ContactName") + "\n" + order.get("_ContactPhone"))
		  .setNeutralButton("取消", new DialogInterface.OnClickListener()
		  {       	        	
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();				
			}        	 
		   })
		  .setPositiveButton("呼叫"  , new DialogInterface.OnClickListener()
		  {			         	
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", order.get("_ContactPhone"), null));
				startActivity(intent);
			}
			})
			.show()
			.findViewById(android.R.id.message);
			message.setGravity(Gravity.CENTER);
    }
    
    public void onRemitReport(View v)
    {
    	// The report form opens only while no remit report is recorded for this serial; it uses
    	// request code 9.
    	if ( !ClassGlobeValues.getInstance(this).getRemitReport(order.get("_SerialNumber")) ) {
    		
    		Intent i = new Intent();
    		i.setClass(this, MyOrderRemitReport.class);		
    		i.putExtra("order", order);
    		startActivityForResult(i,9);  
    	}
    }
    
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// The 9 and 10 branches test resultCode, not requestCode. A result with request code 2 and
    	// data is ignored.
    	if ( resultCode==9 ) {
    		new AlertDialog.Builder(this)  
    		.setMessage("感谢您的配合，客服核帐后，将发送「订单完成」讯息给您")
	        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
		            finish();
				}				 
	        }).show(); 
    	} else if ( requestCode==2 && data!=null ) {
			//请求码为2且有返回数据时不做处理
    	} else if ( resultCode==10 ) {
    		android.util.Log.d("rec",""+resultCode);
    		//当取消订单时已经提交了
    		ClassGlobeValues.getInstance(this).setCancelOrder(order.get("_SerialNumber"));
    		// This path sets local status "5", while a direct cancel that succeeds writes "3".
    		helper.cancelMyOrder(order.get("_SerialNumber"),"5");
		    new AlertDialog.Builder(this)
	        .setMessage("取消申请已送出，待客服确认后订单才正确取消。")
	        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
		            finish();
				}
	        }).show();
    	}
    }
    
    public void onCancelOrder(View v)
    {
    	// Status 3, the value a direct cancel writes, returns without a dialog.
    	if ( Integer.valueOf(order.get("_Statu"))==3 ) {
    		return;
    	}
    	new AlertDialog.Builder( this )
		.setMessage("确定取消订单？")
		.setNeutralButton("否", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();				
			}        	 
		})
		.setPositiveButton("确定"  , new DialogInterface.OnClickListener()
		{			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// With no remit report the order is cancelled through the web service. Otherwise
				// MyOrderCancel opens and answers with result code 10.
				if ( !ClassGlobeValues.getInstance(MyOrderView.this).getRemitReport(order.get("_SerialNumber")) ) {
					ClassWS.cancelGolferOrder(new WebService(),MyOrderView.this,order.get("_SerialNumber"), null, null, null, "cancel");
				} else {
		    		Intent i = new Intent();
		    		i.setClass(MyOrderView.this, MyOrderCancel.class);		
		    		i.putExtra("order", order);
		    		startActivityForResult(i,10);   
				}
			}
		}).show();
    }
    
    /**
     * A reply is a JSON string. UI work is posted to the main looper so it runs on the UI thread,
     * whatever thread delivers the reply.
     */
    private class WebService extends ClassBaseListener
    {
		@Override
		public void onComplete(Object value, Object state)
		{
			Log.d("onCancelOrder", (String)value);
			JSONObject json;
			try {
				json = new JSONObject((String)value);
	        	// Only a reply that has the "+103" key counts as a success. Any other reply closes
	        	// the progress dialog and tells the user that the cancel failed.
	        	if( !json.isNull("+103") ) {
	        		Handler 	mainThread = new Handler(Looper.getMainLooper());
		    		mainThread.post(new Runnable(){
		    			public void run(){
		    			MyOrderView.this.dismissProgress();
						helper.cancelMyOrder(order.get("_SerialNumber"),"3");
						new AlertDialog.Builder(MyOrderView.this)
						.setMessage("取消订单成功")
						.setNeutralButton("确定", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MyOrderView.this.finish();
							}
						}).show();
		    			}});
	        	} else {
	        		Handler 	mainThread = new Handler(Looper.getMainLooper());
		    		mainThread.post(new Runnable(){
		    			public void run(){
		    			MyOrderView.this.dismissProgress();
						new AlertDialog.Builder(MyOrderView.this)
						.setMessage("取消订单失败")
						.setNeutralButton("确定", null)
						.show();
		    			}});
	        	}
	        } catch (Exception e) {
	        	// A reply that is not valid JSON is only logged here, and no dialog is shown.
	        	Log.e("onCancelOrder Exception", "" + e.getMessage());
	        }
		}
    }
}
