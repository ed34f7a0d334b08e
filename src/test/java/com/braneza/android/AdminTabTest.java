package com.braneza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.fragment.AdminJoinRequestsFragment;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The admin tab of an administrator (a member whose membership carries the ADMINISTRATOR role):
 * the community's header and its join requests, approved and rejected from the requests screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdminTabTest {

    @BeforeClass
    public static void standIns() {
        System.setProperty("java.vm.name", "Dalvik");
        Screens.standIns();
        String[] ps = {"{a}", "{a}/{b}", "{a}/{b}/{c}", "{a}/{b}/{c}/{d}", "{a}/{b}/{c}/{d}/{e}", "{a}/{b}/{c}/{d}/{e}/{f}", "{a}/{b}/{c}/{d}/{e}/{f}/{g}"};
        for (String m : new String[]{"GET", "POST", "PUT", "PATCH", "DELETE"})
            for (String p : ps) com.braneza.standin.Backend.start().route(m, p, r -> {
                System.out.println("UNSERVED " + r.method + " " + r.path + " " + r.query + " " + new String(r.raw));
                return com.braneza.standin.Backend.Response.status(404, "unserved");
            });
    }

    /** A community that the signed-in user administers, stored as creating it would leave it. */
    static JsonObject adminCommunity(String name, String visibility) throws Exception {
        JsonObject admin = Session.signedIn("Amina", "Admin");
        JsonObject community = new JsonObject();
        community.addProperty("name", name);
        community.addProperty("handle", name.toLowerCase().replace(' ', '-'));
        community.addProperty("status", "ACTIVE");
        community.addProperty("contentVisibilityType", visibility);
        community.addProperty("business", false);
        community.add("media", new JsonObject());
        community = Backend.start().store.insert("communities", community);
        JsonObject membership = join(admin.get("id").getAsString(), community.get("id").getAsString());
        patch("user-api/communitymembership/V3/role/" + admin.get("id").getAsString() + "/" + membership.get("uuid").getAsString()
                + "/ADMINISTRATOR/" + community.get("id").getAsString());
        JsonObject user = Session.call("GET", "user-api/users/" + admin.get("id").getAsString(), null);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, user.toString());
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, community.get("id").getAsString());
        return community;
    }

    /** A user who asks to join the community, as the join screen sends it. */
    static JsonObject join(String userId, String communityId) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("userId", userId);
        request.addProperty("communityId", communityId);
        request.add("userDesignations", new JsonArray());
        return Session.call("POST", "user-api/communitymembership", request);
    }

    static JsonObject user(String first, String last) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("firstName", first);
        user.addProperty("lastName", last);
        user.addProperty("gender", 2);
        return Session.call("POST", "user-api/users", user);
    }

    static void patch(String path) throws Exception {
        Request request = new Request.Builder().url(Backend.start().url() + path)
                .patch(RequestBody.create(null, new byte[0])).build();
        assertTrue(new OkHttpClient().newCall(request).execute().isSuccessful());
    }

    static String status(String membershipUuid) throws Exception {
        return Session.call("GET", "user-api/communitymembership/V3/" + membershipUuid, null).get("status").getAsString();
    }

    @Test
    public void adminApprovesAndRejectsJoinRequests() throws Exception {
        JsonObject community = adminCommunity("Masjid Noor", "PRIVATE");
        String id = community.get("id").getAsString();
        JsonObject sara = join(user("Sara", "Khan").get("id").getAsString(), id);
        JsonObject omar = join(user("Omar", "Ali").get("id").getAsString(), id);
        assertEquals("PENDING_APPROVAL", sara.get("status").getAsString());

        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        Screens.settle(3000);
        View root = main.getWindow().getDecorView();
        assertEquals("Masjid Noor", ((TextView) root.findViewById(R.id.communityName)).getText().toString());
        assertEquals("Masjid Noor has multiple join requests.", ((TextView) root.findViewById(R.id.multiplereq)).getText().toString());

        root.findViewById(R.id.multipleRequestLayout).performClick();
        Screens.settle(2000);
        Fragment requests = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
        assertTrue(requests instanceof AdminJoinRequestsFragment);
        RecyclerView list = requests.getView().findViewById(R.id.recyclerview_join);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.request_approve).performClick();
        Screens.settle(1500);
        assertEquals("APPROVED", status(sara.get("uuid").getAsString()));
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.request_reject).performClick();
        Screens.settle(300);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1500);
        assertEquals("REJECTED", status(omar.get("uuid").getAsString()));
    }
}
