package cn.valsavel.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on
 * http://127.0.0.1:18080/ serving every path the app calls, written from the app's requests and
 * the models it parses the replies into. Data is seeded from stubs/server/data.json and kept in
 * memory (see Store). Replies use the envelope {success, code, msg, data, totalPages}; every path
 * but login, the h5/bi pages and uploaded files needs "Authorization: Bearer token" of an issued
 * token, else HTTP 401.
 */
public final class BackendServer {

    public static final int PORT = 18080;
    public static final String URL = "http://127.0.0.1:" + PORT + "/";
    private static final List<String> PUBLIC = List.of("auth/", "files/");

    private static BackendServer running;

    private final File dataFile = new File("stubs/server/data.json");
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Seen> seen = new ConcurrentHashMap<>();
    private Store store;

    /** Starts the server once per JVM (data: stubs/server/data.json from the working directory) and returns it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend stand-in cannot start", e);
            }
        }
        return running;
    }

    private BackendServer() throws IOException, InterruptedException {
        reset();
        routes();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so the dispatcher thread is a daemon too and never keeps a
        // test JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Reloads data.json and forgets tokens, uploads, signatures and seen requests. */
    public synchronized void reset() throws IOException {
        store = new Store(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        seen.clear();
    }

    /** Issues a token for the user as a login would (for tests that store a logged-in user). */
    public synchronized String issueToken(String username) {
        JSONObject u = store.first("users", "username", username);
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.getString("id"));
        return token;
    }

    /** The live record of a data.json collection (e.g. "warnings", "users"), or null. */
    public synchronized Map<String, Object> record(String collection, String id) {
        return store.find(collection, id);
    }

    /** The live records of a collection. */
    public synchronized List<Map<String, Object>> records(String collection) {
        return new ArrayList<>(store.list(collection));
    }

    /** The stored signature image of the user, or null. */
    public synchronized byte[] signature(String userId) {
        Part p = store.signatures.get(userId);
        return p == null ? null : p.bytes();
    }

    /** The last request on the path (e.g. "business/api-a/warningHandle"), or null. */
    public Seen lastRequest(String path) {
        return seen.get(path);
    }

    /** A request as received: its query or form parameters. */
    public record Seen(Map<String, String> params) {
    }

    private void routes() {
        on("POST auth/form", this::login);
        on("PUT s/user/updatePassword", this::updatePassword);
        on("GET s/user/all", q -> all(q, "users"));
        on("GET s/user/info/*", q -> one(q, "users"));
        on("GET s/dep/parent/tree", this::departmentTree);

        on("GET business/api-a/factoryBase/all", q -> all(q, "factories"));
        on("GET business/api-a/factoryBase/*", q -> one(q, "factories"));
        on("GET business/api-a/factoryCraft/all", q -> all(q, "crafts"));
        on("GET business/api-a/factoryCraft/*", q -> one(q, "crafts"));
        on("GET business/api-a/factoryDevice/list", q -> page(q, "devices", store::out));
        on("GET business/api-a/factoryDevice/overview", this::craftOverview);
        on("GET business/api-a/factoryDevice/*", q -> one(q, "devices"));
        on("GET business/api-a/factoryData/appOverview", q -> keyed(q, "overviews"));
        on("GET business/api-a/factoryData/getData", q -> all(q, "points"));
        on("GET business/api-a/factoryData/findDataByCodeWithTitle/*", q -> all(q, "points", "code=" + q.id));
        on("GET business/api-a/dayReport/yesterdayData", q -> keyed(q, "yesterdayData"));
        on("GET business/api-a/dataStatistics/todayissueprocess", this::todayIssues);
        on("GET business/api-a/videoDevice/selectListBean", this::videoTree);
        on("GET business/api-a/videoDevice/play/*", this::playUrl);

        on("GET business/api-a/warningData/list", q -> page(q, "warnings", store::out));
        on("GET business/api-a/warningData/*", q -> one(q, "warnings"));
        on("GET business/api-a/warningHandle/all", q -> all(q, "warningHandles"));
        on("POST business/api-a/warningHandle", q -> handle(q, "warnings", "dataId", "warningHandles"));
        on("GET business/api-a/excTypeDevice/list", q -> page(q, "exceptions", store::wrap));
        on("GET business/api-a/excTypeDevice/all", q -> all(q, "exceptions"));
        on("GET business/api-a/excTypeDevice/overview", this::deviceItems);
        on("GET business/api-a/excTypeDevice/*", q -> store.wrap(exception(q.id)));
        on("POST business/api-a/excTypeDevice", this::addException);
        on("GET business/api-a/deviceMaintain/all", q -> all(q, "deviceMaintains"));
        on("POST business/api-a/deviceMaintain", q -> handle(q, "exceptions", "excId", "deviceMaintains"));
        on("GET business/api-a/excTypeData/*", q -> one(q, "dataExceptions"));
        on("GET business/check/checkTaskException/*", this::checkTaskException);
        on("GET business/api-a/excRule/all", q -> all(q, "excRules"));
        on("GET business/api-a/dict/p/*", q -> all(q, "dicts", "pCode=" + q.id));

        on("GET business/api-a/sysMassage/list", q -> page(q, "messages", store::out, "userId=@me"));
        on("GET business/api-a/sysMassage/typeList", this::messageTypes);
        on("GET business/api-a/sysMassage/*", this::readMessage);

        on("GET business/api-a/newsPush/list", q -> page(q, "news", store::out));
        on("GET business/api-a/newsPush/map", q -> grouped(q, "news", "name", "typeAll"));
        on("GET business/public-manage/commonFormBase/map", q -> grouped(q, "forms", "type2", "type2s"));
        on("GET business/public-manage/commonFormBase/list", q -> page(q, "forms", store::out));
        on("GET business/public-manage/commonFormBase/szzcList", q -> page(q, "forms", store::out));
        on("GET business/public-manage/commonFormBase/myExamineList", q -> page(q, "forms", store::out, "auditor=@me", "passFlag=0"));
        on("GET business/public-manage/commonFormBase/mySubmitList", q -> page(q, "forms", store::out, "createUser=@me"));
        on("GET business/public-manage/commonFormBase/*", q -> one(q, "forms"));
        on("GET business/public-manage/swgk/map", q -> grouped(q, "swgk", "type2", "typeAll"));
        on("GET business/api-a/zggl/list", q -> page(q, "zggl", store::out));
        on("GET business/api-a/business/myExamineList", q -> page(q, "approvals", store::out, "auditor=@me"));
        on("GET business/api-a/business/myExamined", q -> page(q, "approvals", store::out, "auditor=@me", "auditorMark=4"));
        on("GET business/api-a/business/mySubmitList", q -> page(q, "approvals", store::out, "createUser=@me"));
        on("GET business/api-a/dezj/*", q -> one(q, "dezj"));
        on("GET business/api-a/pgd/*", q -> one(q, "pgd"));

        on("POST business/api-a/file/uploads", this::upload);
        on("GET files/*", q -> {
            Part p = store.files.get(q.id);
            if (p == null) {
                throw new Fail(404, "文件不存在");
            }
            return new Raw(p.type(), p.bytes());
        });
        on("POST business/api-a/sysUser", q -> {
            Part file = q.parts.stream().filter(p -> "file".equals(p.name())).findFirst().orElse(null);
            if (file == null) {
                return fail("未收到文件");
            }
            store.signatures.put(q.uid(), file);
            return null;
        });
        on("GET business/api-a/sysUser", q -> {
            Part p = store.signatures.get(q.uid());
            if (p == null) {
                throw new Fail(404, "未设置签名");
            }
            return new Raw(p.type(), p.bytes());
        });
        on("DELETE business/api-a/sysUser", q -> store.signatures.remove(q.uid()) != null ? null : fail("未设置签名"));
        on("GET app/upgrade/getLatestAppVersion", q -> store.list("appVersions").get(0));
    }

    private void on(String key, Handler h) {
        routes.put(key, h);
    }

    private Object login(Req q) {
        JSONObject u = store.first("users", "username", q.p("username"));
        if (u == null || !u.getString("password").equals(q.p("password"))) {
            return fail("用户名或密码错误");
        }
        String token = issueToken(u.getString("username"));
        JSONObject t = new JSONObject(true).fluentPut("access_token", token).fluentPut("expires_in", 43199)
                .fluentPut("token_type", "bearer").fluentPut("refresh_token", UUID.randomUUID().toString())
                .fluentPut("scope", "server");
        return new JSONObject(true).fluentPut("user", store.out(u)).fluentPut("token", t);
    }

    private Object updatePassword(Req q) {
        String newPassword = q.p("newPassword");
        if (!q.user.getString("password").equals(q.p("oldPassword"))) {
            return fail("原密码错误");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return fail("新密码不能为空");
        }
        q.user.put("password", newPassword);
        return null;
    }

    /** The department's chain from the top down, each node's subDepartment holding the next. */
    private Object departmentTree(Req q) {
        String id = q.p("departmentId");
        if (id == null || id.isEmpty()) {
            id = q.user.getJSONArray("userDrs").getJSONObject(0).getString("departmentId");
        }
        JSONObject node = null;
        for (JSONObject d = store.first("departments", "departmentId", id); d != null;
             d = store.first("departments", "departmentId", d.getString("parentId"))) {
            JSONObject parent = new JSONObject(true);
            parent.putAll(d);
            parent.put("subDepartment", node == null ? List.of() : List.of(node));
            node = parent;
        }
        return node != null ? node : fail("部门不存在");
    }

    /** Crafts of the factory with their device and abnormal-device counts. */
    private Object craftOverview(Req q) {
        List<Object> out = new ArrayList<>();
        for (JSONObject c : rows(q, "crafts")) {
            JSONObject o = store.out(c);
            List<JSONObject> devices = store.filter("devices", Map.of(), Map.of("craftId", c.getString("id")));
            o.put("deviceNum", devices.size());
            o.put("deviceExcNum", devices.stream().filter(d -> "243".equals(d.getString("status"))).count());
            out.add(o);
        }
        return out;
    }

    /** Counts of device exceptions, maintenance and exchange (maintainType 0, 1, 2) of the factory. */
    private Object deviceItems(Req q) {
        String[] names = {"设备异常", "设备维护", "设备更换"};
        List<Object> out = new ArrayList<>();
        for (int type = 0; type < names.length; type++) {
            List<JSONObject> rows = store.filter("exceptions", q.params, Map.of("type", "0", "maintainType", "" + type));
            int pending = 0, doing = 0, overdue = 0;
            for (JSONObject e : rows) {
                int status = e.getIntValue("status");
                pending += status == 1 ? 1 : 0;
                doing += status == 2 ? 1 : 0;
                overdue += status < 3 && overdue(e, type == 0) ? 1 : 0;
            }
            out.add(new JSONObject(true).fluentPut("name", names[type]).fluentPut("maintainType", type)
                    .fluentPut("dcl", pending).fluentPut("doing", doing).fluentPut("overTime", overdue)
                    .fluentPut("total", rows.size()));
        }
        return out;
    }

    /** Past its handleTime (hours for exceptions, days for maintenance and exchange). */
    private static boolean overdue(JSONObject e, boolean hours) {
        try {
            LocalDateTime created = LocalDateTime.parse(e.getString("createTime"), Store.TIME);
            long limit = (long) Store.num(e.get("handleTime"));
            return (hours ? created.plusHours(limit) : created.plusDays(limit)).isBefore(LocalDateTime.now());
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /** Today's warnings, exceptions and maintenance of the factory: total, handling and finished. */
    private Object todayIssues(Req q) {
        String today = LocalDate.now().toString();
        JSONObject out = new JSONObject(true);
        JSONObject warn = counts(out, "warn"), exception = counts(out, "exception"), maintain = counts(out, "maintain");
        List<JSONObject> rows = rows(q, "warnings");
        rows.addAll(rows(q, "exceptions"));
        for (JSONObject r : rows) {
            if (!String.valueOf(r.get("createTime")).startsWith(today)) {
                continue;
            }
            JSONObject c = r.containsKey("warningNo") ? warn : r.getIntValue("maintainType") == 0 ? exception : maintain;
            c.put("total", c.getIntValue("total") + 1);
            int status = r.getIntValue("status");
            String key = status == 3 ? "finshed" : status == 2 ? "handling" : null;
            if (key != null) {
                c.put(key, c.getIntValue(key) + 1);
            }
        }
        return out;
    }

    private static JSONObject counts(JSONObject parent, String name) {
        JSONObject c = new JSONObject(true).fluentPut("total", 0).fluentPut("handling", 0).fluentPut("finshed", 0);
        parent.put(name, c);
        return c;
    }

    /** The camera tree: the factory's node, the first one for "first", all when none matches. */
    private Object videoTree(Req q) {
        List<JSONObject> all = store.list("videos");
        String factoryId = q.p("factoryId");
        if ("first".equals(factoryId)) {
            return all.subList(0, Math.min(1, all.size()));
        }
        JSONObject node = store.first("videos", "key", factoryId);
        return node != null ? List.of(node) : all;
    }

    private Object playUrl(Req q) {
        String url = findPlayUrl(store.list("videos"), q.id);
        return url != null ? url : fail("摄像头不存在");
    }

    private static String findPlayUrl(List<?> nodes, String deviceNo) {
        for (Object n : nodes == null ? List.of() : nodes) {
            JSONObject node = (JSONObject) n;
            JSONObject config = node.getJSONObject("config");
            if (config != null && deviceNo.equals(config.getString("deviceNo"))) {
                return config.getString("playUrl");
            }
            String url = findPlayUrl(node.getJSONArray("children"), deviceNo);
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    /** An exception by id; a device id gives that device's latest exception. */
    private JSONObject exception(String id) {
        JSONObject e = store.find("exceptions", id);
        if (e == null) {
            e = store.first("exceptions", "facDeviceId", id);
        }
        if (e == null) {
            throw new Fail(404, "记录不存在");
        }
        return e;
    }

    private Object checkTaskException(Req q) {
        JSONObject e = exception(q.id);
        JSONObject excVO = store.wrap(e);
        return new JSONObject(true).fluentPut("excId", e.get("id")).fluentPut("groupName", e.get("groupName"))
                .fluentPut("pointId", e.get("pointId")).fluentPut("excVO", excVO)
                .fluentPut("translation", excVO.getJSONObject("data").get("translation"));
    }

    /** A new exception (type 1 event, 0 device) from AlarmExceptionAddActivity's form, to be handled. */
    private Object addException(Req q) {
        String title = q.p("title");
        if (title == null || title.trim().isEmpty()) {
            return fail("请输入标题");
        }
        JSONObject e = new JSONObject(true);
        e.put("id", store.nextId("e"));
        e.put("exceptionNo", "YC" + Store.now().replaceAll("\\D", ""));
        int type = (int) Store.num(q.body.get("type"));
        e.put("type", type);
        if (type == 0) {
            e.put("maintainType", 0);
        }
        e.put("title", title);
        e.put("remark", q.p("remark"));
        e.put("level", q.p("exceptionLevel"));
        e.put("handleTime", Store.str(q.body.get("handleTime")));
        List<?> persons = q.body.getJSONArray("noticePerson") != null ? q.body.getJSONArray("noticePerson") : List.of();
        e.put("leader", String.join(",", persons.stream().map(Store::str).toArray(String[]::new)));
        e.put("noticePerson", persons);
        e.put("noticeMethod", q.body.get("noticeMethod"));
        String factoryId = q.p("factoryId");
        String area = q.user.getString("remark");
        e.put("factoryId", factoryId != null ? factoryId : "-9999".equals(area) ? "" : area);
        for (String k : new String[]{"craftId", "facDeviceId", "exceptionTime"}) {
            if (q.p(k) != null) {
                e.put(k, q.p(k));
            }
        }
        e.put("status", 1);
        e.put("progress", 0);
        e.put("ids", q.ids());
        e.put("imgs", store.photos(q.ids()));
        e.put("createUser", q.uid());
        e.put("createTime", Store.now());
        store.list("exceptions").add(0, e);
        return store.wrap(e);
    }

    /**
     * A handling record (warningHandle / deviceMaintain) of the warning or exception named by key;
     * the record takes its progress, and status 2 (handling) or 3 (done at 100).
     */
    private Object handle(Req q, String collection, String key, String records) {
        JSONObject target = store.find(collection, q.p(key));
        if (target == null) {
            return fail("记录不存在");
        }
        int progress = (int) Store.num(q.body.get("progress"));
        JSONObject h = new JSONObject(true);
        h.put("id", store.nextId("h"));
        h.put(key, target.get("id"));
        h.put("title", q.p("title"));
        h.put("remark", q.p("remark"));
        h.put("progress", progress);
        h.put("maintainTime", q.p("maintainTime"));
        h.put("ids", q.ids());
        h.put("imgs", store.photos(q.ids()));
        h.put("createUser", q.uid());
        h.put("createTime", Store.now());
        store.list(records).add(0, h);
        target.put("progress", progress);
        target.put("status", progress >= 100 ? 3 : 2);
        return store.out(h);
    }

    /** The message types with the user's unread (massageStatus 2) count as value. */
    private Object messageTypes(Req q) {
        List<Object> out = new ArrayList<>();
        for (JSONObject t : store.list("messageTypes")) {
            int unread = store.filter("messages", Map.of(), Map.of("userId", q.uid(),
                    "massageType", t.getString("type"), "massageStatus", "2")).size();
            out.add(new JSONObject(true).fluentPut("type", t.get("type")).fluentPut("name", t.get("name"))
                    .fluentPut("value", unread));
        }
        return out;
    }

    /** The message, marked read. */
    private Object readMessage(Req q) {
        JSONObject m = store.find("messages", q.id);
        if (m == null || !q.uid().equals(m.getString("userId"))) {
            throw new Fail(404, "消息不存在");
        }
        m.put("massageStatus", 1);
        return store.out(m);
    }

    private Object upload(Req q) {
        List<Object> out = new ArrayList<>();
        for (Part p : q.parts) {
            if ("files".equals(p.name())) {
                String id = store.nextId("f");
                store.files.put(id, p);
                out.addAll(store.photos(List.of(id)));
            }
        }
        return out.isEmpty() ? fail("未收到文件") : out;
    }

    /** Records of the collection filtered by the request and the fixed "field=value" filters (@me: the user). */
    private List<JSONObject> rows(Req q, String collection, String... fixed) {
        Map<String, String> strict = new HashMap<>();
        for (String f : fixed) {
            String[] kv = f.split("=", 2);
            strict.put(kv[0], "@me".equals(kv[1]) ? q.uid() : kv[1]);
        }
        return store.filter(collection, q.params, strict);
    }

    private Object all(Req q, String collection, String... fixed) {
        List<Object> out = new ArrayList<>();
        for (JSONObject r : rows(q, collection, fixed)) {
            out.add(store.out(r));
        }
        return out;
    }

    private Page page(Req q, String collection, Function<JSONObject, Object> fn, String... fixed) {
        return store.page(rows(q, collection, fixed), q.params, fn);
    }

    private Object one(Req q, String collection) {
        JSONObject r = store.find(collection, q.id);
        if (r == null) {
            throw new Fail(404, "记录不存在");
        }
        return store.out(r);
    }

    /** The record whose factoryId equals the parameter exactly ("" is the whole site), or null. */
    private Object keyed(Req q, String collection) {
        String factoryId = q.p("factoryId");
        JSONObject r = store.first(collection, "factoryId", factoryId == null ? "" : factoryId);
        return r == null ? null : store.out(r);
    }

    /** {value: first pageSize records whose field is that value} for each value of the list parameter. */
    private Object grouped(Req q, String collection, String field, String listParam) {
        Map<String, String> params = new LinkedHashMap<>(q.params);
        String values = params.remove(listParam);
        params.putIfAbsent("pageSize", "10");
        JSONObject out = new JSONObject(true);
        for (String v : values == null ? new String[0] : values.split(",")) {
            List<JSONObject> rows = store.filter(collection, params, Map.of(field, v));
            out.put(v, store.page(rows, params, store::out).rows());
        }
        return out;
    }

    private static Object fail(String msg) {
        throw new Fail(200, msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            Req q = new Req(ex);
            seen.put(q.path, new Seen(q.params));
            synchronized (this) {
                result = dispatch(q, ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Fail f) {
            status = f.status;
            result = f;
        } catch (RuntimeException | IOException e) {
            status = 500;
            result = new Fail(500, "服务器错误：" + e);
        }
        byte[] bytes;
        String type;
        if (result instanceof Raw) {
            type = ((Raw) result).type();
            bytes = ((Raw) result).bytes();
        } else {
            Page page = result instanceof Page ? (Page) result : null;
            boolean ok = !(result instanceof Fail);
            JSONObject env = new JSONObject(true).fluentPut("success", ok)
                    .fluentPut("code", ok ? 200 : status == 200 ? 500 : status)
                    .fluentPut("msg", ok ? "操作成功" : ((Fail) result).getMessage())
                    .fluentPut("data", page != null ? page.rows() : ok ? result : null)
                    .fluentPut("totalPages", page != null ? page.totalPages() : 1);
            type = "application/json;charset=UTF-8";
            bytes = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Req q, String authorization) {
        String p = q.path;
        if (p.startsWith("h5/") || p.startsWith("bi/")) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p + "</title></head><body><h3>"
                    + p + "</h3></body></html>";
            return new Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (PUBLIC.stream().noneMatch(p::startsWith)) {
            String token = authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)
                    ? authorization.substring(7).trim() : null;
            String uid = token == null ? null : store.tokens.get(token);
            if (uid == null) {
                throw new Fail(401, "登录已过期，请重新登录");
            }
            q.user = store.find("users", uid);
        }
        Handler h = routes.get(q.method + " " + p);
        int slash = p.lastIndexOf('/');
        if (h == null && slash > 0) {
            h = routes.get(q.method + " " + p.substring(0, slash) + "/*");
            q.id = p.substring(slash + 1);
        }
        if (h == null) {
            throw new Fail(404, "接口不存在：" + q.method + " " + p);
        }
        return h.handle(q);
    }

    interface Handler {
        Object handle(Req q);
    }

    /** A parsed request: path without the leading "/", query or form params, JSON body, multipart parts. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        JSONObject body = new JSONObject();
        List<Part> parts = List.of();
        String id;
        JSONObject user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parts = Part.parse(raw, type);
                return;
            }
            String text = new String(raw, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text);
            } else if (!text.trim().isEmpty()) {
                body = JSON.parseObject(text, Feature.OrderedField);
            }
        }

        private void parseForm(String s) {
            for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        /** A parameter, from the query or form, else a scalar of the JSON body. */
        String p(String key) {
            return params.containsKey(key) ? params.get(key) : Store.str(body.get(key));
        }

        String uid() {
            return user.getString("id");
        }

        /** The uploaded file ids sent as "ids" (a list of ids; anything else counts as none). */
        List<Object> ids() {
            JSONArray ids = body.get("ids") instanceof List ? body.getJSONArray("ids") : new JSONArray();
            List<Object> out = new ArrayList<>();
            for (Object id : ids) {
                if (!(id instanceof Map)) {
                    out.add(Store.str(id));
                }
            }
            return out;
        }
    }

    /** One part of a multipart body. */
    record Part(String name, String filename, String type, byte[] bytes) {

        static List<Part> parse(byte[] b, String contentType) {
            String boundary = contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            List<Part> out = new ArrayList<>();
            int pos = indexOf(b, delimiter, 0);
            while (pos >= 0) {
                int headEnd = indexOf(b, blank, pos);
                int next = headEnd < 0 ? -1 : indexOf(b, delimiter, headEnd);
                if (next < 0) {
                    break;
                }
                String head = new String(b, pos, headEnd - pos, StandardCharsets.UTF_8);
                out.add(new Part(group("[; ]name=\"([^\"]*)\"", head, ""), group("filename=\"([^\"]*)\"", head, ""),
                        group("(?i)content-type:\\s*(\\S+)", head, "image/jpeg"),
                        Arrays.copyOfRange(b, headEnd + blank.length, next - 2)));
                pos = next;
            }
            return out;
        }

        private static String group(String regex, String s, String otherwise) {
            Matcher m = Pattern.compile(regex).matcher(s);
            return m.find() ? m.group(1) : otherwise;
        }

        private static int indexOf(byte[] b, byte[] sub, int from) {
            outer:
            for (int i = from; i <= b.length - sub.length; i++) {
                for (int j = 0; j < sub.length; j++) {
                    if (b[i + j] != sub[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** A list reply of one page. */
    record Page(List<Object> rows, int totalPages) {
    }

    /** A reply that is not an envelope (files, the signature, h5 pages). */
    record Raw(String type, byte[] bytes) {
    }

    /** A failed request: the envelope with success false and the message, on this HTTP status. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
