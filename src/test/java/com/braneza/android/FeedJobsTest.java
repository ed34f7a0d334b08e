/*
 * Robolectric tests drive the main tabs activity against a backend whose store each test seeds
 * directly and then reads back to check what the screens sent. Before each test the user is signed
 * in and a fresh community is inserted. Helpers create posts and polls through Session.call, make
 * the user an approved member, open the community from the search box, and open a single post's
 * screen. Seeding has to happen before open(), because the screens load what the store holds when
 * they open. Tests then tap, long-press or send raw MotionEvents, and assert on texts, toasts,
 * dialogs, popups and stored rows.
 */
package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.braneza.standin.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/** The community feed's jobs, from the main tabs: a community found with the search box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedJobsTest {
    /**
     * The activity launched by open(). It stays null until open() runs, and openSinglePost,
     * holdLikeThenReact and the tab lookups all read it, so they need open() first.
     */
    private MainTabsActivity main;
    /**
     * communityId is the id the store generated in communityWithPosts, and name is the text the
     * search box looks for. followedBusinessPostsShowInTheBusinessTab reassigns both, so that its
     * later post() and open() calls target the copied community.
     */
    private String communityId, name;

    @BeforeClass
    public static void standIns() {
        // Runs once for the whole class, before any @Before method.
        Screens.standIns();
    }

    @Before
    public void communityWithPosts() throws Exception {
        // Signing in comes first, because post(), poll() and member() all go through the session,
        // and member() reads the signed-in USER_ID preference.
        Session.signedIn("Amina", "Khan");
        // The first eight characters of a random UUID, for example "3f2a9c1b". That gives the name
        // "Green Lane Masjid 3f2a9c1b" and the handle "masjid3f2a9c1b".
        String id = UUID.randomUUID().toString().substring(0, 8);
        name = "Green Lane Masjid " + id; // each test's own, so that the search finds it first
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("handle", "masjid" + id);
        c.addProperty("status", "ACTIVE");
        c.addProperty("communityType", "Mosque");
        c.addProperty("contentVisibilityType", "PUBLIC");
        c.addProperty("business", false);
        c.add("media", new JsonObject());
        // The coordinates are stored as JSON strings, not numbers, inside geoCoordinates.
        c.add("location", JsonParser.parseString("{\"geoCoordinates\":{\"latitude\":\"51.5\",\"longitude\":\"-0.1\"},\"address\":{\"city\":\"London\",\"country\":\"United Kingdom\",\"countryCode\":\"GB\"}}"));
        c.add("settings", JsonParser.parseString("[{\"key\":\"COMM_COMMENTS_B\",\"value\":true}]"));
        // The insert answers the stored object with its generated id. Every later post, poll and
        // membership is keyed on that id.
        communityId = Backend.start().store.insert("communities", c).get("id").getAsString();
    }

    /**
     * Sends the same text as both HTML and markdown, and answers the server's stored post, whose
     * id the tests use to query interactions and comments.
     */
    private JsonObject post(String text) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("communityId", communityId);
        p.addProperty("contentHTML", text);
        p.addProperty("contentMarkdown", text);
        p.addProperty("postType", "TEXT");
        return Session.call("POST", "post-api/posts", p);
    }

    /** Posts a poll, Saturday or Sunday, in the community, ending at the time given if any, and answers its id. */
    private String poll(String text, String endDateTime) throws Exception {
        // The two options are typed POLLOPTION1 (Saturday) and POLLOPTION2 (Sunday). Votes are
        // stored as interactions with those same types, which is what the tests query.
        JsonObject poll = new JsonObject();
        poll.addProperty("communityId", communityId);
        poll.addProperty("contentHTML", text);
        poll.addProperty("postType", "POLL");
        poll.add("poll", JsonParser.parseString("{\"options\":[{\"type\":\"POLLOPTION1\",\"text\":\"Saturday\"},{\"type\":\"POLLOPTION2\",\"text\":\"Sunday\"}]}"));
        // With a null endDateTime the poll has no end time at all.
        if (endDateTime != null) poll.getAsJsonObject("poll").addProperty("endDateTime", endDateTime);
        return Session.call("POST", "post-api/posts", poll).get("id").getAsString();
    }

    /** Opens the community as a user does: found with the search box and its row tapped. */
    private View open() throws Exception {
        main = Session.launch().get();
        // Both the search text and the row to tap are the community's unique name.
        DiscoveryTest.openFound(main, name, name);
        // Answers the nested scroll view, because scrolling it to the bottom is what loads the
        // next page of posts in readsPostsPageByPage.
        return main.findViewById(R.id.nestedScrollview);
    }

    /** The user, an approved member of the community (with the roles given), stored as the community screens keep her. */
    private JsonObject member(String roles) throws Exception {
        JsonObject membership = new JsonObject();
        // The user id comes from the signed-in preference, and falls back to "" if none is stored.
        membership.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        membership.addProperty("communityId", communityId);
        membership.addProperty("status", "APPROVED");
        if (roles != null) membership.add("userCommunityRoles", JsonParser.parseString(roles));
        // The membership is written straight into the store rather than through a join request, so
        // it is APPROVED at once.
        Backend.start().store.insert("memberships", membership);
        // The stored user JSON and community list are refreshed after the insert. The community
        // screens read the membership from these preferences, so without this step they would
        // still see a non-member.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, Session.call("GET", "user-api/users/" + membership.get("userId").getAsString(), null).toString());
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COMMUNITIES,
                AdminTabTest.send("POST", "community-api/communities/bulk", "[{\"id\":\"" + communityId + "\",\"httpMethod\":\"Get\"}]"));
        return membership;
    }

    /** Opens the community and taps the first post's long text, which opens the post's own screen. */
    private View openSinglePost() throws Exception {
        open();
        // Only a long post's text opens the post's own screen, which is why callers build texts of
        // at least 300 characters.
        Screens.tap(main.findViewById(R.id.post_content));
        Screens.settle(1500);
        View single = null;
        // Keeps the last CommunitySinglePost fragment found. If none is attached, the method
        // answers null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.braneza.android.fragment.CommunitySinglePost) single = f.getView();
        }
        return single;
    }

    /** Sends the view a touch at the step's time, its fingers (ids from firstId on) at the x positions given, halfway down it. */
    private static void touch(View view, long down, int step, int action, int firstId, float... xs) {
        // Pointer ids run from firstId upward, while pointer indexes always start at 0. After a
        // finger lifts, the remaining one can keep id 1 at index 0.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = firstId + i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = view.getHeight() / 2f;
        }
        // The event time is 20 ms per step after down. For example, step 40 gives down + 800 ms.
        // The remaining arguments set metaState 0, buttonState 0, precisions of 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, xs.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void readsPostsPageByPage() throws Exception {
        JsonObject last = null;
        // Thirty posts are created in order, so "Post number 30" is the newest and `last` holds
        // it.
        for (int i = 1; i <= 30; i++) last = post("Post number " + i);
        JsonObject published = new JsonObject(); // a day and half an hour ago
        // 24 × 3600 + 1800 = 88200 seconds before now, formatted as UTC ISO time with
        // milliseconds, which the first row's time label shows as "Yesterday at …".
        published.addProperty("publishedTS", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now().minusSeconds(24 * 3600 + 1800)));
        Backend.start().store.update("posts", last.get("id").getAsString(), published);
        NestedScrollView scroll = (NestedScrollView) open();
        RecyclerView list = main.findViewById(R.id.communityPost_recyclerview);
        // The first page holds 25 posts, so 5 of the 30 are not loaded yet.
        assertEquals(25, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(scroll).contains("Post number 30"));
        assertTrue(((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time_post)).getText().toString().startsWith("Yesterday at "));
        assertTrue(Screens.texts(scroll).contains("30 Posts"));
        // The scroll offset is far beyond the content, so the scroll lands at the bottom and
        // triggers the next page.
        scroll.scrollTo(0, 1000000);
        Screens.settle(1500);
        // The list is looked up again after the next page has loaded.
        list = main.findViewById(R.id.communityPost_recyclerview);
        assertEquals(30, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(scroll).contains("Post number 1"));
    }

    @Test
    public void commentsAndRepliesOnAPostAfterFollowing() throws Exception {
        JsonObject first = post("Jumuah at one");
        JsonObject other = new JsonObject();
        other.addProperty("firstName", "Bilal");
        other.addProperty("lastName", "Aziz");
        JsonObject comment = new JsonObject();
        comment.addProperty("html", "Is it at one thirty?");
        // The comments are written by a second user, Bilal, so that the signed-in user's own
        // replies can be told apart in the store.
        comment.addProperty("userId", Session.call("POST", "user-api/users", other).get("id").getAsString());
        comment.addProperty("resourceType", "POST");
        comment.addProperty("resourceId", first.get("id").getAsString());
        comment.addProperty("communityId", communityId);
        Session.call("POST", "interaction-api/comments", comment);
        comment.addProperty("html", "Salam, who is giving the khutbah?");
        // Answers the second comment's id. The reply asserted later must point to it.
        String asked = Session.call("POST", "interaction-api/comments", comment).get("id").getAsString();
        View screen = open();
        assertTrue(Screens.texts(screen).contains("2 comments"));
        Screens.tap(main.findViewById(R.id.comment_layout));
        // Before following, tapping the comments only shows this toast and opens no dialog.
        assertEquals("Join this community to see comments", ShadowToast.getTextOfLatestToast());
        Screens.tap(main.findViewById(R.id.home_communtiy_join));
        Screens.settle(1500);
        assertTrue(Screens.texts(screen).contains("Following"));
        Screens.tap(main.findViewById(R.id.comment_layout));
        Screens.settle(1500);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("Salam, who is giving the khutbah?"));
        android.widget.EditText box = dialog.findViewById(R.id.et_comment);
        Screens.tap(dialog.findViewById(R.id.iv_send));
        // Sending an empty box is refused with a toast and stores nothing, which keeps the stored
        // count at 4 below.
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast());
        // findViewById answers the first reply button in the dialog. The parentId assertion shows
        // that this reply goes under `asked`, the later comment.
        Screens.tap(dialog.findViewById(R.id.tv_reply));
        box.setText("Imam Yusuf");
        Screens.tap(dialog.findViewById(R.id.iv_send));
        Screens.settle(1000);
        // No reply button is tapped before this send, so it is stored as a top-level comment.
        box.setText("See you all there");
        Screens.tap(dialog.findViewById(R.id.iv_send));
        Screens.settle(1000);
        List<JsonObject> stored = Backend.start().store.find("comments", c -> Store.has(c, "resourceId", first.get("id").getAsString()));
        // Four comments are expected: Bilal's two, then the reply and the top-level comment, in
        // the order they were stored.
        assertEquals(4, stored.size());
        assertEquals(asked, stored.get(2).get("parentId").getAsString());
        assertTrue(!stored.get(3).has("parentId"));
    }

    @Test
    public void reactsToAPostAndVotesInAPoll() throws Exception {
        JsonObject news = post("New wudu area is open");
        // The poll is created after the news post, so it is the newest and sits at position 0. The
        // news post sits at position 1.
        String pollId = poll("Which day for the picnic?", null);
        View screen = open();
        RecyclerView list = main.findViewById(R.id.communityPost_recyclerview);
        assertTrue(Screens.texts(screen).contains("0 Votes"));
        RecyclerView options = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_poll_options);
        // Option index 1 is Sunday, so the vote is stored as POLLOPTION2.
        Screens.tap(options.findViewHolderForAdapterPosition(1).itemView);
        Screens.scrollAndTap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.likeLayout));
        Screens.settle(1500);
        assertEquals(1, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", pollId) && Store.has(i, "interactionType", "POLLOPTION2")).size());
        assertEquals(1, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", news.get("id").getAsString()) && Store.has(i, "interactionType", "LIKEOPTION1")).size());
        // One vote out of one makes Sunday 100%.
        assertTrue(Screens.texts(screen).contains("100%"));
        android.view.ViewGroup reactions = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.likescountlayout);
        // The reaction count is the last child of likescountlayout.
        android.widget.TextView count = (android.widget.TextView) reactions.getChildAt(reactions.getChildCount() - 1);
        assertEquals("1", count.getText().toString());
        assertEquals(main.getResources().getDimension(R.dimen.margin_5), count.getTextSize(), 0.01f); // in pixels, not scaled again
    }

    @Test
    public void changesItsReactionOnAPollItVotedIn() throws Exception {
        String pollId = poll("Which day for the picnic?", null);
        // The same JsonObject is reused. The second call adds resourceSubType POLL and changes the
        // type, so the store ends up with one like and one Saturday vote by this user on the poll.
        JsonObject mine = new JsonObject(); // liked first, then voted
        mine.addProperty("resourceId", pollId);
        mine.addProperty("resourceType", "POST");
        mine.addProperty("interactionType", "LIKEOPTION1");
        mine.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        Session.call("POST", "interaction-api/interactions", mine);
        mine.addProperty("resourceSubType", "POLL");
        mine.addProperty("interactionType", "POLLOPTION1");
        Session.call("POST", "interaction-api/interactions", mine);
        open();
        RecyclerView list = main.findViewById(R.id.communityPost_recyclerview);
        // A long press on like opens the reactions popup, which the next tap reads from the
        // application's latest popup window.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeLayout).performLongClick();
        Screens.settle(300);
        Screens.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ivReaction2));
        Screens.settle(1500);
        // Changing the reaction to the second one must leave the Saturday vote in place and
        // replace LIKEOPTION1 with LIKEOPTION2.
        assertEquals(1, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", pollId) && Store.has(i, "interactionType", "POLLOPTION1")).size());
        assertEquals(1, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", pollId) && Store.has(i, "interactionType", "LIKEOPTION2")).size());
    }

    /** A member pays for a membership from "Become Member": the payment page's message, sent from the WebView's bridge thread, closes the page and shows the result. */
    @Test
    public void aMemberBuysAMembershipOnThePaymentPage() throws Exception {
        Store store = Backend.start().store;
        // Two config rows are needed: the feature list turns CD_BUYMEMBERSHIP on, and cd_hwa_url
        // gives the base of the payment page the dialog loads.
        JsonObject features = store.insert("config", JsonParser.parseString("{\"configKey\":\"featurelist\",\"language\":\"en\",\"active\":true,"
                + "\"configVal\":\"[{\\\"feature\\\":\\\"CD_BUYMEMBERSHIP\\\",\\\"active\\\":true}]\"}").getAsJsonObject());
        JsonObject payments = store.insert("config", JsonParser.parseString("{\"configKey\":\"cd_hwa_url\",\"configVal\":\"http://localhost:18080/membership\",\"language\":\"en\",\"active\":true}").getAsJsonObject());
        try { // the configuration stays this test's own
            member(null);
            // The stored membership is looked up again, because the update needs the id the store
            // generated for it.
            JsonObject stored = store.find("memberships", m -> Store.has(m, "communityId", communityId)).get(0);
            // The BecomeMember eligibility flag is what makes the "Become Member" button appear.
            store.update("memberships", stored.get("id").getAsString(), JsonParser.parseString("{\"eligibility\":{\"BecomeMember\":true}}").getAsJsonObject());
            open();
            TextView become = main.findViewById(R.id.tv_become_member);
            assertEquals("Become Member", become.getText().toString());
            Screens.scrollAndTap(become);
            Screens.settle(1500);
            android.app.Dialog payment = ShadowDialog.getLatestDialog();
            WebView page = payment.findViewById(R.id.webview);
            String url = shadowOf(page).getLastLoadedUrl();
            // The dialog loads launch.html under the configured base URL.
            assertTrue(url, url.startsWith("http://localhost:18080/membership/launch.html"));
            // onPageStarted is called by hand with the loaded URL, because Robolectric's WebView
            // loads no page and so never calls it.
            shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
            Object bridge = shadowOf(page).getJavascriptInterface("cdHybridApp");
            // The bridge object is registered under the name "cdHybridApp", and its
            // postMessage(String) is reached through reflection.
            Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
            postMessage.setAccessible(true);
            // A one-element array lets the lambda hand its failure back to the test thread.
            Throwable[] failed = new Throwable[1];
            // The message is sent from a thread other than the main one, as the WebView bridge
            // would do, so the handler has to post its UI work to the main thread.
            Thread bridgeThread = new Thread(() -> {
                try {
                    postMessage.invoke(bridge, "{\"featureId\":\"BuyMembership\",\"success\":\"true\",\"displayHtml\":\"Welcome, member\"}");
                } catch (Throwable t) {
                    // Method.invoke wraps a thrown exception in an InvocationTargetException, so
                    // its cause is kept when there is one.
                    failed[0] = t.getCause() != null ? t.getCause() : t;
                }
            }, "JavaBridge");
            bridgeThread.start();
            bridgeThread.join();
            assertNull(String.valueOf(failed[0]), failed[0]);
            // The handler's posted work runs during this settle, before the payment dialog's state
            // is checked.
            Screens.settle(500);
            assertFalse(payment.isShowing());
            android.app.Dialog result = ShadowDialog.getLatestDialog();
            assertEquals("Welcome, member", ((TextView) result.findViewById(R.id.tv_success)).getText().toString());
            assertEquals("Success", ((TextView) result.findViewById(R.id.tv_label)).getText().toString());
        } finally {
            // Both config rows are deleted even when an assertion fails, so the payment feature
            // and URL do not leak into other tests.
            store.delete("config", features.get("id").getAsString());
            store.delete("config", payments.get("id").getAsString());
        }
    }

    @Test
    public void holdsLikeInTheFeedToReactWithoutLikingToo() throws Exception {
        String postId = post("New wudu area is open").get("id").getAsString();
        open();
        RecyclerView list = main.findViewById(R.id.communityPost_recyclerview);
        View like = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeLayout);
        holdLikeThenReact(like, postId);
    }

    @Test
    public void holdsLikeOnThePostScreenToReactWithoutLikingToo() throws Exception {
        // The user is made a member before the post's own screen is opened.
        member(null);
        StringBuilder text = new StringBuilder("New wudu area is open."); // long, so that its text opens the post's screen
        while (text.length() < 300) text.append(" Please keep it clean for everyone.");
        String postId = post(text.toString()).get("id").getAsString();
        View like = openSinglePost().findViewById(R.id.likeLayout);
        holdLikeThenReact(like, postId);
    }

    /** Holds like past the long press and lets go: no like is sent on release, and the popup's third reaction is stored. */
    private void holdLikeThenReact(View like, String postId) throws Exception {
        // Scrolls like into view on screen before the raw touches are sent.
        like.requestRectangleOnScreen(new android.graphics.Rect(0, 0, like.getWidth(), like.getHeight()));
        Screens.settle(100);
        long down = android.os.SystemClock.uptimeMillis();
        // The down and up events both land at the centre of the like view.
        touch(like, down, 0, MotionEvent.ACTION_DOWN, 0, like.getWidth() / 2f);
        Screens.settle(800); // held past the long press
        // Step 40 puts the release at down + 800 ms, matching the 800 ms settle, so the press
        // counts as long.
        touch(like, down, 40, MotionEvent.ACTION_UP, 0, like.getWidth() / 2f);
        Screens.settle(1500);
        // A long press followed by a release must not also send a plain like.
        assertEquals(0, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", postId)).size()); // no like sent on release
        // The third reaction icon in the popup is stored as LIKEOPTION3.
        Screens.tap(org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ivReaction3));
        Screens.settle(1500);
        assertEquals(1, Backend.start().store.find("interactions", i -> Store.has(i, "resourceId", postId) && Store.has(i, "interactionType", "LIKEOPTION3")).size());
    }

    @Test
    public void adminOpensALongPollPostAndSeesWhoVoted() throws Exception {
        JsonObject membership = member("[{\"role\":\"ADMINISTRATOR\"}]");
        StringBuilder text = new StringBuilder("Which day suits everyone for the picnic?");
        while (text.length() < 300) text.append(" Bring food to share with your neighbours.");
        // The end time is 3 × 24 × 3600 + 1800 = 261000 seconds from now. Just under three days
        // and half an hour remain when the screen opens, so the label reads "3 days 0 hours left".
        String pollId = poll(text.toString(), java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now().plusSeconds(3 * 24 * 3600 + 1800)));
        JsonObject vote = new JsonObject();
        vote.addProperty("resourceId", pollId);
        vote.addProperty("resourceType", "POST");
        vote.addProperty("resourceSubType", "POLL");
        vote.addProperty("interactionType", "POLLOPTION1");
        // The vote is cast by the member herself, so her name must appear among Saturday's voters.
        vote.addProperty("userId", membership.get("userId").getAsString());
        Session.call("POST", "interaction-api/interactions", vote);
        View single = openSinglePost();
        assertTrue(Screens.texts(single).containsAll(java.util.Arrays.asList("1 Vote", "3 days 0 hours left")));
        View results = null;
        // Holding the store's monitor stalls the backend's answers while the results screen opens
        // and Sunday is picked. When the lock is released, Saturday's late answer must not replace
        // Sunday's list.
        synchronized (Backend.start().store) { // Saturday's voters, asked for on opening, come back only after Sunday is picked
            Screens.tap(single.findViewById(R.id.tv_total_votes));
            Screens.settle(500);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The PollsResults fragment is found among the activity's fragments while the lock
                // is still held.
                if (f instanceof com.braneza.android.fragment.PollsResults) results = f.getView();
            }
            Screens.tap(results.findViewById(R.id.tv_opt2));
        }
        Screens.settle(1500);
        assertTrue(Screens.texts(results).contains("Sunday"));
        assertFalse(Screens.texts(results).contains("Amina Khan")); // she voted Saturday
        Screens.tap(results.findViewById(R.id.tv_opt1));
        Screens.settle(300);
        // With her single vote, Saturday shows 100% and lists her name.
        assertTrue(Screens.texts(results).containsAll(java.util.Arrays.asList("Saturday", "100%", "Amina Khan")));
    }

    @Test
    public void clearsItsReplyWhileEditingItOnThePostScreen() throws Exception {
        JsonObject membership = member(null);
        JsonObject comment = new JsonObject();
        comment.addProperty("html", "Is it at one thirty?");
        comment.addProperty("userId", membership.get("userId").getAsString());
        comment.addProperty("resourceType", "POST");
        StringBuilder text = new StringBuilder("Jumuah at one."); // long, so that its text opens the post's screen
        while (text.length() < 300) text.append(" Come early to find a place.");
        comment.addProperty("resourceId", post(text.toString()).get("id").getAsString());
        comment.addProperty("communityId", communityId);
        // The first comment's id becomes the parentId of the reused JsonObject, so the second post
        // of it is stored as a reply to the first.
        comment.addProperty("parentId", Session.call("POST", "interaction-api/comments", comment).get("id").getAsString());
        comment.addProperty("html", "Yes, at one thirty");
        Session.call("POST", "interaction-api/comments", comment);
        View single = openSinglePost();
        Screens.tap(single.findViewById(R.id.comment_layout));
        Screens.settle(1500);
        RecyclerView comments = ShadowDialog.getLatestDialog().findViewById(R.id.rv_comments);
        // The replies only show after "view all" is tapped on the first comment.
        Screens.tap(comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_view_all_reply));
        Screens.settle(300);
        RecyclerView replies = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_child_comment);
        // A long press on the reply opens the options dialog, whose edit entry then opens an
        // AlertDialog with a text box.
        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_edit).performLongClick();
        Screens.settle(300);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment));
        android.app.AlertDialog edit = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) edit.findViewById(R.id.editTextDialogUserInput)).setText("");
        // Once the text is cleared, the positive button must be disabled, so an empty edit cannot
        // be saved.
        assertTrue(!edit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void followedBusinessPostsShowInTheBusinessTab() throws Exception {
        // This post stays in the original, non-business community, which the user never follows.
        post("Community iftar on Friday");
        JsonObject shop = new JsonObject();
        shop.addProperty("business", true);
        String id = UUID.randomUUID().toString().substring(0, 8);
        name = "Corner Bakery " + id;
        shop.addProperty("handle", "bakery" + id);
        shop.addProperty("name", name);
        // A deep copy of the stored community, minus its id and uuid, is inserted so that the
        // store generates new ones. The update then marks the copy as a business with its own name
        // and handle.
        JsonObject copy = Backend.start().store.get("communities", communityId).deepCopy();
        copy.remove("id");
        copy.remove("uuid");
        // communityId and name now point at the bakery, so the next post() and open() use it.
        communityId = Backend.start().store.insert("communities", copy).get("id").getAsString();
        Backend.start().store.update("communities", communityId, shop);
        post("Fresh bread for Eid");
        open();
        // Only the bakery is followed here.
        Screens.tap(main.findViewById(R.id.home_communtiy_join));
        Screens.settle(1500);
        // Leaves the community screen so that the main tabs can be used.
        main.getSupportFragmentManager().popBackStack();
        Screens.settle(300);
        MainTabsTest.tapTab(main, 3);
        Screens.settle(2000);
        View business = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof com.braneza.android.fragment.BusinessPosts) business = f.getView();
        }
        // The followed bakery's post shows, while the unfollowed community's post does not.
        assertTrue(Screens.texts(business).contains("Fresh bread for Eid"));
        assertTrue(!Screens.texts(business).contains("Community iftar on Friday"));
    }

    @Test
    public void dragsAZoomedPostImageWithTheFingerLeftAfterAPinch() throws Exception {
        // The post's single image has a resized URL pointing at an app resource, so it loads
        // without a network.
        Backend.start().store.update("posts", post("Our new prayer hall").get("id").getAsString(), JsonParser.parseString(
                "{\"media\":{\"imgs\":[{\"resizedMediaList\":[{\"type\":\"resized\",\"mediaUrl\":\"android.resource://com.braneza.android/mipmap/community_cover\"}]}]}}").getAsJsonObject());
        open();
        RecyclerView list = main.findViewById(R.id.communityPost_recyclerview);
        Screens.scrollAndTap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_image));
        // Waits up to 5000 ms for the next started activity, which must be the zoom screen.
        Intent zoom = Screens.nextStarted(main, 5000);
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom activity is built from the captured intent, because Robolectric does not launch
        // started activities.
        ImageView image = Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup().get().findViewById(R.id.tiv_zoom);
        Screens.settle(1500);
        float[] fitted = new float[9], zoomed = new float[9], dragged = new float[9];
        // The matrix is recorded as first fitted, before any touch.
        image.getImageMatrix().getValues(fitted);
        long down = SystemClock.uptimeMillis();
        touch(image, down, 0, MotionEvent.ACTION_DOWN, 0, 260);
        // The second finger (id 1) goes down at x 460. Its index 1 is shifted into the action's
        // pointer-index bits.
        touch(image, down, 1, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 260, 460);
        // Each step moves the fingers 40 px apart on each side. After five steps they sit at 60
        // and 660, so the gap grows from 200 to 600 px.
        for (int i = 1; i <= 5; i++) touch(image, down, 1 + i, MotionEvent.ACTION_MOVE, 0, 260 - 40 * i, 460 + 40 * i);
        // ACTION_POINTER_UP with index 0 in its bits lifts finger id 0, leaving id 1 at 660.
        touch(image, down, 7, MotionEvent.ACTION_POINTER_UP, 0, 60, 660); // the first finger lifted
        image.getImageMatrix().getValues(zoomed);
        // Only finger id 1 remains, so firstId is 1. It moves from 660 to 670, a 10 px step.
        touch(image, down, 8, MotionEvent.ACTION_MOVE, 1, 670);
        image.getImageMatrix().getValues(dragged);
        assertTrue("zoomed in: " + zoomed[Matrix.MSCALE_X] + " over " + fitted[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X] > fitted[Matrix.MSCALE_X]);
        // The 10 px finger move must shift the image's x translation by 10 px, within 0.5.
        assertEquals("the image follows the finger left", 10, dragged[Matrix.MTRANS_X] - zoomed[Matrix.MTRANS_X], 0.5f);
    }
}
