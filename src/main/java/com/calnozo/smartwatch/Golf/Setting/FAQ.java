/*
 * Shows the FAQ screen: a title bar taken from the base activity, labelled with the FAQ and back
 * strings, above a zoomable web view with JavaScript enabled that loads a remote help page. The
 * page load is posted to the web view's message queue, so it runs after onCreate returns.
 */
package com.calnozo.smartwatch.Golf.Setting;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.R;

public class FAQ extends BergerActivity {
	private WebView WV;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		
		views();
		listener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void views() {
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLFAQ_Title);
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.FAQ);
		btnTitleBtnL.setText(R.string.back);
		
		WV = (WebView) findViewById(R.id.WVFAQ);
		WV.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WV.getSettings().setBuiltInZoomControls(true);
		WV.getSettings().setSupportZoom(true); 
		WV.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// The page starts at 100 percent scale, and users can still zoom with the built-in
		// controls enabled above.
		WV.setInitialScale(100);
		WV.getSettings().setJavaScriptEnabled(true);
		WV.post(new Runnable() {
		    @Override
		    public void run() {
		    	WV.loadUrl("http://faq-host.example:88/HtmlPage/golfsomething_app_faq.html");
		    }
		});
	}
	
	private void listener() {
		
	}
}
