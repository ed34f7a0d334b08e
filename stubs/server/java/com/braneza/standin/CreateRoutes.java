package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The backend stand-in's paths for creating a community and writing a post (part 7): a new
 * community is stored as sent, ACTIVE, with its creator as its approved administrator; the sect
 * names and business categories the steps offer; and a web page with Open Graph tags that the
 * post screen's link preview reads (the address the test points the app's outside hosts at).
 */
final class CreateRoutes implements Backend.Routes {

    static final String[] SECTS = {"Hanafi", "Maliki", "Shafi'i", "Hanbali", "Jafari", "Zaidi"};
    static final String[][] CATEGORIES = {{"FOOD", "Food"}, {"FASHION", "Fashion"}, {"TRAVEL", "Travel"}, {"Others", "Others"}};

    @Override
    public void register(Backend backend) {
        Store store = backend.store;
        JsonArray categories = new JsonArray();
        for (String[] c : CATEGORIES) {
            JsonObject category = new JsonObject();
            category.addProperty("active", true);
            category.addProperty("category", c[0]);
            category.addProperty("displayName", c[1]);
            categories.add(category);
        }
        config(store, "halalbusinesscategory", categories.toString());
        config(store, "post_img_json", "{\"uploadDurationInSeconds\":60,\"postImageUploadMessage\":\"Your photos are on their way\"}");

        backend.route("GET", "community-api/communities/otherSectNames", r -> {
            JsonArray names = new JsonArray();
            for (String s : SECTS) names.add(s);
            return Backend.Response.ok(names);
        });
        backend.route("POST", "community-api/communities", r -> {
            JsonObject asked = r.body();
            if (!asked.has("name") || asked.get("name").getAsString().trim().isEmpty()) return Backend.Response.status(400, "name required");
            asked.addProperty("status", "ACTIVE");
            asked.addProperty("handle", asked.get("name").getAsString().trim().toLowerCase().replaceAll("[^a-z0-9]+", "-"));
            asked.addProperty("business", asked.has("businessCategory"));
            if (!asked.has("media")) asked.add("media", new JsonObject());
            JsonObject community = store.insert("communities", asked);
            JsonObject user = store.get("users", asked.has("createdBy") ? asked.get("createdBy").getAsString() : "");
            if (user != null) {
                JsonObject role = new JsonObject();
                role.addProperty("uuid", UUID.randomUUID().toString());
                role.addProperty("role", "ADMINISTRATOR");
                role.addProperty("active", "true");
                role.addProperty("owner", true);
                JsonArray roles = new JsonArray();
                roles.add(role);
                JsonObject membership = new JsonObject();
                membership.addProperty("userId", user.get("id").getAsString());
                membership.addProperty("communityId", community.get("id").getAsString());
                membership.addProperty("status", "APPROVED");
                membership.addProperty("active", true);
                membership.add("userCommunityRoles", roles);
                store.insert("memberships", membership);
            }
            return Backend.Response.json(201, community);
        });
        backend.route("GET", "preview/page", r -> new Backend.Response(200, "text/html; charset=utf-8", ("<html><head>"
                + "<title>Eid bazaar</title><meta property=\"og:title\" content=\"Eid bazaar this Friday\">"
                + "<meta property=\"og:description\" content=\"Food, books and games for the whole family.\">"
                + "</head><body><p>Eid bazaar</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    private static void config(Store store, String key, String value) {
        JsonObject config = new JsonObject();
        config.addProperty("configKey", key);
        config.addProperty("configVal", value);
        config.addProperty("language", "en");
        store.insert("config", config);
    }
}
