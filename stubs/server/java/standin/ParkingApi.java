// Part of the community-server stand-in (see CommunityServer): devices (parking barriers, e-motor doors), yards and
// buildings, car in/out logs, fee bills, people locations, and the work-order statistics with groups and their users.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class ParkingApi {
    private final CommunityServer server;

    ParkingApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/iot/logs/carinout", this::carInOut);
        server.route("GET", "/iot/logs/carinout/history", this::carInOutHistory);
        server.route("GET", "/community/propertyfee", call -> fees("property", call));
        server.route("GET", "/community/parkingfee", call -> fees("parking", call));
        server.route("GET", "/community/paymentstat/user/([^/]+)", this::paymentStat);
        server.route("GET", "/user/location", this::locations);
        server.route("GET", "/group/list", call -> server.data.getAsJsonArray("groups"));
        server.route("GET", "/user/list/group", this::groupUsers);
        server.route("GET", "/workorder/stats/result", this::workOrderStats);
    }




    /** the car's entries between begin and end, inTime as "yyyy-MM-dd HH:mm". */
    private Object carInOut(CommunityServer.Call call) {
        long begin = parse(call.param("begin")), end = parse(call.param("end"));
        JsonArray result = new JsonArray();
        for (JsonObject log : carLogs(call.param("carNumber"), null)) {
            long in = log.get("inTime").getAsLong() * 1000;
            if (in >= begin && in <= end) {
                JsonObject row = new JsonObject();
                row.addProperty("inTime", format("yyyy-MM-dd HH:mm").format(new Date(in)));
                row.addProperty("status", 1);
                result.add(row);
            }
        }
        return result;
    }

    /** entries and exits of the car at the barrier, one row per minute or day bucket in [begin, end]. */
    private Object carInOutHistory(CommunityServer.Call call) {
        long begin = parse(call.param("begin")), end = parse(call.param("end"));
        String label = "minute".equals(call.param("by")) ? "HH:mm" : "hour".equals(call.param("by")) ? "HH:00" : "MM-dd";
        Map<String, int[]> buckets = new LinkedHashMap<>();
        List<JsonObject> logs = carLogs(call.param("carNumber"), call.param("devEui"));
        logs.sort((a, b) -> Long.compare(a.get("inTime").getAsLong(), b.get("inTime").getAsLong()));
        for (JsonObject log : logs) {
            count(buckets, label, log, "inTime", 0, begin, end);
            count(buckets, label, log, "outTime", 1, begin, end);
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, int[]> bucket : buckets.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("date", bucket.getKey());
            row.addProperty("totalIn", bucket.getValue()[0]);
            row.addProperty("totalOut", bucket.getValue()[1]);
            result.add(row);
        }
        return result;
    }

    /** bills of one kind managed by userId, filtered by status and address; {status, item:{total, records}}. */
    private Object fees(String kind, CommunityServer.Call call) {
        List<JsonObject> records = server.select("fees", r -> kind.equals(r.get("kind").getAsString())
                && CommunityServer.matches(r, "status", call.param("status")) && CommunityServer.matches(r, "userId", call.param("userId"))
                && contains(r, "address", call.param("address")));
        return CommunityServer.status(true, CommunityServer.page(records, call), null);
    }

    /** unpaid bills of each kind managed by the user. */
    private Object paymentStat(CommunityServer.Call call) {
        String userId = call.path.group(1);
        JsonObject unpaid = new JsonObject();
        for (String kind : new String[]{"property", "parking"}) {
            unpaid.addProperty(kind + "fee", server.select("fees", r -> kind.equals(r.get("kind").getAsString())
                    && r.get("status").getAsInt() == 0 && userId.equals(r.get("userId").getAsString())).size());
        }
        JsonObject result = new JsonObject();
        result.add("unpaid", unpaid);
        return result;
    }

    /** last positions of persons online (status=1) or offline (status=0), optionally of one user. */
    private Object locations(CommunityServer.Call call) {
        JsonArray result = new JsonArray();
        for (JsonObject record : server.select("locations", r -> CommunityServer.matches(r, "status", call.param("status"))
                && CommunityServer.matches(r, "userId", call.param("userId")))) {
            result.add(record);
        }
        return result;
    }

    /** the users of a group, {id, userName}. */
    private Object groupUsers(CommunityServer.Call call) {
        JsonArray result = new JsonArray();
        for (JsonObject user : server.select("users", r -> CommunityServer.matches(r, "groupId", call.param("groupId")))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", user.get("id").getAsString());
            row.addProperty("userName", user.get("userName").getAsString());
            result.add(row);
        }
        return result;
    }

    /** counters and trends of the work orders created in [startTime, endTime], of a group's users or one assignee. */
    private Object workOrderStats(CommunityServer.Call call) {
        long start = parse(call.param("startTime")), end = parse(call.param("endTime"));
        String groupId = call.param("groupId"), assignee = call.param("assigneedId");
        String groupBy = call.param("groupBy");
        String label = "hour".equals(groupBy) ? "HH:00" : "month".equals(groupBy) ? "yyyy-MM" : "MM-dd";
        String[] counters = {"processing", "finished", "evaluated", "timeout", "routine", "repair", "intellisense",
                "elecVehicle", "fireCtl", "highToss", "elevator"};
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (String counter : counters) {
            totals.put(counter, 0);
        }
        Map<String, JsonObject> time = new LinkedHashMap<>(), depart = new LinkedHashMap<>(), type = new LinkedHashMap<>(),
                intelli = new LinkedHashMap<>();
        List<JsonObject> orders = server.select("workorders", r -> {
            long created = r.get("createTime").getAsLong();
            JsonObject user = r.has("assigneeId") ? server.find("users", "id", r.get("assigneeId").getAsString()) : null;
            return created >= start && created <= end && CommunityServer.matches(r, "assigneeId", assignee)
                    && (groupId == null || (user != null && CommunityServer.matches(user, "groupId", groupId)));
        });
        orders.sort((a, b) -> Long.compare(a.get("createTime").getAsLong(), b.get("createTime").getAsLong()));
        for (JsonObject order : orders) {
            String bucket = format(label).format(new Date(order.get("createTime").getAsLong()));
            int status = order.get("status").getAsInt();
            int sub = order.get("subCategory").getAsInt();
            String statusKey = status == 2 ? "processing" : status == 3 ? "finished" : status == 5 ? "evaluated" : status == 6 ? "timeout" : null;
            add(totals, statusKey);
            add(row(time, bucket, "new", "finished", "evaluated", "timeout"), "new");
            if (statusKey != null && !"processing".equals(statusKey)) {
                add(row(time, bucket, "new", "finished", "evaluated", "timeout"), statusKey);
            }
            String typeKey = sub <= 2 ? "routine" : sub == 3 ? "repair" : null;
            String device = order.has("devType") ? order.get("devType").getAsString() : null;
            if (device != null) {
                typeKey = "intellisense";
                add(totals, device);
                add(row(intelli, bucket, "fireCtl", "highToss", "elecVehicle", "elevator"), device);
            }
            add(totals, typeKey);
            add(row(type, bucket, "intellsense", "repair", "routine"), "intellisense".equals(typeKey) ? "intellsense" : typeKey);
            JsonObject user = order.has("assigneeId") ? server.find("users", "id", order.get("assigneeId").getAsString()) : null;
            JsonObject group = user == null ? null : server.find("groups", "id", user.get("groupId").getAsString());
            String code = group == null ? null : group.get("code").getAsString();
            add(row(depart, bucket, "security", "cleaner", "service", "repair"), "maintain".equals(code) ? "repair" : code);
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, Integer> total : totals.entrySet()) {
            result.addProperty(total.getKey(), total.getValue());
        }
        result.add("timeTrend", rows(time));
        result.add("departComp", rows(depart));
        result.add("typeTrend", rows(type));
        result.add("intellisenseTrend", rows(intelli));
        return result;
    }

    private List<JsonObject> carLogs(String carNumber, String devEui) {
        return server.select("iotLogs", r -> CommunityServer.matches(r, "sensorType", "24")
                && CommunityServer.matches(r, "carNumber", carNumber) && CommunityServer.matches(r, "devEui", devEui));
    }

    private static void count(Map<String, int[]> buckets, String label, JsonObject log, String field, int index, long begin, long end) {
        if (!log.has(field) || log.get(field).isJsonNull()) {
            return;
        }
        long at = log.get(field).getAsLong() * 1000;
        if (at >= begin && at <= end) {
            String key = format(label).format(new Date(at));
            buckets.computeIfAbsent(key, k -> new int[2])[index]++;
        }
    }

    private static JsonObject row(Map<String, JsonObject> rows, String bucket, String... keys) {
        JsonObject row = rows.get(bucket);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("time", bucket);
            for (String key : keys) {
                row.addProperty(key, 0);
            }
            rows.put(bucket, row);
        }
        return row;
    }

    private static void add(JsonObject row, String key) {
        if (key != null && row.has(key)) {
            row.addProperty(key, row.get(key).getAsInt() + 1);
        }
    }

    private static void add(Map<String, Integer> totals, String key) {
        if (key != null && totals.containsKey(key)) {
            totals.put(key, totals.get(key) + 1);
        }
    }

    private static JsonArray rows(Map<String, JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows.values()) {
            array.add(row);
        }
        return array;
    }

    /** The app writes and reads times as China wall-clock time (GMT+8). */
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format;
    }

    private static boolean contains(JsonObject record, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || (record.has(field) && record.get(field).getAsString().contains(wanted));
    }

    private static long time(JsonObject record) {
        return record.has("time") ? record.get("time").getAsLong() : record.has("inTime") ? record.get("inTime").getAsLong() * 1000 : 0;
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" read as GMT+8 wall-clock time; absent = the epoch or now. */
    private static long parse(String text) {
        if (text == null) {
            return 0;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd HH:mm:ss"};
        for (String pattern : patterns) {
            try {
                return format(pattern).parse(text).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }
}
