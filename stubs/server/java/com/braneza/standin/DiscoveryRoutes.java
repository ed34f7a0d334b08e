package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's paths for main tabs, home and community discovery: communities
 * listed, searched by name and found near a place (radius in km), one or many read by id, and a
 * user's request to follow a public community or to join any other, kept as a membership and in
 * the user's userCommunities. Place search (the address setting URL_GOOGLE_SERVER_ADDRESS points
 * here) answers the places that seed.json lists within the radius (in m) of a location, by keyword.
 */
final class DiscoveryRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "community-api/communities", r -> {
            String name = r.query("name");
            double radius = number(r.query("radius"), -1);
            double lat = number(r.query("latitude"), Double.NaN), lng = number(r.query("longitude"), Double.NaN);
            boolean near = radius > 0 && !Double.isNaN(lat) && !Double.isNaN(lng);
            List<JsonObject> found = store.find("communities", c -> (name == null || name.isEmpty()
                    || text(c, "name").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))
                    && (!near || distance(c, lat, lng) <= radius) && ExpoRoutes.exhibits(c, r.query("tag"), r.query("country")));
            if (near) found.sort(Comparator.comparingDouble(c -> distance(c, lat, lng)));
            return Backend.Response.ok(Backend.page("communityList", found, r));
        });
        backend.route("GET", "maps/api/place/search/json", r -> {
            String[] at = String.valueOf(r.query("location")).split(",");
            double lat = number(at[0], Double.NaN), lng = number(at.length > 1 ? at[1] : null, Double.NaN);
            // When radius is missing or unreadable this stub searches 1500 m, while Google's
            // Places search refuses a request without a radius unless results are ranked by
            // distance; the metres are divided by 1000 to compare with distance, which gives km.
            double radius = number(r.query("radius"), 1500) / 1000;
            String keyword = r.query("keyword");
            JsonArray results = new JsonArray();
            // The keyword is matched only against each place's name, ignoring case, while Google
            // matches it against all the content it indexes for a place, such as its type and
            // address; no API key is read or checked, and status is only OK or ZERO_RESULTS, never
            // a Google error status such as REQUEST_DENIED or INVALID_REQUEST.
            for (JsonObject place : store.find("places", p -> (keyword == null
                    || text(p, "name").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))
                    && distance(p.getAsJsonObject("geometry").getAsJsonObject("location"), "lat", "lng", lat, lng) <= radius)) {
                results.add(place);
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            answer.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
            return Backend.Response.ok(answer);
        });
        backend.route("POST", "community-api/communities/bulk", r -> {
            JsonArray answer = new JsonArray();
            for (JsonElement e : r.json().getAsJsonArray()) {
                String id = e.getAsJsonObject().get("id").getAsString();
                JsonObject community = store.get("communities", id), item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("httpMethod", "Get");
                item.addProperty("statusCode", community == null ? "404" : "200");
                if (community != null) item.add("body", community);
                answer.add(item);
            }
            return Backend.Response.json(207, answer);
        });
        backend.route("GET", "community-api/communities/search", r -> store.find("communities", c -> Store.has(c, "handle", r.query("handle"))).stream()
                .findFirst().map(Backend.Response::ok).orElse(Backend.Response.status(404, "no community " + r.query("handle"))));
        backend.route("GET", "community-api/communities/{id}", r -> {
            JsonObject community = store.get("communities", r.param("id"));
            return community == null ? Backend.Response.status(404, "no community " + r.param("id")) : Backend.Response.ok(community);
        });
        backend.route("POST", "user-api/communitymembership", r -> {
            JsonObject asked = r.body();
            JsonObject user = store.get("users", text(asked, "userId"));
            JsonObject community = store.get("communities", text(asked, "communityId"));
            if (user == null || community == null) return Backend.Response.status(404, "no such user or community");
            for (JsonElement m : user.getAsJsonArray("userCommunities")) {
                if (Store.has(m.getAsJsonObject(), "communityId", text(asked, "communityId"))
                        && !Store.has(m.getAsJsonObject(), "status", "REJECTED")) {
                    return Backend.Response.status(409, "already in this community");
                }
            }
            asked.addProperty("status", Store.has(community, "contentVisibilityType", "PUBLIC") ? "FOLLOWING" : "PENDING_APPROVAL");
            asked.addProperty("active", true);
            asked.add("userCommunityRoles", new JsonArray());
            JsonObject membership = store.insert("memberships", asked);
            JsonObject kept = membership.deepCopy();
            kept.add("community", community);
            user.getAsJsonArray("userCommunities").add(kept);
            return Backend.Response.json(201, membership);
        });
    }

    private static String text(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : "";
    }

    private static double number(String value, double fallback) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Great-circle distance in km from the point to the community's location.geoCoordinates. */
    private static double distance(JsonObject community, double lat, double lng) {
        try {
            return distance(community.getAsJsonObject("location").getAsJsonObject("geoCoordinates"), "latitude", "longitude", lat, lng);
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Great-circle distance in km from the point to the one that geo holds under the given names. */
    private static double distance(JsonObject geo, String latName, String lngName, double lat, double lng) {
        try {
            double lat2 = Math.toRadians(geo.get(latName).getAsDouble()), lat1 = Math.toRadians(lat);
            double dLat = lat2 - lat1, dLng = Math.toRadians(geo.get(lngName).getAsDouble() - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }
}
