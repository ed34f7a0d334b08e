/*
 * A full-screen dialog that hosts a WebView for a payment page and exchanges JSON with it.
 * initData loads launch.html from a base URL kept in preferences. As each page on that base's
 * origin starts, the dialog injects a display() function that returns the payment JSON. The page
 * answers through a JavaScript bridge named cdHybridApp. The WebView client and the bridge share
 * paymentBaseUrl and currentPageUrl, and isPaymentOrigin gates both the injection and every bridge
 * message. A message either shares a membership link or returns an intent to the target fragment
 * and closes the dialog.
 */
package com.braneza.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.braneza.android.CommunityJoinActivity;
import com.braneza.android.R;
import com.braneza.android.fragment.CommunityHomeFragment;
import com.braneza.android.fragment.CommunityMembersFragment;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewDIalog extends DialogFragment {

    WebView wb;
    String TAG = WebviewDIalog.class.getSimpleName();
    View mRoot;
    ImageView backButton;
    GetUser getUser;
    /**
     * The payment JSON is set through newInstance and is not saved in arguments, so it is lost if
     * the system recreates the fragment.
     */
    String paymentJson;
    /**
     * Set in initData from preferences. While it is null, isPaymentOrigin returns false, so no
     * script is injected and every bridge message is ignored.
     */
    private String paymentBaseUrl;
    /**
     * Written by the WebView client on the main thread and read by the bridge on its own thread.
     * volatile makes the latest page URL visible to the bridge.
     */
    private volatile String currentPageUrl;

    public static WebviewDIalog newInstance(String paymentJson) {
        WebviewDIalog dialog = new WebviewDIalog();
        dialog.setPaymentDialog(paymentJson);
        return dialog;
    }

    public void setPaymentDialog(String paymentJson) {
        this.paymentJson = paymentJson;
    }

    private boolean isPaymentOrigin(String url) {
        if (url == null || paymentBaseUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(paymentBaseUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Back key calls dismiss rather than the default cancel, so Back closes the dialog
        // instead of stepping back through the WebView's history.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.payment_webview, container);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        }
        initData();
        return mRoot;
    }

    private void initData() {

        // The user is parsed from the stored JSON only when that JSON passes validation. Otherwise
        // getUser stays null and is passed on as null when a membership link is shared.
        String pref = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "");
        if (Utils.validateString(pref)) {
            Gson gson = new Gson();
            getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        }

        backButton = mRoot.findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        wb = mRoot.findViewById(R.id.webview);

        WebSettings webSettings = wb.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);

        wb.setHorizontalScrollBarEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13E233 Safari/601.1");

        wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e(TAG, "CONSOLE ::::" + consoleMessage.message().toString());
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }
        });

        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The URL is recorded before the origin test, so the bridge always checks the page
                // that is loading now, even when that page is on another origin.
                currentPageUrl = url;

                if (!isPaymentOrigin(url)) {
                    return;
                }

                String functionName = "display";

                // Defines the page's display() function, which hands the payment JSON to the web app
                String script = "function " + functionName + "(){" + "return " + "JSON.stringify(" + paymentJson + ");" + "}";

                // The javascript: scheme runs the script in the page that is loading. For a
                // paymentJson of {"a":1} the script is function display(){return
                // JSON.stringify({"a":1});}. paymentJson is inserted as source text, so it must be
                // a valid JavaScript expression.
                view.loadUrl("JavaScript:" + script);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the WebView be inspected remotely only when the app is built as debuggable.
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        paymentBaseUrl = PreferencesManager.getInstance().getString("cd_hwa_url");
        // The query names the injected display function and the bridge method
        // cdHybridApp.postMessage, so the page knows how to read its input and where to send
        // results.
        String cdPaymentUrl = paymentBaseUrl + "/launch.html?fReq=display&callbackFn=cdHybridApp.postMessage";
        wb.loadUrl(cdPaymentUrl);
        wb.addJavascriptInterface(new JavaScriptInterface(getActivity()), "cdHybridApp");
    }

    private class JavaScriptInterface {
        final Context context;

        JavaScriptInterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void postMessage(final String data) {
            // Messages are ignored while the fragment is detached or while the current page is not
            // on the payment origin.
            if (getActivity() != null && isPaymentOrigin(currentPageUrl)) {
                // The bridge calls in on its own thread: the page's message is handled on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A message whose featureId is absent or null is ignored.
                            if (!jsonObject.isNull("featureId")) {

                                // isCreateLink takes precedence over featureId. It only shares the
                                // plan and leaves the dialog open. A non-boolean value throws and
                                // is logged.
                                if (jsonObject.has("isCreateLink") && jsonObject.getBoolean("isCreateLink")) {
                                    Utils.shareMembershipPlan(getUser, getActivity(), jsonObject);
                                } else if (jsonObject.getString("featureId").equalsIgnoreCase("BuyMembership")) {
                                    if (getTargetFragment() == null) {
                                        return;
                                    }
                                    if (getContext() instanceof CommunityJoinActivity) {
                                        ((CommunityJoinActivity) getContext()).showSuccessDialog(data);
                                    }
                                    Intent intent = CommunityHomeFragment.newWebViewIntent(data);
                                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                                    dismiss();
                                } else {
                                    if (getTargetFragment() == null) {
                                        return;
                                    }

                                    // Any other featureId is returned through the members
                                    // fragment's intent.
                                    Intent intent = CommunityMembersFragment.newWebViewIntent(data);
                                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                                    dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON from the page is logged; the dialog stays open and no
                            // result is sent.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
