/*
 * Stand-in for the app's server, which can't be had: the theme list (action=1), the download count
 * (action=2), the install report (/v1/init/) and the theme media. It serves the catalogue in
 * stubs/server/data/catalog.json and the files in stubs/server/data/media on loopback; download
 * counts and install reports live in memory. The request stand-in points the app's URLs here
 * through the system property callscreen.server.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeServer {
    /** Statuses in the JSON "stats" field. */
    private static final int OK = 200, BAD_REQUEST = 400, NOT_FOUND = 404;
    private static final Gson GSON = new Gson();

    /** One install report as CallApplication sends it. */
    public record InstallReport(String packageName, int versionCode, String id) {
    }

    /** A catalogue entry; the field names are ResourceEntity's JSON names. */
    private static class Theme {
        String resource_id, resource_name, resource_category, create_time, update_time;
        String resource_thumbnail_url, resource_preview_url, resource_video_url;
        String value, remark, is_lock, is_music;
    }

    private final HttpServer http;
    private final Path mediaDir;
    private final List<Theme> themes;
    private final List<InstallReport> reports = new ArrayList<>();

    /** Starts on loopback with the data in stubs/server/data (relative to the working directory). */
    public static ThemeServer start(int port) throws IOException {
        return start(port, Paths.get("stubs", "server", "data"));
    }

    /** Starts on loopback; port 0 takes any free port. */
    public static ThemeServer start(int port, Path dataDir) throws IOException {
        ThemeServer server = new ThemeServer(port, dataDir);
        server.http.start();
        return server;
    }

    private ThemeServer(int port, Path dataDir) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve("catalog.json"))) {
            themes = new ArrayList<>(Arrays.asList(GSON.fromJson(reader, Theme[].class)));
        }
        mediaDir = dataDir.resolve("media");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** For example http://127.0.0.1:40123 */
    public String baseUrl() {
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The download count of a theme, or null for an id the catalogue lacks. */
    public synchronized Integer downloads(String resourceId) {
        Theme theme = find(resourceId);
        return theme == null ? null : Integer.valueOf(theme.value);
    }

    /** The install reports received so far, oldest first. */
    public synchronized List<InstallReport> installReports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange ex) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getProtocol());
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/v1/")) {
                api(ex, params(ex));
            } else if (path.equals("/v1/init/")) {
                init(ex, params(ex));
            } else if (path.startsWith("/media/")) {
                media(ex, path.substring("/media/".length()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) { // a malformed %-escape in the parameters
            sendJson(ex, 400, status(BAD_REQUEST));
        } finally {
            ex.close();
        }
    }

    /** action=1: the theme list (NewEntry); action=2: counts one download (CheckBean). */
    private void api(HttpExchange ex, Map<String, String> params) throws IOException {
        String action = params.get("action"), key = params.get("key");
        JsonObject out;
        if ("1".equals(action) && ("new".equals(key) || "other".equals(key))) {
            out = status(OK);
            out.add("resource", list(key));
        } else if ("2".equals(action)) {
            Integer count = countDownload(key);
            out = status(count == null ? NOT_FOUND : OK);
            if (count != null) {
                out.addProperty("value", count);
            }
        } else {
            out = status(BAD_REQUEST);
        }
        sendJson(ex, 200, out);
    }

    /** "new": newest first by create_time; "other": most downloaded first. */
    private synchronized JsonElement list(String key) {
        List<Theme> sorted = new ArrayList<>(themes);
        // create_time is "yyyy-MM-dd HH:mm:ss", so text order is time order
        sorted.sort("new".equals(key)
                ? Comparator.comparing((Theme t) -> t.create_time).reversed()
                : Comparator.comparingInt((Theme t) -> Integer.parseInt(t.value)).reversed());
        return GSON.toJsonTree(sorted);
    }

    private synchronized Integer countDownload(String resourceId) {
        Theme theme = find(resourceId);
        if (theme == null) {
            return null;
        }
        theme.value = String.valueOf(Integer.parseInt(theme.value) + 1);
        return Integer.valueOf(theme.value);
    }

    private Theme find(String resourceId) {
        for (Theme theme : themes) {
            if (theme.resource_id.equals(resourceId)) {
                return theme;
            }
        }
        return null;
    }

    /** data: Base64 of "package\nversionCode\nid"; anything else answers HTTP 400. */
    private void init(HttpExchange ex, Map<String, String> params) throws IOException {
        InstallReport report = decodeReport(params.get("data"));
        if (report == null) {
            sendJson(ex, 400, status(BAD_REQUEST));
            return;
        }
        synchronized (this) {
            reports.add(report);
        }
        sendJson(ex, 200, status(OK));
    }

    private static InstallReport decodeReport(String data) {
        if (data == null) {
            return null;
        }
        try {
            // Android's Base64.DEFAULT wraps lines and ends with a line break
            byte[] bytes = Base64.getDecoder().decode(data.replaceAll("\\s", ""));
            String[] lines = new String(bytes, StandardCharsets.UTF_8).split("\\r?\\n");
            if (lines.length != 3 || lines[0].isEmpty() || lines[2].isEmpty()) {
                return null;
            }
            return new InstallReport(lines[0], Integer.parseInt(lines[1]), lines[2]);
        } catch (IllegalArgumentException e) { // not Base64, or the version is no number
            return null;
        }
    }

    private void media(HttpExchange ex, String name) throws IOException {
        Path file = mediaDir.resolve(name);
        if (!name.matches("[\\w.-]+") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    /** Parameters of the query and of a form body, decoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject status(int stats) {
        JsonObject out = new JsonObject();
        out.addProperty("stats", stats);
        return out;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** Runs it by hand: java server.ThemeServer [port], from the project root. */
    public static void main(String[] args) throws IOException {
        ThemeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
