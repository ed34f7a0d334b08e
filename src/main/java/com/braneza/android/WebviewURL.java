package com.braneza.android;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.braneza.android.fragment.WebViewActivity;

/**
 * The in-app browser opened with a "linkurl" extra and an optional "TOOLBARTITLE": it is
 * WebViewActivity under the extra names its callers use.
 */
public class WebviewURL extends WebViewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            getIntent().putExtra("URL", getIntent().getStringExtra("linkurl"));
            getIntent().putExtra("title", getIntent().getStringExtra("TOOLBARTITLE"));
        }
        super.onCreate(savedInstanceState);
    }
}
