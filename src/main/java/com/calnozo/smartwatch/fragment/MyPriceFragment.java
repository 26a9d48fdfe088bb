package com.calnozo.smartwatch.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

public class MyPriceFragment extends Fragment {

	private String value = "";
	private View view;
	private View titleView;
	private static WebView webView;
	private static final String URL_STRING = "https://s.shop-portal.example/buynow/index/";
	private static String sessionkey = "";
	private static boolean switchConnect = false;
	
	MyPriceActivity.UrlLoadState state;
	View.OnClickListener onclick;
	
	
	// Goes back to the shop start page; false when it is already shown
	public boolean golastPage(){
		
		if((URL_STRING+sessionkey).equals(webView.getUrl())){
			return false;
		}
		webView.loadUrl(URL_STRING+sessionkey);
		return true;
		}
	
	private ClassHandleTimeLine chTimeLine = new ClassHandleTimeLine();

	
	private SwipeRefreshLayout swipeLayout;
	private ArrayList<String> urlStack = new ArrayList<String>();
	
	String nowUrl = "";

	public static void setSwitch(boolean b)
	{
		
		
		switchConnect = b;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == view) {
			view = inflater.inflate(R.layout.webview_layout, container, false);
		 
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
	
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		views();
		Listener();

		sessionkey = ClassGlobeValues.getInstance(getActivity()).getSessionKey();
		webView.loadUrl(URL_STRING+sessionkey);
		
		state.start();
		
	}
	
	private void views(){
		
		LinearLayout LL_timeline_list_title = (LinearLayout) view.findViewById(R.id.LL_timeline_list_title);
		LL_timeline_list_title.setVisibility(View.VISIBLE);
		
		if (titleView != null) {
			LL_timeline_list_title.removeView(titleView);
		}
		titleView = LayoutInflater.from(getActivity()).inflate(R.layout.title, null);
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


		webView = (WebView) getView().findViewById(R.id.special_webView);

	}

	private void Listener() {

		
		

		webView.setWebViewClient(new WebViewClient() {

			

			@Override
			public void onLoadResource(WebView view, String url) {

				super.onLoadResource(view, url);

				Log.i("onLoadResource", url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				state.end();
				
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
	
	

	public static void postData() throws IOException, ClientProtocolException {
		
		Log.e("WebSettings.LOAD_NORMAL", URL_STRING);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.loadUrl(URL_STRING+sessionkey);
		
	}
	

	
	private void backKey(){

		if(!golastPage()){
			
			onclick.onClick(null);
		}
		
	}
	
	public void setUrlLoad(MyPriceActivity.UrlLoadState onLoadState){
		
		this.state = onLoadState;
	}
	
	public void setOnclick(View.OnClickListener onClickListener){
		this.onclick = onClickListener;
	}

}
