/*
 * Stand-in for the app's feed server, which cannot be had here: the API behind
 * app.feed.api.FeedApi (GET /APPS_2020/VIDEO_APPS_V3/ with the query each screen builds). It answers
 * in the app's wire format (the Gson models of app.feed.model: nodes, hasmore, perPage,
 * session_token), computing every answer from the request and from feedserver/feed.json (owners,
 * videos with their reactions, tags, quotes, an article, a web frame and the order of the home
 * feed). Sessions, votes and new tags are kept in memory and change what it serves afterwards.
 * It also serves what the data points at, on the address the app reached it by: thumbnails and
 * previews (drawn from the id), a small video file, the web frame, the article and the privacy
 * page. Run it alone with `FeedServer [port]`; the port defaults to the one of the app's
 * api_base_url setting.
 */
package feedserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

public class FeedServer {
    public static final int PORT = 8765;
    static final String API = "/APPS_2020/VIDEO_APPS_V3/";
    static final String[] REACTIONS = {"angry", "haha", "love", "sad", "wow"};

    private final HttpServer http;
    private final JsonObject data;
    private final int perPage;
    /** Signed-in users by the session token handed to them. */
    private final Map<String, JsonObject> sessions = new HashMap<>();

    private FeedServer(int port) throws IOException {
        try (InputStream in = FeedServer.class.getResourceAsStream("feed.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        perPage = data.get("perPage").getAsInt();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static FeedServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        FeedServer server = new FeedServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Feed server on http://localhost:" + port + API);
    }

    // ───────────────────────── HTTP ─────────────────────────

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals(API)) {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                JsonObject answer;
                synchronized (this) {
                    answer = answer(query, base);
                }
                int status = answer.has("status") ? answer.remove("status").getAsInt() : 200;
                send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/media/thumb/") || path.startsWith("/media/preview/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                String format = name.endsWith(".gif") ? "gif" : "png";
                send(exchange, 200, "image/" + format, image(name.substring(0, name.indexOf('.')), format));
            } else if (path.startsWith("/media/video/")) {
                try (InputStream in = FeedServer.class.getResourceAsStream("sample.mp4")) {
                    send(exchange, 200, "video/mp4", in.readAllBytes());
                }
            } else if (path.equals("/frame") || path.equals("/article") || path.equals("/politica")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** A solid image whose colour comes from the name, so each video and owner looks its own. */
    private static byte[] image(String name, String format) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        float hue = (name.hashCode() * 0.618034f) % 1f;
        int rgb = Color.HSBtoRGB(hue, 0.6f, format.equals("gif") ? 0.6f : 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private String page(String path) {
        String title = path.equals("/frame") ? "Quadro incorporado"
                : path.equals("/article") ? data.getAsJsonObject("article").get("title").getAsString()
                : "Política de privacidade";
        String body = path.equals("/politica")
                ? "Este app guarda no aparelho só as suas listas (favoritos, assistidos, downloads)."
                : path.equals("/article") ? data.getAsJsonObject("article").get("description").getAsString()
                : "Conteúdo servido pelo servidor do feed.";
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body
                + "</p></body></html>";
    }

    // ───────────────────────── API ─────────────────────────

    JsonObject answer(Map<String, String> query, String base) {
        String endpoint = query.getOrDefault("endpoint", "");
        switch (endpoint) {
            case "home":
                return page(endpoint, home(base), query);
            case "recentes":
                List<JsonObject> ordered = recentes(query.get("orderBy"), base);
                return ordered == null ? error(400, "unknown orderBy") : page(endpoint, ordered, query);
            case "sources":
                return page(endpoint, map(array("owners"), owner -> ownerNode(owner, base)), query);
            case "tags":
                List<JsonObject> tags = array("tags");
                tags.sort(Comparator.comparingInt((JsonObject t) -> score(t)).reversed());
                return page(endpoint, map(tags, tag -> tagNode(tag, base)), query);
            case "rankUsers":
                return page(endpoint, rankOwners(base), query);
            case "all":
                return page(endpoint, map(array("videos"), video -> videoNode(video, null, 0, base)), query);
            case "videos":
                return page(endpoint, ownerVideos(query.getOrDefault("ownerId", ""), base), query);
            case "video":
                JsonObject video = find("videos", "id", query.get("videoId"));
                if (video == null || !video.get("owner").getAsString().equals(query.get("ownerId"))) {
                    return error(404, "unknown video");
                }
                return page(endpoint, videoPage(video, base), query);
            case "search":
                return page(endpoint, search(query.getOrDefault("query", ""), base), query);
            case "requestSession":
                return requestSession(query);
            case "voteTag":
                return voteTag(query, base);
            case "CreateTag":
                return createTag(query, base);
            default:
                return error(400, "unknown endpoint");
        }
    }

    /** One page of nodes from start, perPage long; hasmore tells whether any are left. */
    private JsonObject page(String endpoint, List<JsonObject> nodes, Map<String, String> query) {
        int start;
        try {
            start = Math.max(0, Integer.parseInt(query.getOrDefault("start", "0")));
        } catch (NumberFormatException e) {
            return error(400, "bad start");
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(nodes.size(), start + perPage); i++) {
            page.add(nodes.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("endpoint", endpoint);
        answer.add("nodes", page);
        answer.addProperty("hasmore", start + perPage < nodes.size());
        answer.addProperty("perPage", perPage);
        return answer;
    }

    private static JsonObject error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("error", message);
        return answer;
    }

    private List<JsonObject> home(String base) {
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonObject entry : array("home")) {
            String type = entry.get("type").getAsString();
            int cols = entry.has("cols") ? entry.get("cols").getAsInt() : 0;
            JsonObject node;
            switch (type) {
                case "Video":
                case "VideoQuadrado":
                case "VideoWide":
                case "VideoPlayer":
                case "CreateTag":
                    node = videoNode(find("videos", "id", entry.get("video").getAsString()), type, cols, base);
                    break;
                case "Owner":
                    node = ownerNode(find("owners", "id", entry.get("owner").getAsString()), base);
                    break;
                case "Quote":
                    JsonObject quote = array("quotes").get(entry.get("quote").getAsInt());
                    node = node("Quote", 2);
                    JsonObject quoteData = new JsonObject();
                    quoteData.addProperty("id", "q" + entry.get("quote").getAsInt());
                    quoteData.addProperty("texto", quote.get("text").getAsString());
                    quoteData.addProperty("autor", quote.get("author").getAsString());
                    node.add("Quote", quoteData);
                    break;
                case "DividerTitle":
                    node = divider(entry.get("titulo").getAsString());
                    break;
                case "Carrossel":
                    node = node(type, 2);
                    JsonObject section = new JsonObject();
                    section.addProperty("title", entry.get("titulo").getAsString());
                    section.add("nodes", toArray(map(strings(entry.getAsJsonArray("videos")),
                            id -> videoNode(find("videos", "id", id), "Video", 1, base))));
                    node.add(type, section);
                    break;
                case "TagVote":
                    node = tagNode(array("tags").get(entry.get("tag").getAsInt()), base);
                    break;
                case "ContentDetails":
                    node = node(type, 2);
                    JsonObject article = data.getAsJsonObject("article").deepCopy();
                    article.addProperty("logoSource", base + "/media/thumb/article.png");
                    article.addProperty("via_external_url_source", base + article.remove("link").getAsString());
                    node.add(type, article);
                    break;
                case "BlockFrame":
                    node = node(type, 2);
                    JsonObject frame = new JsonObject();
                    frame.addProperty("type", type);
                    frame.addProperty("frameUrl", base + data.get("frame").getAsString());
                    node.add(type, frame);
                    break;
                case "blankPage":
                    node = node(type, 2);
                    node.addProperty("titulo", entry.get("titulo").getAsString());
                    node.addProperty("descricao", entry.get("descricao").getAsString());
                    break;
                default:
                    node = node(type, 2);
            }
            nodes.add(node);
        }
        return nodes;
    }

    /** Videos by an ordering: trends by all reactions, live only those live, else one reaction. */
    private List<JsonObject> recentes(String orderBy, String base) {
        List<JsonObject> videos = array("videos");
        if ("trends".equals(orderBy) || "live".equals(orderBy)) {
            if ("live".equals(orderBy)) {
                videos.removeIf(video -> !video.get("live").getAsBoolean());
            }
            videos.sort(Comparator.comparingInt(FeedServer::totalReactions).reversed());
        } else if (orderBy != null && List.of(REACTIONS).contains(orderBy)) {
            ToIntFunction<JsonObject> count = video -> video.getAsJsonObject("reactions").get(orderBy).getAsInt();
            videos.sort(Comparator.comparingInt(count).reversed());
        } else {
            return null;
        }
        return map(videos, video -> videoNode(video, null, 0, base));
    }

    /** Owners ranked by the reactions their videos got. */
    private List<JsonObject> rankOwners(String base) {
        Map<String, Integer> totals = new HashMap<>();
        for (JsonObject video : array("videos")) {
            totals.merge(video.get("owner").getAsString(), totalReactions(video), Integer::sum);
        }
        List<JsonObject> owners = array("owners");
        owners.sort(Comparator.comparingInt((JsonObject o) -> totals.getOrDefault(o.get("id").getAsString(), 0)).reversed());
        return map(owners, owner -> {
            JsonObject node = ownerNode(owner, base);
            node.getAsJsonObject("Owner").addProperty("text_two_line",
                    totals.getOrDefault(owner.get("id").getAsString(), 0) + " reações");
            return node;
        });
    }

    /** An owner's videos; an owner id "tag:x" stands for the tag x and gives the videos with it. */
    private List<JsonObject> ownerVideos(String ownerId, String base) {
        List<JsonObject> videos = array("videos");
        if (ownerId.startsWith("tag:")) {
            String tag = ownerId.substring(4);
            videos.removeIf(video -> array("tags").stream().noneMatch(t ->
                    t.get("tag").getAsString().equals(tag) && t.get("video").getAsString().equals(video.get("id").getAsString())));
        } else {
            videos.removeIf(video -> !video.get("owner").getAsString().equals(ownerId));
        }
        return map(videos, video -> videoNode(video, null, 0, base));
    }

    /** The video page: its player, its tags, the new-tag row, then the owner's other videos. */
    private List<JsonObject> videoPage(JsonObject video, String base) {
        String id = video.get("id").getAsString();
        List<JsonObject> nodes = new ArrayList<>();
        nodes.add(videoNode(video, "VideoPlayer", 2, base));
        for (JsonObject tag : array("tags")) {
            if (tag.get("video").getAsString().equals(id)) {
                nodes.add(tagNode(tag, base));
            }
        }
        nodes.add(videoNode(video, "CreateTag", 2, base));
        JsonObject owner = find("owners", "id", video.get("owner").getAsString());
        nodes.add(divider("Mais de " + owner.get("name").getAsString()));
        for (JsonObject other : ownerVideos(owner.get("id").getAsString(), base)) {
            if (!other.getAsJsonObject("Video").get("id").getAsString().equals(id)) {
                nodes.add(other);
            }
        }
        return nodes;
    }

    /** Owners whose name, then videos whose texts, owner or tags hold the query, ignoring case. */
    private List<JsonObject> search(String text, String base) {
        String needle = text.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> nodes = new ArrayList<>();
        if (needle.isEmpty()) {
            return nodes;
        }
        for (JsonObject owner : array("owners")) {
            if (owner.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                nodes.add(ownerNode(owner, base));
            }
        }
        for (JsonObject video : array("videos")) {
            StringBuilder haystack = new StringBuilder(video.get("title").getAsString())
                    .append(' ').append(video.get("subtitle").getAsString())
                    .append(' ').append(find("owners", "id", video.get("owner").getAsString()).get("name").getAsString());
            for (JsonObject tag : array("tags")) {
                if (tag.get("video").getAsString().equals(video.get("id").getAsString())) {
                    haystack.append(' ').append(tag.get("tag").getAsString());
                }
            }
            if (haystack.toString().toLowerCase(Locale.ROOT).contains(needle)) {
                nodes.add(videoNode(video, null, 0, base));
            }
        }
        return nodes;
    }

    private JsonObject requestSession(Map<String, String> query) {
        if (query.getOrDefault("uid", "").isEmpty()) {
            return error(403, "no user");
        }
        JsonObject user = new JsonObject();
        for (String key : new String[]{"uid", "displayName", "email", "providerId", "lang", "country"}) {
            if (query.containsKey(key)) {
                user.addProperty(key, query.get(key));
            }
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("endpoint", "requestSession");
        answer.add("nodes", new JsonArray());
        answer.addProperty("session_token", token);
        return answer;
    }

    private JsonObject voteTag(Map<String, String> query, String base) {
        if (!sessions.containsKey(query.get("tok"))) {
            return error(403, "unknown token");
        }
        String direction = query.get("direction");
        if (!"vote_up".equals(direction) && !"vote_down".equals(direction)) {
            return error(400, "unknown direction");
        }
        for (JsonObject tag : array("tags")) {
            if (rel(tag).equals(query.get("rel")) && tag.get("video").getAsString().equals(query.get("pid"))
                    && tag.get("tag").getAsString().equals(query.get("tag"))) {
                String field = direction.equals("vote_up") ? "likes" : "dislikes";
                tag.addProperty(field, tag.get(field).getAsInt() + 1);
                return single("voteTag", tagNode(tag, base));
            }
        }
        return error(404, "unknown tag");
    }

    private JsonObject createTag(Map<String, String> query, String base) {
        if (!sessions.containsKey(query.get("tok"))) {
            return error(403, "unknown token");
        }
        String name = query.getOrDefault("new_tag", "").trim();
        if (name.isEmpty()) {
            return error(400, "empty tag");
        }
        if (find("videos", "id", query.get("content_id")) == null) {
            return error(404, "unknown video");
        }
        JsonObject tag = new JsonObject();
        tag.addProperty("tag", name);
        tag.addProperty("video", query.get("content_id"));
        tag.addProperty("likes", 0);
        tag.addProperty("dislikes", 0);
        data.getAsJsonArray("tags").add(tag);
        return single("CreateTag", tagNode(tag, base));
    }

    // ───────────────────────── NODES ─────────────────────────

    private static JsonObject node(String type, int cols) {
        JsonObject node = new JsonObject();
        node.addProperty("type", type);
        node.addProperty("cols", cols);
        return node;
    }

    private static JsonObject divider(String title) {
        JsonObject node = node("DividerTitle", 2);
        node.addProperty("titulo", title);
        JsonObject text = new JsonObject();
        text.addProperty("text", title);
        node.add("DividerTitle", text);
        return node;
    }

    /** A row drawing the video: its Video and its Owner. Wide videos and rows that are no cards span both columns. */
    private JsonObject videoNode(JsonObject video, String type, int cols, String base) {
        String rowType = type != null ? type : video.get("type").getAsString();
        int span = cols > 0 ? cols : rowType.equals("Video") || rowType.equals("VideoQuadrado") ? 1 : 2;
        JsonObject node = node(rowType, span);
        String id = video.get("id").getAsString();
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("type", video.get("type").getAsString());
        card.addProperty("text_one_line", video.get("title").getAsString());
        card.addProperty("text_two_line", video.get("subtitle").getAsString());
        card.addProperty("label_left", video.get("label").getAsString());
        card.addProperty("filename", id + ".mp4");
        card.addProperty("video_source", base + "/media/video/" + id + ".mp4");
        for (String size : new String[]{"small", "medium", "large"}) {
            card.addProperty("thumb_" + size, base + "/media/thumb/" + id + ".png");
        }
        if (video.get("preview").getAsBoolean()) {
            // The app takes a preview only from an https address; this one is on this machine too.
            card.addProperty("preview_gif", base.replace("http://", "https://") + "/media/preview/" + id + ".gif");
        }
        node.add("Video", card);
        node.add("Owner", ownerNode(find("owners", "id", video.get("owner").getAsString()), base).get("Owner"));
        return node;
    }

    private JsonObject ownerNode(JsonObject owner, String base) {
        JsonObject node = node("Owner", 2);
        JsonObject info = new JsonObject();
        String id = owner.get("id").getAsString();
        info.addProperty("id", id);
        info.addProperty("type", "Owner");
        info.addProperty("text_one_line", owner.get("name").getAsString());
        info.addProperty("text_two_line", owner.get("about").getAsString());
        info.addProperty("label_info_source", owner.get("source").getAsString());
        for (String size : new String[]{"small", "medium", "large"}) {
            info.addProperty("thumb_" + size, base + "/media/thumb/" + id + ".png");
        }
        node.add("Owner", info);
        return node;
    }

    /** A tag of a video: its counts, and as Owner the tag itself, whose videos its title opens. */
    private JsonObject tagNode(JsonObject tag, String base) {
        JsonObject node = node("TagVote", 2);
        String name = tag.get("tag").getAsString();
        JsonObject vote = new JsonObject();
        vote.addProperty("type", "TagVote");
        vote.addProperty("tag", name);
        vote.addProperty("rel", rel(tag));
        vote.addProperty("pid", tag.get("video").getAsString());
        vote.addProperty("totalLike", tag.get("likes").getAsInt());
        vote.addProperty("totalDislike", tag.get("dislikes").getAsInt());
        vote.addProperty("thumb", base + "/media/thumb/tag-" + name + ".png");
        node.add("TagVote", vote);
        JsonObject owner = new JsonObject();
        owner.addProperty("id", "tag:" + name);
        owner.addProperty("type", "Owner");
        owner.addProperty("text_one_line", "#" + name);
        owner.addProperty("thumb_large", base + "/media/thumb/tag-" + name + ".png");
        node.add("Owner", owner);
        return node;
    }

    private static JsonObject single(String endpoint, JsonObject node) {
        JsonObject answer = new JsonObject();
        answer.addProperty("endpoint", endpoint);
        JsonArray nodes = new JsonArray();
        nodes.add(node);
        answer.add("nodes", nodes);
        answer.addProperty("hasmore", false);
        return answer;
    }

    // ───────────────────────── DATA ─────────────────────────

    /** The relation id of a tag on a video: its place in the tag list. */
    private String rel(JsonObject tag) {
        List<JsonObject> tags = array("tags");
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i) == tag) {
                return "r" + (i + 1);
            }
        }
        throw new IllegalArgumentException("not a stored tag");
    }

    private static int score(JsonObject tag) {
        return tag.get("likes").getAsInt() - tag.get("dislikes").getAsInt();
    }

    private static int totalReactions(JsonObject video) {
        int total = 0;
        for (String reaction : REACTIONS) {
            total += video.getAsJsonObject("reactions").get(reaction).getAsInt();
        }
        return total;
    }

    /** A copy of one list of the data (the objects themselves are shared). */
    private List<JsonObject> array(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(name)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonObject item : array(list)) {
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(element -> list.add(element.getAsString()));
        return list;
    }

    private static <T> List<JsonObject> map(List<T> items, java.util.function.Function<T, JsonObject> f) {
        List<JsonObject> list = new ArrayList<>();
        for (T item : items) {
            list.add(f.apply(item));
        }
        return list;
    }

    private static JsonArray toArray(List<JsonObject> nodes) {
        JsonArray array = new JsonArray();
        nodes.forEach(array::add);
        return array;
    }
}
