/*
 * Loads the payment URL passed in as the PAY_URL extra into a WebView with JavaScript enabled. It
 * watches each finished page so it can reveal a bottom bar with a back button once the flow
 * reaches a success or cancel page. A Handler bound to the main thread shows and hides a spinner
 * ProgressDialog. loadurl sends message 0 before each load, and the WebChromeClient sends 1 when
 * progress reaches 100. Links followed inside the page are routed back through loadurl, so every
 * navigation gets the spinner. The back key and the left title button ask for confirmation through
 * ClassDialog.Back instead of leaving at once.
 */
package com.calnozo.smartwatch.Golf.Account;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.ClassHandleUserInfo;
import com.calnozo.smartwatch.Golf.R;

import org.json.JSONException;

public class PayPage extends BergerActivity{
	
	private final static String TAG = "PayPage";
	private WebView WV;
	private LinearLayout LLBottomBar;
	private Button btnBack;
	private ProgressDialog pd;
	private Handler handler;
    private Bundle bundle;
    private int logcount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_page);
        
        // Created with no looper argument, the Handler binds to the main thread running onCreate,
        // so handleMessage may touch pd. Message 0 shows the spinner, 1 hides it, and other codes
        // are ignored. pd is only assigned later in views(), which still happens before viewsShow
        // triggers the first message.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
         	   // On the main thread this check passes unless the UI thread's interrupt flag is
         	   // set, in which case the message is dropped.
         	   if(!Thread.currentThread().isInterrupted()){
                  switch(msg.what){
                  case 0:
                       pd.show();
                        break;
                    case 1:
                        pd.hide();
                        break;
                    }
                }
                super.handleMessage(msg);
            }
      };
        
        views();
        listener();
        viewsShow();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		System.gc();
	}

	private void views() {
		
		LinearLayout LLTitle = (LinearLayout)findViewById(R.id.LLPayPage_Title);
		LLTitle.addView(titleView);
		
		txtTitle.setText(R.string.Upgrade);
		btnTitleBtnL.setText(R.string.back);
		btnTitleBtnR.setVisibility(View.INVISIBLE);

		WV = (WebView)findViewById(R.id.WVPayPage);
		LLBottomBar = (LinearLayout)findViewById(R.id.LLPayPageBottomBar);
		btnBack = (Button)findViewById(R.id.btnPayPage_Back);

        // JavaScript is turned on so scripts on the loaded payment pages run inside the WebView.
        WV.getSettings().setJavaScriptEnabled(true);
		
        btnBack.setText(R.string.back);
        
        // A single spinner dialog is reused for every load, shown and hidden through the handler
        // rather than recreated.
        pd=new ProgressDialog(this); 
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(getString(R.string.PlzWait));
		    
	}
	

	private void listener() {
		
		btnTitleBtnL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The left title button uses the same exit confirmation as the back key, so both
				// ways out of the transaction are guarded alike.
				ClassDialog.Back(PayPage.this,getString(R.string.IsExitFromTransaction));
			}
		});
		

        WV.setWebViewClient(new WebViewClient(){
            // Returning true tells the WebView the app handles the URL itself; loadurl then loads
            // it in the same view with the spinner shown.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading:"+url);
        		logcount++;
                loadurl(view,url);
                return true;          
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                // Matching is a substring test on the whole URL, so the path fragment is found
                // regardless of host or query string.
                if(url.indexOf("/PaypalSuccess.aspx")!=-1){//完成。顯示完成完現面跟送出按紐
                	showDialog(DIALOG2_KEY);
			        LLBottomBar.setVisibility(View.VISIBLE);	
                }else if(url.indexOf("/PaypalCancelUrl.aspx")!=-1){//離開不購買，顯示送出按紐
                	LLBottomBar.setVisibility(View.VISIBLE);
                }
                Log.i(TAG, "onPageFinished:"+url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                    SslError error) {
                // cancel() aborts the load on any certificate error, so such a page is not
                // displayed and the spinner stays until progress reaches 100.
                handler.cancel();
            }
            
        });
        
        WV.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                 logcount++;
                 // Only a progress of 100 hides the spinner; intermediate updates just pass
                 // through to the superclass.
                 if(progress==100)
                 {
                	 PayPage.this.handler.sendEmptyMessage(1);    
                	 Log.i(TAG, "onProgressChanged_progress:"+progress+ " ;url:"+view.getUrl());
                 }
                 super.onProgressChanged(view, progress);
            }
            
        });
        
        btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
       
		
	}
	
	private void viewsShow() {
		// The starting intent must carry an extras bundle; getExtras returns null without one, and
		// the getString call would then fail.
		bundle = this.getIntent().getExtras();  
		String url = bundle.getString("PAY_URL"); 
		loadurl(WV,url);
	}
	
	/**
	 * The background thread only queues work. It sends message 0 and posts loadUrl to the view,
	 * because WebView calls must run on the UI thread. Both go to the main looper in that order,
	 * so the spinner is shown before loading starts.
	 */
	private void loadurl(final WebView view,final String url)
	{
		 new Thread()
        {
               @Override
                public void run()
                {
                     //send message to start progress bar in UI thread
                     PayPage.this.handler.sendEmptyMessage(0);
                     view.post(new Runnable() {
                          @Override
                          public void run() {
                               view.loadUrl(url);
                          }
                     });
                }
         }.start();
		
	}
	
	@Override
	public void onBackPressed() {
	 	// Overriding the back key routes it to the confirmation dialog rather than finishing the
	 	// activity straight away.
	 	ClassDialog.Back(this,getString(R.string.IsExitFromTransaction));
	}

	private class SampleListener extends ClassBaseListener{

		@Override
		public void onComplete(Object json, Object state) {
			try {
				
				ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode((String) json);

				if(!cHandleGEC.IsError()){
					// Only "getUserInfo" replies are acted on: the download points are stored and
					// the progress dialog is dismissed, with no redraw of this page.
					if(state.equals("getUserInfo")){
						
						ClassHandleUserInfo cHandleUIF = new ClassHandleUserInfo((String) json);

						ClassGlobeValues.getInstance(PayPage.this).setDLPoint(cHandleUIF.getDownloadPoints());

						
						runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								removeDialog(DIALOG2_KEY);								
							}
						});

					}
					
				}else{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							removeDialog(DIALOG2_KEY);
							// The failure text is the run_failed string plus "(code:message)" from
							// the error reply, shown in a dialog after the progress dialog is
							// removed.
							ClassDialog.Yes(PayPage.this, getText(R.string.run_failed).toString() + "(" + cHandleGEC.getErrorCode() + ":" + cHandleGEC.getErrorMsg() +")", null);
						}
					});
				
				}
					
			}catch (JSONException e) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ClassDialog.Finish(PayPage.this, getText(R.string.run_failed).toString() + "(JSON_E)");
						removeDialog(DIALOG2_KEY);
					}
				});
			}
			
		}
	}

}
