package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's paths for creating a community and writing a post: a new
 * community is stored as sent, ACTIVE, with its creator as its approved administrator; the sect
 * names and business categories the steps offer; a post's uploads, as S3 takes them; and a web page
 * with Open Graph tags that the post screen's link preview reads (the address the test points the
 * app's outside hosts at).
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
        // S3 as the transfer utility reaches it here (path-style, AppHelper): a post's upload is kept,
        // and the post its tags name (resourceId) gets it as media.
        backend.route("PUT", "{bucket}/public/{folder}/{a}/{b}/{name}", r -> {
            // The aws-chunked body is unwrapped without checking any chunk-signature or the
            // request's own signature, unlike S3, which rejects a streaming upload whose
            // signatures do not match.
            byte[] bytes = r.header("x-amz-decoded-content-length") != null ? unchunk(r.raw) : r.raw;
            String key = key(r);
            JsonObject object = new JsonObject();
            object.addProperty("id", key);
            object.addProperty("bytes", Base64.getEncoder().encodeToString(bytes));
            store.insert("objects", object);
            Map<String, String> tags = new HashMap<>();
            // Tag keys and values are taken exactly as sent, with no URL-decoding, unlike S3,
            // which reads x-amz-tagging as URL-encoded query parameters.
            for (String tag : String.valueOf(r.header("x-amz-tagging")).split("&")) {
                tags.put(tag.substring(0, Math.max(0, tag.indexOf('='))), tag.substring(tag.indexOf('=') + 1));
            }
            JsonObject post = store.get("posts", String.valueOf(tags.get("resourceId")));
            if (post != null) {
                String url = backend.url() + key;
                JsonObject media = new JsonObject();
                media.addProperty("id", key);
                media.addProperty("mediaUrl", url);
                media.addProperty("displayRank", Integer.parseInt(tags.getOrDefault("displayRank", "0")));
                JsonArray sizes = new JsonArray();
                for (String size : new String[]{"resized", "thumbnail"}) {
                    JsonObject resized = new JsonObject();
                    resized.addProperty("mediaUrl", url);
                    resized.addProperty("type", size);
                    sizes.add(resized);
                }
                media.add("resizedMediaList", sizes);
                String kind = "CommunityPic".equals(tags.get("type")) ? "imgs" : "CommunityAudio".equals(tags.get("type")) ? "auds" : "docs";
                JsonObject all = post.getAsJsonObject("media");
                if (!all.has(kind)) all.add(kind, new JsonArray());
                all.getAsJsonArray(kind).add(media);
            }
            Backend.Response answer = new Backend.Response(200, "text/plain", new byte[0]);
            answer.headers.put("ETag", "\"" + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))) + "\"");
            return answer;
        });
        backend.route("GET", "{bucket}/public/{folder}/{a}/{b}/{name}", r -> {
            JsonObject object = store.get("objects", key(r));
            if (object == null) return Backend.Response.status(404, "NoSuchKey");
            // The content type is guessed from the object's name, unlike S3, which answers with
            // the Content-Type given when the object was uploaded.
            return new Backend.Response(200, URLConnection.guessContentTypeFromName(r.param("name")), Base64.getDecoder().decode(object.get("bytes").getAsString()));
        });
        backend.route("GET", "preview/page", r -> new Backend.Response(200, "text/html; charset=utf-8", ("<html><head>"
                + "<title>Eid bazaar</title><meta property=\"og:title\" content=\"Eid bazaar this Friday\">"
                + "<meta property=\"og:description\" content=\"Food, books and games for the whole family.\">"
                + "</head><body><p>Eid bazaar</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    /** The bucket and object key of an S3 path. */
    private static String key(Backend.Request r) {
        return r.param("bucket") + "/public/" + r.param("folder") + "/" + r.param("a") + "/" + r.param("b") + "/" + r.param("name");
    }

    /** The payload of an aws-chunked body: chunks of "hex-size;chunk-signature=...\r\n" + bytes + "\r\n", up to a chunk of size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int end = at;
            while (body[end] != ';' && body[end] != '\r') end++;
            int size = Integer.parseInt(new String(body, at, end - at, StandardCharsets.US_ASCII), 16);
            while (body[end] != '\n') end++;
            if (size == 0) break;
            out.write(body, end + 1, size);
            at = end + 1 + size + 2;
        }
        return out.toByteArray();
    }

    private static void config(Store store, String key, String value) {
        JsonObject config = new JsonObject();
        config.addProperty("configKey", key);
        config.addProperty("configVal", value);
        config.addProperty("language", "en");
        store.insert("config", config);
    }
}
