/*
 * Stand-in for the app's content server, which can't be had here. It serves the addresses that
 * ApiUrls builds, computing every answer from the catalog file (stubs/server/catalog.json):
 * categories, books, chapters, search, suggestions, texts, settings, the ad config, the latest
 * version and its APK, the anti-leech lookup, audio tracks (real WAV audio of each chapter's
 * length, with HTTP Range) and plain covers. Start: see the README.
 */
package cn.lordevia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ContentServer implements HttpHandler {

    /** 8 kHz, 8-bit mono PCM: 8000 bytes a second. */
    public static final int SAMPLE_RATE = 8000;

    private final JSONObject catalog;
    private HttpServer server;

    public ContentServer(String catalogPath) throws Exception {
        catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(catalogPath)), StandardCharsets.UTF_8));
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. Returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return base();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public JSONObject catalog() {
        return catalog;
    }

    public static void main(String[] args) throws Exception {
        ContentServer s = new ContentServer(args.length > 0 ? args[0] : "stubs/server/catalog.json");
        System.out.println("content server at " + s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8321));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            switch (path) {
                case "/api/categories": json(ex, categories(q)); break;
                case "/api/books": json(ex, booksOf(Integer.parseInt(q.get("cid")))); break;
                case "/api/search": json(ex, search(q.get("key"))); break;
                case "/api/suggest": json(ex, suggest(q.get("key"))); break;
                case "/api/chapters": json(ex, chapters(Integer.parseInt(q.get("bookId")))); break;
                case "/api/text": json(ex, new JSONObject().put("data",
                        new JSONObject().put("content", catalog.getJSONObject("texts").optString(q.get("name"))))); break;
                case "/api/setting": setting(ex, q.get("key")); break;
                case "/api/adconfig": json(ex, adConfig()); break;
                case "/api/version": json(ex, version()); break;
                case "/api/ip": text(ex, "RESULT=1\nIP=127.0.0.1\nDOMAIN=localhost\n"); break;
                case "/api/anti": anti(ex, Integer.parseInt(q.get("rid"))); break;
                case "/audio/track": audio(ex, chapterByRid(Integer.parseInt(q.get("rid")))); break;
                case "/audio/file": audio(ex, chapterByPath(q.get("path"))); break;
                case "/img/cover": send(ex, 200, "image/png", png(0x1E88E5)); break;
                case "/img/category": send(ex, 200, "image/png", png(0x43A047)); break;
                case "/apk": send(ex, 200, "application/vnd.android.package-archive", apk()); break;
                default: send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 404, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private JSONObject category(JSONObject c) throws Exception {
        return new JSONObject().put("cid", c.getInt("cid")).put("pid", c.getInt("pid")).put("name", c.getString("name"))
                .put("count", c.getInt("count")).put("Img", c.getInt("cid") + ".jpg").put("Type", 2);
    }

    /** pid=N: the categories under N in "list"; alone=NAME: the group NAME in "cats". */
    JSONObject categories(Map<String, String> q) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = catalog.getJSONArray("categories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (q.containsKey("pid") ? c.getInt("pid") == Integer.parseInt(q.get("pid")) : c.getString("group").equals(q.get("alone"))) {
                out.put(category(c));
            }
        }
        return new JSONObject().put(q.containsKey("pid") ? "list" : "cats", out);
    }

    JSONObject book(JSONObject b) throws Exception {
        return new JSONObject().put("Id", b.getInt("id")).put("Name", b.getString("name")).put("Artist", b.getString("artist"))
                .put("Count", b.getJSONArray("chapters").length()).put("LisCount", b.getLong("listen"))
                .put("Img", base() + "/img/cover?bookId=" + b.getInt("id")).put("Type", 1).put("Summary", b.getString("summary"))
                .put("Cid", b.getInt("cid")).put("Ni", b.getInt("order"));
    }

    JSONObject booksOf(int cid) throws Exception {
        JSONArray out = new JSONArray();
        int pid = 0;
        JSONArray all = catalog.getJSONArray("books");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("cid") == cid) {
                out.put(book(all.getJSONObject(i)));
            }
        }
        JSONArray cats = catalog.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            if (cats.getJSONObject(i).getInt("cid") == cid) {
                pid = cats.getJSONObject(i).getInt("pid");
            }
        }
        return new JSONObject().put("cid", cid).put("pid", pid).put("list", out);
    }

    private boolean matches(JSONObject b, String key) throws Exception {
        return key != null && !key.isEmpty() && (b.getString("name").contains(key) || b.getString("artist").contains(key));
    }

    JSONObject search(String key) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = catalog.getJSONArray("books");
        for (int i = 0; i < all.length(); i++) {
            if (matches(all.getJSONObject(i), key)) {
                out.put(book(all.getJSONObject(i)));
            }
        }
        return new JSONObject().put("list", out);
    }

    JSONObject suggest(String key) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = catalog.getJSONArray("books");
        for (int i = 0; i < all.length(); i++) {
            if (matches(all.getJSONObject(i), key)) {
                out.put(all.getJSONObject(i).getString("name"));
            }
        }
        return new JSONObject().put("list", out);
    }

    JSONObject bookById(int id) throws Exception {
        JSONArray all = catalog.getJSONArray("books");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id) {
                return all.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no book " + id);
    }

    /** Chapter n (1-based) of a book has rid id*100+n and a WAV file book/n.wav. */
    JSONObject chapter(JSONObject b, int n) throws Exception {
        return new JSONObject().put("Id", n).put("Name", "第" + n + "集").put("Sig", "")
                .put("Duration", b.getJSONArray("chapters").getInt(n - 1)).put("Index", n)
                .put("Rid", b.getInt("id") * 100 + n).put("ResPath", b.getInt("id") + "/" + n + ".wav");
    }

    /** Order 2 books are sent newest first, marked by Ni = 2. */
    JSONObject chapters(int bookId) throws Exception {
        JSONObject b = bookById(bookId);
        int count = b.getJSONArray("chapters").length();
        JSONArray list = new JSONArray();
        for (int n = 1; n <= count; n++) {
            list.put(chapter(b, b.getInt("order") == 2 ? count + 1 - n : n));
        }
        JSONArray related = booksOf(b.getInt("cid")).getJSONArray("list");
        return new JSONObject().put("list", list).put("Ni", b.getInt("order")).put("Summary", b.getString("summary"))
                .put("UserInfo", new JSONObject().put("Id", bookId).put("Name", b.getString("name")).put("RegTime", b.getString("artist")))
                .put("RelatedBooks", related);
    }

    private void setting(HttpExchange ex, String key) throws Exception {
        JSONObject settings = catalog.getJSONObject("settings");
        if (settings.has(key)) {
            String value = settings.optString(key);
            // A path is an address on this server, such as the APK download.
            text(ex, value.startsWith("/") ? base() + value : value);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** The ad config, with relative banner images made absolute. */
    JSONObject adConfig() throws Exception {
        JSONObject c = new JSONObject(catalog.getJSONObject("adconfig").toString());
        JSONArray focus = c.optJSONArray("focus");
        for (int i = 0; focus != null && i < focus.length(); i++) {
            String img = focus.getJSONObject(i).optString("img");
            if (img.startsWith("/")) {
                focus.getJSONObject(i).put("img", base() + img);
            }
        }
        return c;
    }

    JSONObject version() throws Exception {
        JSONObject v = catalog.getJSONObject("version");
        return new JSONObject().put("versionCode", v.getInt("versionCode")).put("versionName", v.getString("versionName"))
                .put("url", base() + "/apk");
    }

    private byte[] apk() throws Exception {
        byte[] b = new byte[catalog.getJSONObject("version").getInt("apkBytes")];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        return b;
    }

    JSONObject chapterByRid(int rid) throws Exception {
        return chapter(bookById(rid / 100), rid % 100);
    }

    JSONObject chapterByPath(String path) throws Exception {
        String[] parts = path.split("/");
        return chapter(bookById(Integer.parseInt(parts[0])), Integer.parseInt(parts[1].replace(".wav", "")));
    }

    private void anti(HttpExchange ex, int rid) throws Exception {
        chapterByRid(rid);
        text(ex, "url=" + base() + "/audio/track?rid=" + rid + "\r\nformat=wav\r\nsig=" + Integer.toHexString(rid * 7919)
                + "\r\nbitrate=64\r\n");
    }

    /** A WAV file of the chapter's duration: a tone whose pitch tells the chapters apart. */
    public static byte[] wav(int seconds, int rid) {
        int dataLen = seconds * SAMPLE_RATE;
        byte[] out = new byte[44 + dataLen];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(out).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        double freq = 220 + (rid % 100) * 55;
        for (int i = 0; i < dataLen; i++) {
            out[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE));
        }
        return out;
    }

    /** Serves the chapter's audio; a Range request gets 206 and the asked bytes. */
    private void audio(HttpExchange ex, JSONObject chapter) throws Exception {
        byte[] data = wav(chapter.getInt("Duration"), chapter.getInt("Rid"));
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int start = Integer.parseInt(se[0].trim());
            int end = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(Integer.parseInt(se[1].trim()), data.length - 1) : data.length - 1;
            if (start >= data.length) {
                send(ex, 416, "audio/wav", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            send(ex, 206, "audio/wav", java.util.Arrays.copyOfRange(data, start, end + 1));
        } else {
            send(ex, 200, "audio/wav", data);
        }
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[4096];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private void json(HttpExchange ex, JSONObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void text(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
