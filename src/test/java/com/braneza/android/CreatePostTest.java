/*
 * Robolectric tests for the post editor AdminCommunityPost. openPostScreen reaches it by creating
 * a community through the backend, storing the re-read profile and COMMUNITY_ID, and opening the
 * admin tab. It then taps the community's picture and the new-post button. The tests cover a link
 * preview, an image upload that later shows in the feed, and drafts kept in the Room database.
 * openPostScreen sets main and communityId, which later helpers and the posts lookups read, and
 * every test calls it before using them.
 */
package com.braneza.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.RoomDB.RoomDao.PostDraftDAO;
import com.braneza.android.RoomDB.RoomDatabases.CDRoomDatabase;
import com.braneza.android.RoomDB.RoomEntities.PostDraftEntity;
import com.braneza.android.fragment.AdminCommunityPost;
import com.braneza.android.imagecropper.CropImagesActivity;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.braneza.standin.Cognito;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The administrator of a new community writes a post from its home, and keeps one as a draft. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreatePostTest {
    /**
     * Set by openPostScreen; current, newPost and openCommunity read it.
     */
    private MainTabsActivity main;
    /**
     * The id of the community made by the latest openPostScreen call; posts are filtered by it so
     * that other tests' posts in the shared store are not counted.
     */
    private String communityId;

    @BeforeClass
    public static void standIns() {
        System.setProperty("java.vm.name", "Dalvik");
        Screens.standIns();
    }


    @Test
    public void postWithALinkPreview() throws Exception {
        AdminCommunityPost screen = openPostScreen();
        // The proxy properties make plain HTTP requests in this JVM go to the backend's host and
        // port.
        URL backend = new URL(Backend.start().url());
        System.setProperty("http.proxyHost", backend.getHost()); // the outside web is the stand-in on this machine
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        try {
            text(screen, R.id.titlePost, "Eid bazaar");
            text(screen, R.id.editPost, "Details: http://bazaar.example.org/preview/page");
            // The preview fetch has to finish while the proxy is set, so the settle happens inside
            // the try block.
            Screens.settle(2000);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        View preview = screen.getView().findViewById(R.id.linkPreview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The preview title comes from the fetched page, not from the post's own title.
        assertEquals("Eid bazaar this Friday", ((TextView) preview.findViewById(R.id.title)).getText().toString());

        // The button is scrolled into reach before the tap.
        Screens.scrollAndTap(screen.getView().findViewById(R.id.secured_btn));
        Screens.settle(1500);
        List<JsonObject> posts = Backend.start().store.find("posts", p -> communityId.equals(p.get("communityId").getAsString()));
        assertEquals(1, posts.size());
        assertEquals("Eid bazaar", posts.get(0).get("title").getAsString());
        assertEquals("Details: http://bazaar.example.org/preview/page", posts.get(0).get("contentMarkdown").getAsString());
        // After posting, the editor has closed.
        assertTrue(!(current() instanceof AdminCommunityPost));
    }

    @Test
    public void postWithAPickedImageShowsInTheFeedWithItsImage() throws Exception {
        Cognito.start(); // the identity pool that the upload takes its credentials from
        AdminCommunityPost screen = openPostScreen();
        // a photo goes through the app's cropper into the post
        Screens.tap(screen.getView().findViewById(R.id.layout_photo_markdown));
        Screens.settle(300);
        // The sheet's add-photos entry starts the cropper for result from the main screen.
        Screens.tap(((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.addphotos));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<CropImagesActivity> cropper = Robolectric.buildActivity(CropImagesActivity.class, crop).setup();
        // An 8×8 PNG in the cache directory acts as the picked photo; its bytes are compared after
        // the upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bazaar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper starts its own pick request, which is answered with the file's uri.
        Intent pick = shadowOf(cropper.get()).getNextStartedActivityForResult().intent;
        shadowOf(cropper.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Hands the cropper's result code and intent to the main screen, as the framework would
        // when the cropper finishes.
        shadowOf(main).receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
        Screens.settle(300);
        // The cropped photo adds one child to the post's media container.
        assertEquals(1, ((ViewGroup) screen.getView().findViewById(R.id.casts_container)).getChildCount());

        text(screen, R.id.titlePost, "Eid bazaar");
        text(screen, R.id.editPost, "Our stalls");
        Screens.tap(screen.getView().findViewById(R.id.secured_btn));
        // Polls in 200 ms settles until the editor closes or 20 s pass, because the upload
        // finishes at its own pace.
        for (long end = System.currentTimeMillis() + 20000; current() instanceof AdminCommunityPost && System.currentTimeMillis() < end; ) {
            Screens.settle(200);
        }
        assertTrue("the upload finished and the post screen closed", !(current() instanceof AdminCommunityPost));
        JsonObject post = Backend.start().store.find("posts", p -> communityId.equals(p.get("communityId").getAsString())).get(0);
        // The first image's mediaUrl is downloaded, and its bytes must match the file exactly.
        String image = post.getAsJsonObject("media").getAsJsonArray("imgs").get(0).getAsJsonObject().get("mediaUrl").getAsString();
        try (InputStream in = new URL(image).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        // the community opened again shows the post with its image once the server's processing time has passed
        main.onBackPressed();
        Screens.settle(300);
        openCommunity();
        // Moves the looper clock 61 s ahead so the feed's later refresh runs.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Screens.settle(2000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // Picasso delivers its loads in timed batches
        Screens.settle(500);
        RecyclerView feed = main.findViewById(R.id.communityPost_recyclerview);
        // Row 0 is checked because this community has exactly one post.
        ImageView shown = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_image);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void backKeepsADraftThatOpensAgainFromRoom() throws Exception {
        // The Room database outlives a single test, so drafts are cleared first.
        CDRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).postDraftDAO().deleteAll();
        AdminCommunityPost screen = openPostScreen();
        // With no drafts, the "select from draft" link is hidden.
        assertEquals(View.GONE, screen.getView().findViewById(R.id.tvSelectFromDraft).getVisibility());
        text(screen, R.id.titlePost, "Iftar menu");
        text(screen, R.id.editPost, "Dates and lentil soup");
        // Back from a filled form saves it as a draft and closes the editor.
        main.onBackPressed();
        Screens.settle(300);
        assertTrue(!(current() instanceof AdminCommunityPost));

        screen = newPost();
        View fromDraft = screen.getView().findViewById(R.id.tvSelectFromDraft);
        // A fresh editor shows the link because a draft now exists.
        assertEquals(View.VISIBLE, fromDraft.getVisibility());
        Screens.tap(fromDraft);
        Screens.settle(300);
        RecyclerView drafts = ShadowDialog.getLatestDialog().findViewById(R.id.tvPostDraft);
        assertEquals(1, drafts.getAdapter().getItemCount());
        Screens.tap(drafts.getChildAt(0).findViewById(R.id.cvPostData));
        Screens.settle(300);
        assertEquals("Iftar menu", ((EditText) screen.getView().findViewById(R.id.titlePost)).getText().toString());
        assertEquals("Dates and lentil soup", ((EditText) screen.getView().findViewById(R.id.editPost)).getText().toString());
        // Once a draft has been loaded into the form, the link is hidden again.
        assertEquals(View.GONE, fromDraft.getVisibility());
    }

    @Test
    public void anEmptyFormKeepsNoDraftAndOnlyTheLatestFiveAreKept() throws Exception {
        PostDraftDAO drafts = CDRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).postDraftDAO();
        drafts.deleteAll();
        openPostScreen();
        main.onBackPressed();
        Screens.settle(300);
        // Back from an empty form saves nothing.
        assertEquals(0, drafts.getTotalPost());
        AdminCommunityPost screen = newPost();
        // Saves six drafts titled "Draft 1" to "Draft 6" through savePostLocally directly, without
        // leaving the screen.
        for (int i = 1; i <= 6; i++) {
            text(screen, R.id.titlePost, "Draft " + i);
            screen.savePostLocally(false);
        }
        List<PostDraftEntity> kept = drafts.getAllPostDrafts();
        // Only five are kept: "Draft 1" is dropped, and the rest are listed oldest first, from
        // "Draft 2" to "Draft 6".
        assertEquals(5, kept.size());
        assertEquals("Draft 2", kept.get(0).getTitle());
        assertEquals("Draft 6", kept.get(4).getTitle());
    }

    /** A community the signed-in user has just created, opened from the admin tab, and its new-post button. */
    private AdminCommunityPost openPostScreen() throws Exception {
        JsonObject user = Session.signedIn("Amina", "Khan");
        JsonObject community = new JsonObject();
        // The nanoTime suffix gives each call a distinct community name in the shared store.
        community.addProperty("name", "Masjid Post " + System.nanoTime());
        community.addProperty("communityType", "MOSQUE");
        community.addProperty("contentVisibilityType", "PUBLIC");
        community.addProperty("createdBy", user.get("id").getAsString());
        community.add("location", com.google.gson.JsonParser.parseString("{\"geoCoordinates\":{\"latitude\":\"24.86\",\"longitude\":\"67.0\"},"
                + "\"gplaceId\":\"gp1\",\"address\":{\"city\":\"Karachi\",\"country\":\"Pakistan\"}}"));
        // The community is made through the app's API, and the id in the reply is the one kept.
        community = Session.call("POST", "community-api/communities", community);
        communityId = community.get("id").getAsString();
        // The profile is read again after the community exists and stored as USER_JSON before the
        // screens open.
        user = Session.call("GET", "user-api/users/" + user.get("id").getAsString(), null);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, user.toString());
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, communityId);
        // The main screen comes from AdminTabTest.adminTab.
        main = AdminTabTest.adminTab();
        openCommunity();
        return newPost();
    }

    /** The community's home, opened from its picture on the admin tab. */
    private void openCommunity() throws Exception {
        Screens.tap(AdminTabTest.tab(main).findViewById(R.id.profilePic_AdminTab));
        // Leaves 2500 ms of settling for the community's home to load.
        Screens.settle(2500);
    }

    private AdminCommunityPost newPost() throws Exception {
        Screens.tap(main.findViewById(R.id.event_newpost));
        Screens.settle(500);
        assertTrue(String.valueOf(current()), current() instanceof AdminCommunityPost);
        return (AdminCommunityPost) current();
    }

    private Fragment current() {
        // The editor is found through the main screen's getCurrentFragmentName, not through the
        // fragment manager.
        return main.getCurrentFragmentName();
    }

    private static void text(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }
}
