/*
 * Shows the Sendbird UIKit member list for one group channel. newIntent stores the channel URL as
 * an extra, and onCreate reads it back to either show an error toast or place a MemberListFragment
 * in the container.
 */
package com.braneza.android.groupChannel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.braneza.android.R;
import com.sendbird.uikit.dialogs.DialogHelper;
import com.sendbird.uikit.fragments.MemberListFragment;
import com.sendbird.uikit.utils.TextUtils;

public class MemberListActivity extends AppCompatActivity {

    public static Intent newIntent(@NonNull Context context, @NonNull String channelUrl) {
        Intent intent = new Intent(context, MemberListActivity.class);
        // This key must match the one read in onCreate, or the activity finds no URL and only
        // shows the error toast.
        intent.putExtra("KEY_CHANNEL_URL", channelUrl);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        String channelUrl = this.getIntent().getStringExtra("KEY_CHANNEL_URL");
        // A missing or empty extra shows a toast and adds no fragment, so the activity stays open
        // with an empty container.
        if (TextUtils.isEmpty(channelUrl)) {
            DialogHelper.toastError(this, "Channel doesn't exist");
        } else {
            // Shows the header, hides its right-hand button, and themes the list with
            // R.style.Custom.
            MemberListFragment fragment = new MemberListFragment.Builder(channelUrl, R.style.Custom).setUseHeader(true).setUseHeaderRightButton(false).build();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // Pops the top back-stack entry, if there is one, before the new fragment replaces
            // whatever is in the container.
            fragmentManager.popBackStack();
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.sb_fragment_container, fragment)
                    .commit();
        }
    }
}
