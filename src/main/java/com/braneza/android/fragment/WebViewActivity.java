/*
 * Shows a web page in an in-app browser. The page address and toolbar title come from the "URL"
 * and "title" extras of the launching intent. Both toolbar controls act as the back action. The
 * WebView runs with JavaScript and DOM storage on and a fixed mobile user agent. Its chrome client
 * drives the window progress bar and title while loading, and its view client keeps link
 * navigation inside this WebView.
 */
package com.braneza.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.braneza.android.R;

public class WebViewActivity extends AppCompatActivity {

    Toolbar toolbar_1;
    TextView tv_toolbar_title;
    LinearLayout ll_close;
    ImageView lefthamburger;

    String URL;
    String title;

    WebView wb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window progress feature must be requested before setContentView, which is why these
        // calls come first; requesting it afterwards throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        setContentView(R.layout.webview_layout);

        toolbar_1 = findViewById(R.id.toolbar_1);
        // If an extra is absent, URL or title stays null, and the toolbar title then shows as
        // empty.
        if (getIntent() != null) {
           URL = getIntent().getStringExtra("URL");
           title = getIntent().getStringExtra("title");
        }
        tv_toolbar_title = toolbar_1.findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(title);
        lefthamburger = toolbar_1.findViewById(R.id.lefthamburger);
        ll_close = toolbar_1.findViewById(R.id.ll_close);


        // The hamburger icon and the close area share the same behaviour, so both leave the screen
        // through the normal back handling.
        lefthamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        wb = (WebView)findViewById(R.id.wv_url);

        WebSettings webSettings = wb.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        wb.setHorizontalScrollBarEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Servers receive an iPhone Safari user agent instead of the default WebView string.
        webSettings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13E233 Safari/601.1");

        WebChromeClient wcc = new WebChromeClient(){
            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                //After changing progress, title can also be set from here
                WebViewActivity.this.setTitle("Loading...");
                // Window progress runs from 0 to 10000 while the WebView reports 0 to 100, so for
                // example 45 becomes 4500.
                WebViewActivity.this.setProgress(newProgress * 100);
                // The title is set to "Loading..." on every update, and it switches to the app
                // name only once progress reaches 100.
                if(newProgress == 100) {
                    WebViewActivity.this.setTitle(R.string.app_name);
                }

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks each page console message as handled.
                return true;
            }
        };

        wb.setWebChromeClient(wcc);

        wb.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
               super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the clicked URL itself rather than
                // handing it to another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        wb.loadUrl(URL);

    }


}
