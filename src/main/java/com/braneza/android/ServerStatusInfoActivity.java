/*
 * Shows a server status screen: an image loaded by Glide from the URL in the "img" extra and the
 * text in the "msg" extra, with a button that ends the app.
 */
package com.braneza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

public class ServerStatusInfoActivity extends BaseActivity {
    ImageView imgServerStatus;
    TextView tvServerMsg;
    Button btnExit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_status_info);
        initData();
        // initUI runs after initData because it wires btnExit, which initData binds.
        initUI();
    }

    @Override
    public void initData() {
        super.initData();

        imgServerStatus = findViewById(R.id.imgServerStatus);
        tvServerMsg = findViewById(R.id.tvServerMsg);
        btnExit = findViewById(R.id.btnExit);

        Glide.with(ServerStatusInfoActivity.this)
                .load(getIntent().getStringExtra("img"))
                .into(imgServerStatus);
        tvServerMsg.setText(getIntent().getStringExtra("msg"));
    }

    @Override
    public void initUI() {
        super.initUI();
        btnExit.setOnClickListener(v -> {
            // System.exit(0) ends the whole app process, not just this activity.
            System.exit(0);
        });
    }
}
