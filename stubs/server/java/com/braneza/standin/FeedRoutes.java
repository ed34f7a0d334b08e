package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Collections;
import java.util.List;

/**
 * The backend stand-in's paths for the community feed: posts, comments, reactions, polls.
 * Posts are answered with an interactionSummary worked out from the stored interactions.
 */
final class FeedRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        Store store = backend.store;
        backend.route("POST", "post-api/posts", r -> {
            JsonObject post = r.body();
            if (!post.has("media")) post.add("media", new JsonObject());
            post.addProperty("active", true);
            post.addProperty("publishedTS", Instant.now().toString());
            return Backend.Response.json(201, store.insert("posts", post));
        });
        backend.route("GET", "post-api/posts", r -> {
            String excluded = r.query("excludeId");
            List<JsonObject> posts = store.find("posts", p -> (r.query("tag") != null ? tagged(store, p, r.query("tag")) // an expo's posts (its id comes as communityId)
                    : r.query("communityId") == null || Store.has(p, "communityId", r.query("communityId")))
                    && !Store.has(p, "id", excluded) && (!"true".equals(r.query("business")) || business(store, p)));
            Collections.reverse(posts);
            posts.replaceAll(JsonObject::deepCopy);
            JsonObject page = Backend.page("postList", posts, r);
            for (JsonElement p : page.getAsJsonObject("_embedded").getAsJsonArray("postList")) {
                p.getAsJsonObject().add("interactionSummary", summary(store, p.getAsJsonObject()));
                if ("true".equals(r.query("expandCommunity"))) p.getAsJsonObject().add("community", community(store, p.getAsJsonObject()));
            }
            return Backend.Response.ok(page);
        });
        backend.route("GET", "post-api/posts/{id}", r -> {
            JsonObject post = store.get("posts", r.param("id"));
            if (post == null) return Backend.Response.status(404, "no post " + r.param("id"));
            JsonObject answer = post.deepCopy();
            answer.add("interactionSummary", summary(store, post));
            return Backend.Response.ok(answer);
        });
        backend.route("POST", "interaction-api/comments", r -> {
            JsonObject comment = r.body();
            comment.addProperty("createdTS", Instant.now().toString());
            comment.addProperty("active", true);
            return Backend.Response.json(201, store.insert("comments", comment));
        });
        // A resource's comments, newest first: those answering parentId, or else the top-level ones.
        backend.route("GET", "interaction-api/comments/byResource/{type}/{id}", r -> {
            String parent = r.query("parentId");
            List<JsonObject> comments = store.find("comments", c -> Store.has(c, "resourceId", r.param("id"))
                    && (parent == null ? !c.has("parentId") : Store.has(c, "parentId", parent)));
            Collections.reverse(comments);
            comments.replaceAll(JsonObject::deepCopy);
            JsonObject page = Backend.page("commentList", comments, r);
            for (JsonElement c : page.getAsJsonObject("_embedded").getAsJsonArray("commentList")) {
                JsonObject counts = new JsonObject();
                counts.addProperty("COMMENTTOT", store.find("comments", x -> Store.has(x, "parentId", c.getAsJsonObject().get("id").getAsString())).size());
                JsonObject summary = new JsonObject();
                summary.add("interactionCounts", counts);
                c.getAsJsonObject().add("interactionSummary", summary);
            }
            return Backend.Response.ok(page);
        });
    }

    /** Whether the post's community is a business. */
    private static boolean business(Store store, JsonObject post) {
        JsonObject community = store.get("communities", post.get("communityId").getAsString());
        return community != null && community.has("business") && community.get("business").getAsBoolean();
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
        counts.addProperty("COMMENTTOT", store.find("comments", c -> Store.has(c, "resourceId", post.get("id").getAsString())).size());
        JsonObject summary = new JsonObject();
        summary.add("interactionCounts", counts);
        summary.add("userInteractions", list);
        return summary;
    }

    /** The post's community; an expo's posts are those of the communities tagged with its tag (ExpoRoutes). */
    private static JsonObject community(Store store, JsonObject post) {
        return post.has("communityId") ? store.get("communities", post.get("communityId").getAsString()) : null;
    }

    static boolean tagged(Store store, JsonObject post, String tag) {
        JsonObject c = community(store, post);
        return c != null && c.has("tags") && c.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag));
    }
}
