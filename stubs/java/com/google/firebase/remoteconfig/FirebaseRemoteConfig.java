// Stand-in for Firebase Remote Config 17/18 (com.google.firebase.remoteconfig), not the real
// library. It stands for the console: fetch() reads the values of a JSON file, an object of
// key -> value, from the path in the system property "remoteconfig.file", or else from the
// class-path resource "remote-config.json" (stubs/remote-config.json); activation makes the
// fetched values the ones get* answers. A key with no value answers Firebase's defaults
// ("" and false).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    static final String FILE_PROPERTY = "remoteconfig.file";
    static final String RESOURCE = "remote-config.json";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private Map<String, String> active = Collections.emptyMap();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public Task<Void> fetch() {
        try {
            Map<String, String> values = readValues();
            synchronized (this) {
                fetched = values;
            }
            return Tasks.forResult(null);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    /** The stand-in keeps no cache, so every fetch reads the file whatever the expiration. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return fetch();
    }

    /** Makes the last fetched values active; false when there was nothing fetched to activate. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public Task<Boolean> fetchAndActivate() {
        Task<Void> fetch = fetch();
        if (!fetch.isSuccessful()) {
            return Tasks.forException(fetch.getException());
        }
        return Tasks.forResult(activateFetched());
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public synchronized boolean getBoolean(String key) {
        String value = active.get(key);
        return value != null && TRUE.matcher(value).matches();
    }

    private static Map<String, String> readValues() throws IOException, JSONException {
        String path = System.getProperty(FILE_PROPERTY);
        InputStream in = path != null ? new FileInputStream(path)
                : FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream(RESOURCE);
        Map<String, String> values = new HashMap<>();
        if (in == null) {
            return values;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, String.valueOf(json.get(key)));
            }
        } finally {
            in.close();
        }
        return values;
    }
}
