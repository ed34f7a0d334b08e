package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The backend stand-in's paths for community about, members and admin: memberships (join
 * requests, roles, designations, counts), a community's settings and updates, reports of posts
 * (kept with their reporter and reason, listed only to the communities' administrators and
 * moderators) and their resolution, the admin tab's items, and the report reasons the app reads
 * from its config.
 */
final class AdminRoutes implements Backend.Routes {
    private static final String V3 = "user-api/communitymembership/V3";
    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store;
        JsonObject reasons = new JsonObject();
        reasons.addProperty("configKey", "reportlist");
        reasons.addProperty("language", "en");
        reasons.addProperty("active", true);
        reasons.addProperty("configVal", "[{\"lang\":\"en\",\"options\":["
                + "{\"id\":\"1\",\"type\":\"SPAM\",\"textRequired\":false,\"desc\":\"Spam\",\"subReasons\":["
                + "{\"id\":\"11\",\"type\":\"ADVERTISING\",\"desc\":\"Advertising\",\"textRequired\":false,\"textHelp\":\"Tell us more\"}]},"
                + "{\"id\":\"2\",\"type\":\"OTHER\",\"textRequired\":true,\"desc\":\"Other\",\"textHelp\":\"Tell us what is wrong\",\"subReasons\":[]}]}]");
        store.insert("config", reasons);
        JsonObject items = new JsonObject();
        items.addProperty("key", "JN-WORKITEMS-BY-RESOURCE-AUTHLEVEL");
        items.addProperty("active", true);
        JsonArray list = new JsonArray();
        String[][] all = {{"comm-event", "Events", "events_icon_v3"}, {"comm-members-items", "Members", "members_icon_v3"},
                {"comm-milestone-items", "Milestone", "milestone_icon_v3"}, {"comm-management-items", "Key People", "keypeople_icon_v3"},
                {"comm-poster-items", "Poster", "poster_icon_v3"}, {"comm-payment-items", "Payment", "payment_icons_v3"},
                {"comm-analytics-items", "Analytics", "analytics_icon_v3"}, {"comm-donation-items", "Donations", "donations_icons_v3"},
                {"comm-invite-items", "Invite", "donations_icons_v3"}, {"comm-settings-items", "Settings", "settings_icon_v3"}};
        for (String[] item : all) {
            JsonObject i = new JsonObject();
            i.addProperty("id", item[0]);
            i.addProperty("label", item[1]);
            i.addProperty("iconRef", item[2]);
            list.add(i);
        }
        JsonObject value = new JsonObject();
        value.addProperty("resourceType", "COMMUNITY");
        value.add("items", list);
        items.addProperty("val", value.toString());
        store.insert("config", items);

        backend.route("GET", V3 + "/count/{communityId}", r -> Backend.Response.ok(count(r.param("communityId"))));
        backend.route("GET", V3 + "/contactInfo/{userId}/{communityId}", r -> {
            JsonArray out = new JsonArray();
            JsonObject user = store.get("users", r.param("userId"));
            if (user != null && user.has("contactPoints")) {
                for (JsonElement c : user.getAsJsonArray("contactPoints")) {
                    if (Store.has(c.getAsJsonObject(), "type", r.query("type"))) out.add(c);
                }
            }
            return Backend.Response.ok(out);
        });
        backend.route("GET", V3, r -> Backend.Response.ok(Backend.page("userCommunityRelationshipList", members(r), r)));
        backend.route("GET", V3 + "/{uuid}", r -> found(view(store.get("memberships", r.param("uuid")))));
        backend.route("PUT", V3 + "/{uuid}", r -> found(view(store.update("memberships", r.param("uuid"), strip(r.body())))));
        backend.route("DELETE", V3 + "/{uuid}", r -> found(store.delete("memberships", r.param("uuid"))));
        backend.route("PATCH", V3 + "/role/{userId}/{uuid}/{role}/{communityId}", r -> role(r, r.param("communityId")));
        backend.route("PATCH", V3 + "/role/{userId}/{uuid}/{role}", r -> role(r, r.query("communityId")));
        backend.route("DELETE", V3 + "/role/{userId}/{uuid}/{uuidRole}/{communityId}", this::unrole);
        backend.route("DELETE", V3 + "/role/{userId}/{uuid}/{uuidRole}", this::unrole);
        backend.route("PATCH", V3 + "/designation/{userId}/{communityId}/{uuid}", r -> {
            JsonObject m = membership(r.param("uuid"), r.param("userId"), r.param("communityId"));
            if (m == null) return Backend.Response.status(404, "no membership");
            JsonElement body = r.json();
            JsonArray designations = new JsonArray();
            if (body.isJsonArray()) designations = body.getAsJsonArray();
            else if (body.getAsJsonObject().has("userDesignations")) designations = body.getAsJsonObject().getAsJsonArray("userDesignations");
            m.add("userDesignations", designations);
            m.addProperty("keyMember", designations.size() > 0);
            return Backend.Response.ok(view(m));
        });
        backend.route("DELETE", V3 + "/designation/{userId}/{communityId}/{uuid}", r -> {
            JsonObject m = membership(r.param("uuid"), r.param("userId"), r.param("communityId"));
            if (m == null) return Backend.Response.status(404, "no membership");
            m.add("userDesignations", new JsonArray());
            m.addProperty("keyMember", false);
            return Backend.Response.ok(view(m));
        });

        backend.route("POST", "user-api/users/bulk", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.json().getAsJsonArray()) {
                String id = e.getAsJsonObject().get("id").getAsString();
                JsonObject item = new JsonObject();
                JsonObject user = store.get("users", id);
                item.addProperty("id", id);
                item.addProperty("statusCode", user == null ? "404" : "200");
                if (user != null) item.add("body", user);
                out.add(item);
            }
            return Backend.Response.json(207, out);
        });
        backend.route("PUT", "community-api/communities/{id}", r -> found(store.update("communities", r.param("id"), r.body())));
        Backend.Handler settings = r -> {
            JsonObject community = store.get("communities", r.param("id"));
            if (community == null) return Backend.Response.status(404, "no community " + r.param("id"));
            return Backend.Response.ok(Store.replaceByKey(community, "settings", r.json().getAsJsonArray()));
        };
        backend.route("POST", "community-api/communities/settings/{id}", settings);
        backend.route("PUT", "community-api/communities/settings/{id}", settings);

        backend.route("POST", "interaction-api/reportItems", r -> {
            JsonObject report = r.body();
            report.addProperty("createdBy", ConfigRoutes.caller(r));
            report.addProperty("reasonTypeDesc", reasonDesc(reasons, string(report, "reasonId")));
            report.addProperty("status", "PENDING");
            report.addProperty("active", true);
            report.addProperty("createdTS", iso(System.currentTimeMillis()));
            return Backend.Response.json(201, store.insert("reports", report));
        });
        backend.route("GET", "interaction-api/reportItems", r -> {
            String communityId = r.query("communityId");
            List<String> moderated = moderated(ConfigRoutes.caller(r));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject x : store.find("reports", x -> moderated.contains(string(x, "communityId"))
                    && (communityId == null || Store.has(x, "communityId", communityId)))) {
                found.add(expanded(x));
            }
            JsonObject page = Backend.page("reportItemList", found, r);
            // one who moderates no community has no list to review
            if (moderated.isEmpty()) page.remove("_embedded");
            return Backend.Response.ok(page);
        });
        backend.route("GET", "interaction-api/reportItems/{id}", r -> {
            JsonObject report = store.get("reports", r.param("id"));
            return report == null ? Backend.Response.status(404, "no report " + r.param("id")) : Backend.Response.ok(expanded(report));
        });
        backend.route("PATCH", "interaction-api/reportItems/{id}/resolve", r -> {
            JsonObject body = r.body();
            JsonObject report = store.update("reports", r.param("id"), body);
            if (report == null) return Backend.Response.status(404, "no report " + r.param("id"));
            report.addProperty("resolvedTS", System.currentTimeMillis());
            JsonObject item = resource(report);
            if (item != null && Store.has(body, "status", "REMOVE")) item.addProperty("active", false);
            return Backend.Response.ok(report);
        });
    }

    /** A time as the app's models read one: UTC with milliseconds. */
    private static String iso(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(millis));
    }

    private static Backend.Response found(JsonObject item) {
        return item == null ? Backend.Response.status(404, "not found") : Backend.Response.ok(item);
    }

    private static String string(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : null;
    }

    private static void add(JsonObject to, String name, JsonObject value) {
        if (value != null) to.add(name, value);
    }

    /** The report with the reported item, its reporter, resolver and community, as the report screens read it. */
    private JsonObject expanded(JsonObject report) {
        JsonObject out = report.deepCopy();
        JsonObject item = resource(report);
        JsonObject reported = new JsonObject();
        reported.addProperty("resourceId", string(report, "resourceId"));
        reported.addProperty("resourceType", string(report, "resourceType"));
        if (item != null) {
            reported.addProperty("title", string(item, "title"));
            reported.addProperty("description", string(item, "description"));
            reported.add("active", item.get("active"));
        }
        out.add("itemReported", reported);
        add(out, "reporter", store.get("users", string(report, "createdBy")));
        add(out, "resolver", store.get("users", string(report, "resolvedBy")));
        add(out, "community", store.get("communities", string(report, "communityId")));
        return out;
    }

    /** The ids of the communities that the user administers or moderates. */
    private List<String> moderated(String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject m : store.find("memberships", x -> Store.has(x, "userId", userId))) {
            for (JsonElement role : roles(m)) {
                String name = string(role.getAsJsonObject(), "role");
                if ("ADMINISTRATOR".equalsIgnoreCase(name) || "MODERATOR".equalsIgnoreCase(name)) out.add(string(m, "communityId"));
            }
        }
        return out;
    }

    /** The description of the report reason (or sub-reason) with that id, from the reasons the app reads. */
    private static String reasonDesc(JsonObject reasons, String id) {
        for (JsonElement lang : JsonParser.parseString(reasons.get("configVal").getAsString()).getAsJsonArray()) {
            for (JsonElement option : lang.getAsJsonObject().getAsJsonArray("options")) {
                for (JsonElement reason : option.getAsJsonObject().getAsJsonArray("subReasons")) {
                    if (Store.has(reason.getAsJsonObject(), "id", id)) return string(reason.getAsJsonObject(), "desc");
                }
                if (Store.has(option.getAsJsonObject(), "id", id)) return string(option.getAsJsonObject(), "desc");
            }
        }
        return null;
    }

    /** The post or comment a report is about. */
    private JsonObject resource(JsonObject report) {
        String id = string(report, "resourceId");
        if (id == null) return null;
        JsonObject post = store.get("posts", id);
        return post != null ? post : store.get("comments", id);
    }

    /** The membership with its user and community, as the app's expanded answers read it. */
    private JsonObject view(JsonObject m) {
        if (m == null) return null;
        JsonObject out = m.deepCopy();
        if (out.get("createdTS").getAsJsonPrimitive().isNumber()) out.addProperty("createdTS", iso(out.get("createdTS").getAsLong()));
        add(out, "user", store.get("users", string(m, "userId")));
        add(out, "community", store.get("communities", string(m, "communityId")));
        // the key person's roles, then designations other than the plain "Member", as the about page shows them
        List<String> titles = new ArrayList<>();
        for (JsonElement role : roles(m)) {
            String name = string(role.getAsJsonObject(), "role");
            titles.add(name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase());
        }
        if (m.has("userDesignations")) {
            for (JsonElement d : m.getAsJsonArray("userDesignations")) {
                if (!"Member".equalsIgnoreCase(d.getAsString())) titles.add(d.getAsString());
            }
        }
        if (!titles.isEmpty()) out.addProperty("keyRoleAndDesignations", String.join(", ", titles));
        return out;
    }

    /** Fields of an answer that a client sends back and that the store keeps elsewhere. */
    private static JsonObject strip(JsonObject body) {
        body.remove("user");
        body.remove("community");
        body.remove("uuid");
        return body;
    }

    private List<JsonObject> members(Backend.Request r) {
        String communityId = r.query("communityId"), userId = r.query("userId"), status = r.query("status");
        String fts = r.query("fts");
        boolean keyMembers = "true".equals(r.query("keyMembers"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.all("memberships")) {
            if (communityId != null && !Store.has(m, "communityId", communityId)) continue;
            if (userId != null && !Store.has(m, "userId", userId)) continue;
            if (status != null && !Store.has(m, "status", status)) continue;
            if (keyMembers && !(m.has("keyMember") && m.get("keyMember").getAsBoolean()) && roles(m).size() == 0) continue;
            JsonObject v = view(m);
            if (fts != null && !(v.has("user") && (string(v.getAsJsonObject("user"), "firstName") + " "
                    + string(v.getAsJsonObject("user"), "lastName")).toLowerCase().contains(fts.toLowerCase()))) continue;
            out.add(v);
        }
        return out;
    }

    /** The membership by its uuid, else the user's membership in the community. */
    private JsonObject membership(String uuid, String userId, String communityId) {
        JsonObject m = store.get("memberships", uuid);
        if (m != null) return m;
        List<JsonObject> found = store.find("memberships", x -> Store.has(x, "userId", userId) && Store.has(x, "communityId", communityId));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonArray roles(JsonObject m) {
        if (!m.has("userCommunityRoles")) m.add("userCommunityRoles", new JsonArray());
        return m.getAsJsonArray("userCommunityRoles");
    }

    private Backend.Response role(Backend.Request r, String communityId) {
        JsonObject m = membership(r.param("uuid"), r.param("userId"), communityId);
        if (m == null) return Backend.Response.status(404, "no membership");
        JsonObject role = new JsonObject();
        role.addProperty("uuid", UUID.randomUUID().toString());
        role.addProperty("role", r.param("role"));
        role.addProperty("active", "true");
        role.addProperty("owner", "true".equals(r.query("owner")));
        role.addProperty("createdTS", System.currentTimeMillis());
        roles(m).add(role);
        if ("ADMINISTRATOR".equalsIgnoreCase(r.param("role"))) m.addProperty("status", "APPROVED");
        return Backend.Response.ok(view(m));
    }

    private Backend.Response unrole(Backend.Request r) {
        JsonObject m = membership(r.param("uuid"), r.param("userId"), r.param("communityId"));
        if (m == null) return Backend.Response.status(404, "no membership");
        JsonArray roles = roles(m);
        for (int i = roles.size() - 1; i >= 0; i--) {
            if (Store.has(roles.get(i).getAsJsonObject(), "uuid", r.param("uuidRole"))) roles.remove(i);
        }
        return Backend.Response.ok(view(m));
    }

    /** The counts the admin tab and about page read: members by status, and administrators. */
    private JsonObject count(String communityId) {
        int approved = 0, following = 0, pending = 0, admins = 0;
        for (JsonObject m : store.find("memberships", x -> Store.has(x, "communityId", communityId))) {
            String status = string(m, "status");
            if ("APPROVED".equalsIgnoreCase(status) || "ACTIVE".equalsIgnoreCase(status)) approved++;
            else if ("FOLLOWING".equalsIgnoreCase(status)) following++;
            else if ("PENDING_APPROVAL".equalsIgnoreCase(status)) pending++;
            for (JsonElement role : roles(m)) {
                if (Store.has(role.getAsJsonObject(), "role", "ADMINISTRATOR")) admins++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("approved", String.valueOf(approved));
        out.addProperty("following", String.valueOf(following));
        out.addProperty("pending", String.valueOf(pending));
        out.addProperty("admins", String.valueOf(admins));
        out.addProperty("active", String.valueOf(approved + following));
        return out;
    }
}
