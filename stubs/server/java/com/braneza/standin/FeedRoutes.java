package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/**
 * The backend stand-in's paths for the community feed: posts, comments, reactions, polls (part 5).
 * Posts are answered with an interactionSummary worked out from the stored interactions.
 */
final class FeedRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "community-api/communities/search", r -> {
            List<JsonObject> found = store.find("communities", c -> Store.has(c, "handle", r.query("handle")));
            return found.isEmpty() ? Backend.Response.status(404, "no community") : Backend.Response.ok(found.get(0));
        });
        backend.route("POST", "post-api/posts", r -> Backend.Response.json(201, store.insert("posts", r.body())));
        backend.route("GET", "post-api/posts", r -> {
            String excluded = r.query("excludeId");
            List<JsonObject> posts = store.find("posts", p -> (r.query("communityId") == null || Store.has(p, "communityId", r.query("communityId")))
                    && !Store.has(p, "id", excluded));
            Collections.reverse(posts);
            JsonObject page = Backend.page("postList", posts, r);
            for (JsonElement p : page.getAsJsonObject("_embedded").getAsJsonArray("postList")) {
                p.getAsJsonObject().add("interactionSummary", summary(store, p.getAsJsonObject()));
            }
            return Backend.Response.ok(page);
        });
    }

    /** The post's interaction counts by type and its interactions, as InteractionList reads them. */
    private static JsonObject summary(Store store, JsonObject post) {
        JsonObject counts = new JsonObject();
        if (post.has("poll")) {
            for (JsonElement o : post.getAsJsonObject("poll").getAsJsonArray("options")) {
                counts.addProperty(o.getAsJsonObject().get("type").getAsString(), 0);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject i : store.find("interactions", i -> Store.has(i, "resourceId", post.get("id").getAsString()))) {
            String type = i.get("interactionType").getAsString();
            counts.addProperty(type, counts.has(type) ? counts.get(type).getAsInt() + 1 : 1);
            list.add(i);
        }
        JsonObject summary = new JsonObject();
        summary.add("interactionCounts", counts);
        summary.add("userInteractions", list);
        return summary;
    }
}
