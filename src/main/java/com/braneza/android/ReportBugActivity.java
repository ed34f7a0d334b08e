/*
 * Shows a bug-report form with email and description fields, plus the screenshot bitmap passed in
 * the launching intent's "BitmapImage" extra.
 */
package com.braneza.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ReportBugActivity extends BaseActivity implements View.OnClickListener {

    EditText et_email;
    EditText et_desc;
    LinearLayout secured_btn;
    ImageView bug_captured;
    ImageView type_icon_img;


    Bitmap bmp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report_bug);
        // Must run before the bitmap is set, because initData is what binds bug_captured.
        initData();

        // If the extra is absent this is null, and setImageBitmap(null) leaves the image view
        // empty.
        Bitmap bitmap = getIntent().getParcelableExtra("BitmapImage");
        bug_captured.setImageBitmap(bitmap);
    }


    @Override
    public void initData() {
        super.initData();

        et_email = findViewById(R.id.et_email);
        et_desc = findViewById(R.id.et_desc);
        secured_btn = findViewById(R.id.secured_btn);
        bug_captured = findViewById(R.id.bug_captured);
        type_icon_img = findViewById(R.id.type_icon_img);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        }

    }
}
