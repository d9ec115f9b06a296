// Stand-in for the news API (v1 and v2) and the site's assets (CSS, PNG), used by the app's tests
// and its start command in place of the real servers. JDK only: it serves the JSON files of a data
// folder (default stubs/news-server/data, or -Dnewsserver.data) on 127.0.0.1, computing paging,
// search and look-ups by id from them. "{base}" in the data becomes http://127.0.0.1:<port>.
//   v1:   /v1/menu, /v1/assets, /v1/homepage, /v1/latest, /v1/mostread, /v1/search?q=,
//         /v1/sections/{id}/articles, /v1/articles/{id}, /v1/articles/{id}/posts
//   v2:   /api/v2/articles/{id}/comments, /api/v2/galleries, /api/v2/galleries/{id}/pictures
//   site: any other path, from <data>/site (e.g. /assets/content-article.css, /images/a1.png)
// Lists take page (1-based, default 1) and pageSize (default 10). Run: java stubs/news-server/NewsServer.java [port]

package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer {
    private static final int MOST_READ_COUNT = 10, FIRST_LIVE_PAGE = 15;
    private static final Pattern SECTION = Pattern.compile("sections/(-?\\d+)/articles"),
            ARTICLE = Pattern.compile("articles/(-?\\d+)"), POSTS = Pattern.compile("articles/(-?\\d+)/posts"),
            COMMENTS = Pattern.compile("articles/(-?\\d+)/comments"), PICTURES = Pattern.compile("galleries/(-?\\d+)/pictures");

    private final HttpServer server;
    private final Path data;
    private final Object menu, assets, galleries;
    private final List<Object> articles = new ArrayList<>();
    private final Map<String, Object> sections = new HashMap<>(), live, comments, pictures;

    public static void main(String[] args) throws IOException {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("News server on " + s.baseUrl() + " serving " + s.data.toAbsolutePath());
    }

    /** Starts a server on the given port (0 = any free port) with the default data folder. */
    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port, Path.of(System.getProperty("newsserver.data", "stubs/news-server/data")));
    }

    @SuppressWarnings("unchecked")
    public NewsServer(int port, Path dataDir) throws IOException {
        data = dataDir;
        menu = read("menu.json");
        assets = read("assets.json");
        galleries = read("galleries.json");
        live = (Map<String, Object>) read("live.json");
        comments = (Map<String, Object>) read("comments.json");
        pictures = (Map<String, Object>) read("gallery-pictures.json");
        for (Object m : list(menu, "menus")) {
            sections.put(str(m, "id"), m);
            for (Object sub : list(m, "sub_menus")) sections.put(str(sub, "id"), sub);
        }
        for (Object a : (List<Object>) read("articles.json")) articles.add(complete((Map<String, Object>) a));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { server.stop(0); }

    // ---- data ----

    private Object read(String name) throws IOException {
        return new Json(Files.readString(data.resolve(name))).value();
    }

    /** Fills what the data files hold elsewhere: the section object, comments and first live posts. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> complete(Map<String, Object> a) {
        String id = str(a, "id");
        Object section = a.get("section") == null ? null : sections.get(str(a.get("section"), "id"));
        if (section != null) a.put("section", section);
        List<Object> thread = list(comments, id), last = new ArrayList<>();
        int count = 0;
        for (Object c : thread) {
            count += 1 + list(c, "children").size();
            Map<String, Object> author = new LinkedHashMap<>();
            author.put("id", (long) Math.abs(String.valueOf(get(c, "pseudo")).hashCode()));
            author.put("username", get(c, "pseudo") == null ? "" : get(c, "pseudo"));
            last.add(obj("id", get(c, "id"), "content", get(c, "texte"), "publication_date", get(c, "created_at"), "author", author));
        }
        a.put("comments", obj("data", last));
        if (a.get("counters") instanceof Map) ((Map<String, Object>) a.get("counters")).put("comments", count);
        if (live.containsKey(id)) a.put("posts", obj("data", page(list(live, id), 1, FIRST_LIVE_PAGE)));
        return a;
    }

    private static Map<String, Object> summary(Object a) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : List.of("id", "medias", "summary", "label", "title", "date", "section", "counters"))
            if (get(a, k) != null) m.put(k, get(a, k));
        return m;
    }

    private Object articlePage(List<Object> items, Map<String, String> q) {
        List<Object> out = new ArrayList<>();
        for (Object a : page(items, num(q, "page", 1), num(q, "pageSize", 10))) out.add(summary(a));
        return obj("data", out);
    }

    private static List<Object> page(List<Object> items, int page, int size) {
        int from = (int) Math.min((long) Math.max(page - 1, 0) * Math.max(size, 0), items.size());
        return items.subList(from, (int) Math.min((long) from + Math.max(size, 0), items.size()));
    }

    private Object article(String id) {
        for (Object a : articles) if (str(a, "id").equals(id)) return a;
        return null;
    }

    // ---- routes ----

    private Object v1(String p, Map<String, String> q) {
        Matcher m;
        switch (p) {
            case "menu": return menu;
            case "assets": return assets;
            case "homepage": return articlePage(articles, q);
            case "latest": {
                List<Object> sorted = new ArrayList<>(articles);
                sorted.sort(Comparator.comparing((Object a) -> java.time.OffsetDateTime.parse(str(get(a, "date"), "publication"))).reversed());
                return articlePage(sorted, q);
            }
            case "mostread": {
                List<Object> sorted = new ArrayList<>(articles);
                sorted.sort(Comparator.comparingLong((Object a) -> ((Number) get(get(a, "counters"), "shares")).longValue()).reversed());
                return articlePage(sorted.subList(0, Math.min(MOST_READ_COUNT, sorted.size())), Map.of());
            }
            case "search": {
                String text = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                List<Object> hits = new ArrayList<>();
                for (Object a : articles) {
                    String hay = (get(get(a, "title"), "default") + " " + get(get(a, "title"), "short") + " "
                            + get(get(a, "summary"), "default") + " " + get(get(a, "summary"), "striptags")).toLowerCase(Locale.ROOT);
                    if (!text.isBlank() && hay.contains(text)) hits.add(a);
                }
                return articlePage(hits, q);
            }
        }
        if ((m = SECTION.matcher(p)).matches()) {
            String id = m.group(1);
            if (!sections.containsKey(id)) return null;
            List<Object> hits = new ArrayList<>();
            for (Object a : articles) {
                String sid = str(get(a, "section"), "id");
                boolean child = false;
                for (Object sub : list(sections.get(id), "sub_menus")) child |= str(sub, "id").equals(sid);
                if (sid.equals(id) || child) hits.add(a);
            }
            return articlePage(hits, q);
        }
        if ((m = ARTICLE.matcher(p)).matches()) return article(m.group(1));
        if ((m = POSTS.matcher(p)).matches())
            return article(m.group(1)) == null ? null : obj("data", page(list(live, m.group(1)), num(q, "page", 1), num(q, "pageSize", 10)));
        return null;
    }

    private Object v2(String p, Map<String, String> q) {
        Matcher m;
        if (p.equals("galleries")) return page(list(galleries), num(q, "page", 1), num(q, "pageSize", 10));
        if ((m = PICTURES.matcher(p)).matches()) return pictures.get(m.group(1));
        if ((m = COMMENTS.matcher(p)).matches()) return article(m.group(1)) == null ? null : list(comments, m.group(1));
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            boolean api = path.startsWith("/v1/") || path.startsWith("/api/v2/");
            if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("HEAD")) {
                send(ex, 405, "text/plain", "method not allowed".getBytes());
            } else if (api) {
                Object result;
                try {
                    Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                    result = path.startsWith("/v1/") ? v1(path.substring(4), q) : v2(path.substring(8), q);
                } catch (NumberFormatException e) {
                    send(ex, 400, "text/plain", ("bad number: " + e.getMessage()).getBytes());
                    return;
                }
                if (result == null) send(ex, 404, "text/plain", ("not found: " + path).getBytes());
                else send(ex, 200, "application/json; charset=utf-8",
                        Json.write(result).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
            } else {
                Path site = data.resolve("site").toAbsolutePath().normalize(), file = site.resolve(path.substring(1)).normalize();
                String n = file.toString();
                if (!file.startsWith(site) || !Files.isRegularFile(file)) send(ex, 404, "text/plain", ("not found: " + path).getBytes());
                else send(ex, 200, n.endsWith(".css") ? "text/css; charset=utf-8" : n.endsWith(".png") ? "image/png"
                        : "application/octet-stream", Files.readAllBytes(file));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- small helpers over the parsed JSON ----

    private static int num(Map<String, String> q, String key, int fallback) {
        return q.containsKey(key) ? Integer.parseInt(q.get(key)) : fallback;
    }

    private static Object get(Object o, String key) { return o instanceof Map ? ((Map<?, ?>) o).get(key) : null; }

    private static String str(Object o, String key) { return String.valueOf(get(o, key)); }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : List.of(); }

    private static List<Object> list(Object o, String key) { return list(get(o, key)); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A tiny JSON reader (into Map, List, String, Long/Double, Boolean, null) and writer. */
    static final class Json {
        private final String s;
        private int i;

        Json(String text) { s = text; }

        Object value() {
            Object v = next();
            skip();
            if (i != s.length()) throw error("trailing text");
            return v;
        }

        private Object next() {
            skip();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (peek('}')) return m;
                do { skip(); String k = string(); skip(); expect(':'); m.put(k, next()); skip(); } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek(']')) return l;
                do l.add(next()); while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error("unexpected '" + c + "'");
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
            return b.toString();
        }

        private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private boolean peek(char c) { skip(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }

        private void expect(char c) { if (!peek(c)) throw error("expected '" + c + "'"); }

        private IllegalArgumentException error(String what) { return new IllegalArgumentException("JSON: " + what + " at " + i); }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) { b.append(sep); write(o, b); sep = ","; }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v); // Number, Boolean or null
            }
        }
    }
}
