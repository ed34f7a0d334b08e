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
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.uikit.fragments.ChannelListFragment;
import com.sendbird.uikit.interfaces.OnItemClickListener;
import com.sendbird.uikit.interfaces.OnItemLongClickListener;

/**
 * Lists the user's group channels. Tapping one opens ChannelActivity. A "KEY_CHANNEL_URL" extra
 * makes it open that channel straight away.
 */
public class ChannelListActivity extends AppCompatActivity {

    /**
     * Creates an {@link Intent} of this activity.
     * You can handle how to implement your activity.
     *
     * @param context {@link Context} to create the {@link Intent}
     * @return The {@link Intent} who has given arguments
     */
    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, ChannelListActivity.class);
    }

    /**
     * Creates an {@link Intent} of this activity.
     * You can handle how to implement your activity.
     *
     * @param context {@link Context} to create the {@link Intent}
     * @param channelUrl The channel URL to enter after {@link ChannelListActivity}.
     * @return The {@link Intent} who has given arguments
     */
    public static Intent newRedirectToChannelIntent(@NonNull Context context, @NonNull String channelUrl) {
        // Starting with this intent shows the list, then enters the channel on top, so Back from
        // the channel returns to the list.
        Intent newIntent = new Intent(context, ChannelListActivity.class);
        newIntent.putExtra("KEY_CHANNEL_URL", channelUrl);
        return newIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        // Create and set ChannelListFragment.
        final ChannelListFragment fragment = new ChannelListFragment.Builder(R.style.Custom)
                .setUseHeader(true)
                .setUseHeaderRightButton(false)
                .setItemLongClickListener(new OnItemLongClickListener<GroupChannel>() {
                    @Override
                    public void onItemLongClick(View view, int position, GroupChannel channel) { }
                })
                .setHeaderTitle("Chat conversations")
                .setItemClickListener(new OnItemClickListener<GroupChannel>() {
                    @Override
                    public void onItemClick(View view, int position, GroupChannel channel) {
                        final Intent intent = ChannelActivity.newIntent(
                                ChannelListActivity.this, channel.getUrl());
                        startActivity(intent);
                    }
                })
                .build();

        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack();

        fragmentManager.beginTransaction()
                .replace(R.id.sb_fragment_container, fragment)
                .commit();
        // Called after the list fragment is committed, so the channel opens above the list.
        redirectChannelIfNeeded(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the first intent here, so the new one is passed in directly.
        redirectChannelIfNeeded(intent);
    }

    private void redirectChannelIfNeeded(Intent intent) {
        // With no connected Sendbird user, nothing is opened and the extra is kept on the intent.
        if (intent == null || SendBird.getCurrentUser() == null) { return; }
        // Drop the pending channel when the activity is relaunched from history.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            intent.removeExtra("KEY_CHANNEL_URL");
        }

        if (intent.hasExtra("KEY_CHANNEL_URL")) {
            String channelUrl = intent.getStringExtra("KEY_CHANNEL_URL");
            startActivity(ChannelActivity.newIntent(this, channelUrl));
            // Removed after starting the channel, so a later call with this same Intent object
            // does not open it again.
            intent.removeExtra("KEY_CHANNEL_URL");
        }

    }
}
