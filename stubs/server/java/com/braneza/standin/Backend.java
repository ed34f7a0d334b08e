package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend (and the outside HTTP APIs the app names by address setting:
 * place search, IP location), run on this machine. It keeps everything in memory: what a POST,
 * PUT or PATCH sends is stored, GETs answer from what is stored, ids are generated, page and size
 * paginate. Each part of the app adds the paths its jobs call in a Routes class of its own, listed
 * in ROUTES. The address is the app's setting "braneza.server.url" (Utils.URL_SERVER_ADDRESS).
 */
public final class Backend {

    /** The parts' route files; each registers its paths on start. */
    private static final Routes[] ROUTES = {
            new UserRoutes(), new DiscoveryRoutes(), new FeedRoutes(), new AdminRoutes(),
            new CreateRoutes(), new EventRoutes(), new DeenRoutes(), new ExpoRoutes(), new ConfigRoutes(),
    };

    /** One part's paths. */
    public interface Routes {
        void register(Backend backend);
    }

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static Backend instance;

    public final Store store = new Store();
    private final List<Object[]> routes = new ArrayList<>();
    private final HttpServer server;
    private final String url;

    private Backend(String url) throws IOException {
        URI uri = URI.create(url);
        this.url = url.endsWith("/") ? url : url + "/";
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::serve);
        for (Routes r : ROUTES) r.register(this);
        store.started();
        server.start();
    }

    /** The backend at the address the app is set to, started once per process. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend(System.getProperty("braneza.server.url", "http://localhost:18080/"));
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        return instance;
    }

    public String url() {
        return url;
    }

    /**
     * Adds a path: "GET", "community-api/communities/{id}". A path with fewer parameters answers
     * before one with more (user-api/users/blessing-counts before user-api/users/{id}); among
     * equals, the first added.
     */
    public void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        path = path.startsWith("/") ? path.substring(1) : path;
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuilder regex = new StringBuilder("/");
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last))).append("/?");
        int at = 0;
        while (at < routes.size() && ((List<?>) routes.get(at)[2]).size() <= names.size()) at++;
        routes.add(at, new Object[]{method, Pattern.compile(regex.toString()), names, handler});
    }

    @SuppressWarnings("unchecked")
    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getRawPath();
            response = Response.status(404, "no path " + exchange.getRequestMethod() + " " + path);
            for (Object[] r : routes) {
                Matcher m = ((Pattern) r[1]).matcher(path);
                if (r[0].equals(exchange.getRequestMethod()) && m.matches()) {
                    Map<String, String> params = new LinkedHashMap<>();
                    List<String> names = (List<String>) r[2];
                    for (int i = 0; i < names.size(); i++) {
                        params.put(names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                    }
                    response = ((Handler) r[3]).handle(new Request(exchange, params, read(exchange.getRequestBody())));
                    break;
                }
            }
        } catch (Exception e) {
            response = Response.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        response.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(response.body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A request: its path parameters, query, headers and body. */
    public static final class Request {
        public final String method;
        public final Map<String, String> path;
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final byte[] raw;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, Map<String, String> path, byte[] raw) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.raw = raw;
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
        }

        public String param(String name) {
            return path.get(name);
        }

        public String query(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public int queryInt(String name, int fallback) {
            String v = query(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonElement json() {
            return raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        }

        public JsonObject body() {
            return json().getAsJsonObject();
        }
    }

    /** A response: status, content type, bytes and headers. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Further response headers (S3's ETag). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, JsonElement body) {
            return new Response(status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Response ok(JsonElement body) {
            return json(200, body);
        }

        public static Response status(int status, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("status", status);
            error.addProperty("message", message);
            return json(status, error);
        }
    }

    /**
     * One page of items as the app's paged models read it: the items under _embedded.NAME, the
     * page's numbers under page, and _links to the next and last page (page counts from 0).
     */
    public static JsonObject page(String name, List<JsonObject> items, Request request) {
        int size = Math.max(1, request.queryInt("size", 20));
        int number = Math.max(0, request.queryInt("page", 0));
        int total = items.size();
        int pages = (total + size - 1) / size;
        JsonArray content = new JsonArray();
        for (int i = number * size; i < Math.min(total, (number + 1) * size); i++) content.add(items.get(i));
        JsonObject embedded = new JsonObject();
        embedded.add(name, content);
        JsonObject links = new JsonObject();
        if (number + 1 < pages) links.add("next", href(request, number + 1, size));
        if (pages > 0) links.add("last", href(request, pages - 1, size));
        JsonObject page = new JsonObject();
        page.addProperty("size", size);
        page.addProperty("totalElements", total);
        page.addProperty("totalPages", pages);
        page.addProperty("number", number);
        JsonObject result = new JsonObject();
        result.add("_embedded", embedded);
        result.add("_links", links);
        result.add("page", page);
        return result;
    }

    private static JsonObject href(Request request, int page, int size) {
        JsonObject link = new JsonObject();
        link.addProperty("href", request.exchange.getRequestURI().getPath() + "?page=" + page + "&size=" + size);
        return link;
    }
}
