// Part of the community-server stand-in (see CommunityServer): patrol records and their beacon points.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneOffset;

class PatrolApi {
    static final String CHECKED = "已打卡";
    static final String NOT_STARTED = "未开始";
    private final CommunityServer server;

    PatrolApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "/community/patrol/record/list", this::list);
        server.route("POST", "/community/patrol/swiping/([^/]+)", this::swipe);
        server.route("POST", "/community/patrol/record/start/([^/]+)", this::start);
        server.route("POST", "/community/patrol/record/status/([^/]*)", this::current);
        server.route("GET", "/user/list", this::users);
        scheduleToday();
    }

    /** Today's record of each patrol line (id = the line's id), due at the line's minute after 00:00 Beijing time. */
    private void scheduleToday() {
        long midnight = LocalDate.now(ZoneOffset.ofHours(8)).atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli();
        for (JsonElement element : server.data.getAsJsonArray("patrolLines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject record = new JsonObject();
            record.addProperty("id", line.get("id").getAsString());
            record.addProperty("name", line.get("name").getAsString());
            record.addProperty("recordType", "Patrol");
            record.addProperty("done", false);
            record.addProperty("startTime", midnight + line.get("startMinute").getAsLong() * 60000);
            record.add("patrolAnchorStatusMap", line.getAsJsonObject("patrolAnchorStatusMap").deepCopy());
            server.data.getAsJsonArray("patrolRecords").add(record);
        }
    }

    /** the caller starts (first one: points reset, start time now) or joins the line's record; refused while on another line. */
    private Object start(CommunityServer.Call call) {
        JsonObject record = server.find("patrolRecords", "id", call.path.group(1));
        JsonObject current = patrolOf(call.userId);
        if (record == null || record.get("done").getAsBoolean() || (current != null && current != record)) {
            return CommunityServer.status(false, null, record == null ? "没有该巡更线路" : "您已参与其它线路巡更");
        }
        if (!record.has("userIds") || record.getAsJsonArray("userIds").size() == 0) {
            record.add("userIds", new JsonArray());
            record.addProperty("startTime", System.currentTimeMillis());
            JsonObject points = record.getAsJsonObject("patrolAnchorStatusMap");
            for (String key : points.keySet()) {
                JsonObject point = JsonParser.parseString(points.get(key).getAsString()).getAsJsonObject();
                point.addProperty("status", NOT_STARTED);
                points.addProperty(key, point.toString());
            }
        }
        if (current == null) {
            record.getAsJsonArray("userIds").add(call.userId);
        }
        return record;
    }

    /** {id, name} of the unfinished record the user is patrolling, or an empty body. */
    private Object current(CommunityServer.Call call) {
        JsonObject record = patrolOf(call.path.group(1));
        if (record == null) {
            return null;
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", record.get("id").getAsString());
        line.addProperty("name", record.get("name").getAsString());
        return line;
    }

    /** users filtered by id, paged; without their passwords. */
    private Object users(CommunityServer.Call call) {
        java.util.List<JsonObject> users = new java.util.ArrayList<>();
        for (JsonObject user : server.select("users", u -> CommunityServer.matches(u, "id", call.param("id")))) {
            JsonObject copy = user.deepCopy();
            copy.remove("password");
            users.add(0, copy);
        }
        return CommunityServer.page(users, call);
    }

    private JsonObject patrolOf(String userId) {
        for (JsonObject record : server.select("patrolRecords", r -> !r.get("done").getAsBoolean() && r.has("userIds"))) {
            for (JsonElement id : record.getAsJsonArray("userIds")) {
                if (id.getAsString().equals(userId)) {
                    return record;
                }
            }
        }
        return null;
    }

    /** filters id, recordType, startTime..endTime (ms) on the record's start time; body page/size. */
    private Object list(CommunityServer.Call call) {
        JsonObject body = call.body;
        String id = body.has("id") ? body.get("id").getAsString() : null;
        String recordType = body.has("recordType") ? body.get("recordType").getAsString() : null;
        Long from = body.has("startTime") ? body.get("startTime").getAsLong() : null;
        Long to = body.has("endTime") ? body.get("endTime").getAsLong() : null;
        return CommunityServer.page(server.select("patrolRecords", r -> CommunityServer.matches(r, "id", id)
                && CommunityServer.matches(r, "recordType", recordType)
                && (from == null || startTime(r) >= from) && (to == null || startTime(r) <= to)), call);
    }

    /** checks in the first unfinished record that has a point with this beacon serial (devEui). */
    private Object swipe(CommunityServer.Call call) {
        String serial = call.path.group(1);
        for (JsonObject record : server.select("patrolRecords", r -> !r.get("done").getAsBoolean())) {
            JsonObject points = record.getAsJsonObject("patrolAnchorStatusMap");
            for (String key : points.keySet()) {
                JsonObject point = JsonParser.parseString(points.get(key).getAsString()).getAsJsonObject();
                if (serial.equals(point.get("devEui").getAsString())) {
                    point.addProperty("status", CHECKED);
                    point.addProperty("time", System.currentTimeMillis());
                    points.addProperty(key, point.toString());
                    finishIfAllChecked(record);
                    return CommunityServer.status(true, record, null);
                }
            }
        }
        return CommunityServer.status(false, null, "未知的信标");
    }

    private static void finishIfAllChecked(JsonObject record) {
        JsonObject points = record.getAsJsonObject("patrolAnchorStatusMap");
        for (String key : points.keySet()) {
            if (!points.get(key).getAsString().contains("\"status\":\"" + CHECKED + "\"")) {
                return;
            }
        }
        record.addProperty("done", true);
        record.addProperty("endTime", System.currentTimeMillis());
    }

    private static long startTime(JsonObject record) {
        return record.has("startTime") && !record.get("startTime").isJsonNull() ? record.get("startTime").getAsLong() : 0;
    }
}
