/*
 * Robolectric tests cover notifications. They check the list opened from the home bell, opening a
 * notification and the read state that follows, the empty list, and a join-request notification
 * that leads to the community's join requests. Notification records are put straight into the
 * backend's shared Store through notification, so they exist before MainTabsActivity is launched.
 * Two further tests hand push payloads directly to the app's FCM and push-listener services. They
 * then read the last system notification through the shadow NotificationManager. AdminTabTest.top
 * is the means of finding which fragment is on top after each tap.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.fcm.MyFirebaseMessagingService;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.fragment.NotificationFragment;
import com.braneza.android.services.PushListenerService;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The notifications list opened from the home screen's bell, opening one, and push messages shown as notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationJobsTest {
    /**
     * This is the community id every notification here carries as resourceId. The push test's deep
     * link carries it too.
     */
    static final String COMMUNITY = "c0a1d7e2-0001-4c1e-9a11-000000000001";

    @BeforeClass
    public static void standIns() {
        Screens.standIns();
    }


    /** A notification the service keeps for the user, as other users' actions leave them. */
    static JsonObject notification(JsonObject user, String title, String deepDiveUrl) {
        JsonObject n = new JsonObject();
        n.addProperty("userId", user.get("id").getAsString());
        n.addProperty("title", title);
        n.addProperty("body", title + " (details)");
        n.addProperty("deepDiveUrl", deepDiveUrl);
        n.addProperty("resourceId", COMMUNITY);
        n.addProperty("viewed", false);
        n.addProperty("createdTS", "2026-12-01T10:00:00.000Z");
        return Backend.start().store.insert("notifications", n);
    }

    @Test
    public void listShowsTheUsersNotificationsAndOpeningOneMarksItRead() throws Exception {
        JsonObject user = Session.signedIn("Ibrahim", "Said");
        // The approval is kept so its viewed flag can be read back from the store after it is
        // opened.
        JsonObject approved = notification(user, "Your request to join was approved", "COMMUNITY-MEMBERSHIP-APPROVED");
        notification(user, "A new post in Riverside Masjid", "COMMUNITY-POST");
        MainTabsActivity main = Session.launch().get();
        Screens.tap(main.findViewById(R.id.iv_notif));
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof NotificationFragment);
        // A null background would let the Home screen show through the list, which the message
        // names.
        assertNotNull("opaque over Home", AdminTabTest.top(main).getView().getBackground());
        List<String> texts = Screens.texts(AdminTabTest.top(main).getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("A new post in Riverside Masjid", "Your request to join was approved")));

        RecyclerView list = AdminTabTest.top(main).getView().findViewById(R.id.notificationRV);
        // Position 1 is expected to hold the approval; the viewed check below fails if the tap
        // opened the other notification.
        View row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notifLayout);
        // getGlobalVisibleRect returns true only if some part of the row is on screen, so the tap
        // lands on a row a user could see.
        assertTrue("on screen", row.getGlobalVisibleRect(new Rect()));
        Screens.tap(row);
        Screens.settle(1500);
        assertTrue(AdminTabTest.top(main) instanceof CommunityTabFragment);
        assertTrue(Backend.start().store.get("notifications", approved.get("id").getAsString()).get("viewed").getAsBoolean());
        // A null latest toast means opening the notification produced no error message.
        assertNull(ShadowToast.getLatestToast());
        // back on the list, the opened one shows read and the other one unread
        main.getSupportFragmentManager().popBackStack();
        Screens.settle(1500);
        list = AdminTabTest.top(main).getView().findViewById(R.id.notificationRV);
        // Read rows use white_three and unread rows light_sky_blue. Position 1 was opened,
        // position 0 was not.
        assertEquals(main.getColor(R.color.white_three), background(list, 1));
        assertEquals(main.getColor(R.color.light_sky_blue), background(list, 0));
    }

    /** A new member has none: the list says so. */
    @Test
    public void aNewMembersNotificationsSayThereAreNone() throws Exception {
        Session.signedIn("Yusuf", "Amin");
        MainTabsActivity main = Session.launch().get();
        Screens.tap(main.findViewById(R.id.iv_notif));
        Screens.settle(1500);
        assertTrue(Screens.texts(AdminTabTest.top(main).getView()).contains("No notifications yet"));
    }

    /** An administrator opens a join-request notification: the community's join requests open, though the tap names no notification id to mark read. */
    @Test
    public void joinRequestNotificationOpensTheCommunitysJoinRequests() throws Exception {
        // adminCommunity creates a private community, and the two join calls leave one request
        // each from two users.
        String community = AdminTabTest.adminCommunity("Masjid Noor", "PRIVATE").get("id").getAsString();
        AdminTabTest.join(AdminTabTest.user("Sara", "Khan").get("id").getAsString(), community);
        AdminTabTest.join(AdminTabTest.user("Omar", "Ali").get("id").getAsString(), community);
        // The notification's owner is taken from the user JSON stored in preferences, which is the
        // user the app treats as signed in.
        JsonObject admin = JsonParser.parseString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "")).getAsJsonObject();
        // The community id follows the slash in the deep-dive URL, so the tap can open that
        // community's requests.
        notification(admin, "Sara asks to join Masjid Noor", "COMMUNITY-ACCESS_ROLE-JOIN/" + community);
        MainTabsActivity main = Session.launch().get();
        Screens.tap(main.findViewById(R.id.iv_notif));
        Screens.settle(1500);
        RecyclerView list = AdminTabTest.top(main).getView().findViewById(R.id.notificationRV);
        Screens.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notifLayout));
        // This tap starts an activity rather than pushing a fragment, so the intent is read from
        // the shadow activity.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityInviteRequest.class.getName(), next.getComponent().getClassName());
        CommunityInviteRequest requests = Robolectric.buildActivity(CommunityInviteRequest.class, next).setup().get();
        Screens.settle(1500);
        assertTrue(Screens.texts(requests.findViewById(android.R.id.content)).contains("Back")); // it shows its own Back
        RecyclerView joins = requests.findViewById(R.id.recyclerview_join);
        List<String> texts = Screens.texts(joins);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Sara")) && texts.stream().anyMatch(t -> t.contains("Omar")));
        Rect second = new Rect(); // both requests whole on the screen
        // The second row counts as whole on screen only when its visible rectangle is as tall as
        // the row itself.
        assertTrue(joins.getChildAt(1).getGlobalVisibleRect(second) && second.height() == joins.getChildAt(1).getHeight());
    }

    /**
     * Reads the color of the row at the position. It throws ClassCastException if the background
     * is not a plain ColorDrawable, and NullPointerException if that row has no view holder.
     */
    static int background(RecyclerView list, int position) {
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.notifLayout).getBackground()).getColor();
    }

    /**
     * Returns the most recently posted notification. If nothing was posted, get(-1) throws
     * IndexOutOfBoundsException and the test fails.
     */
    static Notification posted(Context context) {
        List<Notification> all = Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.get(all.size() - 1);
    }

    @Test
    public void fcmChatMessageIsShownAsANotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The chat payload is JSON under one data key. Its sender name becomes the notification's
        // title and its message the text.
        String sendbird = "{\"message\":\"Salam, see you at the masjid\",\"channel\":{\"channel_url\":\"c1\"},\"sender\":{\"name\":\"Yusuf\"}}";
        // The message is built with Firebase's RemoteMessage.Builder and passed to the service
        // together with the application context.
        new MyFirebaseMessagingService().onMessageReceived(app, new RemoteMessage.Builder("braneza@fcm").addData("sendbird", sendbird).build());
        Notification shown = posted(app);
        assertEquals("Yusuf", Shadows.shadowOf(shown).getContentTitle().toString());
        assertEquals("Salam, see you at the masjid", Shadows.shadowOf(shown).getContentText().toString());
    }

    @Test
    public void gcmPushWithADeepLinkIsShownAsANotification() throws Exception {
        Bundle data = new Bundle();
        // These three keys give the title, the body and the deep link that the push listener
        // reads.
        data.putString("pinpoint.notification.title", "Join request");
        data.putString("pinpoint.notification.body", "Amina asks to join");
        data.putString("pinpoint.deeplink", "braneza://COMMUNITY-ACCESS_ROLE-JOIN/" + COMMUNITY);
        // setupService creates the service and runs its onCreate before a message is delivered.
        PushListenerService service = Robolectric.setupService(PushListenerService.class);
        service.onMessageReceived("sns", data);
        Notification shown = posted(service);
        assertEquals("Join request", Shadows.shadowOf(shown).getContentTitle().toString());
        // The deep link's join path must make the notification's tap intent open
        // CommunityInviteRequest.
        assertEquals(CommunityInviteRequest.class.getName(),
                Shadows.shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
