// Part of the community-server stand-in (see CommunityServer): yard/building look-ups, alarm logs of the IoT
// sensors (high-toss, e-vehicle in lift) with their "handled" writes, and the camera list.
package standin;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class MonitorApi {
    private final CommunityServer server;

    MonitorApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/asset/stat/list", this::assets);
        server.route("GET", "/iot/logs/list", this::logs);
        server.route("PUT", "/iot/logs/hightoss/([^/]+)/status/1", call -> handle(call, 23));
        server.route("PUT", "/iot/logs/elecvehiclemon/([^/]+)/status/1", call -> handle(call, 21));
        server.route("GET", "/iot/sensor/list", this::sensors);
    }

    /** assets filtered by type, parentId, status and an address substring. */
    private Object assets(CommunityServer.Call call) {
        String address = call.param("address");
        return CommunityServer.page(server.select("assets", r -> CommunityServer.matches(r, "type", call.param("type"))
                && CommunityServer.matches(r, "parentId", call.param("parentId"))
                && CommunityServer.matches(r, "status", call.param("status"))
                && (address == null || text(r, "address").contains(address))), call);
    }

    /** logs filtered by sensorType, status, severity, devEui and an address substring, newest first. */
    private Object logs(CommunityServer.Call call) {
        String address = call.param("address");
        List<JsonObject> records = server.select("iotLogs", r -> CommunityServer.matches(r, "sensorType", call.param("sensorType"))
                && CommunityServer.matches(r, "status", call.param("status"))
                && CommunityServer.matches(r, "severity", call.param("severity"))
                && CommunityServer.matches(r, "devEui", call.param("devEui"))
                && (address == null || text(r, "address").contains(address)));
        records.sort(Comparator.comparingLong((JsonObject r) -> r.has("time") ? r.get("time").getAsLong() : 0).reversed());
        return CommunityServer.page(records, call);
    }

    /** marks the alarm log of that sensor type handled (status 1). */
    private Object handle(CommunityServer.Call call, int sensorType) {
        JsonObject log = server.find("iotLogs", "id", call.path.group(1));
        if (log == null || log.get("sensorType").getAsInt() != sensorType) {
            return CommunityServer.status(false, null, "告警记录不存在");
        }
        log.addProperty("status", 1);
        return CommunityServer.status(true, log, null);
    }

    /** sensors filtered by type, status and an address substring; sortByOrder=1 orders by sortOrder. */
    private Object sensors(CommunityServer.Call call) {
        String address = call.param("address");
        List<JsonObject> records = server.select("sensors", r -> CommunityServer.matches(r, "type", call.param("type"))
                && CommunityServer.matches(r, "status", call.param("status"))
                && (address == null || text(r, "address").contains(address)));
        if ("1".equals(call.param("sortByOrder"))) {
            records.sort(Comparator.comparingInt((JsonObject r) -> r.has("sortOrder") ? r.get("sortOrder").getAsInt() : 0));
        }
        return CommunityServer.page(records, call);
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }
}
