/*
 * Shows a web page inside an embedded WebView. onCreate sets up the view, makes the back button
 * close the screen, and reads the title and page address from the launching Intent's "title" and
 * "url" extras. A client keeps ordinary links inside the view and hands "tel:" links to the phone
 * dialer.
 */
package com.calnozo.mywallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.R;

public class WebTest extends BergerActivity {
    private static final String URL_STRING = "http://shop.example/buynow/index/";

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_test_layout);
        WebView webview = (WebView) findViewById(R.id.webview_test_webview);
        final WebSettings webseting = webview.getSettings();
        webseting.setDomStorageEnabled(true);
        webseting.setBuiltInZoomControls(true);
        webseting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Wide viewport together with overview mode lets a page laid out for a wide screen open
        // zoomed out to fit the device width.
        webseting.setUseWideViewPort(true);
        webseting.setLoadWithOverviewMode(true);
        webseting.setSaveFormData(true);
        webseting.setJavaScriptEnabled(true);
        webseting.setSupportZoom(true);
        webview.setScrollbarFadingEnabled(true);
        String url = getIntent().getStringExtra("url");
        Button back = (Button) findViewById(R.id.btnTitleBtnLeft);
        TextView title = (TextView) findViewById(R.id.webview_test_webview_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(getIntent().getStringExtra("title"));
        webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.i("shouldOverrideUrl", url);
                        // A "tel:" link opens the dialer with the number filled in, and the
                        // WebView does not navigate to it.
                        if (url.startsWith("tel:")){
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(intent);
                        } else {
                            view.loadUrl(url);
                        }
                        // Returning true marks every load as handled here, so the WebView never
                        // loads the URL on its own; the else branch loads it into this view
                        // instead.
                        return true;
                    }
                });
        // With the "url" extra missing or empty, the screen shows only the title and a blank view.
        if (url != null && !url.equals("")) {
            webview.loadUrl(url);
        }
    }
}
