package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.GroupChannel;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The backend stand-in's paths for the app's configuration and its chat channels.
 */
final class ConfigRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "config-api/config", r -> {
            JsonArray configs = new JsonArray();
            for (JsonObject c : store.find("config", c -> Store.has(c, "language", r.query("language")))) configs.add(c);
            return Backend.Response.ok(configs);
        });
        // A community's chat: one channel a community, made in the chat service on first call,
        // which adds the calling user (the id token's custom:cdUserId) as a member; the user is the
        // inviter the app connects as, and the user's metadata keeps that chat user.
        backend.route("POST", "user-api/chat/groupChannel/{id}", r -> {
            JsonObject user = store.get("users", caller(r));
            JsonObject community = store.get("communities", r.param("id"));
            if (user == null || community == null) return Backend.Response.status(404, "no such user or community");
            String url = r.param("id");
            String nickname = user.get("firstName").getAsString();
            GroupChannel.createOnService(url, community.get("name").getAsString(), user.get("id").getAsString(), nickname);
            JsonObject inviter = new JsonObject();
            inviter.addProperty("user_id", user.get("id").getAsString());
            inviter.addProperty("nickname", nickname);
            inviter.addProperty("profile_url", "");
            JsonObject token = new JsonObject();
            token.addProperty("session_token", url + "_" + user.get("id").getAsString());
            inviter.add("session_token", token);
            JsonObject metadata = user.has("metadata") ? user.getAsJsonObject("metadata") : new JsonObject();
            metadata.add("mdChatUser", inviter);
            user.add("metadata", metadata);
            JsonObject channel = new JsonObject();
            channel.addProperty("channel_url", url);
            channel.addProperty("community_id", r.param("id"));
            channel.add("inviter", inviter);
            return Backend.Response.ok(channel);
        });
    }

    /** The signed-in user's id, from the Cognito id token the app sends as Authorization. */
    static String caller(Backend.Request r) {
        String token = r.header("Authorization");
        if (token == null || token.split("\\.").length < 2) return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        return claims.has("custom:cdUserId") ? claims.get("custom:cdUserId").getAsString() : null;
    }
}
