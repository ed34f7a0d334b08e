/*
 * Shows an update prompt whose button opens a browser at an address chosen from the launch intent.
 * The build extra under UPDATE_APP decides: "dev" in any case opens a fixed address, and anything
 * else opens the "update_url" extra.
 */
package com.braneza.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braneza.android.utils.PreferencesManager;

public class UpdateApp extends BaseActivity
{

    String mBuild, mURL;

    TextView update_btn;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_app);
        initData();
        update_btn = (TextView) findViewById(R.id.update_btn);

        if (getIntent()!=null)
        {
            mBuild = getIntent().getStringExtra(PreferencesManager.PrefKey.UPDATE_APP);
            mURL = getIntent().getStringExtra("update_url");
        }


        update_btn.setOnClickListener(v -> {
            if (mBuild.equalsIgnoreCase("dev"))
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://code.example/team/mobile")));
            }
            else
            {
                // Uri.parse accepts any string, so mURL is opened as given.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mURL)));
            }
        });


    }

}
