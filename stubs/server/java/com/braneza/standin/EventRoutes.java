package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;
import java.util.TimeZone;

/**
 * The backend stand-in's paths for events: events, their links to communities, event
 * memberships (invites), and the interactions (RSVP yes, maybe, no) with their counts.
 */
final class EventRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        Store store = backend.store;
        backend.route("POST", "event-api/events", r -> {
            // A new event is listed in its primary community's events.
            JsonObject event = store.insert("events", stored(r.body()));
            JsonObject link = new JsonObject();
            link.add("communityId", event.get("primaryCommunityId"));
            link.add("eventId", event.get("id"));
            link.addProperty("active", true);
            store.insert("communityevents", link);
            return Backend.Response.json(201, event);
        });
        backend.route("GET", "event-api/events/{id}", r -> found(store.get("events", r.param("id")), r));
        backend.route("PUT", "event-api/events/{id}", r -> found(store.update("events", r.param("id"), stored(r.body())), r));
        backend.route("PATCH", "event-api/events/{id}", r -> {
            JsonObject changes = r.body();
            changes.addProperty("cancelled", true);
            return found(store.update("events", r.param("id"), changes), r);
        });
        backend.route("DELETE", "event-api/events/{id}", r -> {
            store.find("communityevents", l -> Store.has(l, "eventId", r.param("id")))
                    .forEach(l -> store.delete("communityevents", l.get("id").getAsString()));
            return found(store.delete("events", r.param("id")), r);
        });
        backend.route("POST", "community-api/communityevents", r -> {
            JsonObject link = r.body();
            link.addProperty("active", true);
            return Backend.Response.json(201, store.insert("communityevents", link));
        });
        backend.route("GET", "community-api/communityevents", r -> {
            String user = r.query("userId");
            List<JsonObject> links = store.find("communityevents", l -> (r.query("tag") != null ? FeedRoutes.tagged(store, l, r.query("tag")) // an expo's events
                    : r.query("communityId") == null || Store.has(l, "communityId", r.query("communityId"))) && inRange(store, l, r));
            links.replaceAll(l -> expand(store, l.deepCopy(), user, r.query("expandFields")));
            return Backend.Response.ok(Backend.page("communityEventRelationshipList", links, r));
        });
        // A community's memberships (or a user's), each with its role names, as the co-host picker reads them.
        backend.route("GET", "user-api/communitymembership", r -> {
            JsonArray all = new JsonArray();
            for (JsonObject m : store.find("memberships", m -> (r.query("communityId") == null || Store.has(m, "communityId", r.query("communityId")))
                    && (r.query("userId") == null || Store.has(m, "userId", r.query("userId"))))) {
                JsonObject member = m.deepCopy();
                member.add("userRoles", roleNames(m));
                all.add(member);
            }
            return Backend.Response.ok(all);
        });
        backend.route("POST", "user-api/eventmembership", r -> Backend.Response.json(201, store.insert("eventmemberships", r.body())));
        backend.route("GET", "user-api/eventmembership", r -> {
            String user = r.query("userId") != null ? r.query("userId") : caller(store, r);
            List<JsonObject> found = store.find("eventmemberships", m -> (user == null || Store.has(m, "userId", user))
                    && (r.query("eventId") == null || Store.has(m, "eventId", r.query("eventId"))) && inRange(store, m, r));
            if (r.query("eventId") != null) {
                JsonArray all = new JsonArray();
                found.forEach(all::add);
                return Backend.Response.ok(all);
            }
            found.replaceAll(m -> expand(store, m.deepCopy(), m.get("userId").getAsString(), null));
            return Backend.Response.ok(Backend.page("userEventRelationshipList", found, r));
        });
        backend.route("POST", "interaction-api/interactions", r -> Backend.Response.json(201, store.insert("interactions", r.body())));
        backend.route("PUT", "interaction-api/interactions/{id}", r -> found(store.update("interactions", r.param("id"), r.body()), r));
        backend.route("DELETE", "interaction-api/interactions/{id}", r -> found(store.delete("interactions", r.param("id")), r));
        backend.route("GET", "interaction-api/interactions/countsByResource/{type}/{id}",
                r -> Backend.Response.ok(summary(store, r.param("id"), r.query("userId"))));
        backend.route("GET", "interaction-api/interactions/byResource/{type}/{id}", r -> {
            List<JsonObject> found = store.find("interactions", i -> Store.has(i, "resourceId", r.param("id"))
                    && (r.query("interactionType") == null || Store.has(i, "interactionType", r.query("interactionType"))));
            for (JsonObject i : found) {
                JsonObject user = store.get("users", i.get("userId").getAsString());
                if (user != null) i.add("user", user);
            }
            return Backend.Response.ok(Backend.page("interactionList", found, r));
        });
    }

    /** An event as the server keeps it: times in UTC ("yyyy-MM-dd'T'HH:mm:ss.SSSZ", as "…T09:00:00.000+0000"), media present, the first place its location. */
    private static JsonObject stored(JsonObject event) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (String key : new String[]{"startDateTime", "endDateTime"}) {
            if (event.has(key) && event.get(key).getAsString().matches(".*T\\d\\d:\\d\\d:\\d\\d[+-]\\d{4}")) {
                event.addProperty(key, utc.format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(event.get(key).getAsString())));
            }
        }
        if (!event.has("media")) event.add("media", new JsonObject());
        JsonElement first = event.has("locations") && event.getAsJsonArray("locations").size() > 0 ? event.getAsJsonArray("locations").get(0) : null;
        if (!event.has("location") && first != null) {
            // A typed place has no address nor coordinates: its text, as the app sent it, is the
            // address line, and its geoCoordinates are empty.
            JsonObject place = first.getAsJsonObject().deepCopy();
            if (!place.has("address")) {
                JsonObject address = new JsonObject();
                address.add("addressLine1", place.get("name"));
                place.add("address", address);
            }
            if (!place.has("geoCoordinates")) place.add("geoCoordinates", new JsonObject());
            event.add("location", place);
        }
        return event;
    }

    /** The role names of a membership's userCommunityRoles. */
    static JsonArray roleNames(JsonObject membership) {
        JsonArray names = new JsonArray();
        if (membership.has("userCommunityRoles")) {
            for (JsonElement role : membership.getAsJsonArray("userCommunityRoles")) names.add(role.getAsJsonObject().get("role"));
        }
        return names;
    }

    private static Backend.Response found(JsonObject item, Backend.Request r) {
        return item == null ? Backend.Response.status(404, "no event " + r.param("id")) : Backend.Response.ok(item);
    }

    /**
     * An event relationship with its event, community and interaction summary filled in; with
     * expandFields ("event-name,community-handle,media-..."), only the named fields of each.
     */
    static JsonObject expand(Store store, JsonObject link, String userId, String fields) {
        String eventId = link.get("eventId").getAsString();
        JsonObject event = store.get("events", eventId);
        if (event != null) link.add("event", only(event, "event", fields));
        JsonElement communityId = link.has("communityId") ? link.get("communityId") : event == null ? null : event.get("primaryCommunityId");
        JsonObject community = communityId == null || communityId.isJsonNull() ? null : store.get("communities", communityId.getAsString());
        if (community != null) link.add("community", only(community, "community", fields));
        JsonObject summary = summary(store, eventId, userId);
        link.add("interactionSummary", summary);
        link.add("interactions", summary.get("userInteractions"));
        return link;
    }

    private static JsonObject only(JsonObject item, String kind, String fields) {
        if (fields == null) return item;
        JsonObject out = new JsonObject();
        out.add("id", item.get("id"));
        for (String f : fields.split(",")) {
            String key = f.startsWith(kind + "-") ? f.substring(kind.length() + 1) : f.startsWith("media-") ? "media" : "";
            // "isIntelligentRSVP" asks for the flag the app sends and reads as "intelligentRSVP".
            if (!item.has(key) && key.matches("is[A-Z].*")) key = Character.toLowerCase(key.charAt(2)) + key.substring(3);
            if (item.has(key)) out.add(key, item.get(key));
        }
        return out;
    }

    /** The counts of each interaction type with a resource, and the given user's own interactions. */
    private static JsonObject summary(Store store, String resourceId, String userId) {
        JsonObject counts = new JsonObject();
        JsonArray own = new JsonArray();
        for (JsonObject i : store.find("interactions", x -> Store.has(x, "resourceId", resourceId))) {
            String type = i.get("interactionType").getAsString();
            counts.addProperty(type, counts.has(type) ? counts.get(type).getAsInt() + 1 : 1);
            if (Store.has(i, "userId", userId)) own.add(i);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("resourceId", resourceId);
        summary.add("interactionCounts", counts);
        summary.add("userInteractions", own);
        return summary;
    }

    /** Whether the linked event starts within the asked dates (yyyy-MM-dd, either query case). */
    private static boolean inRange(Store store, JsonObject link, Backend.Request r) {
        String from = r.query("startDate") != null ? r.query("startDate") : r.query("startdate");
        String to = r.query("endDate") != null ? r.query("endDate") : r.query("enddate");
        JsonObject event = store.get("events", link.get("eventId").getAsString());
        if (event == null) return false;
        String start = event.has("startDateTime") ? event.get("startDateTime").getAsString() : "";
        String day = start.length() >= 10 ? start.substring(0, 10) : start;
        return (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    /** The user whose Cognito id token the request carries, by the phone number they signed up with. */
    private static String caller(Store store, Backend.Request r) {
        String token = r.header("Authorization");
        if (token == null || token.split("\\.").length < 2) return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        String name = claims.has("cognito:username") ? claims.get("cognito:username").getAsString() : "";
        for (JsonObject u : store.all("users")) {
            if (u.toString().contains("\"" + name + "\"")) return u.get("id").getAsString();
        }
        return null;
    }
}
