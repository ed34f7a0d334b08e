package com.braneza.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.braneza.android.utils.PreferencesManager;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.braneza.standin.Backend;
import com.braneza.standin.Cognito;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a user who has signed up, as the app keeps one after sign-in: the user stored on
 * the backend stand-in and signed in on the Cognito stand-in, and its id and JSON in the app's
 * preferences.
 */
public final class Session {
    private static final Map<String, String> usernames = new HashMap<>();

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

    /**
     * Signs a new user up and in as the app's sign-up leaves one: the user on the backend, written
     * as PersonalInfoActivity writes it, signed up, confirmed and signed in with AWSMobileClient on
     * the Cognito stand-in (its custom:cdUserId the backend id), and kept in the app's preferences.
     */
    public static JsonObject signedIn(String firstName, String lastName) throws Exception {
        String username = "+1555" + (1000000 + new Random().nextInt(8999999));
        JsonObject user = new JsonObject();
        user.addProperty("firstName", firstName);
        user.addProperty("lastName", lastName);
        user.addProperty("gender", 1);
        user.addProperty("yob", 1990);
        JsonObject mobile = new JsonObject();
        mobile.addProperty("type", "MOBILE");
        mobile.addProperty("value", username);
        JsonArray contactPoints = new JsonArray();
        contactPoints.add(mobile);
        user.add("contactPoints", contactPoints);
        JsonObject stored = call("POST", "user-api/users", user);

        AWSMobileClient aws = aws();
        Map<String, String> attributes = new HashMap<>();
        attributes.put("phone_number", username);
        attributes.put("custom:cdUserId", stored.get("id").getAsString());
        attributes.put("custom:cdUserUuid", stored.get("uuid").getAsString());
        aws.signUp(username, "pw", attributes, null);
        aws.confirmSignUp(username, Cognito.lastCode(username));
        usernames.put(stored.get("id").getAsString(), username);
        signIn(stored);
        return stored;
    }

    /** The app's AWSMobileClient, started on the Cognito stand-in as the app starts it. */
    public static AWSMobileClient aws() throws InterruptedException {
        Cognito.start();
        AWSMobileClient aws = AWSMobileClient.getInstance();
        CountDownLatch ready = new CountDownLatch(1);
        aws.initialize(RuntimeEnvironment.getApplication(), new Callback<UserStateDetails>() {
            public void onResult(UserStateDetails details) { ready.countDown(); }
            public void onError(Exception e) { ready.countDown(); }
        });
        ready.await(10, TimeUnit.SECONDS);
        return aws;
    }

    /** Signs the app in (again) as a user that signedIn made, as the sign-in screens leave it. */
    public static void signIn(JsonObject user) throws Exception {
        AWSMobileClient aws = AWSMobileClient.getInstance();
        // The splash screens of earlier launches stop listening, as they would in a relaunched app:
        // each answers a sign-out by signing out again on its own thread, which could come after
        // this sign-in.
        Field listeners = AWSMobileClient.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(aws)).clear();
        aws.signOut();
        aws.signIn(usernames.get(user.get("id").getAsString()), "pw", null);
        PreferencesManager prefs = PreferencesManager.getInstance();
        prefs.put(PreferencesManager.PrefKey.USER_ID, user.get("id").getAsString());
        prefs.put(PreferencesManager.PrefKey.USER_JSON, user.toString());
        prefs.put(PreferencesManager.PrefKey.USER_NAME, user.get("firstName").getAsString());
        prefs.put(PreferencesManager.PrefKey.USER_STATUS, true);
        prefs.put(PreferencesManager.PrefKey.AWS_ID_TOKEN, aws.getTokens().getIdToken().getTokenString());
        prefs.put(PreferencesManager.PrefKey.PREF_USER_FIRST_TIME, true);
    }

    /** Launches SplashActivity as Android does and opens the screen it starts: the main tabs. */
    public static ActivityController<MainTabsActivity> launch() throws Exception {
        return launch(null);
    }

    /** The same, launched with the intent (a link as its data). */
    public static ActivityController<MainTabsActivity> launch(Intent intent) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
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
