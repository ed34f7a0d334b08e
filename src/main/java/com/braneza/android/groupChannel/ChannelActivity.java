package com.braneza.android.groupChannel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.braneza.android.R;
import com.sendbird.uikit.dialogs.DialogHelper;
import com.sendbird.uikit.fragments.ChannelFragment;
import com.sendbird.uikit.utils.TextUtils;

/**
 * Hosts the Sendbird ChannelFragment for the channel whose URL is in the "KEY_CHANNEL_URL" extra.
 */
public class ChannelActivity extends AppCompatActivity {

    /**
     * Creates an {@link Intent} of this activity.
     * You can handle how to implement your activity.
     *
     * @param context {@link Context} to create the {@link Intent}
     * @param channelUrl The channel URL to open the {@link ChannelFragment}.
     * @return The {@link Intent} who has given arguments
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String channelUrl) {
        Intent newIntent = new Intent(context, ChannelActivity.class);
        // The key must match the one onCreate reads.
        newIntent.putExtra("KEY_CHANNEL_URL", channelUrl);
        return newIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the channel list layout, which supplies sb_fragment_container.
        setContentView(R.layout.activity_channel_list);

        // Get channel url from the intent.
        final String url = getIntent().getStringExtra("KEY_CHANNEL_URL");
        // On a missing or empty URL, only a toast is shown; the activity stays open with no
        // fragment.
        if (TextUtils.isEmpty(url)) {
            DialogHelper.toastError(this, "Channel doesn't exist");
            return;
        }

        // Create and set ChannelFragment.
        final ChannelFragment fragment = new ChannelFragment.Builder(url, R.style.Custom)
                .setUseHeader(true)
                .setHeaderRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header's right button opens settings for the same channel.
                        Intent intent = ChannelSettingsActivity.newIntent(
                                ChannelActivity.this, url);
                        startActivity(intent);
                    }
                })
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
