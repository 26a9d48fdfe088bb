package com.calnozo.smartwatch.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;

public class MyPriceActivity extends BergerActivity {


	private WebView webView;
	private static final String URL_STRING = "https://s.shop-portal.example/buynow/index/";
	private static String sessionkey = "";
	LinearLayout myprice_linear;
	MyPriceFragment newFragment;
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			BackToMain();
			
		}
	};
	
public interface UrlLoadState{
		
		
		public void start();
		public void end();
	}
	
	
	// Goes back to the shop start page; false when it is already shown
	public boolean golastPage(){
		
		if((URL_STRING+sessionkey).equals(webView.getUrl())){
			return false;
		}
		webView.loadUrl(URL_STRING+sessionkey);
		return true;
		}

	UrlLoadState urlLoadState = new UrlLoadState() {
		
		@Override
		public void start() {
			
			
			showProgress();
			
		}
		
		@Override
		public void end() {
			
			dismissProgress();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webview_layout);
		
		views();
		Listener();

		
		sessionkey = ClassGlobeValues.getInstance(this).getSessionKey();
		webView.loadUrl(URL_STRING+sessionkey);

	}
	private void views()
	{
		
		LinearLayout LL_timeline_list_title = (LinearLayout) findViewById(R.id.LL_timeline_list_title);
		LL_timeline_list_title.setVisibility(View.VISIBLE);
		
		View titleView = LayoutInflater.from(this).inflate(R.layout.title, null);
		TextView txtTitle = (TextView) titleView.findViewById(R.id.txtTitleText);
		Button btnTitleBtnL = (Button) titleView.findViewById(R.id.btnTitleBtnL);
		Button btnTitleBtnR1 = (Button) titleView.findViewById(R.id.btnTitleBtnR1);
		
		btnTitleBtnR1.setVisibility(View.INVISIBLE);

		LL_timeline_list_title.removeView(titleView);
		LL_timeline_list_title.addView(titleView);

		txtTitle.setText(R.string.my_wallet);
		btnTitleBtnL.setVisibility(View.VISIBLE);
		btnTitleBtnL.setText(R.string.back);
		

		btnTitleBtnL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				backKey();

				
			}
		});

		
		webView = (WebView) findViewById(R.id.special_webView);
		
		WebSettings webseting=webView.getSettings();
		webseting.setDomStorageEnabled(true);
	    webseting.setBuiltInZoomControls(true);
	    webseting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	    webseting.setUseWideViewPort(true);
	    webseting.setLoadWithOverviewMode(true);
	    webseting.setSaveFormData(true);
	    webseting.setJavaScriptEnabled(true);
		webseting.setSupportZoom(true);
	    webView.setScrollbarFadingEnabled(true);  //webView滚动条
	}

	private void Listener() {

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgress();
			}

			@Override
			public void onLoadResource(WebView view, String url) {

				super.onLoadResource(view, url);

				Log.i("onLoadResource", url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgress();

				Log.i("onPageFinished", url);
				
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i("onReceivedError", failingUrl);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.i("shouldOverrideUrl", url);

				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse(url));
					startActivity(intent);

				} else {
					view.loadUrl(url);

				}


				return true;

			}

			@Override
			@SuppressLint("NewApi")
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {

				Log.i("shouldInterceptRequest", url);

				return super.shouldInterceptRequest(view, url);
			}

		});

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			
			backKey();
		     return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void backKey(){

		
		if(!golastPage()){
			finish();
		}
	}
	
	
}
