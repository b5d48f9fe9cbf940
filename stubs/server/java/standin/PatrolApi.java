// Part of the community-server stand-in (see CommunityServer): patrol records and their beacon points.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class PatrolApi {
    static final String CHECKED = "已打卡";
    private final CommunityServer server;

    PatrolApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "/community/patrol/record/list", this::list);
        server.route("POST", "/community/patrol/swiping/([^/]+)", this::swipe);
    }

    /** E3: filters id, recordType, startTime..endTime (ms) on the record's start time; body page/size. */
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

    /** E9: checks in the first unfinished record that has a point with this beacon serial (devEui). */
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
