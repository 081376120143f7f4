// Stand-in for the app's web backend, which can't be had here; answers are computed from stubs/data.tsv
// Run: java stubs/Backend.java [port] [datafile]   (defaults: 18080, stubs/data.tsv)
// JDK 17 only, no dependencies. Binds to 127.0.0.1; logs one line per request to stdout.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    static final String[] INFO_KEYS = {"s_tag_app_version_check", "s_tag_app_version", "s_tag_app_version_url",
        "s_tag_app_share_check", "s_tag_app_share", "s_tag_app_grade_check", "s_tag_app_grade",
        "s_tag_message_check", "s_tag_message_title", "s_tag_message_contents", "s_tag_message_url",
        "s_free_app_more_check"};
    static final String[] SHOW_KEYS = {"idx", "title", "main_other_name", "other_name", "genre", "release", "img",
        "episode", "type_dub", "type_ongoing", "type_movies", "type_popular"};
    static final List<String> BOARD_TYPES = List.of("popular", "ongoing", "movies", "dub");
    static final int PAGE_SIZE = 4;
    static final int SEGMENTS = 3;
    static final int MEDIA_BYTES = 64 * 1024;
    static final Pattern MEDIA = Pattern.compile("/media/([^/]+)(\\.m3u8|\\.mp4|/seg(\\d+)\\.ts|/embed)");

    // Records from the data file, in file order; each row holds the fields after the record kind.
    static final Map<String, String> info = new LinkedHashMap<>();
    static final List<String[]> shows = new ArrayList<>();    // SHOW_KEYS order
    static final List<String[]> episodes = new ArrayList<>(); // show_idx, detail_idx, label
    static final List<String[]> links = new ArrayList<>();    // detail_idx, device, host, referer, path
    static final List<String[]> apps = new ArrayList<>();     // title, description, img, url
    static final Set<String> images = new LinkedHashSet<>();  // image paths named in the data
    static String self; // 127.0.0.1:<port>

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        load(Path.of(args.length > 1 ? args[1] : "stubs/data.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        self = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("backend stand-in on http://" + self + "/ with " + shows.size() + " shows");
        System.out.flush();
    }

    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            String[] rest = Arrays.copyOfRange(f, 1, f.length);
            switch (f[0]) {
                case "info" -> info.put(rest[0], rest[1]);
                case "show" -> {
                    shows.add(rest);
                    images.add(rest[6]);
                }
                case "ep" -> episodes.add(rest);
                case "link" -> links.add(rest);
                default -> {
                    apps.add(rest);
                    images.add(rest[2]);
                }
            }
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String host = ex.getRequestHeaders().getFirst("Host");
        String referer = ex.getRequestHeaders().getFirst("Referer");
        System.out.println(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
            + " host=" + (host == null ? "-" : host) + " referer=" + (referer == null ? "-" : referer));
        System.out.flush();
        try {
            route(ex, path, parseQuery(query));
        } finally {
            ex.close();
        }
    }

    static void route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String page = q.getOrDefault("page", "");
        String order = q.getOrDefault("order", "");
        Matcher media = MEDIA.matcher(path);
        switch (path) {
            case "/app_info" -> {
                List<String> kv = new ArrayList<>();
                for (String key : INFO_KEYS) kv.addAll(List.of(key, info.get(key)));
                json(ex, obj(kv.toArray(String[]::new)));
            }
            case "/tag" -> {
                Set<String> genres = new LinkedHashSet<>();
                for (String[] s : shows) genres.addAll(genresOf(s));
                List<String> items = new ArrayList<>();
                if ("ok".equals(q.get("check"))) for (String g : genres) items.add(obj("tag_value", g));
                json(ex, array(items));
            }
            case "/board" -> {
                String type = q.getOrDefault("type", "");
                int column = List.of(SHOW_KEYS).indexOf("type_" + type);
                json(ex, showPage(s -> BOARD_TYPES.contains(type) && s[column].equals("1"), page, order));
            }
            case "/board2" -> {
                String genre = q.getOrDefault("genre", "").trim();
                json(ex, showPage(s -> genresOf(s).stream().anyMatch(g -> g.equalsIgnoreCase(genre)), page, order));
            }
            case "/search" -> {
                String needle = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                json(ex, showPage(s -> !needle.isEmpty() && (s[1] + "\n" + s[2] + "\n" + s[3])
                    .toLowerCase(Locale.ROOT).contains(needle), page, "desc"));
            }
            case "/view" -> {
                List<String> items = new ArrayList<>();
                for (String[] e : episodes) {
                    if (!e[0].equals(q.get("group"))) continue;
                    String web = links.stream().filter(l -> l[0].equals(e[1]) && !l[4].contains(".m3u8")
                        && !l[4].contains(".mp4")).map(l -> url(l[4])).findFirst().orElse("");
                    items.add(obj("episode", e[2], "link", web, "detail_idx", e[1]));
                }
                json(ex, array(items));
            }
            case "/play" -> {
                List<String> items = new ArrayList<>();
                for (String[] l : links) {
                    if (!l[0].equals(q.get("detail_idx"))) continue;
                    items.add(obj("tag_play_num", "Link " + (items.size() + 1), "tag_play_link", url(l[4]),
                        "tag_play_host", l[2].replace("{self}", self), "tag_play_ref", l[3].replace("{self}", self),
                        "tag_play_device", l[1]));
                }
                json(ex, array(items));
            }
            case "/app" -> {
                List<String> items = new ArrayList<>();
                for (String[] a : "app".equals(q.get("board")) ? apps : List.<String[]>of()) {
                    items.add(obj("app_title", a[0], "app_description", a[1], "app_img", url(a[2]), "app_url", a[3]));
                }
                json(ex, array(items));
            }
            case "/video" -> {
                html(ex, "<iframe style=\"width:100%;height:100%;border:0\" src=\"" + escape(q.getOrDefault("link", "")) + "\"></iframe>");
            }
            default -> {
                if (path.startsWith("/img/") && path.endsWith(".png") && images.contains(path)) {
                    send(ex, 200, "image/png", png(path));
                } else if (media.matches() && episode(media.group(1)) != null) {
                    media(ex, media.group(1), media.group(2), media.group(3));
                } else {
                    text(ex, 404, "not found");
                }
            }
        }
    }

    static void media(HttpExchange ex, String d, String kind, String segment) throws IOException {
        if (kind.equals("/embed")) {
            String[] e = episode(d);
            String title = shows.stream().filter(s -> s[0].equals(e[0])).map(s -> s[1]).findFirst().orElse("");
            html(ex, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title + " - " + e[2])
                + "</title></head>\n<body><h1>" + escape(title) + "</h1><p>" + escape(e[2]) + " (detail_idx " + escape(d)
                + ")</p></body></html>\n");
        } else if (kind.equals(".m3u8")) {
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i < SEGMENTS; i++) m3u8.append("#EXTINF:4.0,\n").append(url("/media/" + d + "/seg" + i + ".ts")).append("\n");
            m3u8.append("#EXT-X-ENDLIST\n");
            send(ex, 200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
        } else if (kind.equals(".mp4")) {
            send(ex, 200, "video/mp4", bytes(d.hashCode(), false));
        } else {
            send(ex, 200, "video/mp2t", bytes(d.hashCode() * 31 + Integer.parseInt(segment), true));
        }
    }

    /** MEDIA_BYTES of filler from a seed; as transport stream, laid out in 188-byte null packets. */
    static byte[] bytes(int seed, boolean transportStream) {
        byte[] b = new byte[MEDIA_BYTES];
        int x = seed;
        for (int i = 0; i < b.length; i++) {
            x = x * 1103515245 + 12345;
            b[i] = (byte) (x >>> 16);
        }
        for (int i = 0; transportStream && i + 188 <= b.length; i += 188) {
            b[i] = 0x47;
            b[i + 1] = 0x1F;
            b[i + 2] = (byte) 0xFF;
            b[i + 3] = 0x10;
        }
        return b;
    }

    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 128, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.55f, 0.85f);
        int[] pixels = new int[96 * 128];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 96, 128, pixels, 0, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One page of the matching shows as a JSON array; order "asc" is idx ascending, else descending. */
    static String showPage(Predicate<String[]> filter, String page, String order) {
        Comparator<String[]> byIdx = Comparator.comparingLong(s -> Long.parseLong(s[0]));
        List<String[]> found = shows.stream().filter(filter)
            .sorted(order.equals("asc") ? byIdx : byIdx.reversed()).toList();
        int n;
        try {
            n = Integer.parseInt(page.trim());
        } catch (NumberFormatException e) {
            n = 0;
        }
        List<String> items = new ArrayList<>();
        for (int i = (n - 1) * PAGE_SIZE; n >= 1 && i < Math.min(found.size(), n * PAGE_SIZE); i++) {
            String[] s = found.get(i);
            List<String> kv = new ArrayList<>();
            for (int k = 0; k < SHOW_KEYS.length; k++) kv.addAll(List.of(SHOW_KEYS[k], k == 6 ? url(s[k]) : s[k]));
            items.add(obj(kv.toArray(String[]::new)));
        }
        return array(items);
    }

    static List<String> genresOf(String[] show) {
        List<String> genres = new ArrayList<>();
        for (String g : show[4].split(",")) if (!g.isBlank()) genres.add(g.trim());
        return genres;
    }

    static String[] episode(String detailIdx) {
        return episodes.stream().filter(e -> e[1].equals(detailIdx)).findFirst().orElse(null);
    }

    static String url(String path) {
        return path.isEmpty() ? "" : "http://" + self + path;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            q.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A JSON object from alternating keys and string values. */
    static String obj(String... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) j.add(quote(kv[i]) + ":" + quote(kv[i + 1]));
        return j.toString();
    }

    static String array(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&#39;");
    }

    static void text(HttpExchange ex, int code, String message) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", (message + "\n").getBytes(StandardCharsets.UTF_8));
    }

    static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void html(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
