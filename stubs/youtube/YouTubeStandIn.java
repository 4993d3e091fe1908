/*
 * Stand-in for the YouTube Data API v3 search endpoint, for running the app's video list on this
 * machine: not the real service. JDK only; start it with
 *     java stubs/youtube/YouTubeStandIn.java [port]
 * It answers GET /youtube/v3/search from videos.tsv beside it (videoId, tab, title per line):
 * q filters the titles, maxResults and pageToken page them (nextPageToken, prevPageToken,
 * pageInfo), a request with no key gets the API's error shape, and the thumbnail addresses it
 * hands out (/thumbnails/<videoId>.png) are served as small solid images.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers search requests from a tab-separated file read once at startup, paging the matches and
 * serving solid-colour thumbnails.
 */
public class YouTubeStandIn {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Path.of(System.getProperty("videos", "stubs/youtube/videos.tsv"));
        List<String[]> videos = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                videos.add(line.split("\t", 2));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + port;
        server.createContext("/youtube/v3/search", exchange -> search(exchange, videos, base));
        server.createContext("/thumbnails/", YouTubeStandIn::thumbnail);
        server.start();
        System.out.println("YouTube stand-in on " + base + "/youtube/v3 with " + videos.size() + " videos");
    }

    private static void search(HttpExchange exchange, List<String[]> videos, String base) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        // Any non-empty key passes here, whereas the real API checks that the key is valid.
        if (query.getOrDefault("key", "").isEmpty()) {
            send(exchange, 403, "application/json", ("{\"error\":{\"code\":403,\"message\":\"The request is missing a valid API key.\","
                    + "\"errors\":[{\"domain\":\"global\",\"reason\":\"forbidden\",\"message\":\"The request is missing a valid API key.\"}]}}")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        String q = query.getOrDefault("q", "").toLowerCase();
        List<String[]> found = new ArrayList<>();
        for (String[] video : videos) {
            // A query matches only as a plain substring of the title, unlike real search, which
            // ranks results by relevance.
            if (video[1].toLowerCase().contains(q)) {
                found.add(video);
            }
        }
        int size = Math.max(0, Math.min(50, Integer.parseInt(query.getOrDefault("maxResults", "5"))));
        String token = query.getOrDefault("pageToken", "");
        // Page tokens here are just P and a start offset, whereas real tokens are opaque.
        int from = token.startsWith("P") ? Integer.parseInt(token.substring(1)) : 0;
        int to = Math.min(found.size(), from + size);
        StringBuilder json = new StringBuilder("{\"kind\":\"youtube#searchListResponse\"");
        if (to < found.size()) {
            json.append(",\"nextPageToken\":\"P").append(to).append('"');
        }
        if (from > 0) {
            json.append(",\"prevPageToken\":\"P").append(Math.max(0, from - size)).append('"');
        }
        json.append(",\"pageInfo\":{\"totalResults\":").append(found.size()).append(",\"resultsPerPage\":").append(size)
                .append("},\"items\":[");
        for (int i = from; i < to; i++) {
            String id = found.get(i)[0];
            // The snippet holds only the title and a medium thumbnail, without the other snippet
            // fields and default and high thumbnails that real results carry.
            json.append(i > from ? "," : "").append("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"")
                    .append(id).append("\"},\"snippet\":{\"title\":\"").append(found.get(i)[1].replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"thumbnails\":{\"medium\":{\"url\":\"").append(base).append("/thumbnails/").append(id)
                    .append(".png\",\"width\":320,\"height\":180}}}}");
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void thumbnail(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/thumbnails/".length());
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        int colour = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 18; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
