// Stands in for the audio catalogue server the audio SDK reads (host api.ximalaya.com). Every
// answer is computed from data/ximalaya.json; JSON names are the SDK stand-in's model fields.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class XimalayaCatalogue {

    private static final String HOST = "https://api.ximalaya.com";
    private static JsonObject data;

    private XimalayaCatalogue() {
    }

    /** The data set, read once from ${stub.data:-stubs/server/data}/ximalaya.json. */
    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            String dir = System.getProperty("stub.data", "stubs/server/data");
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, "ximalaya.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return data;
    }

    public static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject out = new JsonObject();
        int status = 200;
        switch (path) {
            case "/categories/list": {
                JsonArray list = new JsonArray();
                for (JsonElement c : data().getAsJsonArray("categories")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c.getAsJsonObject().get("id").getAsLong());
                    o.addProperty("category_name", c.getAsJsonObject().get("name").getAsString());
                    list.add(o);
                }
                out.add("categories", list);
                break;
            }
            case "/tags/list": {
                JsonObject c = category(q.get("category_id"));
                if (c == null) {
                    status = error(out, 404, "category not found: " + q.get("category_id"));
                    break;
                }
                JsonArray list = new JsonArray();
                for (JsonElement t : c.getAsJsonArray("tags")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("tag_name", t.getAsString());
                    o.addProperty("kind", "album");
                    list.add(o);
                }
                out.add("tag_list", list);
                break;
            }
            case "/albums/list": {
                if (category(q.get("category_id")) == null) {
                    status = error(out, 404, "category not found: " + q.get("category_id"));
                    break;
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject a : albums()) {
                    if (a.get("category").getAsString().equals(q.get("category_id"))
                            && (blank(q.get("tag_name")) || a.getAsJsonArray("tags").contains(new JsonPrimitive(q.get("tag_name"))))) {
                        found.add(a);
                    }
                }
                if ("1".equals(q.get("calc_dimension"))) {
                    found.sort(byPlayCount());
                }
                page(out, "albums", found, q, XimalayaCatalogue::albumJson);
                break;
            }
            case "/operation/recommend_albums": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement id : data().getAsJsonArray("recommend")) {
                    found.add(album(id.getAsString()));
                }
                page(out, "albums", found, q, XimalayaCatalogue::albumJson);
                break;
            }
            case "/albums/guess_like": {
                // No listening history is kept, so the most played albums are the guess.
                List<JsonObject> found = albums();
                found.sort(byPlayCount());
                found = found.subList(0, Math.min(found.size(), num(q.get("like_count"), 3)));
                JsonArray list = new JsonArray();
                for (JsonObject a : found) {
                    list.add(albumJson(a));
                }
                out.add("album_list", list);
                break;
            }
            case "/tracks/list": {
                JsonObject a = album(q.get("album_id"));
                if (a == null) {
                    status = error(out, 404, "album not found: " + q.get("album_id"));
                    break;
                }
                JsonArray raw = a.getAsJsonArray("tracks");
                List<JsonObject> tracks = new ArrayList<>();
                for (int i = 0; i < raw.size(); i++) {
                    JsonArray t = raw.get(i).getAsJsonArray();
                    long id = a.get("id").getAsLong() * 100 + i + 1;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("track_title", t.get(0).getAsString());
                    o.addProperty("duration", t.get(1).getAsInt());
                    o.addProperty("play_url", HOST + "/audio/" + id + ".m4a");
                    tracks.add(o);
                }
                if ("desc".equals(q.get("sort"))) {
                    Collections.reverse(tracks);
                }
                out.addProperty("album_id", a.get("id").getAsLong());
                page(out, "tracks", tracks, q, t -> t);
                break;
            }
            case "/search/albums": {
                // Albums whose title, announcer or a tag holds q.
                String word = q.getOrDefault("q", "").trim().toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject a : word.isEmpty() ? new ArrayList<JsonObject>() : albums()) {
                    StringBuilder text = new StringBuilder(a.get("title").getAsString()).append(' ').append(a.get("announcer").getAsString());
                    for (JsonElement t : a.getAsJsonArray("tags")) {
                        text.append(' ').append(t.getAsString());
                    }
                    if (text.toString().toLowerCase().contains(word)) {
                        found.add(a);
                    }
                }
                page(out, "albums", found, q, XimalayaCatalogue::albumJson);
                break;
            }
            case "/search/hot_words": {
                List<JsonObject> words = new ArrayList<>();
                for (JsonElement w : data().getAsJsonArray("hot_words")) {
                    words.add(w.getAsJsonObject());
                }
                words.sort(Comparator.comparingLong((JsonObject w) -> w.get("degree").getAsLong()).reversed());
                JsonArray list = new JsonArray();
                for (JsonObject w : words.subList(0, Math.min(words.size(), num(q.get("top"), 10)))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("searchword", w.get("word").getAsString());
                    o.addProperty("degree", w.get("degree").getAsLong());
                    list.add(o);
                }
                out.add("hot_word_list", list);
                break;
            }
            case "/search/suggest_words": {
                // Title parts holding the typed text; those starting with it come first.
                String word = q.getOrDefault("q", "").trim().toLowerCase();
                Set<String> prefix = new LinkedHashSet<>(), inside = new LinkedHashSet<>();
                for (JsonObject a : word.isEmpty() ? new ArrayList<JsonObject>() : albums()) {
                    for (String part : a.get("title").getAsString().split("\\|")) {
                        if (part.toLowerCase().startsWith(word)) {
                            prefix.add(part);
                        } else if (part.toLowerCase().contains(word)) {
                            inside.add(part);
                        }
                    }
                }
                prefix.addAll(inside);
                JsonArray list = new JsonArray();
                for (String k : prefix) {
                    if (list.size() < 10) {
                        JsonObject o = new JsonObject();
                        o.addProperty("keyword", k);
                        list.add(o);
                    }
                }
                out.add("key_word_list", list);
                break;
            }
            default:
                status = error(out, 404, "no such path: " + path);
        }
        send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<JsonObject> albums() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement a : data().getAsJsonArray("albums")) {
            list.add(a.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject album(String id) throws IOException {
        for (JsonObject a : albums()) {
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject category(String id) throws IOException {
        for (JsonElement c : data().getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static Comparator<JsonObject> byPlayCount() {
        return Comparator.comparingLong((JsonObject a) -> a.get("play_count").getAsLong()).reversed();
    }

    /** An album as the SDK's Album reads it. */
    private static JsonObject albumJson(JsonObject a) {
        long id = a.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("album_title", a.get("title").getAsString());
        o.addProperty("album_intro", a.get("intro").getAsString());
        o.addProperty("cover_url_small", HOST + "/cover/" + id + "_small.png");
        o.addProperty("cover_url_large", HOST + "/cover/" + id + "_large.png");
        o.addProperty("play_count", a.get("play_count").getAsLong());
        o.addProperty("include_track_count", a.getAsJsonArray("tracks").size());
        JsonObject announcer = new JsonObject();
        announcer.addProperty("nickname", a.get("announcer").getAsString());
        o.add("announcer", announcer);
        o.addProperty("category_id", a.get("category").getAsLong());
        return o;
    }

    /** One page (page from 1, count 20 unless given) of the items answers under key, with the totals. */
    private static void page(JsonObject out, String key, List<JsonObject> items, Map<String, String> q,
                             Function<JsonObject, JsonObject> answer) {
        int page = Math.max(1, num(q.get("page"), 1));
        int count = Math.max(1, num(q.get("count"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(items.size(), page * count); i++) {
            list.add(answer.apply(items.get(i)));
        }
        out.addProperty("total_count", items.size());
        out.addProperty("total_page", (items.size() + count - 1) / count);
        out.addProperty("current_page", page);
        out.add(key, list);
    }

    private static int error(JsonObject out, int code, String desc) {
        out.addProperty("error_no", code);
        out.addProperty("error_desc", desc);
        return code;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s, int def) {
        try {
            return blank(s) ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** A plain cover: one solid colour chosen by the path, 90 x 120. */
    private static byte[] png(String path) throws IOException {
        // Every cover this stub serves is a generated 90 x 120 image of one solid colour, whose
        // hue comes from the low eight bits of the request path's hash, so the same path always
        // gets the same colour; the real catalogue server returns each album's actual cover art
        // instead.
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
