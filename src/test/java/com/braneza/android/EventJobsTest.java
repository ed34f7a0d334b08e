package com.braneza.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braneza.android.fragment.CommunityEventsListFragment;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Events (issue 9): create, details, RSVP, invite, list, calendar, from the main tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventJobsTest {
    MainTabsActivity main;
    String communityId;

    @BeforeClass
    public static void standIns() {
        System.setProperty("java.vm.name", "Dalvik");
        Screens.standIns();
    }

    @Before
    public void signIn() throws Exception {
        JsonObject community = Backend.start().store.insert("communities",
                JsonParser.parseString("{\"name\":\"Masjid Noor\",\"handle\":\"noor\"}").getAsJsonObject());
        communityId = community.get("id").getAsString();
        JsonObject user = Session.signedIn("Amina", "Khan");
        user.add("userCommunities", JsonParser.parseString("[{\"communityId\":\"" + communityId
                + "\",\"community\":" + community + ",\"userCommunityRoles\":[{\"role\":\"ADMINISTRATOR\"}]}]"));
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, user.toString());
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, communityId);
        main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        Screens.settle(500);
    }

    Fragment open(Fragment f) throws Exception {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, f).addToBackStack(null).commit();
        Screens.settle(1500);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
    }

    @Test
    public void createEvent() throws Exception {
        Fragment list = open(new CommunityEventsListFragment());
        System.out.println("LIST " + Screens.texts(list.getView()));
        list.getView().findViewById(R.id.fabSetting).performClick();
        Screens.settle(1500);
        Fragment create = main.getSupportFragmentManager().findFragmentById(R.id.main_container_wrapper);
        System.out.println("CREATE " + create + Screens.texts(create.getView()));
        View v = create.getView();
        v.findViewById(R.id.event_create).performClick();
        Screens.settle(300);
        System.out.println("ERR " + ((EditText) v.findViewById(R.id.admin_event_name)).getError());
    }
}
