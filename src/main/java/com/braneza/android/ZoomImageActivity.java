/*
 * Shows one image full screen in a zoomable view, with a download button and tap-to-close. The
 * source comes from intent extras in order: "media_url" with a placeholder, then "default_url",
 * then a bundled default cover. Download starts BackgroundNotificationService, with the media URL
 * under the "TEST" extra, once write-storage permission is held. Otherwise it asks for the
 * permission: a denial shows a toast, and a grant does nothing until the next tap.
 */
package com.braneza.android;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.braneza.android.services.BackgroundNotificationService;
import com.braneza.android.views.TouchImageView;
import com.squareup.picasso.Picasso;

public class ZoomImageActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST_CODE = 1;
    TouchImageView touchImageView;
    ImageView iv_download;
    String mediaUrl = null, defaultUrl = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);

        // Below API 26 the screen is locked to portrait; from 26 on, the orientation is left
        // unchanged.
        if(Build.VERSION.SDK_INT < 26){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // initData must come first, because it binds the views and reads the URLs that loadImage
        // uses.
        initData();
        initUI();
    }

    public void initData() {
        mediaUrl = getIntent().getStringExtra("media_url");
        defaultUrl = getIntent().getStringExtra("default_url");
        touchImageView = (TouchImageView) findViewById(R.id.tiv_zoom);
        iv_download    = (ImageView) findViewById(R.id.iv_download);

        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkPermission()){
                    Intent i = new Intent(ZoomImageActivity.this, BackgroundNotificationService.class);
                    // mediaUrl may be null when only a default URL was passed; it is handed to the
                    // service as it stands.
                    i.putExtra("TEST", mediaUrl);
                    startService(i);
                } else {
                    requestPermission();
                }
            }
        });

        touchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(){
        ActivityCompat.requestPermissions(this , new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array means the request was interrupted, which is treated
                // like a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // Granted: nothing more to do
                } else {
                    Toast.makeText(ZoomImageActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void initUI() {
        loadImage();
    }

    private void loadImage(){
        if(mediaUrl !=null)
            Picasso.get().load(mediaUrl).placeholder(R.mipmap.img_community_cover).into(touchImageView);
        else {
            if(defaultUrl !=null){
                Picasso.get().load(defaultUrl).into(touchImageView);
            } else {
                Picasso.get().load(R.mipmap.eventdefaultcovernew).into(touchImageView);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes through supportFinishAfterTransition so any return transition can play. Tapping
        // the image also lands here.
        supportFinishAfterTransition();
    }

}
