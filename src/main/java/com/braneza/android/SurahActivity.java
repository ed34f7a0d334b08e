/*
 * Hosts SurahFragment below a toolbar whose left icon acts as the back button. The fragment is
 * added only on a fresh create, because after a configuration change the fragment manager restores
 * the one already there.
 */
package com.braneza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.braneza.android.fragment.SurahFragment;

public class SurahActivity extends AppCompatActivity {


    Toolbar toolbar;
    ImageView lefthamburger;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surah);
        toolbar = (Toolbar) findViewById(R.id.toolbar_1);
        // Looked up inside the toolbar, so the layout must nest lefthamburger within toolbar_1.
        lefthamburger=(ImageView)toolbar.findViewById(R.id.lefthamburger);
        lefthamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
        FragmentManager fragmentManager= getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 =fragmentManager.beginTransaction();
        SurahFragment surahFragment = new SurahFragment();
        fragmentTransaction1.add(R.id.main_container_wrapper,surahFragment);
        fragmentTransaction1.commit();
        }

    }


}
