package cn.valsavel.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * In-memory data of the backend stand-in: the collections of data.json (each a list of records),
 * looked up, filtered, paged and given the "translation" display texts generically. Also holds
 * what only lives in memory: issued tokens, uploaded files and signatures.
 */
final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Request parameters named differently from the record field they filter. */
    private static final Map<String, String> ALIAS = Map.of("auditorMarkList", "auditorMark", "type2s", "type2",
            "flowName", "flowInfo.flowName");
    /** The check-task list sends its status as a word. */
    private static final Map<String, String> STATUS_WORDS = Map.of("new", "1", "doing", "2", "end", "3");

    final JSONObject data;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, BackendServer.Part> files = new LinkedHashMap<>();
    final Map<String, BackendServer.Part> signatures = new HashMap<>();
    private int seq = 1000;

    /** "${today}" in the text becomes today's date, so seeded records can be "today's". */
    Store(String json) {
        data = JSON.parseObject(json.replace("${today}", LocalDate.now().toString()), Feature.OrderedField);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    @SuppressWarnings("unchecked")
    List<JSONObject> list(String name) {
        if (!data.containsKey(name)) {
            data.put(name, new ArrayList<>());
        }
        return (List<JSONObject>) (List<?>) data.getJSONArray(name);
    }

    JSONObject find(String name, String id) {
        return first(name, "id", id);
    }

    JSONObject first(String name, String field, String value) {
        for (JSONObject r : list(name)) {
            if (value != null && value.equals(str(r.get(field)))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Records matching both maps. A request parameter that is empty, or names a field the record
     * does not have, does not filter ("loose"); a fixed filter must match ("strict"). A value with
     * commas matches any of its parts.
     */
    List<JSONObject> filter(String name, Map<String, String> loose, Map<String, String> strict) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : list(name)) {
            if (matches(r, loose, false) && matches(r, strict, true)) {
                out.add(r);
            }
        }
        return out;
    }

    private static boolean matches(JSONObject r, Map<String, String> params, boolean strict) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            String key = ALIAS.getOrDefault(e.getKey(), e.getKey());
            String value = e.getValue();
            if (value == null || value.isEmpty() || key.equals("pageNum") || key.equals("pageSize")) {
                continue;
            }
            Object field = field(r, key);
            if (field == null || field instanceof Collection || field instanceof Map) {
                if (strict) {
                    return false;
                }
                continue;
            }
            if (key.equals("status")) {
                value = STATUS_WORDS.getOrDefault(value, value);
            }
            if (!Arrays.asList(value.split(",")).contains(str(field))) {
                return false;
            }
        }
        return true;
    }

    private static Object field(Object record, String path) {
        for (String part : path.split("\\.")) {
            record = record instanceof Map ? ((Map<?, ?>) record).get(part) : null;
        }
        return record;
    }

    /** Text of a field value: booleans as 1/0, whole numbers without ".0". */
    static String str(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) {
            return String.valueOf(((Number) v).longValue());
        }
        return v == null ? null : String.valueOf(v);
    }

    /** One page (pageNum from 1, pageSize default 10) of the rows, each mapped by fn. */
    BackendServer.Page page(List<JSONObject> rows, Map<String, String> params, Function<JSONObject, Object> fn) {
        int num = Math.max(1, (int) num(params.getOrDefault("pageNum", "1")));
        int size = Math.max(1, (int) num(params.getOrDefault("pageSize", "10")));
        List<Object> out = new ArrayList<>();
        for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) {
            out.add(fn.apply(rows.get(i)));
        }
        return new BackendServer.Page(out, (rows.size() + size - 1) / size);
    }

    static double num(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A copy of the record for a reply: no password, and a "translation" with the display texts
     * of its coded fields (statuses from data.json's "dict", user, factory, craft, device and level
     * references resolved, times copied to xxxTimeStr), over any translation the record holds.
     */
    JSONObject out(JSONObject r) {
        JSONObject o = new JSONObject(true);
        o.putAll(r);
        o.remove("password");
        JSONObject t = new JSONObject(true);
        if (r.get("translation") instanceof Map) {
            t.putAll(r.getJSONObject("translation"));
        }
        JSONObject dict = data.getJSONObject("dict");
        for (Map.Entry<String, Object> e : r.entrySet()) {
            String k = e.getKey();
            String s = str(e.getValue());
            if (s == null || e.getValue() instanceof Map || e.getValue() instanceof Collection) {
                continue;
            }
            if (dict.getJSONObject(k) != null && dict.getJSONObject(k).containsKey(s)) {
                t.put(k + "Str", dict.getJSONObject(k).get(s));
            }
            if (k.endsWith("Time") && e.getValue() instanceof String) {
                t.put(k + "Str", s);
            }
            switch (k) {
                case "leader": case "createUser":
                    t.put(k + "Str", names(Arrays.asList(s.split(","))));
                    break;
                case "factoryId": case "craftId": {
                    JSONObject ref = find(k.equals("factoryId") ? "factories" : "crafts", s);
                    if (ref != null) {
                        t.put(k + "Str", ref.getString("name"));
                    }
                    break;
                }
                case "facDeviceId": {
                    JSONObject dev = find("devices", s);
                    if (dev != null) {
                        t.put(k + "Str", new JSONObject(true).fluentPut("name", dev.get("name"))
                                .fluentPut("cycle", str(dev.get("maintainCycle"))));
                    }
                    break;
                }
                case "level": {
                    JSONObject rule = find("excRules", s);
                    if (rule != null) {
                        JSONObject level = new JSONObject(true).fluentPut("level", rule.get("level"))
                                .fluentPut("color", rule.get("color"));
                        t.put("levelStr", level);
                        t.put("exceptionLevelStr", level);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        o.put("translation", t);
        return o;
    }

    /** Full names of the user ids, joined with "、". */
    String names(List<?> ids) {
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            JSONObject u = find("users", str(id));
            if (u != null) {
                sb.append(sb.length() > 0 ? "、" : "").append(u.getString("fullName"));
            }
        }
        return sb.toString();
    }

    /** An exception as the app's ExceptionModel: {data, noticePerson, noticePersonName, noticeMethod}. */
    JSONObject wrap(JSONObject r) {
        List<?> persons = r.getJSONArray("noticePerson") != null ? r.getJSONArray("noticePerson") : List.of();
        List<String> personNames = new ArrayList<>();
        for (Object id : persons) {
            personNames.add(names(List.of(id)));
        }
        return new JSONObject(true).fluentPut("data", out(r)).fluentPut("noticePerson", persons)
                .fluentPut("noticePersonName", personNames).fluentPut("noticeMethod", r.get("noticeMethod"));
    }

    /** {id, url, name} of each uploaded file id; unknown ids are left out. */
    List<JSONObject> photos(List<?> ids) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : ids == null ? List.of() : ids) {
            BackendServer.Part p = files.get(str(id));
            if (p != null) {
                out.add(new JSONObject(true).fluentPut("id", str(id)).fluentPut("url", "files/" + str(id))
                        .fluentPut("name", p.filename()));
            }
        }
        return out;
    }
}
