// Stand-in for the app's CMS server (and for its player-ad host, baoliao receiver and weather service): a small working
// server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. Content comes from content.json beside this file; users, captchas,
// comments, likes, points, feedback, uploads, tips, statistics and barrages are kept in memory as requests arrive.
// Replies use the envelope the app's parsers read: {"state":true|false,"message","time","more","data"} and, on a
// refusal, "error":{"description"} (no "data", since some screens take the presence of "data" as success).
package cmsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class CmsServer {

    /** A refusal: answered with state:false and this message. */
    static class Refuse extends RuntimeException {
        Refuse(String msg) { super(msg); }
    }

    static class Part {
        String filename, type; byte[] bytes;
    }

    static class Req {
        String method, path;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Part> files = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();
        String p(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
    }

    static class User {
        int id; String mobile, password, nickname, avatar = "", token, platform = "", openid = "";
        int points; int signDays; LocalDate lastSign, registered = LocalDate.now();
        Map<Integer, LocalDate> actions = new HashMap<>(); // points action -> last day it paid
    }

    static class Comment {
        int id, article, user; String content, created; Set<Integer> likers = new HashSet<>();
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JSONObject content;
    private final Map<Integer, JSONObject> catalogs = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> articles = new LinkedHashMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, String[]> captchas = new HashMap<>();       // mobile#type -> {code, expiry ms}
    private final Map<String, String> lastCaptcha = new HashMap<>();      // mobile -> last code "sent"
    private final Map<Integer, Integer> hits = new HashMap<>(), likes = new HashMap<>();
    private final List<JSONObject> feedbacks = new ArrayList<>(), tips = new ArrayList<>(), statistics = new ArrayList<>(),
            barrages = new ArrayList<>(), adRequests = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>(); // served path -> bytes (uploads, made media)
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 1001, nextComment = 1, nextUpload = 1;
    private boolean logSms; // main() prints the "SMS" so that a person can register by hand

    private CmsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        content = JSON.parseObject(readContent().replace("{base}", base), Feature.OrderedField);
        for (Object o : content.getJSONArray("catalogs")) catalogs.put(((JSONObject) o).getIntValue("id"), (JSONObject) o);
        for (Object o : content.getJSONArray("articles")) articles.put(((JSONObject) o).getIntValue("id"), (JSONObject) o);
        for (Object o : list(content, "users")) {
            JSONObject u = (JSONObject) o;
            newUser(u.getString("mobile"), u.getString("password"), u.getString("nickname"));
        }
        for (Object o : list(content, "comments")) {
            JSONObject c = (JSONObject) o;
            User u = byMobile(c.getString("mobile"));
            if (u == null || !articles.containsKey(c.getIntValue("article"))) throw new IOException("content.json: bad comment " + c);
            addComment(c.getIntValue("article"), u, c.getString("content"), c.getString("created"));
        }
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "cmsserver"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static CmsServer start(int port) {
        try {
            return new CmsServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("CMS stand-in could not start on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last captcha "sent by SMS" to this mobile, or null. */
    public synchronized String lastCaptcha(String mobile) { return lastCaptcha.get(mobile); }

    private JSONObject configCopy; // the content file's config, kept while a test changes it

    /** Sets one key of the config the app loads, by dotted path (e.g. "content_style.frame"); resetConfig() undoes all. */
    public synchronized void setConfig(String path, Object value) {
        JSONObject c = content.getJSONObject("config");
        if (configCopy == null) configCopy = JSON.parseObject(c.toJSONString(), Feature.OrderedField);
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) c = c.getJSONObject(keys[i]);
        c.put(keys[keys.length - 1], value);
    }

    public synchronized void resetConfig() {
        if (configCopy != null) content.put("config", configCopy);
        configCopy = null;
    }

    /** The statistics received so far (each with its request parameters). */
    public synchronized List<JSONObject> statistics() { return new ArrayList<>(statistics); }

    public static void main(String[] args) {
        CmsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        s.logSms = true;
        System.out.println("CMS stand-in running at " + s.baseUrl() + " (stop with Ctrl-C)");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            if (r.path.startsWith("media/") || r.path.startsWith("web/")) {
                serveFile(ex, r.path);
                return;
            }
            JSONObject reply;
            int status = 200;
            synchronized (this) {
                try {
                    reply = route(r);
                    if (reply == null) { status = 404; reply = fail("接口不存在: " + r.path); }
                } catch (Refuse e) {
                    reply = fail(e.getMessage());
                } catch (RuntimeException e) {
                    status = 500;
                    reply = fail("服务器错误: " + e);
                }
            }
            send(ex, status, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            send(ex, 500, "text/plain", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("/+", "/");
        r.path = path.startsWith("/") ? path.substring(1) : path;
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = r.headers.getOrDefault("content-type", "");
        if (type.toLowerCase().startsWith("multipart/")) multipart(body, type, r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.params);
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data as loopj's and xUtils' clients send it: text fields go to params, file parts to files. */
    private static void multipart(byte[] body, String type, Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            while (start < body.length && (body[start] == '\r' || body[start] == '\n')) start++;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int h = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start), skip = 4;
            if (h < 0 || h > end) { h = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start); skip = 2; }
            if (h < 0 || h > end) { pos = next; continue; }
            String headers = new String(body, start, h - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, h + skip, Math.max(h + skip, end));
            String name = group(headers, "name=\"([^\"]*)\""), filename = group(headers, "filename=\"([^\"]*)\"");
            if (name != null) {
                if (filename != null) {
                    Part p = new Part();
                    p.filename = filename; p.bytes = data;
                    p.type = group(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
                    r.files.put(name, p);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile("(?<![a-z])" + regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    // ---------------------------------------------------------------- envelope

    private static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("state", true);
        r.put("message", "this is a success message!");
        r.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        r.put("more", false);
        if (data != null) r.put("data", data);
        return r;
    }

    private static JSONObject fail(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("state", false);
        r.put("message", msg);
        r.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        r.put("more", false);
        JSONObject err = new JSONObject(true);
        err.put("description", msg);
        r.put("error", err);
        return r;
    }

    private static String need(Req r, String key, String label) {
        String v = r.p(key);
        if (v.isEmpty() || "null".equals(v)) throw new Refuse(label + "不能为空");
        return v;
    }

    private static int num(String v, String label) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Refuse(label + "格式不正确");
        }
    }

    private static int intParam(Req r, String key, int def) {
        String v = r.p(key);
        return v.isEmpty() ? def : num(v, key);
    }

    // ---------------------------------------------------------------- routing

    private static final Pattern ID_PATH = Pattern.compile(
            "api/(content/list|content/show|content/special|content/recommend-video|content/playbill|comment)/([^/]+)");

    private JSONObject route(Req r) {
        String p = r.path;
        if ("getPlayerAd".equals(r.p("method"))) return playerAd(r);
        if (p.endsWith("APIServiceReceiver")) return baoliaoReceiver(r);
        if (p.endsWith("barrage/api/vod/addBarrage")) return addBarrage(r);
        if (p.endsWith("barrage/api/vod/getAllBarrageData")) return getBarrage(r);
        switch (p) {
            case "api/configuration": return ok(config());
            case "api/start-ad": return ok(content.getJSONObject("startAd"));
            case "api/other-interface": return ok(list(content, "h5links"));
            case "api/about/statement": return ok(obj("statement", content.getString("statement")));
            case "api/about/slogan": return ok(content.getJSONObject("slogan"));
            case "api/content/search": return search(r);
            case "api/content/look-back": return lookBack(r);
            case "api/content/drama-info": return dramaInfo(r);
            case "api/content/drama-list": return dramaList(r);
            case "api/content/support": return support(r);
            case "api/content/baoliao": return ok(list(content, "baoliaoColumns"));
            case "api/navigate/children": return navigateChildren(r);
            case "api/comment": return postComment(r);
            case "api/comment/upvote": return upvote(r);
            case "api/comment/user-comment": return userComments(r);
            case "api/mobile-verify": return captcha(r);
            case "api/register": return register(r);
            case "api/login": return login(r);
            case "api/outward-login": return socialLogin(r);
            case "api/renovation-login": return ok(loginData(auth(r)));
            case "api/password": return password(r);
            case "api/member/nickname": return nickname(r);
            case "api/mobile": return mobile(r);
            case "api/avatar": return avatar(r);
            case "api/integral/sign": return sign(r);
            case "api/integral/add-integral": return addIntegral(r);
            case "api/integral/task": return tasks(r);
            case "api/integral/member-integral": return ok(obj("integral", auth(r).points));
            case "api/member/feedback": return ok(list(content, "feedbackCategories"));
            case "api/feedback": return feedback(r);
            case "api/statistics":
            case "api/statistic": return statistic(r);
            case "weather": return weather(r);
            default:
        }
        Matcher m = ID_PATH.matcher(p);
        if (!m.matches()) return null;
        String id = m.group(2);
        switch (m.group(1)) {
            case "content/list": return contentList(num(id, "栏目id"), r);
            case "content/show": return show(num(id, "内容id"));
            case "content/special": return special(num(id, "专题id"), r);
            case "content/recommend-video": return recommend(num(id, "内容id"));
            case "content/playbill": return playbill(id);
            default: return commentList(num(id, "内容id"), r);
        }
    }

    // ---------------------------------------------------------------- content

    private JSONObject config() {
        JSONObject c = (JSONObject) content.getJSONObject("config").clone();
        if (!c.containsKey("navigate")) {
            JSONArray nav = new JSONArray();
            for (JSONObject cat : catalogs.values()) {
                if (!cat.getBooleanValue("nav")) continue;
                JSONObject n = navItem(cat);
                if (cat.containsKey("icon")) n.put("icon", cat.get("icon"));
                JSONArray children = new JSONArray();
                for (Object id : list(cat, "children")) children.add(navItem(catalog((Integer) id)));
                if (!children.isEmpty()) n.put("children", children);
                nav.add(n);
            }
            c.put("navigate", nav);
        }
        return c;
    }

    private static JSONObject navItem(JSONObject cat) {
        JSONObject n = new JSONObject(true);
        n.put("category", cat.getString("category"));
        n.put("id", cat.getString("id"));
        n.put("name", cat.getString("name"));
        // a catalog's short name (the label of its own first tab) is its name unless set
        n.put("sname", cat.getString("sname") == null ? cat.getString("name") : cat.getString("sname"));
        n.put("style", cat.getIntValue("style"));
        return n;
    }

    private JSONObject catalog(int id) {
        JSONObject c = catalogs.get(id);
        if (c == null) throw new Refuse("栏目不存在");
        return c;
    }

    private JSONObject article(int id) {
        JSONObject a = articles.get(id);
        if (a == null) throw new Refuse("内容不存在");
        return a;
    }

    private static List<Integer> catsOf(JSONObject a) {
        Object c = a.get("catalog");
        List<Integer> out = new ArrayList<>();
        if (c instanceof JSONArray) for (Object o : (JSONArray) c) out.add(((Number) o).intValue());
        else if (c != null) out.add(((Number) c).intValue());
        return out;
    }

    private List<JSONObject> articlesOf(int catId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : articles.values()) if (catsOf(a).contains(catId)) out.add(a);
        return out;
    }

    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList("catalog", "programs", "drama", "zp", "yg", "hx"));

    /** An article as the app's ArticleItem reads it; counts are computed from what is stored. */
    private JSONObject art(JSONObject a, boolean full) {
        JSONObject o = new JSONObject(true);
        int id = a.getIntValue("id");
        for (Map.Entry<String, Object> e : a.entrySet()) {
            if (INTERNAL.contains(e.getKey()) || (!full && "content".equals(e.getKey()))) continue;
            Object v = e.getValue();
            // image/video/audio/AppCustomParams are String fields in the app, parsed again as JSON text
            o.put(e.getKey(), v instanceof JSONObject || v instanceof JSONArray ? JSON.toJSONString(v) : v);
        }
        List<Integer> cats = catsOf(a);
        o.put("catalogId", cats.isEmpty() ? 0 : cats.get(0));
        o.putIfAbsent("url", base + "web/article/" + id + ".html");
        o.putIfAbsent("summary", "");
        o.putIfAbsent("isComment", "1");
        o.putIfAbsent("ReferName", "演示新闻");
        o.putIfAbsent("publishdate", "2024-01-01 00:00:00");
        o.put("hitCount", a.getIntValue("hitCount") + hits.getOrDefault(id, 0));
        o.put("commentCount", (int) comments.stream().filter(c -> c.article == id).count());
        o.put("supports", likes.getOrDefault(id, 0));
        return o;
    }

    /** Slices a list for page/perPage (perPage<=0 gives everything) and fills data.paging; returns "more". */
    private static <T> boolean page(List<T> all, int page, int per, List<T> into, JSONObject data) {
        if (page < 1) page = 1;
        int size = per <= 0 ? Math.max(1, all.size()) : per;
        int last = Math.max(1, (all.size() + size - 1) / size);
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) into.add(all.get(i));
        if (data != null) {
            JSONObject paging = new JSONObject(true);
            paging.put("currentPage", page);
            paging.put("lastPage", last);
            paging.put("perPage", size);
            paging.put("total", all.size());
            data.put("paging", paging);
        }
        return page < last;
    }

    private JSONObject contentList(int catId, Req r) {
        JSONObject cat = catalog(catId);
        int page = intParam(r, "page", 1), per = intParam(r, "perPage", 15);
        boolean split = cat.getBooleanValue("audioGroup");
        JSONObject data = new JSONObject(true);
        data.put("components", components(cat));
        List<JSONObject> main = new ArrayList<>(), audio = new ArrayList<>();
        if (cat.containsKey("albums")) {
            for (Object id : list(cat, "albums")) {
                JSONObject al = albumItem(catalog((Integer) id));
                (split && al.getIntValue("type") == 11 ? audio : main).add(al);
            }
        } else if (cat.containsKey("groups")) {
            // an essence catalog: each entry of meta is a catalog with its first articles (JingHuaMsgReciver)
            for (Object id : list(cat, "groups")) {
                JSONObject g = catalog((Integer) id), grp = new JSONObject(true);
                grp.put("id", g.getString("id"));
                grp.put("name", g.getString("name"));
                grp.put("category", g.getString("category"));
                grp.put("style", g.getIntValue("style"));
                grp.put("logo", g.getString("logo") == null ? "" : g.getString("logo"));
                JSONArray items = new JSONArray();
                for (JSONObject a : articlesOf(g.getIntValue("id"))) if (items.size() < 4) items.add(art(a, false));
                grp.put("list", items);
                main.add(grp);
            }
        } else {
            for (JSONObject a : articlesOf(catId)) {
                int t = a.getIntValue("type");
                (split && (t == 10 || t == 11) ? audio : main).add(art(a, false));
            }
        }
        JSONArray meta = new JSONArray();
        List<JSONObject> slice = new ArrayList<>();
        boolean more = page(main, page, per, slice, data);
        meta.addAll(slice);
        data.put("meta", meta);
        if (split) data.put("audio", new JSONArray(new ArrayList<>(audio)));
        if (cat.containsKey("url")) { data.put("url", cat.getString("url")); data.put("tag", cat.getIntValue("tag")); }
        JSONObject reply = ok(data);
        reply.put("more", more);
        return reply;
    }

    private static JSONObject catalogItem(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("catid", c.getString("id"));
        o.put("catname", c.getString("name"));
        o.put("catalog_type", c.getString("category"));
        o.put("catalogStyle", c.getIntValue("style"));
        o.put("logo", c.getString("logo") == null ? "" : c.getString("logo"));
        o.put("description", c.getString("description") == null ? "" : c.getString("description"));
        return o;
    }

    /** An album (a catalog of episodes) as the app's AlbumListData reads it (CatalogItem keys plus type). */
    private JSONObject albumItem(JSONObject c) {
        JSONObject o = catalogItem(c);
        o.put("id", c.getIntValue("id"));
        o.put("type", c.getIntValue("type"));
        o.put("iconurl", o.getString("logo"));
        o.put("title", c.getString("name"));
        o.put("havechildren", false);
        o.put("count", articlesOf(c.getIntValue("id")).size());
        return o;
    }

    private JSONArray components(JSONObject cat) {
        JSONArray out = new JSONArray();
        int n = 0;
        for (Object o : list(cat, "components")) {
            JSONObject src = (JSONObject) o, c = new JSONObject(true);
            c.put("id", cat.getIntValue("id") * 100 + (++n));
            for (Map.Entry<String, Object> e : src.entrySet())
                if (!"articles".equals(e.getKey()) && !"catalogs".equals(e.getKey())) c.put(e.getKey(), e.getValue());
            c.putIfAbsent("navigate_id", cat.getIntValue("id"));
            c.putIfAbsent("category", cat.getIntValue("category"));
            c.putIfAbsent("sname", cat.getString("name"));
            c.putIfAbsent("style", cat.getIntValue("style"));
            JSONArray element = new JSONArray();
            for (Object id : list(src, "articles")) {
                JSONObject a = art(article((Integer) id), false);
                a.put("is_share", 1);
                a.putIfAbsent("tag", 0);
                element.add(a);
            }
            for (Object id : list(src, "catalogs")) {
                JSONObject target = catalog((Integer) id), nav = new JSONObject(true);
                nav.put("navigate", navItem(target));
                nav.put("show_second", list(target, "children").isEmpty() ? 0 : 1);
                element.add(nav);
            }
            c.put("element", element);
            c.put("element_count", element.size());
            out.add(c);
        }
        return out;
    }

    private JSONObject show(int id) {
        JSONObject a = articles.get(id);
        if (a == null) {
            // a link catalog asked for by its catalog id (NavigateLinkFragment): its page URL as data.url
            JSONObject cat = catalogs.get(id);
            if (cat == null || !cat.containsKey("url")) throw new Refuse("内容不存在");
            JSONObject data = new JSONObject(true), meta = new JSONObject(true);
            meta.put("id", id); meta.put("type", 4); meta.put("title", cat.getString("name")); meta.put("url", cat.getString("url"));
            data.put("url", cat.getString("url"));
            data.put("tag", cat.getIntValue("tag"));
            data.put("meta", meta);
            return ok(data);
        }
        hits.merge(id, 1, Integer::sum);
        JSONObject data = new JSONObject(true);
        data.put("meta", art(a, true));
        int type = a.getIntValue("type");
        if (type == 3 || type == 10) data.put("rong_cloud", obj("chatRoomId", "room_" + id));
        if (type == 14) {
            JSONObject drama = new JSONObject(true);
            drama.put("id", String.valueOf(id));
            drama.put("title", a.getString("title"));
            drama.put("logo", a.getString("logo"));
            drama.put("property", a.getJSONObject("drama") == null ? new JSONArray() : list(a.getJSONObject("drama"), "property"));
            data.put("drama", drama);
            for (String k : new String[]{"zp", "yg", "hx"}) {
                JSONArray rel = new JSONArray();
                for (Object o : list(a, k)) rel.add(episode(a, (JSONObject) o));
                data.put(k, rel);
            }
        }
        return ok(data);
    }

    private static JSONObject episode(JSONObject drama, JSONObject e) {
        JSONObject o = new JSONObject(true);
        o.put("articleid", e.getString("articleid"));
        o.put("catalogid", String.valueOf(catsOf(drama).get(0)));
        o.put("id", e.getString("articleid"));
        o.put("title", e.getString("title"));
        o.put("duration", e.getString("duration"));
        o.put("logo", e.getString("logo"));
        o.put("no", e.getIntValue("no"));
        o.put("lastupdate", "");
        o.put("updated", false);
        o.put("updatedtime", drama.getString("publishdate"));
        o.put("property", e.containsKey("property") ? e.get("property") : new JSONArray());
        return o;
    }

    private JSONObject special(int id, Req r) {
        JSONObject cat = catalogs.get(id);
        if (cat == null && articles.containsKey(id)) cat = catalogs.get(articles.get(id).getIntValue("cid"));
        if (cat == null) throw new Refuse("专题不存在");
        JSONObject data = new JSONObject(true);
        data.put("id", cat.getIntValue("id"));
        data.put("name", cat.getString("name"));
        data.put("logo", cat.getString("logo") == null ? "" : cat.getString("logo"));
        data.put("prop1", cat.getString("description") == null ? "" : cat.getString("description"));
        List<JSONObject> all = new ArrayList<>(), slice = new ArrayList<>();
        for (JSONObject a : articlesOf(cat.getIntValue("id"))) all.add(art(a, false));
        boolean more = page(all, intParam(r, "page", 1), intParam(r, "perPage", 15), slice, data);
        data.put("meta", new JSONArray(new ArrayList<>(slice)));
        JSONObject reply = ok(data);
        reply.put("more", more);
        return reply;
    }

    private JSONObject recommend(int id) {
        JSONObject a = article(id);
        JSONArray meta = new JSONArray();
        for (JSONObject o : articles.values())
            if (o != a && o.getIntValue("type") == a.getIntValue("type") && meta.size() < 6) meta.add(art(o, false));
        return ok(obj("meta", meta));
    }

    private JSONObject search(Req r) {
        String q = need(r, "query", "搜索关键字").toLowerCase();
        List<JSONObject> found = new ArrayList<>(), slice = new ArrayList<>();
        for (JSONObject a : articles.values()) {
            String text = (a.getString("title") + " " + a.getString("summary") + " "
                    + String.valueOf(a.getString("content")).replaceAll("<[^>]*>", "")).toLowerCase();
            if (!text.contains(q)) continue;
            JSONObject o = new JSONObject(true), full = art(a, false);
            for (String k : new String[]{"id", "type", "title", "url", "summary", "publishdate", "logo", "catalogId"}) o.put(k, full.get(k));
            found.add(o);
        }
        boolean more = page(found, intParam(r, "page", 1), intParam(r, "perPage", 0), slice, null);
        JSONObject reply = ok(new JSONArray(new ArrayList<>(slice)));
        reply.put("more", more);
        reply.put("total", found.size());
        return reply;
    }

    private JSONObject navigateChildren(Req r) {
        JSONObject cat = catalog(num(need(r, "navigate_id", "栏目id"), "栏目id"));
        JSONArray out = new JSONArray();
        for (Object id : list(cat, "children")) {
            JSONObject c = catalog((Integer) id), o = new JSONObject(true);
            o.put("id", c.getString("id"));
            o.put("category", c.getString("category"));
            o.put("style", c.getIntValue("style"));
            o.put("name", c.getString("name"));
            out.add(o);
        }
        return ok(out);
    }

    /** Seven days of programmes (three before today, today, three after), two hours each, names cycled from the channel's list. */
    private JSONObject playbill(String vid) {
        JSONObject ch = null;
        for (JSONObject a : articles.values()) if (vid.equals(a.getString("vid")) || vid.equals(a.getString("id"))) ch = a;
        if (ch == null || !ch.containsKey("programs")) throw new Refuse("频道不存在");
        List<Object> names = list(ch, "programs");
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray out = new JSONArray();
        for (int d = -3; d <= 3; d++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, d);
            c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
            JSONObject w = new JSONObject(true);
            w.put("week", weeks[c.get(Calendar.DAY_OF_WEEK) - 1]);
            w.put("date", day.format(c.getTime()));
            JSONArray progs = new JSONArray();
            for (int slot = 0; slot < 12; slot++) {
                JSONObject p = new JSONObject(true);
                p.put("id", String.valueOf((d + 3) * 100 + slot));
                p.put("name", String.valueOf(names.get((slot + d + 3) % names.size())));
                p.put("starttime", time.format(c.getTime()));
                c.add(Calendar.HOUR_OF_DAY, 2);
                p.put("endtime", time.format(c.getTime()));
                progs.add(p);
            }
            w.put("playbill", progs.toJSONString());
            out.add(w);
        }
        return ok(out);
    }

    private JSONObject lookBack(Req r) {
        String url = need(r, "url", "直播地址");
        long start = parseLong(need(r, "start_time", "开始时间")), end = parseLong(need(r, "end_time", "结束时间"));
        if (end <= start) throw new Refuse("时间范围不正确");
        if (start > System.currentTimeMillis()) throw new Refuse("节目尚未播出");
        String channel = null;
        for (JSONObject a : articles.values()) {
            String lines = String.valueOf(a.get("video")) + a.get("audio");
            if (lines.contains(url)) channel = a.getString("vid");
        }
        if (channel == null) throw new Refuse("直播地址不存在");
        return ok(obj("url", base + "media/lookback/" + channel + "_" + start + "_" + end + ".m3u8"));
    }

    private static long parseLong(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new Refuse("时间格式不正确");
        }
    }

    private JSONObject dramaInfo(Req r) {
        String id = need(r, "article_id", "剧集id");
        for (JSONObject a : articles.values()) {
            for (String k : new String[]{"zp", "yg", "hx"}) {
                for (Object o : list(a, k)) {
                    JSONObject e = (JSONObject) o;
                    if (!id.equals(e.getString("articleid"))) continue;
                    JSONObject data = episode(a, e), urls = new JSONObject(true);
                    data.put("lastupdate", false);
                    JSONArray mp4 = new JSONArray();
                    mp4.add(line("标清", base + "media/video/drama_" + id + "_sd.mp4"));
                    mp4.add(line("高清", base + "media/video/drama_" + id + "_hd.mp4"));
                    urls.put("mp4Address", mp4);
                    data.put("urls", urls);
                    return ok(data);
                }
            }
        }
        throw new Refuse("剧集不存在");
    }

    private static JSONObject line(String title, String url) {
        JSONObject o = new JSONObject(true);
        o.put("title", title);
        o.put("url", url);
        return o;
    }

    private JSONObject dramaList(Req r) {
        List<JSONObject> all = new ArrayList<>(), slice = new ArrayList<>();
        for (JSONObject a : articles.values()) if (a.getIntValue("type") == 14) all.add(art(a, false));
        JSONObject data = new JSONObject(true);
        boolean more = page(all, intParam(r, "page", 1), intParam(r, "perPage", 15), slice, data);
        data.put("meta", new JSONArray(new ArrayList<>(slice)));
        JSONObject reply = ok(data);
        reply.put("more", more);
        return reply;
    }

    private JSONObject support(Req r) {
        int id = num(need(r, "article_id", "内容id"), "内容id");
        article(id);
        likes.merge(id, 1, Integer::sum);
        JSONObject d = obj("article_id", id);
        d.put("supports", likes.get(id));
        return ok(d);
    }

    // ---------------------------------------------------------------- comments

    private Comment addComment(int article, User u, String text, String created) {
        Comment c = new Comment();
        c.id = nextComment++;
        c.article = article;
        c.user = u.id;
        c.content = text;
        c.created = created != null ? created : now();
        comments.add(c);
        return c;
    }

    private JSONObject commentJson(Comment c, int viewer) {
        User u = byId(c.user);
        JSONObject o = new JSONObject(true);
        o.put("commentid", String.valueOf(c.id));
        o.put("topicid", String.valueOf(c.article));
        o.put("content", c.content);
        o.put("created", c.created);
        o.put("nickname", u.nickname);
        o.put("avatar", u.avatar.isEmpty() ? base + "media/avatar_default.png" : u.avatar);
        o.put("supports", c.likers.size());
        o.put("issupport", c.likers.contains(viewer) ? 1 : 0);
        o.put("anonymous", "0");
        o.put("followid", "0");
        o.put("ip", "127.0.0.1");
        o.put("reports", "0");
        o.put("status", "1");
        o.put("ishavetop", 0);
        o.put("newest", false);
        o.put("fisrtRelative", false);
        return o;
    }

    private JSONObject commentList(int id, Req r) {
        article(id);
        int viewer = user(r.p("uid")) == null ? -1 : Integer.parseInt(r.p("uid"));
        List<Comment> all = new ArrayList<>(), slice = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) if (comments.get(i).article == id) all.add(comments.get(i));
        int page = intParam(r, "page", 1);
        boolean more = page(all, page, 10, slice, null);
        JSONArray data = new JSONArray();
        for (Comment c : slice) data.add(commentJson(c, viewer));
        if (page <= 1 && !data.isEmpty()) data.getJSONObject(0).put("newest", true);
        JSONObject reply = ok(data);
        reply.put("more", more);
        reply.put("total", all.size());
        return reply;
    }

    private JSONObject postComment(Req r) {
        // CommentPublishInvoker passes (article id, nickname) into (nickname, id): accept either order
        String id = r.p("id");
        if (!isArticle(id) && isArticle(r.p("nickname"))) id = r.p("nickname");
        User u = user(r.p("uid"));
        if (u == null) throw new Refuse("请先登录");
        String text = need(r, "content", "评论内容");
        if (id.isEmpty()) throw new Refuse("内容id不能为空");
        JSONObject a = article(num(id, "内容id"));
        if ("0".equals(a.getString("isComment"))) throw new Refuse("该内容不允许评论");
        if (text.length() > 500) throw new Refuse("评论内容不能超过500字");
        Comment c = addComment(a.getIntValue("id"), u, text, null);
        JSONObject reply = ok(commentJson(c, u.id));
        reply.put("message", "评论成功");
        return reply;
    }

    private JSONObject upvote(Req r) {
        User u = user(r.p("uid"));
        if (u == null) throw new Refuse("请先登录");
        int cid = num(need(r, "commentid", "评论id"), "评论id");
        Comment c = comments.stream().filter(x -> x.id == cid).findFirst().orElseThrow(() -> new Refuse("评论不存在"));
        // like and unlike send the same request: it toggles
        if (!c.likers.remove(u.id)) c.likers.add(u.id);
        JSONObject d = obj("commentid", String.valueOf(c.id));
        d.put("supports", c.likers.size());
        d.put("issupport", c.likers.contains(u.id) ? 1 : 0);
        return ok(d);
    }

    private JSONObject userComments(Req r) {
        User u = user(need(r, "uid", "用户"));
        if (u == null) throw new Refuse("用户不存在");
        List<Comment> all = new ArrayList<>(), slice = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) if (comments.get(i).user == u.id) all.add(comments.get(i));
        boolean more = page(all, intParam(r, "page", 1), 10, slice, null);
        JSONArray data = new JSONArray();
        for (Comment c : slice) {
            JSONObject o = commentJson(c, u.id), a = articles.get(c.article);
            o.put("addTime", c.created);
            o.put("title", a.getString("title"));
            o.put("type", a.getIntValue("type"));
            data.add(o);
        }
        JSONObject reply = ok(data);
        reply.put("more", more);
        reply.put("total", all.size());
        return reply;
    }

    // ---------------------------------------------------------------- users

    private User newUser(String mobile, String password, String nickname) {
        User u = new User();
        u.id = nextUser++;
        u.mobile = mobile;
        u.password = hash(password);
        u.nickname = nickname == null || nickname.isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : nickname;
        u.token = token();
        users.add(u);
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : users) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    private User user(String uid) {
        return uid.matches("\\d{1,9}") ? byId(Integer.parseInt(uid)) : null;
    }

    private boolean isArticle(String id) {
        return id.matches("\\d{1,9}") && articles.containsKey(Integer.parseInt(id));
    }

    private User byId(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte x : d) out.append(String.format("%02x", x));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** user_id + token must name a user and its current token. */
    private User auth(Req r) {
        String uid = r.p("user_id"), tok = r.p("token");
        if (uid.isEmpty() || tok.isEmpty()) throw new Refuse("请先登录");
        User u = user(uid);
        if (u == null) throw new Refuse("用户不存在");
        if (!u.token.equals(tok)) throw new Refuse("登录已失效，请重新登录");
        return u;
    }

    private static String mobileOf(Req r) {
        String m = need(r, "mobile", "手机号");
        if (!m.matches("1\\d{10}")) throw new Refuse("手机号格式不正确");
        return m;
    }

    private static String newPassword(Req r, String confirmKey) {
        String p = need(r, "password", "密码");
        if (p.length() < 6 || p.length() > 16) throw new Refuse("密码长度应为6-16位");
        if (confirmKey != null && !p.equals(r.p(confirmKey))) throw new Refuse("两次输入的密码不一致");
        return p;
    }

    private JSONObject meta(User u) {
        LocalDate today = LocalDate.now();
        JSONObject m = new JSONObject(true);
        m.put("userid", String.valueOf(u.id));
        m.put("username", u.mobile.isEmpty() ? u.nickname : u.mobile);
        m.put("nickname", u.nickname);
        m.put("mobile", u.mobile);
        m.put("avatar", u.avatar);
        m.put("redites", u.points);
        m.put("userauth", "member");
        m.put("groupId", 1);
        m.put("token", u.token);
        m.put("collectionCount", 0);
        m.put("registrationToday", today.equals(u.lastSign));
        m.put("sex", 0);
        m.put("birthday", "");
        m.put("realName", "");
        m.put("integral_status_read", today.equals(u.actions.get(2)) ? 1 : 0);
        m.put("integral_status_comment", today.equals(u.actions.get(3)) ? 1 : 0);
        m.put("integral_status_share", today.equals(u.actions.get(4)) ? 1 : 0);
        m.put("platform", u.platform);
        return m;
    }

    private JSONObject loginData(User u) {
        JSONObject d = new JSONObject(true);
        d.put("meta", meta(u));
        d.put("rong_cloud", obj("token", "rc_" + u.id + "_" + u.token.substring(0, 8)));
        return d;
    }

    private JSONObject captcha(Req r) {
        String mobile = mobileOf(r), type = need(r, "type", "验证码类型");
        User u = byMobile(mobile);
        switch (type) {
            case "1": if (u != null) throw new Refuse("该手机号已注册"); break;
            case "2": if (u == null) throw new Refuse("该手机号未注册"); break;
            case "3": if (u != null) throw new Refuse("该手机号已被绑定"); break;
            default: throw new Refuse("验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile + "#" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000)});
        lastCaptcha.put(mobile, code);
        if (logSms) System.out.println("SMS to " + mobile + ": captcha " + code + " (type " + type + ")");
        JSONObject d = obj("mobile", mobile);
        d.put("expire", 600);
        JSONObject reply = ok(d);
        reply.put("message", "验证码已发送");
        return reply;
    }

    private void checkCaptcha(String mobile, String type, Req r) {
        String code = need(r, "verify", "验证码");
        String[] c = captchas.get(mobile + "#" + type);
        if (c == null || !c[0].equals(code)) throw new Refuse("验证码错误");
        if (System.currentTimeMillis() > Long.parseLong(c[1])) throw new Refuse("验证码已过期");
        captchas.remove(mobile + "#" + type);
    }

    private JSONObject register(Req r) {
        String mobile = mobileOf(r);
        String password = newPassword(r, null);
        String nickname = need(r, "nickname", "昵称");
        if (byMobile(mobile) != null) throw new Refuse("该手机号已注册");
        checkCaptcha(mobile, "1", r);
        User u = newUser(mobile, password, nickname);
        u.platform = r.p("platform");
        JSONObject reply = ok(loginData(u));
        reply.put("message", "注册成功");
        return reply;
    }

    private JSONObject login(Req r) {
        String mobile = need(r, "mobile", "手机号"), password = need(r, "password", "密码");
        User u = byMobile(mobile);
        if (u == null) throw new Refuse("用户不存在");
        if (!u.password.equals(hash(password))) throw new Refuse("密码错误");
        if (!r.p("platform").isEmpty()) u.platform = r.p("platform");
        JSONObject reply = ok(loginData(u));
        reply.put("message", "登录成功");
        return reply;
    }

    private JSONObject socialLogin(Req r) {
        String platform = need(r, "platform", "登录平台"), openid = need(r, "openid", "openid");
        User u = null;
        for (User x : users) if (platform.equals(x.platform) && openid.equals(x.openid)) u = x;
        if (u == null) {
            u = new User();
            u.id = nextUser++;
            u.mobile = "";
            u.password = hash(token());
            u.token = token();
            u.platform = platform;
            u.openid = openid;
            users.add(u);
        }
        if (!r.p("nickname").isEmpty()) u.nickname = r.p("nickname");
        if (u.nickname == null) u.nickname = "用户" + u.id;
        if (!r.p("avatar").isEmpty()) u.avatar = r.p("avatar");
        return ok(loginData(u));
    }

    /** api/password: with user_id/token it changes the password (old one checked); otherwise it resets it by mobile + captcha. */
    private JSONObject password(Req r) {
        if (!r.p("token").isEmpty() || !r.p("user_id").isEmpty()) {
            User u = auth(r);
            if (!u.password.equals(hash(need(r, "old_password", "原密码")))) throw new Refuse("原密码错误");
            u.password = hash(newPassword(r, "password_confirmation"));
            return ok(loginData(u));
        }
        String mobile = mobileOf(r);
        String password = newPassword(r, "password_confirmation");
        User u = byMobile(mobile);
        if (u == null) throw new Refuse("该手机号未注册");
        checkCaptcha(mobile, "2", r);
        u.password = hash(password);
        JSONObject d = obj("userid", String.valueOf(u.id));
        d.put("mobile", mobile);
        return ok(d);
    }

    private JSONObject nickname(Req r) {
        User u = auth(r);
        String n = need(r, "nickname", "昵称");
        if (n.length() > 20) throw new Refuse("昵称不能超过20个字符");
        u.nickname = n;
        return ok(loginData(u));
    }

    private JSONObject mobile(Req r) {
        User u = auth(r);
        String m = mobileOf(r);
        User other = byMobile(m);
        if (other != null && other != u) throw new Refuse("该手机号已被绑定");
        checkCaptcha(m, "3", r);
        u.mobile = m;
        return ok(loginData(u));
    }

    private JSONObject avatar(Req r) {
        User u = auth(r);
        Part p = r.files.get("avatar");
        if (p == null || p.bytes.length == 0) throw new Refuse("请选择头像图片");
        String path = "media/upload/avatar_" + u.id + "_" + (nextUpload++) + ext(p.filename, ".jpg");
        files.put(path, p.bytes);
        u.avatar = base + path;
        JSONObject m = meta(u);
        m.put("avatarURL", u.avatar);
        return ok(obj("meta", m));
    }

    private static String ext(String name, String def) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String e = dot < 0 ? "" : name.substring(dot).toLowerCase();
        return e.matches("\\.[a-z0-9]{1,5}") ? e : def;
    }

    // ---------------------------------------------------------------- points

    private int taskScore(int index) {
        List<Object> tasks = list(content, "tasks");
        return index < tasks.size() ? ((JSONObject) tasks.get(index)).getIntValue("score") : 0;
    }

    private JSONObject sign(Req r) {
        User u = auth(r);
        LocalDate today = LocalDate.now();
        int score = taskScore(0);
        JSONObject reply;
        if (today.equals(u.lastSign)) {
            reply = ok(obj("day", u.signDays));
            reply.put("is_sign", 2);
            reply.put("integral", String.valueOf(score + Math.min(u.signDays - 1, 5)));
        } else {
            u.signDays = today.minusDays(1).equals(u.lastSign) ? u.signDays + 1 : 1;
            u.lastSign = today;
            int gained = score + Math.min(u.signDays - 1, 5);
            u.points += gained;
            reply = ok(obj("day", u.signDays));
            reply.put("is_sign", 1);
            reply.put("integral", String.valueOf(gained));
        }
        reply.put("to_integral", String.valueOf(score + Math.min(u.signDays, 5)));
        reply.put("member_integral", String.valueOf(u.points));
        return reply;
    }

    private JSONObject addIntegral(Req r) {
        User u = auth(r);
        int action = num(need(r, "action", "积分类型"), "积分类型");
        if (action < 2 || action > 4) throw new Refuse("积分类型错误");
        LocalDate today = LocalDate.now();
        int gained = 0;
        if (!today.equals(u.actions.get(action))) {
            gained = taskScore(action - 1);
            u.actions.put(action, today);
            u.points += gained;
        }
        JSONObject reply = ok(obj("integral", u.points));
        reply.put("is_added", gained > 0 ? 1 : 0);
        reply.put("integral", gained);
        reply.put("day_integral", gained);
        return reply;
    }

    private JSONObject tasks(Req r) {
        User u = auth(r);
        LocalDate today = LocalDate.now();
        JSONArray out = new JSONArray();
        List<Object> tasks = list(content, "tasks");
        for (int i = 0; i < tasks.size(); i++) {
            JSONObject t = (JSONObject) ((JSONObject) tasks.get(i)).clone();
            boolean done = i == 0 ? today.equals(u.lastSign) : today.equals(u.actions.get(i + 1));
            t.put("status", done ? 1 : 0);
            out.add(t);
        }
        JSONObject reply = ok(out);
        reply.put("integral", String.valueOf(u.points));
        reply.put("jifen_url", content.getString("jifenUrl"));
        return reply;
    }

    // ---------------------------------------------------------------- feedback, statistics, ads, baoliao, barrage

    private JSONObject feedback(Req r) {
        String text = need(r, "content", "反馈内容");
        int category = num(need(r, "category", "反馈类型"), "反馈类型");
        boolean known = false;
        for (Object o : list(content, "feedbackCategories")) known |= ((JSONObject) o).getIntValue("id") == category;
        if (!known) throw new Refuse("反馈类型不存在");
        JSONObject f = new JSONObject(true);
        f.put("id", feedbacks.size() + 1);
        f.putAll(r.params);
        f.put("content", text);
        f.put("created", now());
        feedbacks.add(f);
        return ok(obj("id", f.get("id")));
    }

    private JSONObject statistic(Req r) {
        if (!r.p("type").matches("[123]")) throw new Refuse("统计类型错误");
        if ("3".equals(r.p("type"))) {
            String data = need(r, "data", "统计数据");
            try {
                JSON.parseArray(data);
            } catch (RuntimeException e) {
                throw new Refuse("统计数据格式不正确");
            }
        }
        JSONObject s = new JSONObject(true);
        s.putAll(r.params);
        s.put("received", now());
        statistics.add(s);
        return ok(obj("count", statistics.size()));
    }

    /** The weather service (Baidu weather format): today's temperature of ?location=city, from content.json's "weather". */
    private JSONObject weather(Req r) {
        String city = r.p("location");
        String temperature = content.getJSONObject("weather").getString(city);
        JSONObject reply = new JSONObject(true);
        if (temperature == null) {
            reply.put("error", -3);
            reply.put("status", "No result available");
            return reply;
        }
        // Each day here carries only a yyyy-MM-dd date and the temperature, and only today is
        // returned. Baidu's weather replies give several days. Each day there also has weather,
        // wind and picture URLs, and the date is a weekday-and-date text.
        JSONObject today = new JSONObject(true);
        today.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        today.put("temperature", temperature);
        JSONObject result = new JSONObject(true);
        result.put("currentCity", city);
        result.put("weather_data", new JSONArray(Collections.singletonList(today)));
        reply.put("error", 0);
        reply.put("status", "success");
        reply.put("results", new JSONArray(Collections.singletonList(result)));
        return reply;
    }

    /** The player-ad host: POST ?method=getPlayerAd with parameter={"tenant","cushion","catalogid","time"}. */
    private JSONObject playerAd(Req r) {
        JSONObject reply = new JSONObject(true), param;
        try {
            param = JSON.parseObject(r.p("parameter"));
        } catch (RuntimeException e) {
            param = null;
        }
        if (param == null || !param.containsKey("cushion")) {
            reply.put("state", false);
            reply.put("returnCode", 1);
            reply.put("returnDesc", "参数错误");
            return reply;
        }
        adRequests.add(param);
        JSONArray ads = new JSONArray();
        JSONObject all = content.getJSONObject("playerAds");
        if (all != null && all.containsKey(param.getString("cushion"))) ads.addAll(all.getJSONArray(param.getString("cushion")));
        int total = 0;
        for (Object o : ads) total += ((JSONObject) o).getIntValue("time");
        JSONObject data = new JSONObject(true);
        data.put("totaltime", total);
        data.put("data", ads);
        reply.put("state", true);
        reply.put("returnCode", 0);
        reply.put("returnDesc", "success");
        reply.put("returnData", data);
        return reply;
    }

    /** The baoliao receiver: method=HttpuploadFile (multipart file1..N), uploadPaike (the tip), getPaikeList (a user's tips). */
    private JSONObject baoliaoReceiver(Req r) {
        String method = r.p("method");
        if ("HttpuploadFile".equals(method)) {
            if (r.files.isEmpty()) throw new Refuse("没有上传文件");
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Part> e : r.files.entrySet()) {
                String path = "media/upload/baoliao_" + (nextUpload++) + ext(e.getValue().filename, ".jpg");
                files.put(path, e.getValue().bytes);
                JSONObject f = new JSONObject(true);
                f.put("field", e.getKey());
                f.put("name", e.getValue().filename);
                f.put("path", base + path);
                out.add(f);
            }
            JSONObject reply = ok(out);
            reply.put("returnCode", 0);
            return reply;
        }
        if ("uploadPaike".equals(method)) {
            if (user(r.p("uid")) == null) throw new Refuse("请先登录");
            need(r, "title", "报料标题");
            need(r, "description", "报料描述");
            JSONObject tip = new JSONObject(true);
            tip.put("id", tips.size() + 1);
            tip.putAll(r.params);
            tip.remove("method");
            tip.remove("siteId");
            try {
                tip.put("resourceList", r.p("resourceList").isEmpty() ? new JSONArray() : JSON.parseArray(r.p("resourceList")));
            } catch (RuntimeException e) {
                throw new Refuse("素材列表格式不正确");
            }
            tip.put("created", now());
            tips.add(tip);
            JSONObject reply = ok(obj("id", tip.get("id")));
            reply.put("returnCode", 0);
            reply.put("returnDesc", "提交成功");
            return reply;
        }
        if ("getPaikeList".equals(method)) {
            String uid = need(r, "uid", "用户");
            JSONArray out = new JSONArray();
            for (JSONObject t : tips) if (uid.equals(t.getString("uid"))) out.add(t);
            return ok(out);
        }
        throw new Refuse("未知方法: " + method);
    }

    private JSONObject addBarrage(Req r) {
        JSONObject d;
        String text = need(r, "data", "弹幕数据");
        try {
            d = JSON.parseObject(text);
        } catch (RuntimeException e) {
            throw new Refuse("弹幕数据格式不正确");
        }
        if (d.getString("guid") == null || d.getJSONObject("detail") == null) throw new Refuse("弹幕数据不完整");
        d.put("tenantid", r.p("tenantid"));
        d.put("created", now());
        barrages.add(d);
        return ok(obj("count", barrages.size()));
    }

    private JSONObject getBarrage(Req r) {
        String guid, text = need(r, "data", "弹幕数据");
        try {
            guid = JSON.parseObject(text).getString("guid");
        } catch (RuntimeException e) {
            throw new Refuse("弹幕数据格式不正确");
        }
        JSONArray out = new JSONArray();
        for (JSONObject b : barrages) if (b.getString("guid").equals(guid)) out.add(b);
        return ok(out);
    }

    // ---------------------------------------------------------------- files: images, media, web pages

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] b = files.get(path);
        if (b == null) b = make(path);
        if (b == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (mime(path).startsWith("image/")) files.putIfAbsent(path, b); // playlists and pages are made fresh each time
        send(ex, 200, mime(path), b);
    }

    private static String mime(String p) {
        String e = ext(p, "");
        switch (e) {
            case ".png": return "image/png";
            case ".gif": return "image/gif";
            case ".jpg": case ".jpeg": return "image/jpeg";
            case ".mp4": return "video/mp4";
            case ".mp3": return "audio/mpeg";
            case ".m3u8": return "application/vnd.apple.mpegurl";
            case ".ts": return "video/mp2t";
            case ".html": return "text/html;charset=UTF-8";
            default: return "application/octet-stream";
        }
    }

    /** Makes the file a URL names: a PNG for images, a few bytes of the right kind for media, a page for web/. */
    private byte[] make(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1), e = ext(path, "");
        if (path.startsWith("web/")) return webPage(path).getBytes(StandardCharsets.UTF_8);
        if (path.startsWith("media/upload/")) return null;
        switch (e) {
            case ".png": case ".jpg": case ".jpeg": case ".bmp": {
                int w = 480, h = 270;
                if (name.contains("icon") || name.contains("task")) { w = 96; h = 96; }
                else if (name.matches("(guide|splash|startad|loading).*")) { w = 360; h = 640; }
                else if (name.contains("avatar") || name.contains("qrcode") || name.contains("logo")) { w = 160; h = 160; }
                return png(w, h, name.hashCode(), name.endsWith("_on.png"));
            }
            case ".gif": return GIF;
            case ".mp4": {
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}, 0, 24);
                long ms = mediaSeconds(path) * 1000;
                if (ms > 0) { // moov/mvhd (version 0, timescale 1000): the length a player reads from the file
                    byte[] moov = new byte[116];
                    System.arraycopy(new byte[]{0, 0, 0, 116, 'm', 'o', 'o', 'v', 0, 0, 0, 108, 'm', 'v', 'h', 'd'}, 0, moov, 0, 16);
                    moov[30] = 0x03; moov[31] = (byte) 0xE8;
                    for (int i = 0; i < 4; i++) moov[32 + i] = (byte) (ms >>> (24 - 8 * i));
                    moov[37] = 1; moov[40] = 1; moov[115] = 2;
                    o.write(moov, 0, moov.length);
                }
                byte[] free = new byte[1024];
                free[2] = 4; free[4] = 'f'; free[5] = 'r'; free[6] = 'e'; free[7] = 'e';
                o.write(free, 0, free.length);
                return o.toByteArray();
            }
            case ".mp3": {
                byte[] b = new byte[417 * 40]; // 40 silent MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz (about 1 s)
                for (int i = 0; i < b.length; i += 417) { b[i] = (byte) 0xFF; b[i + 1] = (byte) 0xFB; b[i + 2] = (byte) 0x90; b[i + 3] = 0x64; }
                long frames = (mediaSeconds(path) * 44100 + 1151) / 1152;
                if (frames > 0) { // an "Info" tag in the first frame: the frame count a player reads the length from
                    System.arraycopy(new byte[]{'I', 'n', 'f', 'o', 0, 0, 0, 1}, 0, b, 36, 8);
                    for (int i = 0; i < 4; i++) b[44 + i] = (byte) (frames >>> (24 - 8 * i));
                }
                return b;
            }
            case ".m3u8": {
                String stem = name.substring(0, name.length() - 5);
                boolean live = path.startsWith("media/live/");
                long seq = live ? System.currentTimeMillis() / 10000 : 0;
                StringBuilder s = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
                for (int i = 0; i < 3; i++) s.append("#EXTINF:10.0,\n").append(stem).append('_').append(seq + i).append(".ts\n");
                if (!live) s.append("#EXT-X-ENDLIST\n");
                return s.toString().getBytes(StandardCharsets.UTF_8);
            }
            case ".ts": {
                byte[] b = new byte[188 * 20];
                Arrays.fill(b, (byte) 0xFF);
                for (int i = 0; i < b.length; i += 188) { b[i] = 0x47; b[i + 1] = 0x1F; b[i + 2] = (byte) 0xFF; b[i + 3] = 0x10; }
                return b;
            }
            default: return null;
        }
    }

    /** The length in seconds of a media file the content names (article prop4, ad time, episode duration), or 0. */
    private long mediaSeconds(String path) {
        String url = base + path, hms = null;
        for (JSONObject a : articles.values()) {
            if ((String.valueOf(a.get("video")) + a.get("audio")).contains(url)) hms = a.getString("prop4");
            for (String k : new String[]{"zp", "yg", "hx"})
                for (Object o : list(a, k))
                    if (path.matches("media/video/drama_" + ((JSONObject) o).getString("articleid") + "_\\w+\\.mp4")) hms = ((JSONObject) o).getString("duration");
        }
        JSONObject ads = content.getJSONObject("playerAds");
        for (String k : ads == null ? Collections.<String>emptySet() : ads.keySet())
            for (Object o : ads.getJSONArray(k))
                if (url.equals(((JSONObject) o).getString("src"))) return ((JSONObject) o).getLongValue("time");
        if (hms == null || !hms.matches("\\d+:\\d\\d:\\d\\d")) return 0;
        String[] t = hms.split(":");
        return Long.parseLong(t[0]) * 3600 + Long.parseLong(t[1]) * 60 + Long.parseLong(t[2]);
    }

    private synchronized String webPage(String path) {
        String title = path.substring(path.lastIndexOf('/') + 1).replace(".html", ""), body = "<p>" + title + "</p>";
        Matcher m = Pattern.compile("web/article/(\\d+)\\.html").matcher(path);
        if (m.matches() && articles.containsKey(Integer.parseInt(m.group(1)))) {
            JSONObject a = articles.get(Integer.parseInt(m.group(1)));
            title = a.getString("title");
            body = a.containsKey("content") ? a.getString("content") : "<p>" + a.getString("summary") + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    private static final int[] COLORS = {0xD32F2F, 0x1976D2, 0x388E3C, 0xF57C00, 0x7B1FA2, 0x00796B, 0x5D4037, 0x455A64, 0xC2185B, 0x0097A7};

    /** A plain RGB PNG: a colour picked from the name, with a lighter band, written by hand (no AWT). */
    static byte[] png(int w, int h, int seed, boolean bright) {
        int c = COLORS[Math.floorMod(seed, COLORS.length)];
        if (bright) c = lighten(c);
        int band = lighten(lighten(c));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean inBand = y > h / 3 && y < 2 * h / 3 && x > w / 8 && x < 7 * w / 8;
                int p = inBand ? band : c;
                raw.write(p >> 16); raw.write((p >> 8) & 0xFF); raw.write(p & 0xFF);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static int lighten(int c) {
        int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
        return ((r + (255 - r) / 3) << 16) | ((g + (255 - g) / 3) << 8) | (b + (255 - b) / 3);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(n >> 24); out.write(n >> 16); out.write(n >> 8); out.write(n);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write((int) (v >> 24)); out.write((int) (v >> 16)); out.write((int) (v >> 8)); out.write((int) v);
    }

    /** A 1x1 grey GIF. */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0x88, (byte) 0x88, (byte) 0x88,
            0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    // ---------------------------------------------------------------- helpers

    private static String readContent() throws IOException {
        String prop = System.getProperty("cmsserver.content");
        if (prop != null) return new String(Files.readAllBytes(Paths.get(prop)), StandardCharsets.UTF_8);
        try (InputStream in = CmsServer.class.getResourceAsStream("content.json")) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path f = dir.resolve("stubs/cmsserver/content.json");
            if (Files.exists(f)) return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
        }
        throw new IOException("stubs/cmsserver/content.json not found (class path, working folder or -Dcmsserver.content)");
    }

    private static List<Object> list(JSONObject o, String key) {
        JSONArray a = o == null ? null : o.getJSONArray(key);
        return a == null ? new ArrayList<>() : a;
    }

    private static JSONObject obj(String k, Object v) {
        JSONObject o = new JSONObject(true);
        o.put(k, v);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
