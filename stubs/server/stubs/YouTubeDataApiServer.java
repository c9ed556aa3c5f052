/*
 * Stand-in for the YouTube Data API v3 server, which these machines cannot reach. It answers
 * GET /youtube/v3/playlistItems?playlistId=&maxResults=&pageToken= on a loopback port from the
 * playlists in stubs/youtube-data.json, with YouTube's 404 for an unknown playlist.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class YouTubeDataApiServer {
    private static final String API_HOST = "https://www.googleapis.com";
    private final HttpServer server;
    private final JsonObject playlists;

    public YouTubeDataApiServer(File data) throws IOException {
        playlists = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/playlistItems", this::playlistItems);
        server.start();
    }

    /**
     * The app's API URL with this server in place of YouTube's host.
     */
    public String replaceHost(String apiUrl) {
        return apiUrl.replace(API_HOST, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    private void playlistItems(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        // The part and key query parameters are ignored in this stub, while YouTube's API rejects
        // a playlistItems request that lacks part.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String playlistId = query.get("playlistId");
        if (playlistId == null || !playlists.has(playlistId)) {
            send(exchange, 404, error(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found."));
            return;
        }
        JsonArray videos = playlists.getAsJsonArray(playlistId);
        int maxResults = Math.max(0, Math.min(50, Integer.parseInt(query.getOrDefault("maxResults", "5"))));
        String token = query.getOrDefault("pageToken", "");
        // Page tokens in this stub are P and a start index, such as P48 for the page after 48
        // items, so a caller could build one; YouTube's tokens are opaque strings.
        int start = token.isEmpty() ? 0 : token.matches("P\\d{1,9}") ? Integer.parseInt(token.substring(1)) : -1;
        if (start < 0 || start >= videos.size() && !token.isEmpty()) {
            send(exchange, 400, error(400, "invalidPageToken", "The request specifies an invalid page token."));
            return;
        }
        int end = Math.min(videos.size(), start + maxResults);
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject video = videos.get(i).getAsJsonObject();
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", video.get("videoId").getAsString());
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", video.get("publishedAt").getAsString());
            snippet.addProperty("title", video.get("title").getAsString());
            snippet.addProperty("playlistId", playlistId);
            snippet.addProperty("position", i);
            snippet.add("resourceId", resourceId);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            // Items carry only kind and a few snippet fields, and pages have no etag or
            // prevPageToken, unlike YouTube's responses.
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", videos.size());
        pageInfo.addProperty("resultsPerPage", maxResults);
        JsonObject page = new JsonObject();
        page.addProperty("kind", "youtube#playlistItemListResponse");
        if (end < videos.size()) {
            page.addProperty("nextPageToken", "P" + end);
        }
        page.add("pageInfo", pageInfo);
        page.add("items", items);
        send(exchange, 200, page);
    }

    private static JsonObject error(int code, String reason, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
