package com.braneza.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.braneza.android.utils.PreferencesManager;
import com.braneza.standin.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Test helper: a user who has signed up, as the app keeps one after sign-in: the user stored on
 * the backend stand-in, and its id and JSON in the app's preferences.
 */
public final class Session {
    private Session() {
    }

    /** Sends a request to the backend stand-in, as the signed-in user if any, and returns the JSON it answers. */
    public static JsonObject call(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start().url() + path).openConnection();
        c.setRequestMethod(method);
        String token = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.AWS_ID_TOKEN, "");
        if (!token.isEmpty()) c.setRequestProperty("Authorization", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** An id token as the Cognito user pool issues it once the user has a backend id. */
    static String idToken(String userId) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("custom:cdUserId", userId);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    /** Creates the user on the backend and signs the app in as that user. */
    public static JsonObject signedIn(String firstName, String lastName) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("firstName", firstName);
        user.addProperty("lastName", lastName);
        user.addProperty("dateOfBirth", "1990-01-01");
        user.addProperty("gender", 1);
        JsonObject stored = call("POST", "user-api/users", user);
        PreferencesManager prefs = PreferencesManager.getInstance();
        prefs.put(PreferencesManager.PrefKey.USER_ID, stored.get("id").getAsString());
        prefs.put(PreferencesManager.PrefKey.USER_JSON, stored.toString());
        prefs.put(PreferencesManager.PrefKey.USER_NAME, firstName);
        prefs.put(PreferencesManager.PrefKey.AWS_ID_TOKEN, idToken(stored.get("id").getAsString()));
        prefs.put(PreferencesManager.PrefKey.PREF_USER_FIRST_TIME, true);
        return stored;
    }

    /** Launches SplashActivity as Android does and opens the screen it starts: the main tabs. */
    public static ActivityController<MainTabsActivity> launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Screens.nextStarted(splash, 20000);
        assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainTabsActivity> main = Robolectric.buildActivity(MainTabsActivity.class, next).setup();
        Screens.settle(2000);
        // the splash's link and sign-in callbacks may each start that screen: it is opened once
        ShadowActivity shadow = Shadows.shadowOf(splash);
        while (shadow.peekNextStartedActivityForResult() != null
                && next.filterEquals(shadow.peekNextStartedActivityForResult().intent)) {
            shadow.getNextStartedActivityForResult();
        }
        while (next.filterEquals(shadow.peekNextStartedActivity())) {
            shadow.getNextStartedActivity();
        }
        return main;
    }
}
