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
import com.sendbird.uikit.fragments.ChannelSettingsFragment;
import com.sendbird.uikit.utils.TextUtils;

/**
 * Hosts ChannelSettingsFragment for the channel in the "KEY_CHANNEL_URL" extra. ChannelActivity's
 * header button opens it.
 */
public class ChannelSettingsActivity extends AppCompatActivity {

    /**
     * Creates an {@link Intent} of this activity.
     * You can handle how to implement your activity.
     *
     * @param context {@link Context} to create the {@link Intent}
     * @param channelUrl The channel URL to open the {@link ChannelSettingsFragment}
     * @return The {@link Intent} who has given arguments
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String channelUrl) {
        Intent newIntent = new Intent(context, ChannelSettingsActivity.class);
        newIntent.putExtra("KEY_CHANNEL_URL", channelUrl);
        return newIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        final String channelUrl = getIntent().getStringExtra("KEY_CHANNEL_URL");
        // On a missing or empty URL, only a toast is shown; the activity stays open with no
        // fragment.
        if (TextUtils.isEmpty(channelUrl)) {
            DialogHelper.toastError(this, "Channel doesn't exist");
            return;
        }

        final ChannelSettingsFragment fragment
                = new ChannelSettingsFragment.Builder(channelUrl, R.style.Custom)
                .setUseHeader(true)
                .build();

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops any back-stack entry first; the replace below is not added to the back stack, so
        // Back leaves the activity.
        fragmentManager.popBackStack();

        fragmentManager.beginTransaction()
                .replace(R.id.sb_fragment_container, fragment)
                .commit();
    }
}
