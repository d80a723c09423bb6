/*
 * Stand-in for the app's servers (every *.example host the code names). The app routes all of
 * them to one base address (system property welderex.server, default http://127.0.0.1:18090/,
 * see welderex.hub.ServerHostProvider); this program answers the endpoints the app calls, from
 * its own in-memory state, by the last segment of the request path.
 *
 * Start: StubServer.start(port) from a test, or `java welderex.stubserver.StubServer [port]`.
 * Purchases stay unpaid and activations are refused unless a test calls markPaid(orderId),
 * addActivationCode(code, grant) or authorizeDevice(sn); the licence check (verify.php) reports
 * paid orders only, and never grants a trial.
 *
 * Wire format:
 * - framework requests (uid/auth/cid/sign JSON) are POSTed encoded: byte 23 + gzip of the JSON
 *   (AppNcNativeApi.encodeWithHeader through the pass-through cipher); a request that accepts
 *   application/octet-stream gets its reply encoded the same way.
 * - uploads (uploadimg.php, clientlog.php): 4-byte big-endian JSON length, the JSON, the data.
 * - pwdcode/newpwdcode: Base64 of the password bytes (AppNcNativeApi.encodeData, pass-through).
 * - user.php actions: getvcode, voiceverify, emailverify, verifycode, register (mob with vcode, or
 *   email with pwdcode), login (mob or account with pwdcode, or mob with vcode), bind, aliflashbind,
 *   resetpwd, setpwd (oldpwdcode checked once a password is set), info, update, unbindmob,
 *   voicevunbindmob, verifyunbindmob, occupied (type=mob|email; state 0 when taken), bindemail,
 *   bindthirdpart (provider, openId, force; state -9999 with org_acc when another account holds it),
 *   unbindthirdpart. Sent codes: lastCode(mobOrEmail).
 * - scb/sync.php: GET action=get|verify&uid&token; POST {action:put, uid, token, files[{name,data}]}.
 * - cikubao.php answers <cikulist><ciku id word size packagename version summary durl/></cikulist>.
 */
package welderex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * All state lives in static fields shared by every request thread; handle takes the class lock
 * around routing and file lookup, and each public control method is synchronized on the same
 * class, so a test's markPaid or reset never interleaves with a request being answered.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18090;

    private static final String JSON = "application/json; charset=utf-8";
    private static final String OCTET = "application/octet-stream";
    private static final String XML = "text/xml; charset=utf-8";
    /**
     * One day in milliseconds; expireOf adds 365 of them to an order's creation time and
     * issueSession adds 30 to the current time.
     */
    private static final long DAY = 86_400_000L;

    private static HttpServer server;
    /**
     * One counter feeds client ids, order ids, account uids, upload file names and verification
     * codes alike, and reset sets it back to 1000; the ids a run hands out therefore depend on the
     * order of all those calls together, e.g. the first getcid after reset gives "c1001".
     */
    private static int nextId;

    /**
     * Keyed by uid; insertion order makes byTarget return the earliest-created account when
     * several match.
     */
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    /**
     * Verification codes keyed by mobile number or e-mail address; a new code for the same target
     * overwrites the old one, and actions that accept a code remove it afterwards.
     */
    private static final Map<String, String> codes = new HashMap<>();
    /**
     * Keyed by order id; paidOrder keeps the last match while iterating, so insertion order
     * decides that the newest qualifying order wins.
     */
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    /**
     * Activation code to grant; activate removes the entry when it is looked up, so each code
     * works once.
     */
    private static final Map<String, String> activationCodes = new HashMap<>();
    private static final Set<String> authorizedDevices = new HashSet<>();
    private static final Set<String> clients = new HashSet<>();
    /**
     * Per uid, word-book file name to file data as sent by sync.php put.
     */
    private static final Map<String, Map<String, String>> wordBooks = new HashMap<>();
    private static final Map<String, Package> packages = new LinkedHashMap<>();
    /**
     * Per uid, the package names already fetched through package.php, which decides between a
     * download URL and status "3".
     */
    private static final Map<String, Set<String>> downloads = new HashMap<>();
    /**
     * Bytes served under /files/ by name: uploads and notice pages; file() checks packages first,
     * so a package with the same name shadows an entry here.
     */
    private static final Map<String, byte[]> files = new HashMap<>();
    /**
     * Per cid, reply text keyed by the Unix time in seconds (as a string) at which the reply was
     * added.
     */
    private static final Map<String, Map<String, String>> feedbackReplies = new HashMap<>();
    private static final List<String> feedbackMessages = new ArrayList<>();
    /**
     * Keyed by "uid:tag" as built in learningSync.
     */
    private static final Map<String, JsonElement> learning = new HashMap<>();
    private static final Map<String, JsonElement> collections = new HashMap<>();
    /**
     * Per uid, device objects keyed by cid; LinkedHashMap keeps the first-registration order when
     * a device is refreshed.
     */
    private static final Map<String, Map<String, JsonObject>> devices = new HashMap<>();
    /**
     * Word details keyed by the word as stored; findWord lower-cases the query before looking it
     * up here.
     */
    private static final Map<String, JsonObject> words = new LinkedHashMap<>();
    /**
     * After reset these are "", "" and false until setLatestVersion runs; update.php and
     * combine_update.php report them as they stand.
     */
    private static String latestVersion;
    private static String apkUrl;
    private static boolean forceUpdate;
    private static final List<String> updateNotes = new ArrayList<>();
    /**
     * Keyed by nid in insertion order, which is also the order notice.php lists them in.
     */
    private static final Map<String, JsonObject> notices = new LinkedHashMap<>();

    static {
        // Running reset at class load means the three sample words exist before any test calls
        // reset or the first request arrives.
        reset();
    }

    private StubServer() {
    }

    /**
     * auth is the current session token (null until a login), refresh its end in Unix seconds, pwd
     * the decoded password (null until one is set), ui the profile object sent to clients as deep
     * copies, and thirdParts maps provider to openId.
     */
    private static final class Account {
        String uid, mob, email, pwd, auth;
        long refresh;
        final Map<String, String> thirdParts = new LinkedHashMap<>();
        final JsonObject ui = new JsonObject();
    }

    /**
     * paid is set only by markPaid or activate and cancelled only by order.php cancel; created is
     * in milliseconds; uid names the owning account, and cid is used as the owner only when uid is
     * null.
     */
    private static final class Order {
        String id, uid, cid, grant, ctype;
        boolean paid, cancelled;
        long created;
    }

    /**
     * name is both the map key and the last path segment under /files/ where data is served.
     */
    private static final class Package {
        String name, title, version;
        byte[] data;
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * query holds URL-decoded query parameters, body the request bytes after any gunzip, json the
     * parsed JSON object or null, data the bytes that follow the JSON in an upload frame, encoded
     * whether the reply must be gzipped too, base the scheme and Host header used to build URLs
     * back to this server, and remote the client IP.
     */
    private static final class Req {
        final Map<String, String> query = new HashMap<>();
        byte[] body = new byte[0];
        JsonObject json;
        byte[] data;
        boolean encoded;
        String base;
        String remote;
    }

    // region 控制（测试调用）

    public static synchronized void start(int port) throws IOException {
        // A second start while the server is running returns without binding another port, even if
        // a different port is asked for.
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        // Requests run on a cached thread pool, but handle serializes the routing step on the
        // class lock, so handlers never run concurrently.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        // stop(0) closes at once without waiting for open exchanges; clearing the field lets start
        // bind again later.
        if (server != null) server.stop(0);
        server = null;
    }

    /**
     * reset clears state but leaves the server running; because nextId returns to 1000, uids,
     * order ids and cids repeat across tests that call it.
     */
    public static synchronized void reset() {
        nextId = 1000;
        accounts.clear();
        codes.clear();
        orders.clear();
        activationCodes.clear();
        authorizedDevices.clear();
        clients.clear();
        wordBooks.clear();
        packages.clear();
        downloads.clear();
        files.clear();
        feedbackReplies.clear();
        feedbackMessages.clear();
        learning.clear();
        collections.clear();
        devices.clear();
        words.clear();
        latestVersion = "";
        apkUrl = "";
        forceUpdate = false;
        updateNotes.clear();
        notices.clear();
        // The sample words are re-added after the clear so word searches always have these three
        // entries, keyed in lower case as findWord expects.
        addWord("900001", "serendipity", "n.", "the occurrence of events by chance in a happy way");
        addWord("900002", "ephemeral", "adj.", "lasting for a very short time");
        addWord("900003", "quixotic", "adj.", "exceedingly idealistic; unrealistic and impractical");
    }

    public static synchronized void markPaid(String orderId) {
        // An unknown order id is ignored without error.
        Order order = orders.get(orderId);
        if (order != null) order.paid = true;
    }

    public static synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    public static synchronized void addActivationCode(String code, String grant) {
        // A code that is already present gets its grant replaced and becomes usable again.
        activationCodes.put(code, grant);
    }

    public static synchronized void authorizeDevice(String sn) {
        authorizedDevices.add(sn);
    }

    public static synchronized String lastCode(String mobOrEmail) {
        return codes.get(mobOrEmail);
    }

    public static synchronized void addPackage(String name, String title, String version, byte[] data) {
        // A package with an existing name replaces the old one; its bytes are served at
        // /files/<name> and their length is reported as size by cikubao.php.
        Package p = new Package();
        p.name = name;
        p.title = title;
        p.version = version;
        p.data = data;
        packages.put(name, p);
    }

    public static synchronized void setLatestVersion(String version, String url, boolean force, String... notes) {
        latestVersion = version;
        apkUrl = url;
        forceUpdate = force;
        updateNotes.clear();
        // The notes replace any earlier list; List.of throws NullPointerException if any note is
        // null.
        updateNotes.addAll(List.of(notes));
    }

    public static synchronized void addNotice(String nid, String title) {
        JsonObject n = new JsonObject();
        n.addProperty("nid", nid);
        n.addProperty("title", title);
        n.addProperty("type", 2);
        // weight is the map size before insertion, so the first notice gets 0 and the second 1;
        // re-adding an existing nid keeps its place in the list but gets the current size as
        // weight.
        n.addProperty("weight", notices.size());
        notices.put(nid, n);
        // The page is stored under the name pricePage builds from url_prefix and html, e.g. nid
        // "7" is served as /files/notice7-ad_detail.html.
        files.put("notice" + nid + "-ad_detail.html", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    public static synchronized void addFeedbackReply(String cid, String text) {
        // The key is the current Unix second, so two replies for one cid within the same second
        // overwrite each other; feedback.php returns only keys greater than the client's since
        // value.
        feedbackReplies.computeIfAbsent(cid, k -> new LinkedHashMap<>()).put(String.valueOf(System.currentTimeMillis() / 1000), text);
    }

    public static synchronized List<String> feedbackMessages() {
        return new ArrayList<>(feedbackMessages);
    }

    public static void main(String[] args) throws IOException {
        // A port argument that is not a number throws NumberFormatException before anything is
        // bound.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + port + "/");
    }

    // endregion

    // region 传输

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            String path = ex.getRequestURI().getPath();
            // Paths under /api/ keep everything after the leading slash, so "/api/sync" becomes
            // "api/sync", which route matches; any other path is reduced to its last segment, e.g.
            // "/v3/user.php" becomes "user.php".
            String name = path.startsWith("/api/") ? path.substring(1) : path.substring(path.lastIndexOf('/') + 1);
            synchronized (StubServer.class) {
                // The whole lookup runs under the class lock so it cannot interleave with the
                // synchronized control methods or with other requests.
                reply = path.startsWith("/files/") ? file(name) : route(name, req);
            }
            // Only JSON replies are wrapped in the byte-23 gzip frame when the client accepts
            // octet-stream; XML, audio and file replies go out unchanged, and the status code is
            // kept.
            if (reply != null && req.encoded && reply.type.equals(JSON)) {
                reply = new Reply(reply.code, OCTET, encode(reply.body));
            }
        } catch (Exception e) {
            // Any exception from reading or routing, such as malformed JSON or a non-numeric
            // parameter, becomes a 500 reply carrying the exception's text.
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        // route and file return null for unknown names, missing files and sound requests without a
        // key, and each of these becomes a 404.
        if (reply == null) reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // The length passed is the body size; by the HttpExchange contract a length of 0 switches
        // to chunked encoding, so an empty body, such as a package added with no bytes, is sent
        // chunked.
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            // Pairs without '=' or with an empty name are dropped, a later duplicate name
            // overwrites an earlier one, and URLDecoder turns '+' into a space.
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) req.query.put(decodeUrl(pair.substring(0, i)), decodeUrl(pair.substring(i + 1)));
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            req.body = in.readAllBytes();
        }
        String accept = ex.getRequestHeaders().getFirst("Accept");
        req.encoded = accept != null && accept.contains(OCTET);
        // Only a body that starts with byte 23 followed by the gzip magic bytes 1f 8b is
        // decompressed, skipping the first byte; plain JSON, form bodies and upload frames pass
        // through as they are.
        if (req.body.length > 2 && req.body[0] == 23 && (req.body[1] & 0xff) == 0x1f && (req.body[2] & 0xff) == 0x8b) {
            req.body = gunzip(req.body, 1);
        }
        // Parsing runs after decompression so encoded framework requests and plain ones are read
        // the same way.
        req.json = parseBody(req);
        req.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        req.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        return req;
    }

    private static JsonObject parseBody(Req req) {
        byte[] body = req.body;
        if (body.length == 0) return null;
        // An upload frame is tried first: the first four bytes are read as a big-endian length and
        // accepted only if positive, within the remaining body, and followed by '{'. Example: 00
        // 00 00 0B, then {"cid":"x"} (11 bytes), then image bytes gives json {"cid":"x"} and data
        // from byte 15 to the end.
        if (body[0] != '{' && body.length > 4) {
            int len = ByteBuffer.wrap(body, 0, 4).getInt();
            if (len > 0 && len <= body.length - 4 && body[4] == '{') {
                req.data = java.util.Arrays.copyOfRange(body, 4 + len, body.length);
                return JsonParser.parseString(new String(body, 4, len, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        // Otherwise the whole body, trimmed, counts as JSON only if it starts with '{'; form
        // bodies give null so param falls back to the query string, and a body that starts with
        // '{' but does not parse throws, which handle turns into a 500.
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : null;
    }

    private static String decodeUrl(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] gunzip(byte[] data, int offset) throws IOException {
        // The offset skips the leading frame byte so the stream starts at the gzip header.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data, offset, data.length - offset))) {
            return in.readAllBytes();
        }
    }

    private static byte[] encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(23);
        // Closing the GZIPOutputStream before toByteArray writes the gzip trailer; reading the
        // buffer earlier would give a truncated stream.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    private static Reply json(JsonObject obj) {
        return new Reply(200, JSON, obj.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(JsonObject obj) {
        return reply(1, "", obj);
    }

    private static Reply fail(int state, String msg) {
        return reply(state, msg, new JsonObject());
    }

    /**
     * The state, msg and servertime fields (servertime in milliseconds, as a string) are written
     * into the object passed in, replacing any fields of the same names, so every caller hands
     * over a fresh object.
     */
    private static Reply reply(int state, String msg, JsonObject obj) {
        obj.addProperty("state", state);
        obj.addProperty("msg", msg);
        obj.addProperty("servertime", String.valueOf(System.currentTimeMillis()));
        return json(obj);
    }

    private static Reply succ(JsonObject obj) {
        // The other reply style, with a "status" string and no state or servertime, used by
        // userinfo, subscription, role, sync and the other endpoints that call succ.
        obj.addProperty("status", "succ");
        return json(obj);
    }

    private static Reply status(String status, String msg) {
        JsonObject obj = new JsonObject();
        obj.addProperty("status", status);
        obj.addProperty("msg", msg);
        return json(obj);
    }

    private static String param(Req req, String name) {
        // A JSON body field takes precedence over a query parameter of the same name, and a JSON
        // null counts as absent; primitives come back as strings and arrays or objects as JSON
        // text, e.g. {"uid":1001} gives "1001" and {"grants":["a"]} gives ["a"].
        if (req.json != null && req.json.has(name) && !req.json.get(name).isJsonNull()) {
            JsonElement e = req.json.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return req.query.get(name);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            // The result is the lowercase 32-character hex digest.
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xmlEscape(String s) {
        // '&' is replaced first so the entities added afterwards are not escaped again; null
        // becomes an empty attribute.
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // endregion

    // region 接口

    private static Reply route(String name, Req req) throws Exception {
        // A name with no case returns null, which handle answers with 404; experience.php,
        // price_details.php and general.php get fixed replies without looking at the request.
        switch (name) {
            case "getcid.php": return getCid();
            case "localdns.php": return localDns(req);
            case "update.php": return update(req);
            case "combine_update.php": return combineUpdate();
            case "notice.php": return notice(req);
            case "config.php": return config();
            case "userinfo.php": return userInfo(req);
            case "subscription.php": return subscription(req);
            case "recommend.php": return recommend(req);
            case "cikubao.php": return cikubao(req);
            case "package.php": return packageDownload(req);
            case "sound.php": return sound(req);
            case "centerdict.php": return search(req);
            case "paydict.php": return payDict(req);
            case "role.php": return role(req);
            case "sync.php": return scbSync(req);
            case "activate.php": return activate(req);
            case "dictinfo.php": return dictInfo(req);
            case "feature.php": return feature(req);
            case "verify.php": return verify(req);
            case "renew.php": return renew(req);
            case "experience.php": return ok(obj("sdata", new JsonObject()));
            case "user.php": return user(req);
            case "ui_collection.php": return uiCollection(req);
            case "devices.php": return devices(req);
            case "hw_activate.php": return deviceAuth(req);
            case "feedback.php": return feedback(req);
            case "uploadimg.php": return upload(req, "img");
            case "clientlog.php": return upload(req, "log");
            case "order.php":
            case "mallorder.php": return order(req);
            case "receipt_huawei_notify.php":
            case "receipt_honor_notify.php": return receipt();
            case "nls.php": return nls(req);
            case "price_page.php": return pricePage(req);
            case "price_details.php": return ok(obj("details", new JsonArray()));
            case "personal_data.php": return personalData(req);
            case "general.php": return fail(0, "no coupon available");
            case "vod.php": return vod(req);
            case "api/sync": return learningSync(req);
            default: return null;
        }
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static Reply file(String name) {
        Package p = packages.get(name);
        byte[] data = p != null ? p.data : files.get(name);
        return data == null ? null : new Reply(200, OCTET, data);
    }

    private static Reply getCid() {
        // The cid is "c" plus the next counter value, e.g. "c1001" as the first id handed out
        // after reset.
        String cid = "c" + (++nextId);
        clients.add(cid);
        JsonObject o = new JsonObject();
        o.addProperty("cid", cid);
        return ok(o);
    }

    private static Reply localDns(Req req) {
        JsonObject data = new JsonObject();
        data.addProperty("ver", "1");
        data.addProperty("host", "");
        data.addProperty("push", "");
        data.add("list", new JsonObject());
        // The reported ip is the address the request came from, so a local client sees 127.0.0.1.
        data.addProperty("ip", req.remote);
        return ok(obj("data", data));
    }

    private static Reply update(Req req) {
        // A request with a JSON body gets the framework shape, in which vlimit repeats the version
        // only when the update is forced; any other request gets the flat shape, whose
        // updateDetails holds a separate copy of the same notes and whose serverTime is in
        // seconds.
        if (req.json != null) {
            JsonObject app = new JsonObject();
            app.addProperty("version", latestVersion);
            app.addProperty("vlimit", forceUpdate ? latestVersion : "");
            app.addProperty("durl", apkUrl);
            app.addProperty("update_title", String.join("\n", updateNotes));
            return ok(obj("app", app));
        }
        JsonObject o = new JsonObject();
        JsonArray notes = new JsonArray();
        updateNotes.forEach(notes::add);
        o.addProperty("version", latestVersion);
        o.addProperty("apkUrl", apkUrl);
        o.addProperty("forceUpdate", forceUpdate);
        o.add("updateContents", notes);
        o.add("updateDetails", notes.deepCopy());
        o.addProperty("error", "");
        o.addProperty("errorMessage", "");
        o.addProperty("userIp", req.remote);
        o.addProperty("serverTime", System.currentTimeMillis() / 1000);
        return json(o);
    }

    private static Reply combineUpdate() {
        JsonObject app = new JsonObject();
        app.addProperty("version", latestVersion);
        app.addProperty("durl", apkUrl);
        app.addProperty("force", forceUpdate);
        return ok(obj("app", app));
    }

    private static Reply notice(Req req) {
        // Framework requests with a JSON body get deep copies of all notices in insertion order;
        // other requests get the splash shape, where state is the string "1" instead of the number
        // reply() writes.
        if (req.json != null) {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            notices.values().forEach(n -> list.add(n.deepCopy()));
            o.add("notices", list);
            o.add("spreading", new JsonArray());
            return ok(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("state", "1");
        o.add("splash", new JsonObject());
        return json(o);
    }

    private static Reply config() {
        JsonObject o = new JsonObject();
        // Unlike reply(), which sends milliseconds as a string, this servertime is a number of
        // seconds.
        o.addProperty("servertime", System.currentTimeMillis() / 1000);
        return succ(o);
    }

    private static Reply userInfo(Req req) {
        // The profile is returned for any known uid with no session check; an unknown or missing
        // uid gives status "fail".
        Account a = accounts.get(param(req, "uid"));
        if (a == null) return status("fail", "no such user");
        JsonObject o = a.ui.deepCopy();
        o.addProperty("uid", a.uid);
        return succ(o);
    }

    /**
     * The token may arrive under auth, session or token, and only the account's current auth
     * matches, so each login or renew makes the previous token stop working; an account that never
     * logged in has a null auth and never matches.
     */
    private static Account session(Req req) {
        Account a = accounts.get(param(req, "uid"));
        if (a == null || a.auth == null) return null;
        for (String key : new String[]{"auth", "session", "token"}) {
            if (a.auth.equals(param(req, key))) return a;
        }
        return null;
    }

    private static Order paidOrder(String uid, String cid, String grant) {
        Order found = null;
        for (Order o : orders.values()) {
            // A grant of null matches any grant; the owner is matched by uid when one is given and
            // by cid only when uid is null, so orders placed without a session are found only by
            // cid-based lookups. Example: paid orders 1001 and 1002 both for uid 1005 and grant g
            // return 1002.
            if (o.paid && !o.cancelled && (grant == null || grant.equals(o.grant))
                    && ((uid != null && uid.equals(o.uid)) || (uid == null && cid != null && cid.equals(o.cid)))) {
                found = o;
            }
        }
        return found;
    }

    private static long expireOf(Order o) {
        // Returns Unix seconds one 365-day year after creation; since that span is a whole number
        // of seconds, expire minus created/1000 is always 31,536,000.
        return (o.created + 365 * DAY) / 1000;
    }

    private static Reply subscription(Req req) {
        String grant = param(req, "grant");
        Account a = session(req);
        // Without a valid session no order is looked up, so validFrom and validTo stay empty even
        // when the uid owns a paid order.
        Order paid = a == null ? null : paidOrder(a.uid, null, grant);
        JsonObject p = new JsonObject();
        p.addProperty("code", grant);
        p.addProperty("payAmount", "30.00");
        JsonArray prices = new JsonArray();
        JsonObject price = new JsonObject();
        price.addProperty("name", "1 year");
        price.addProperty("price", "30.00");
        prices.add(price);
        p.add("priceList", prices);
        JsonArray payItems = new JsonArray();
        payItems.add("wxpay");
        payItems.add("alipay");
        payItems.add("qrpay");
        p.add("payItems", payItems);
        p.addProperty("validFrom", paid == null ? "" : String.valueOf(paid.created / 1000));
        p.addProperty("validTo", paid == null ? "" : String.valueOf(expireOf(paid)));
        p.addProperty("needLogin", true);
        p.addProperty("buyNotice", "");
        p.add("bannerUrls", new JsonArray());
        p.addProperty("freeActive", false);
        p.addProperty("freeActiveText", "");
        return succ(obj("product", p));
    }

    private static Reply recommend(Req req) {
        // The requested recommend_ver is echoed back escaped, defaulting to "1", with an empty
        // list.
        String ver = empty(param(req, "recommend_ver")) ? "1" : param(req, "recommend_ver");
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><recommend ver=\"" + xmlEscape(ver) + "\"></recommend>";
        return new Reply(200, XML, xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply cikubao(Req req) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><cikulist>");
        for (Package p : packages.values()) {
            // Each package becomes one ciku element whose id and packagename are both its name and
            // whose word and summary are both its title; durl is built from the request's Host so
            // the client downloads from the address it used.
            sb.append("<ciku id=\"").append(xmlEscape(p.name)).append("\" word=\"").append(xmlEscape(p.title))
                    .append("\" size=\"").append(p.data.length).append("\" packagename=\"").append(xmlEscape(p.name))
                    .append("\" version=\"").append(xmlEscape(p.version)).append("\" summary=\"").append(xmlEscape(p.title))
                    .append("\" durl=\"").append(xmlEscape(req.base + "/files/" + p.name)).append("\"/>");
        }
        sb.append("</cikulist>");
        return new Reply(200, XML, sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply packageDownload(Req req) {
        Account a = session(req);
        // No valid session gives status "11" before the package is looked up.
        if (a == null) return status("11", "session expired");
        Package p = packages.get(param(req, "pkg"));
        if (p == null) return status("1", "no such package");
        Set<String> done = downloads.computeIfAbsent(a.uid, k -> new HashSet<>());
        // direct=1 returns the bytes at once and marks the package downloaded, even if it already
        // was; otherwise the first request gets status "0" with a durl and every later one gets
        // status "3", although /files/ keeps serving the bytes either way.
        if ("1".equals(param(req, "direct"))) {
            done.add(p.name);
            return new Reply(200, OCTET, p.data);
        }
        if (done.contains(p.name)) return status("3", "downloaded");
        done.add(p.name);
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("durl", req.base + "/files/" + p.name);
        return json(o);
    }

    private static Reply sound(Req req) {
        String key = param(req, "key");
        if (empty(key)) return null;
        // 无声的 MPEG-1 Layer III 帧（128kbps 44.1kHz 单声道），帧数随词长
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The frame count is ten plus the key length, e.g. "ephemeral" (9 characters) gives 19
        // frames, 7923 bytes.
        for (int i = 0; i < 10 + key.length(); i++) out.write(frame, 0, frame.length);
        return new Reply(200, "audio/mpeg", out.toByteArray());
    }

    /**
     * The key is stored exactly as given while findWord lower-cases the query, so a key with
     * capitals could only be found by its uwid.
     */
    private static void addWord(String uwid, String key, String pos, String meaning) {
        JsonObject detail = new JsonObject();
        detail.addProperty("key", key);
        detail.addProperty("uwid", uwid);
        detail.addProperty("type", "word");
        JsonArray means = new JsonArray();
        JsonObject mean = new JsonObject();
        mean.addProperty("pos", pos);
        mean.addProperty("text", meaning);
        means.add(mean);
        detail.add("means", means);
        words.put(key, detail);
    }

    private static JsonObject findWord(String q) {
        if (q == null) return null;
        // The key lookup comes first and the uwid scan second, e.g. "Ephemeral" finds the entry
        // under "ephemeral", and "900002" misses as a key but matches that entry's uwid.
        JsonObject w = words.get(q.toLowerCase());
        if (w != null) return w;
        for (JsonObject each : words.values()) {
            if (q.equals(each.get("uwid").getAsString())) return each;
        }
        return null;
    }

    private static JsonObject wordReply(JsonObject detail, String sn) {
        JsonObject o = new JsonObject();
        // status is "0" when a word was found and "1" otherwise; the detail fields are added only
        // for a found word.
        o.addProperty("status", detail == null ? "1" : "0");
        o.addProperty("sn", sn == null ? "" : sn);
        o.addProperty("servertime", System.currentTimeMillis() / 1000);
        if (detail != null) {
            o.addProperty("key", detail.get("key").getAsString());
            o.addProperty("uwid", detail.get("uwid").getAsString());
            o.addProperty("ts", "1");
            o.addProperty("type", "word");
            o.addProperty("prev", "");
            o.addProperty("next", "");
            o.addProperty("parentID", "");
            o.add("detail", detail.deepCopy());
        }
        return o;
    }

    private static Reply search(Req req) {
        JsonObject detail = findWord(param(req, "q"));
        JsonObject o = wordReply(detail, param(req, "sn"));
        // 本地缓存为当前版本时不再返回内容
        if (detail != null && "1".equals(param(req, "version"))) o.addProperty("status", "1");
        // 已付费用户得到付费词典证书
        Order paid = empty(param(req, "uid")) ? null : paidOrder(param(req, "uid"), null, null);
        if (paid != null) o.addProperty("cert", "cert-" + paid.id);
        return json(o);
    }

    private static Reply payDict(Req req) {
        // A missing ts counts as 0 and so fails the 300-second window below; a non-numeric ts
        // throws and becomes a 500.
        long ts = Long.parseLong(empty(param(req, "ts")) ? "0" : param(req, "ts"));
        long now = System.currentTimeMillis() / 1000;
        if (Math.abs(now - ts) > 300) {
            JsonObject o = new JsonObject();
            o.addProperty("state", -1);
            o.addProperty("servertime", String.valueOf(now));
            return json(o);
        }
        String cert = param(req, "cert");
        Order paid = null;
        for (Order o : orders.values()) {
            // The cert must be "cert-" plus the id of a paid, uncancelled order owned by the uid
            // parameter; orders owned only by a cid have a null uid and never match.
            if (o.paid && !o.cancelled && ("cert-" + o.id).equals(cert) && o.uid != null && o.uid.equals(param(req, "uid"))) paid = o;
        }
        if (paid == null) return fail(0, "certificate invalid");
        JsonObject o = wordReply(findWord(param(req, "q")), param(req, "sn"));
        o.addProperty("starttime", paid.created / 1000);
        o.addProperty("endtime", expireOf(paid));
        return json(o);
    }

    private static Reply role(Req req) {
        String uid = param(req, "uid");
        Account a = session(req);
        String msg;
        Order paid = null;
        // msg is "2" when a uid is sent without a valid session, "1" when the session's account
        // has a paid order, and "0" otherwise, including requests with no uid at all.
        if (!empty(uid) && a == null) {
            msg = "2";
        } else {
            paid = a == null ? null : paidOrder(a.uid, null, null);
            msg = paid == null ? "0" : "1";
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", "000-0000-0000");
        o.addProperty("service", "09:00-18:00");
        // The date is formatted in the JVM's default time zone, so expire_date can differ by a day
        // between machines.
        o.addProperty("expire_date", paid == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(expireOf(paid) * 1000)));
        for (String key : new String[]{"sm", "role1", "role2", "role3", "role4"}) o.add(key, new JsonArray());
        o.addProperty("msg", msg);
        o.addProperty("from", "");
        return succ(o);
    }

    private static Reply scbSync(Req req) {
        String action = param(req, "action");
        Account a = session(req);
        if (a == null) return status("fail", "session expired");
        Map<String, String> book = wordBooks.computeIfAbsent(a.uid, k -> new LinkedHashMap<>());
        JsonObject o = new JsonObject();
        // put reads the files array from the JSON body and overwrites entries with the same name;
        // verify reports the count; any other action, including get or none, returns every stored
        // file in insertion order.
        if ("put".equals(action)) {
            JsonArray list = req.json.getAsJsonArray("files");
            for (JsonElement e : list) {
                JsonObject f = e.getAsJsonObject();
                book.put(f.get("name").getAsString(), f.get("data").getAsString());
            }
            o.addProperty("count", book.size());
            return succ(o);
        }
        if ("verify".equals(action)) {
            o.addProperty("verified", true);
            o.addProperty("count", book.size());
            return succ(o);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : book.entrySet()) {
            JsonObject f = new JsonObject();
            f.addProperty("name", e.getKey());
            f.addProperty("data", e.getValue());
            list.add(f);
        }
        o.addProperty("full", true);
        o.add("files", list);
        return succ(o);
    }

    private static Order newOrder(String uid, String cid, String grant, String ctype) {
        Order o = new Order();
        // The id comes from the shared counter and the order starts unpaid and uncancelled.
        o.id = String.valueOf(++nextId);
        o.uid = uid;
        o.cid = cid;
        o.grant = grant;
        o.ctype = ctype;
        o.created = System.currentTimeMillis();
        orders.put(o.id, o);
        return o;
    }

    private static Reply activate(Req req) {
        // The code is removed as it is looked up, so a second use of the same code fails.
        String grant = activationCodes.remove(param(req, "code"));
        if (grant == null) return status("fail", "invalid activation code");
        String p1 = param(req, "p1");
        // When p1 names an existing account the order belongs to that uid; otherwise it belongs to
        // the cid parameter and is found only by cid-based lookups.
        Order o = newOrder(accounts.containsKey(p1) ? p1 : null, accounts.containsKey(p1) ? null : param(req, "cid"), grant, "activate");
        o.paid = true;
        return status("succ", "activated");
    }

    private static Reply dictInfo(Req req) throws Exception {
        JsonObject trade = new JsonObject();
        trade.addProperty("price", "30.00");
        trade.addProperty("title", "1 year");
        String content = trade.toString();
        String md5 = md5(content.getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        o.addProperty("price", "30.00");
        o.addProperty("md5", md5);
        // content is left empty only when the query string has a region and the md5 sent equals
        // the digest of the trade JSON; a region sent in a JSON body does not count.
        o.addProperty("content", req.query.containsKey("region") && md5.equals(param(req, "md5")) ? "" : content);
        return succ(o);
    }

    private static Reply feature(Req req) {
        // The page states how many words the server holds, and its md5 is sent alongside.
        String html = "<html><body><p>" + words.size() + " online entries</p></body></html>";
        JsonObject o = new JsonObject();
        o.addProperty("md5", md5(html.getBytes(StandardCharsets.UTF_8)));
        o.addProperty("content", html);
        return succ(o);
    }

    private static Reply verify(Req req) {
        Account a = session(req);
        String cid = param(req, "cid");
        JsonObject sdata = new JsonObject();
        JsonArray grants = req.json == null ? null : req.json.getAsJsonArray("grants");
        if (grants != null) {
            for (JsonElement g : grants) {
                // With a session, orders are matched by its uid; without one, by the cid
                // parameter. Grants with no paid order are left out of sdata, and a grant listed
                // twice just overwrites its entry.
                Order o = paidOrder(a == null ? null : a.uid, cid, g.getAsString());
                if (o == null) continue;
                JsonObject info = new JsonObject();
                info.addProperty("uid", o.uid);
                info.addProperty("status", 1);
                info.addProperty("eperiod", false);
                info.addProperty("grant", o.grant);
                info.addProperty("card", o.ctype);
                info.addProperty("cert", "cert-" + o.id);
                info.addProperty("order_id", o.id);
                info.addProperty("ttl", expireOf(o) - o.created / 1000);
                info.addProperty("ettl", 0);
                info.addProperty("created", String.valueOf(o.created / 1000));
                info.addProperty("create_time", String.valueOf(o.created / 1000));
                info.addProperty("expire", expireOf(o));
                info.addProperty("mob", a == null ? "" : a.mob);
                sdata.add(o.grant, info);
            }
        }
        return ok(obj("sdata", sdata));
    }

    private static Reply renew(Req req) {
        Account a = accounts.get(param(req, "uid"));
        // token is preferred and auth is used when token is empty; success issues a new session,
        // so the presented token stops working and the new one is sent as both auth and token.
        String presented = empty(param(req, "token")) ? param(req, "auth") : param(req, "token");
        if (a == null || a.auth == null || !a.auth.equals(presented)) return fail(2, "session expired");
        issueSession(a);
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("auth", a.auth);
        o.addProperty("token", a.auth);
        o.addProperty("refresh", a.refresh);
        o.addProperty("nap", "");
        return ok(o);
    }

    private static void issueSession(Account a) {
        // auth is the MD5 of the uid and a nanosecond clock reading; refresh is the Unix second 30
        // days from now.
        a.auth = md5((a.uid + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        a.refresh = (System.currentTimeMillis() + 30 * DAY) / 1000;
    }

    private static Reply loginReply(Account a) {
        // Every successful login issues a new session, which invalidates any token the account had
        // before.
        issueSession(a);
        JsonObject user = new JsonObject();
        user.addProperty("uid", a.uid);
        user.addProperty("auth", a.auth);
        user.addProperty("refresh", a.refresh);
        return ok(obj("user", user));
    }

    private static Account byTarget(String mob, String email) {
        for (Account a : accounts.values()) {
            // A mobile value matches the stored mobile or the uname, so an account created by
            // e-mail can also be found through its e-mail used as an account name; an e-mail value
            // matches only the stored e-mail. The first match in creation order wins.
            if ((!empty(mob) && (mob.equals(a.mob) || mob.equals(a.ui.get("uname").getAsString())))
                    || (!empty(email) && email.equals(a.email))) return a;
        }
        return null;
    }

    private static Account create(String mob, String email) {
        Account a = new Account();
        a.uid = String.valueOf(++nextId);
        // Missing values are stored as empty strings; uname is the mobile number, or the e-mail
        // when there is no mobile number.
        a.mob = mob == null ? "" : mob;
        a.email = email == null ? "" : email;
        a.ui.addProperty("mob", a.mob);
        a.ui.addProperty("email", a.email);
        a.ui.addProperty("uname", empty(mob) ? a.email : mob);
        a.ui.addProperty("name", "");
        a.ui.addProperty("nickname", "");
        a.ui.addProperty("haspwd", "0");
        a.ui.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
        accounts.put(a.uid, a);
        return a;
    }

    private static String password(Req req, String key) {
        String code = param(req, key);
        // Absent or empty codes give null; text that is not valid Base64 makes the decoder throw,
        // which becomes a 500.
        return empty(code) ? null : new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8);
    }

    private static boolean codeMatches(String target, String vcode) {
        // Both values must be non-empty and equal the code last issued for that target.
        return !empty(target) && !empty(vcode) && vcode.equals(codes.get(target));
    }

    private static Reply user(Req req) {
        String action = param(req, "action");
        String mob = param(req, "mob");
        String email = param(req, "email");
        // target is the mobile number when one is sent and the e-mail otherwise; codes are stored
        // and checked under it.
        String target = empty(mob) ? email : mob;
        String vcode = param(req, "vcode");
        Account a;
        switch (action == null ? "" : action) {
            case "getvcode":
            case "voiceverify":
            case "emailverify":
                if (empty(target)) return fail(0, "no target");
                // The code is the next counter value times 7919, taken modulo 1,000,000 and padded
                // to six digits; e.g. with the counter at 1000, 1001 × 7919 = 7,926,919 gives
                // "926919".
                codes.put(target, String.format("%06d", (++nextId * 7919) % 1_000_000));
                return ok(new JsonObject());
            case "verifycode": {
                if (!codeMatches(target, vcode)) return fail(0, "verification code error");
                a = byTarget(mob, email);
                JsonObject o = new JsonObject();
                o.addProperty("occupied", a == null ? "0" : "1");
                // The code is left in place here; the token is MD5 of target plus code, the same
                // value resetpwd recomputes and compares.
                o.addProperty("token", md5((target + vcode).getBytes(StandardCharsets.UTF_8)));
                if (a != null) o.add("ui", a.ui.deepCopy());
                return ok(o);
            }
            case "register":
                // A mobile registration needs a matching code and the password is optional;
                // without a mobile number, an e-mail and a password are required and no code is
                // checked.
                if (!empty(mob) && !codeMatches(mob, vcode)) return fail(0, "verification code error");
                if (empty(mob) && (empty(email) || password(req, "pwdcode") == null)) return fail(0, "e-mail and password required");
                if (byTarget(mob, email) != null) return fail(0, "account exists");
                a = create(mob, email);
                setPassword(a, password(req, "pwdcode"));
                if (!empty(param(req, "head"))) a.ui.addProperty("head", param(req, "head"));
                codes.remove(target);
                return loginReply(a);
            case "login": {
                // The account parameter, when sent, is what identifies the user; pwdcode selects
                // password login, otherwise the code sent for the mobile number or e-mail must
                // match, and a target with no account gets one created on the spot.
                String account = empty(param(req, "account")) ? target : param(req, "account");
                a = byTarget(account, account);
                String pwd = password(req, "pwdcode");
                if (pwd != null) {
                    if (a == null || a.pwd == null || !a.pwd.equals(pwd)) return fail(0, "wrong account or password");
                    return loginReply(a);
                }
                if (!codeMatches(target, vcode)) return fail(0, "verification code error");
                codes.remove(target);
                return loginReply(a == null ? create(mob, email) : a);
            }
            case "bind": {
                if (!codeMatches(mob, vcode)) return fail(0, "verification code error");
                codes.remove(mob);
                // An existing account with this mobile number is reused, otherwise one is created;
                // a provider and openId are attached without checking whether another account
                // already holds them.
                a = byTarget(mob, null);
                if (a == null) a = create(mob, null);
                if (!empty(param(req, "openId")) && !empty(param(req, "provider"))) setThirdPart(a, param(req, "provider"), param(req, "openId"));
                return loginReply(a);
            }
            case "aliflashbind":
                return fail(0, "one-click login not available");
            case "resetpwd": {
                a = byTarget(mob, email);
                String token = md5((target + vcode).getBytes(StandardCharsets.UTF_8));
                // The account must exist, the code must still be unused and the token must equal
                // the one verifycode returned; without newpwdcode the password stays as it was but
                // the reply is still a success.
                if (a == null || !codeMatches(target, vcode) || !token.equals(param(req, "token"))) return fail(0, "verification failed");
                codes.remove(target);
                setPassword(a, password(req, "newpwdcode"));
                return ok(new JsonObject());
            }
            case "setpwd":
                a = session(req);
                if (a == null) return fail(2, "session expired");
                // The old password is checked only once one is set; when pwdcode is absent the
                // password is unchanged and the reply is still a success.
                if (a.pwd != null && !a.pwd.equals(password(req, "oldpwdcode"))) return fail(0, "wrong old password");
                setPassword(a, password(req, "pwdcode"));
                return ok(obj("ui", a.ui.deepCopy()));
            case "info":
                a = session(req);
                if (a == null) return fail(2, "session expired");
                return ok(obj("ui", a.ui.deepCopy()));
            case "update":
                a = session(req);
                if (a == null) return fail(2, "session expired");
                for (String key : new String[]{"name", "nickname", "gender", "birth", "grade", "school", "city", "province", "district", "education", "head"}) {
                    // Only the listed keys that appear in the request are copied into the profile,
                    // always as strings.
                    if (param(req, key) != null) a.ui.addProperty(key, param(req, key));
                }
                return ok(obj("ui", a.ui.deepCopy()));
            case "unbindmob":
            case "voicevunbindmob":
                a = session(req);
                if (a == null) return fail(2, "session expired");
                // A new code is issued under the account's current mobile number, to be checked by
                // verifyunbindmob.
                codes.put(a.mob, String.format("%06d", (++nextId * 7919) % 1_000_000));
                return ok(new JsonObject());
            case "verifyunbindmob":
                a = session(req);
                if (a == null) return fail(2, "session expired");
                if (!codeMatches(a.mob, vcode)) return fail(0, "verification code error");
                codes.remove(a.mob);
                // The mobile number is cleared but uname keeps its old value, so byTarget can
                // still find the account through it.
                a.mob = "";
                a.ui.addProperty("mob", "");
                return ok(obj("ui", a.ui.deepCopy()));
            case "occupied": {
                String type = param(req, "type");
                // type names the parameter that holds the value, e.g. type=email&email=x; any type
                // other than "email" is looked up as a mobile number or uname.
                String value = empty(type) ? null : param(req, type);
                if (empty(value)) return fail(0, "no target");
                a = "email".equals(type) ? byTarget(null, value) : byTarget(value, null);
                JsonObject o = new JsonObject();
                o.addProperty("occupied", a == null ? "0" : "1");
                return a == null ? ok(o) : reply(0, "account exists", o);
            }
            case "bindemail": {
                a = session(req);
                if (a == null) return fail(2, "session expired");
                if (empty(email)) return fail(0, "no e-mail");
                Account other = byTarget(null, email);
                if (other != null && other != a) return fail(0, "e-mail already bound");
                // uname follows the e-mail only when it was the old e-mail, e.g. an account
                // created from a@x with no mobile number gets uname b@x after binding b@x.
                if (a.ui.get("uname").getAsString().equals(a.email)) a.ui.addProperty("uname", email);
                a.email = email;
                a.ui.addProperty("email", email);
                return ok(obj("ui", a.ui.deepCopy()));
            }
            case "bindthirdpart": {
                a = session(req);
                if (a == null) return fail(2, "session expired");
                String provider = param(req, "provider");
                String openId = param(req, "openId");
                if (empty(provider) || empty(openId)) return fail(0, "no third-party account");
                // Without force=1 the first other account holding this openId stops the bind with
                // -9999; with force=1 the openId is removed from every other holder before it is
                // set on this account.
                for (Account other : accounts.values()) {
                    if (other == a || !openId.equals(other.thirdParts.get(provider))) continue;
                    if (!"1".equals(param(req, "force"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("org_acc", other.ui.get("uname").getAsString());
                        return reply(-9999, "already bound to another account", o);
                    }
                    setThirdPart(other, provider, null);
                }
                setThirdPart(a, provider, openId);
                return ok(new JsonObject());
            }
            case "unbindthirdpart":
                a = session(req);
                if (a == null) return fail(2, "session expired");
                if (empty(param(req, "provider")) || !a.thirdParts.containsKey(param(req, "provider"))) return fail(0, "not bound");
                setThirdPart(a, param(req, "provider"), null);
                return ok(new JsonObject());
            // A missing action lands here too, since null is switched on as "".
            default:
                return fail(0, "unknown action");
        }
    }

    private static void setThirdPart(Account a, String provider, String openId) {
        if (openId == null) a.thirdParts.remove(provider);
        else a.thirdParts.put(provider, openId);
        JsonObject bound = new JsonObject();
        // The profile's thirdpart object is rebuilt from the map each time, listing each bound
        // provider with the value 1 and never the openId.
        a.thirdParts.keySet().forEach(p -> bound.addProperty(p, 1));
        a.ui.add("thirdpart", bound);
    }

    private static void setPassword(Account a, String pwd) {
        // A null password leaves the stored password and haspwd unchanged, which is why the
        // callers succeed even without a password code.
        if (pwd == null) return;
        a.pwd = pwd;
        a.ui.addProperty("haspwd", "1");
    }

    private static Reply uiCollection(Req req) {
        String cid = param(req, "cid");
        if (empty(cid) || req.json == null || !req.json.has("info")) return fail(0, "no info");
        // The info element replaces any earlier one for this cid; a grade inside it is also copied
        // to the profile of the session's account, if any.
        collections.put(cid, req.json.get("info"));
        Account a = session(req);
        if (a != null) {
            JsonObject info = req.json.getAsJsonObject("info");
            if (info.has("grade")) a.ui.add("grade", info.get("grade"));
        }
        return ok(new JsonObject());
    }

    private static Reply devices(Req req) {
        Account a = session(req);
        if (a == null) return fail(2, "session expired");
        Map<String, JsonObject> list = devices.computeIfAbsent(a.uid, k -> new LinkedHashMap<>());
        String cid = param(req, "cid");
        // A cid in the request registers that device or refreshes its model and visit time without
        // changing its place in the list; remove deletes a device in the same request, after any
        // registration.
        if (!empty(cid)) {
            JsonObject d = new JsonObject();
            d.addProperty("cid", cid);
            d.addProperty("mod", empty(param(req, "mod")) ? "Android" : param(req, "mod"));
            d.addProperty("visit_at", String.valueOf(System.currentTimeMillis() / 1000));
            list.put(cid, d);
        }
        if (!empty(param(req, "remove"))) list.remove(param(req, "remove"));
        JsonArray array = new JsonArray();
        list.values().forEach(array::add);
        return ok(obj("devices", array));
    }

    private static Reply deviceAuth(Req req) {
        String sn = param(req, "sn");
        if (empty(sn) || !authorizedDevices.contains(sn)) return fail(0, "device not authorized");
        JsonObject o = new JsonObject();
        o.addProperty("deviceAuthStatus", true);
        o.addProperty("deviceAuthTime", System.currentTimeMillis());
        // Both keys are MD5 digests of a fixed prefix and the sn, so an authorized sn always
        // receives the same keys.
        o.addProperty("pubkey", md5(("pub" + sn).getBytes(StandardCharsets.UTF_8)));
        o.addProperty("hdbkey", md5(("hdb" + sn).getBytes(StandardCharsets.UTF_8)));
        o.addProperty("auth", "");
        o.addProperty("uid", "");
        return ok(o);
    }

    private static Reply feedback(Req req) {
        String cid = param(req, "cid");
        String content = param(req, "content");
        // Message text is recorded whatever the cid, and feedbackMessages returns it to tests.
        if (!empty(content)) feedbackMessages.add(content);
        // since is in Unix seconds and only replies with a strictly later key are returned; a
        // non-numeric since throws and becomes a 500.
        long since = empty(param(req, "since")) ? 0 : Long.parseLong(param(req, "since"));
        JsonObject messages = new JsonObject();
        Map<String, String> replies = feedbackReplies.get(cid);
        if (replies != null) {
            for (Map.Entry<String, String> e : replies.entrySet()) {
                if (Long.parseLong(e.getKey()) > since) messages.addProperty(e.getKey(), e.getValue());
            }
        }
        return ok(obj("messages", messages));
    }

    private static Reply upload(Req req, String kind) {
        // Only an upload frame with bytes after its JSON has data; a plain JSON body gets "no
        // data".
        if (req.data == null || req.data.length == 0) return fail(0, "no data");
        // Names are kind, underscore and the counter, e.g. img_1003.png, and the returned URL
        // serves the bytes back through /files/.
        String name = kind + "_" + (++nextId) + ("img".equals(kind) ? ".png" : ".log");
        files.put(name, req.data);
        JsonObject o = new JsonObject();
        o.addProperty("url", req.base + "/files/" + name);
        return ok(o);
    }

    private static Reply order(Req req) {
        Account a = session(req);
        String cid = param(req, "cid");
        // Cancelling needs only an order id; a cancelled order is skipped by paidOrder and payDict
        // from then on.
        if ("cancel".equals(param(req, "action"))) {
            Order o = orders.get(param(req, "order_id"));
            if (o == null) return fail(0, "no such order");
            o.cancelled = true;
            return ok(new JsonObject());
        }
        JsonArray grants = req.json != null && req.json.has("grants") ? req.json.getAsJsonArray("grants") : null;
        // The grant is the first entry of a JSON grants array, falling back to goods_id; the order
        // gets the session's uid when there is one and always stores the cid, and stays unpaid
        // until markPaid.
        String grant = grants != null && grants.size() > 0 ? grants.get(0).getAsString() : param(req, "goods_id");
        if (empty(grant)) return fail(0, "no grant");
        Order o = newOrder(a == null ? null : a.uid, cid, grant, param(req, "ctype"));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.id);
        data.addProperty("grant", grant);
        data.addProperty("ctype", o.ctype);
        data.addProperty("amount", "30.00");
        data.addProperty("paid", false);
        JsonObject out = new JsonObject();
        out.addProperty("orderId", o.id);
        out.add("orderData", data);
        return ok(out);
    }

    private static Reply receipt() {
        // Store receipts are always refused with state 0 and renewStatus -1.
        JsonObject o = new JsonObject();
        o.addProperty("state", 0);
        o.addProperty("msg", "receipt not verified");
        o.addProperty("renewStatus", -1);
        o.addProperty("servertime", String.valueOf(System.currentTimeMillis()));
        return json(o);
    }

    private static Reply nls(Req req) {
        JsonObject token = new JsonObject();
        // The token id differs on every call because it includes a nanosecond clock reading; it
        // expires one day later, in Unix seconds.
        token.addProperty("Id", md5(("nls" + param(req, "cid") + System.nanoTime()).getBytes(StandardCharsets.UTF_8)));
        token.addProperty("ExpireTime", System.currentTimeMillis() / 1000 + 86_400);
        token.addProperty("UserId", empty(param(req, "uid")) ? "" : param(req, "uid"));
        return ok(obj("token", token));
    }

    private static Reply pricePage(Req req) {
        JsonObject o = new JsonObject();
        JsonArray ctypes = new JsonArray();
        ctypes.add("wxpay");
        ctypes.add("alipay");
        o.add("ctypes", ctypes);
        o.add("page_feedback", new JsonObject());
        JsonObject pages = new JsonObject();
        for (String nid : notices.keySet()) {
            JsonObject page = new JsonObject();
            // url_prefix plus html gives the page addNotice stored, e.g. nid "7" gives
            // <base>/files/notice7-ad_detail.html.
            page.addProperty("url_prefix", req.base + "/files/notice" + nid + "-");
            page.addProperty("html", "ad_detail.html");
            pages.add(nid, page);
        }
        o.add("notice_page_feedback", pages);
        return ok(o);
    }

    private static Reply personalData(Req req) {
        Account a = session(req);
        JsonObject data = new JsonObject();
        data.addProperty("cid", param(req, "cid"));
        data.addProperty("uid", a == null ? "" : a.uid);
        // member is true when the session's account owns any paid, uncancelled order, of any
        // grant.
        data.addProperty("member", a != null && paidOrder(a.uid, null, null) != null);
        return ok(obj("clientData", data));
    }

    private static Reply vod(Req req) {
        String filename = param(req, "filename");
        if (empty(filename)) return fail(0, "no file");
        JsonObject meta = new JsonObject();
        meta.addProperty("VideoId", filename);
        meta.addProperty("Title", filename);
        meta.addProperty("Duration", "0");
        meta.addProperty("Status", "Normal");
        meta.addProperty("CoverURL", "");
        JsonObject o = new JsonObject();
        // playauth is MD5 of the filename followed by usess; a missing usess is joined as the text
        // "null".
        o.addProperty("playauth", md5((filename + param(req, "usess")).getBytes(StandardCharsets.UTF_8)));
        o.addProperty("region", "local");
        o.addProperty("liveStreamUrl", "");
        o.add("videometa", meta);
        return ok(o);
    }

    private static Reply learningSync(Req req) {
        Account a = session(req);
        if (a == null) return fail(2, "session expired");
        // Data is kept per account and tag, and a missing tag joins as "null"; a body without a
        // data field only reads, and the reply carries the stored data or an empty object.
        String key = a.uid + ":" + param(req, "tag");
        if (req.json != null && req.json.has("data")) learning.put(key, req.json.get("data"));
        JsonElement data = learning.get(key);
        return ok(obj("sdata", data == null ? new JsonObject() : data.deepCopy()));
    }

    // endregion
}
