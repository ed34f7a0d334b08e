/*
 * Robolectric tests that drive the chat screens from the main screen. communityChat first seeds a
 * community channel through the backend's group-channel endpoint. It stores the returned inviter
 * as the app's chat user and saves the re-read profile in preferences. channels() then opens the
 * list from the home chat icon, and openOnly opens its single row. Settings and members are opened
 * from the intents each screen starts. Every test seeds its chat before launching the main screen,
 * because the list is read from what the seeding left behind.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.braneza.android.groupChannel.ChannelActivity;
import com.braneza.android.groupChannel.ChannelListActivity;
import com.braneza.android.groupChannel.ChannelSettingsActivity;
import com.braneza.android.groupChannel.MemberListActivity;
import com.braneza.android.utils.PreferenceUtils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


/** Chat: the user's channels, a channel's messages, its settings and its members. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void standIns() {
        // Runs once, before any test of this class.
        Screens.standIns();
    }

    /**
     * The community chat the backend makes, the app's chat user set to its inviter and the profile
     * read again, as CommunityHomeFragment.onPostGroupChannel does.
     */
    private static String communityChat(String communityName) throws Exception {
        // The community carries only a name and goes straight into the backend's store; the
        // store's generated id is what the channel call uses.
        JsonObject community = new JsonObject();
        community.addProperty("name", communityName);
        // The member whose chat is made is always Yusuf here.
        return communityChat("Yusuf", Backend.start().store.insert("communities", community).get("id").getAsString());
    }

    /** A signed-in member's chat of the community. */
    private static String communityChat(String firstName, String communityId) throws Exception {
        // Every member signed in by this helper has the last name "Ali".
        JsonObject user = Session.signedIn(firstName, "Ali");
        // A POST with no body asks the backend for the community's channel; the reply holds the
        // channel_url and an inviter object.
        JsonObject channel = Session.call("POST", "user-api/chat/groupChannel/" + communityId, null);
        JsonObject inviter = channel.getAsJsonObject("inviter");
        // The chat user id and nickname come from the reply's inviter, not from the signed-in
        // profile, so sent messages carry the inviter's nickname.
        PreferenceUtils.setUserId(inviter.get("user_id").getAsString());
        PreferenceUtils.setNickname(inviter.get("nickname").getAsString());
        // The profile is fetched again after the channel call, so USER_JSON holds the user as the
        // backend sees them after joining.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON,
                Session.call("GET", "user-api/users/" + user.get("id").getAsString(), null).toString());
        // The url is what both tests compare against the intent the list starts and against a
        // second member's call.
        return channel.get("channel_url").getAsString();
    }

    /** Opens the home chat icon's channel list and returns the channel list activity. */
    private static Activity channels() throws Exception {
        MainTabsActivity main = Session.launch().get();
        Screens.tap(main.findViewById(R.id.iv_chat));
        // The chat icon only starts an intent; the helper takes the next one, with 2000 as its
        // wait limit, and checks that it targets the channel list.
        Intent list = Screens.nextStarted(main, 2000);
        assertEquals(ChannelListActivity.class.getName(), list.getComponent().getClassName());
        // Robolectric does not run started intents by itself, so the list activity is built from
        // that intent and taken through setup.
        Activity channels = Robolectric.buildActivity(ChannelListActivity.class, list).setup().get();
        // Lets queued work such as loading the channels finish before the list is read.
        Screens.settle(100);
        return channels;
    }

    /** Taps the list's one channel, which must be the one at url, and opens it. */
    private static Activity openOnly(Activity channels, String url) {
        ListView rows = list(channels);
        // Exactly one row is expected; a second channel from the seeding fails here.
        assertEquals(1, rows.getCount());
        Screens.tapItem(rows, 0);
        // Reading the next started intent also consumes it; its KEY_CHANNEL_URL extra must be the
        // seeded url.
        Intent open = Shadows.shadowOf(channels).getNextStartedActivity();
        assertEquals(url, open.getStringExtra("KEY_CHANNEL_URL"));
        return Robolectric.buildActivity(ChannelActivity.class, open).setup().get();
    }

    private static ListView list(Activity activity) {
        return find(activity.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Depth-first search in tree order that checks the view itself before its children, so the
     * first match found wins; it returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Button button(Activity activity, String text) {
        // Only views the framework reports as touchable are scanned, and the label must equal the
        // text exactly.
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void homeChatListsTheChannelToOpenSendInSeeSettingsAndMembers() throws Exception {
        String url = communityChat("Masjid Taqwa");
        Activity channels = channels();
        // The first text in the list window is its title.
        assertEquals("Chat conversations", Screens.texts(channels.getWindow().getDecorView()).get(0));
        Activity channel = openOnly(channels, url);
        EditText input = find(channel.getWindow().getDecorView(), EditText.class);
        input.setText("Salaam, everyone");
        // The same input is filled and sent twice; each Send tap sends whatever text the field
        // holds at that moment.
        Screens.tap(button(channel, "Send"));
        input.setText("Jumuah is at 1pm");
        Screens.tap(button(channel, "Send"));
        ListView messages = list(channel);
        // Rows read as "nickname: text" in the order sent, with the nickname taken from the stored
        // inviter.
        assertEquals(2, messages.getCount());
        assertEquals("Yusuf: Salaam, everyone", messages.getItemAtPosition(0));
        assertEquals("Yusuf: Jumuah is at 1pm", messages.getItemAtPosition(1));

        Screens.tap(button(channel, "Settings"));
        Activity settings = Robolectric.buildActivity(ChannelSettingsActivity.class,
                Shadows.shadowOf(channel).getNextStartedActivity()).setup().get();
        Screens.settle(100);
        // The settings list starts with the member count, which is 1 because only the inviter has
        // joined.
        assertEquals("Members: 1", list(settings).getItemAtPosition(0));
        Screens.tap(button(settings, "Members"));
        Intent members = Shadows.shadowOf(settings).getNextStartedActivity();
        // The check goes by the activity the intent resolves to, which holds whether or not the
        // intent names its component.
        assertEquals(MemberListActivity.class.getName(),
                settings.getPackageManager().resolveActivity(members, 0).activityInfo.name);
        Activity memberList = Robolectric.buildActivity(MemberListActivity.class, members).setup().get();
        Screens.settle(100);
        assertEquals("Yusuf", list(memberList).getItemAtPosition(0));
    }

    /** Two members of one community: the second opens the community's one channel and reads the first one's message. */
    @Test
    public void aSecondMemberSeesTheFirstMembersMessagesInTheCommunityChannel() throws Exception {
        JsonObject community = new JsonObject();
        community.addProperty("name", "Masjid Noor");
        // Both members must belong to the same community, so the id is made once and passed to
        // each communityChat call.
        String communityId = Backend.start().store.insert("communities", community).get("id").getAsString();
        String url = communityChat("Yusuf", communityId);
        // Connects as the first member and sends through the chat library directly, without the
        // UI.
        SendBird.connect(PreferenceUtils.getUserId(), "Yusuf", null, null);
        GroupChannel.getChannel(url).sendUserMessage("Salaam, everyone");

        // The second member's call returns the same url, so both members share one channel for the
        // community.
        assertEquals(url, communityChat("Aisha", communityId));
        // The chat user in preferences is now the second call's inviter, yet the message keeps its
        // sender's name.
        Activity channels = channels();
        Activity channel = openOnly(channels, url);
        assertEquals("Yusuf: Salaam, everyone", list(channel).getItemAtPosition(0));
    }
}
