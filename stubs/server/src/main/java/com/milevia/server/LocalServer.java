// Local stand-in for the app's server: the JDK's HTTP server on 127.0.0.1, routing the app's web API to Shop and Sales.
package com.milevia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class LocalServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API = "desi_farm/web_api/";
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final HttpServer http;
    private final String url;

    /** A request: the path parts after the endpoint name and the form (body and query) fields. */
    record Req(List<String> path, Map<String, String> form) {
        String f(String k) { String v = form.get(k); return v == null ? "" : v.trim(); }
        String p(int i) { return i < path.size() ? path.get(i) : ""; }
    }

    private LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        new Sales(new Shop(url, routes::put), routes::put);
        http.createContext("/", this::serve);
    }

    public static LocalServer start(int port) {
        try {
            LocalServer s = new LocalServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() { return url; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("img/")) { send(x, 200, "image/png", png(path)); return; }
            if (path.startsWith("page/")) {
                send(x, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path.substring(5) + "</h1></body></html>").getBytes(UTF_8));
                return;
            }
            String[] seg = path.startsWith(API) ? path.substring(API.length()).split("/") : new String[]{""};
            Map<String, String> form = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), form);
            form(new String(x.getRequestBody().readAllBytes(), UTF_8), form);
            Function<Req, Object> h = routes.get(x.getRequestMethod() + " " + seg[0]);
            Object out;
            synchronized (this) {
                out = h == null ? fail("No such endpoint: " + x.getRequestMethod() + " " + path)
                        : h.apply(new Req(List.of(seg).subList(1, seg.length), form));
            }
            send(x, h == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "application/json; charset=utf-8", GSON.toJson(fail("Server error: " + e)).getBytes(UTF_8));
        } finally {
            x.close();
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
    }

    /** A small solid PNG whose colour follows the image name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int i = 0; i < 48 * 48; i++) im.setRGB(i % 48, i / 48, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }

    // JSON helpers shared by Shop and Sales.

    static JsonObject put(JsonObject j, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonObject o(Object... kv) { return put(new JsonObject(), kv); }

    static JsonElement el(Object v) {
        if (v instanceof JsonElement e) return e;
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object x : c) a.add(el(x));
            return a;
        }
        return v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v);
    }

    static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static String s(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(String v) {
        try { return (int) Math.round(Double.parseDouble(v.trim())); } catch (RuntimeException e) { return 0; }
    }

    static double d(String v) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return 0; }
    }

    static String fmt(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    static JsonObject ok(String msg, Object data) {
        JsonObject j = o("res_code", "1", "ack", true, "msg", msg);
        return data == null ? j : put(j, "data", data);
    }

    static JsonObject fail(String msg) { return o("res_code", "0", "ack", false, "msg", msg); }

    /** The Start..End slice of a list, as the app pages its lists. */
    static <T> List<T> page(List<T> l, Req r) {
        int a = Math.min(Math.max(i(r.f("Start")), 0), l.size()), b = i(r.f("End"));
        return l.subList(a, b > a ? Math.min(b, l.size()) : l.size());
    }

    // Dates: stored as yyyy-MM-dd, read in that form or as dd-MM-yy(yy).

    static LocalDate today() { return LocalDate.now(); }

    static String ymd(LocalDate d) { return d == null ? "" : d.toString(); }

    static String dmy(String v) { return show(v, "dd-MM-yy"); }

    static String show(String v, String pattern) {
        LocalDate d = date(v);
        return d == null ? "" : d.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    static String now() { return LocalDateTime.now().withNano(0).toString().replace('T', ' '); }

    static String at(String iso, String pattern) { return LocalDateTime.parse(iso).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)); }

    static LocalDate date(String v) {
        try {
            Matcher m = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(v);
            if (m.find()) return LocalDate.of(i(m.group(1)), i(m.group(2)), i(m.group(3)));
            m = Pattern.compile("^(\\d{1,2})-(\\d{1,2})-(\\d{4}|\\d{2})$").matcher(v);
            if (m.find()) return LocalDate.of(i(m.group(3)) < 100 ? 2000 + i(m.group(3)) : i(m.group(3)), i(m.group(2)), i(m.group(1)));
        } catch (DateTimeException e) {
            return null;
        }
        return null;
    }
}
