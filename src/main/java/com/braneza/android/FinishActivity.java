/*
 * Shows the finish screen, whose next button opens the main tabs screen.
 */
package com.braneza.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class FinishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_activity);
        initData();

        Button next_btn = (Button) findViewById(R.id.usernext);

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No finish() call follows, so this screen stays beneath the main tabs screen and
                // next can be tapped again after returning.
                Intent intent = new Intent(FinishActivity.this,MainTabsActivity.class);
                startActivity(intent);
            }
        });
    }
}
