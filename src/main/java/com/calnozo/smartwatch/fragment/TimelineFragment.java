/*
 * Shows a server-rendered timeline page in a WebView, addressed by appending the session key to a
 * fixed URL, with pull-to-refresh. onActivityCreated first runs views() to set up the title bar,
 * swipe layout and WebView settings, then Listener() to attach the page clients, then loads the
 * page preferring the cache. The WebView and session key are static, so the static postData can
 * reload the page with normal caching from outside any instance. Links tapped in the page open in
 * a dialog holding a second WebView, and the dialog is shown once that page finishes loading.
 */
package com.calnozo.smartwatch.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.calnozo.smartwatch.Golf.AsyncTask_GetTimeline;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.R;

import homepage.HomepageActivity;

import java.io.IOException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class TimelineFragment extends BaseFragment{
private static final String URL_STRING="https://timeline.example/Mobiles/Golfer/TimeLineView/ANDROID/"; 
/**
 * Static so postData can reach it without an instance; it is null until views() runs, so calling
 * postData earlier throws a NullPointerException.
 */
private static WebView webView;
/**
 * Set in onActivityCreated and reused by the refresh listener and postData to build the page URL.
 */
private static String sessionkey="";
private String value="";
private static boolean switchConnect=false;
private ClassHandleTimeLine chTimeLine=new ClassHandleTimeLine();
private SwipeRefreshLayout swipeLayout;
private View view;
public static void setSwitch(boolean setbool) {
    switchConnect=setbool;
}

@Override
public void onAttach(Activity activity) {
    super.onAttach(activity);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is kept across calls; on reuse it is detached from its old parent first,
    // because a View with a parent cannot be added to another container.
    if (view == null) {
    	view=inflater.inflate(R.layout.list_timeline,container,false);
	} 
    else {
		ViewGroup parent=(ViewGroup)view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
	}
	return view;
}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // views() must run before Listener(), since Listener reads webView and swipeLayout, which
    // views() assigns.
    views();
    Listener();
    sessionkey=ClassGlobeValues.getInstance(getActivity()).getSessionKey();   
    // With LOAD_CACHE_ELSE_NETWORK, a cached copy is shown even if stale, and the network is used
    // only when nothing is cached.
    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
    Log.e("WebSettings.LOAD_CACHE",URL_STRING);
    webView.loadUrl(URL_STRING+sessionkey);
}
private void views() {
		LinearLayout LLTitle=(LinearLayout)getView().findViewById(R.id.LL_timeline_list_title);
		// Removing before adding keeps the shared title view from being added twice when this runs
		// again; removeView does nothing if the view is not a child.
		LLTitle.removeView(titleView);
		LLTitle.addView(titleView);
		btnTitleBtnL.setVisibility(View.INVISIBLE);
		txtTitle.setText(R.string.bulletin);
		
		swipeLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_container);   
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // 无网络时读取缓存，否则重新取得时间线
            	if(!ClassOther.ISINTERNET((ConnectivityManager)
    					getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)))
            	{
            		// Offline, the page is reloaded from the cache with the same URL built at
            		// startup.
            		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
            	    Log.e("WebSettings.LOAD_CACHE",URL_STRING);
            	    webView.loadUrl(URL_STRING+sessionkey);
            	}
            	else
            	{
            	// Online, the fetch goes to an AsyncTask on HomepageActivity's limited executor,
            	// given an empty URL array.
            	new AsyncTask_GetTimeline(getActivity(), sessionkey).executeOnExecutor(HomepageActivity.LIMTED_TASK_EXECUTOR,new URL[0]);
            	Log.e("swipe","onRefresh");
            	}
            }
        });
        
        // 设置刷新栏的颜色
        swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light); 
        
		// Assigned after the refresh listener is created; that is fine because the listener reads
		// webView only when a refresh fires.
		webView=(WebView)getView().findViewById(R.id.special_webView);
			final WebSettings webseting=webView.getSettings();
			webseting.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			  webseting.setDomStorageEnabled(true); 
			  webseting.setDatabaseEnabled(true);
			  webseting.setJavaScriptEnabled(true);
			  webseting.setSupportMultipleWindows(true);
			  //是否允許通過javaScript打開新窗口
			  webseting.setJavaScriptCanOpenWindowsAutomatically(true);
			   // Database and app-cache paths point into the app's private directories, so HTML5
			   // storage persists between launches.
			   String dir =  getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
			   //設置數據庫路經
			   webseting.setDatabasePath(dir);
			   
			   String appCacheDir = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath(); 
			   //設置應用緩存路徑
			   webseting.setAppCachePath(appCacheDir);
			   
			  //是否允許WebView使用File協議
			  webseting.setAllowFileAccess(true);
			  webseting.setAppCacheEnabled(true);
			  webseting.setSupportZoom(true);
			  webView.setScrollbarFadingEnabled(true);
			  webView.requestFocus();
			  webView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						//不允許長按,不顯示剪貼簿,
						 return true;
					}
			   });
	}
	private void Listener() {
		webView.setWebChromeClient(new WebChromeClient(){
			 @Override
			   public void onProgressChanged(WebView view, int progress) {
				 // Progress 100 stops the spinner; any lower value starts it if it is not already
				 // running, so every load, not just a swipe, shows it.
				 if (progress == 100) {
					 swipeLayout.setRefreshing(false);
    		    } else {
    		    	if (!swipeLayout.isRefreshing()) {
    		    		swipeLayout.setRefreshing(true);
					}
    		    }
			     super.onProgressChanged(view, progress);
			 }
			 //for cache HTML5 
			 @Override
			 public void onReachedMaxAppCacheSize(long spaceNeeded,long totalUsedQuota,WebStorage.QuotaUpdater quotaUpdater){
			 	 // Each overflow grants twice the space requested, e.g. 5 MB needed gives a 10 MB
			 	 // quota.
			 	 quotaUpdater.updateQuota(spaceNeeded * 2);
			 }
		  });
		
		
		webView.setWebViewClient(new WebViewClient(){
			 @Override
			  public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Log.i("shouldOverrideUrl", url);
                final AlertDialog.Builder alert=new AlertDialog.Builder(getActivity());
                final WebView wv=new WebView(getActivity());
                 wv.setWebViewClient(new WebViewClient(){
                	   @Override
                	    public void onPageFinished(WebView view, String URL){
		                	   super.onPageFinished(view, URL);	  
		                	   // The dialog is shown only after the inner page finishes, with the
		                	   // progress indicator covering the wait; by then setView and the
		                	   // close button have already been applied to the builder.
		                	   dismissProgress();
		                       alert.show();
		                       Log.i("onLoadResource", URL);
                	    }
                   });
                  // Shown before loadUrl so the indicator is up before onPageFinished can dismiss
                  // it.
                  showNetWorkProgress();
                   wv.loadUrl(url);
                   alert.setView(wv);
                   alert.setNegativeButton("关闭",
                           new DialogInterface.OnClickListener() {
                               public void onClick(
                                       DialogInterface dialog,
                                       int id) {
                           			dialog.dismiss();
                               }
                           }
                           );
                   return true;
               }
			 @SuppressLint("NewApi")
			@Override
			 public WebResourceResponse shouldInterceptRequest(WebView view,String url){
					Log.i("shouldInterceptRequest", url);
				   // Only logs the request, then defers to the default handling, so no response is
				   // substituted.
				   return super.shouldInterceptRequest(view, url);
		  }
			 @Override
			    public void onReceivedError (WebView view, int errorCode, String description,String failingUrl)
			    {
			    	  // Errors are only logged; the spinner is stopped only when onProgressChanged
			    	  // reports 100.
			    	  Log.i("onReceivedError", failingUrl);	  
			    }
			 @Override
			 public void onLoadResource (WebView view, String url){
				 super.onLoadResource(view, url);
				 Log.i("onLoadResource", url);
			 }
			 
			 @Override
			 public void onPageFinished(WebView view, String URL){
				 super.onPageFinished(view, URL);
				 Log.i("onLoadResource", URL);
			 }
	   
		  });
		
	}
	public static void postData() throws IOException, ClientProtocolException{
		Log.e("WebSettings.LOAD_NORMAL",URL_STRING);
		// LOAD_NORMAL forces a fresh fetch and stays set for later loads until onActivityCreated
		// or an offline refresh switches back to cache-first.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL); 
		webView.loadUrl(URL_STRING+sessionkey);
	}
}
