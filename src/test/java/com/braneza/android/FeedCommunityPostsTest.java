package com.braneza.android;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedCommunityPostsTest {

    @BeforeClass
    public static void standIns() {
        System.setProperty("java.vm.name", "Dalvik");
        Screens.standIns();
        String[] ps = {"{a}", "{a}/{b}", "{a}/{b}/{c}", "{a}/{b}/{c}/{d}", "{a}/{b}/{c}/{d}/{e}", "{a}/{b}/{c}/{d}/{e}/{f}"};
        for (String m : new String[]{"GET", "POST", "PUT", "PATCH", "DELETE"})
            for (String p : ps) Backend.start().route(m, p, r -> {
                System.out.println("UNSERVED " + r.method + " " + r.path + " " + r.query + " " + new String(r.raw));
                return Backend.Response.status(404, "unserved");
            });
    }

    @Test
    public void readsPosts() throws Exception {
        ShadowLog.stream = System.out;
        JsonObject me = Session.signedIn("Amina", "Khan");
        JsonObject c = new JsonObject();
        c.addProperty("name", "Green Lane Masjid");
        c.addProperty("handle", "greenlane");
        c.addProperty("status", "ACTIVE");
        c.addProperty("communityType", "Mosque");
        c.addProperty("contentVisibilityType", "PUBLIC");
        c.add("media", new JsonObject());
        JsonObject community = Backend.start().store.insert("communities", c);
        for (int i = 1; i <= 30; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("communityId", community.get("id").getAsString());
            p.addProperty("contentMarkdown", "Post number " + i);
            p.addProperty("contentHTML", "Post number " + i);
            p.addProperty("postType", "TEXT");
            Session.call("POST", "post-api/posts", p);
        }
        MainTabsActivity main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        Screens.settle(1000);
        Bundle b = new Bundle();
        b.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, "greenlane");
        CommunityTabFragment f = new CommunityTabFragment();
        f.setArguments(b);
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, f).addToBackStack(null).commit();
        Screens.settle(4000);
        List<String> t = Screens.texts(main.getWindow().getDecorView());
        System.out.println("TEXTS " + t);
    }
}
