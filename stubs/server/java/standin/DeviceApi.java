// Part of the community-server stand-in (see CommunityServer): assets (yards, buildings, elevators), IoT sensors,
// their logs and maintenance plans. Log rows carry `minutesAgo` (their time is that long before the request), so
// the stored readings stay recent; `kind` tells which history a row belongs to (elevator, firectl, waterpressure).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class DeviceApi {
    private static final String CLIENT_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private final CommunityServer server;

    DeviceApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/iot/sensor/([^/]+)", this::sensor);
        server.route("POST", "/iot/sensor", this::addSensor);
        server.route("GET", "/maintain/plan/([^/]+)", this::plan);
        server.route("GET", "/iot/logs/sensor/([^/]+)/type/([^/]+)/latest", this::latest);
        server.route("GET", "/iot/logs/elevator/history", call -> history(call, "elevator", null));
        server.route("GET", "/iot/logs/firectl/history", call -> history(call, "firectl", null));
        server.route("GET", "/iot/logs/waterpressure/history", call -> history(call, "waterpressure", "pressure"));
    }



    /** {status, msg, item: the sensor as a JSON string}; unknown id: status 400. */
    private Object sensor(CommunityServer.Call call) {
        JsonObject sensor = server.find("sensors", "id", call.path.group(1));
        JsonObject result = new JsonObject();
        result.addProperty("status", sensor == null ? 400 : 200);
        result.addProperty("msg", sensor == null ? "设备不存在" : "ok");
        result.addProperty("item", sensor == null ? null : sensor.toString());
        return result;
    }

    /** Add device: body serialNo, name, address, appType, image; a new normal sensor of that app type. */
    private Object addSensor(CommunityServer.Call call) {
        JsonObject body = call.body;
        if (!body.has("serialNo") || body.get("serialNo").getAsString().isEmpty()) {
            return CommunityServer.status(false, null, "缺少设备编号");
        }
        if (server.find("sensors", "serialNo", body.get("serialNo").getAsString()) != null) {
            return CommunityServer.status(false, null, "设备编号已存在");
        }
        JsonObject sensor = new JsonObject();
        sensor.addProperty("id", "s" + System.currentTimeMillis());
        for (String field : new String[]{"serialNo", "name", "address", "image"}) {
            sensor.addProperty(field, body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "");
        }
        sensor.addProperty("appType", body.has("appType") && !body.get("appType").isJsonNull() ? body.get("appType").getAsInt() : 0);
        sensor.addProperty("type", sensor.get("appType").getAsInt() == 7 ? 36 : 0);
        sensor.addProperty("typeDesc", sensor.get("name").getAsString());
        sensor.addProperty("status", 0);
        sensor.addProperty("statusDesc", "正常");
        sensor.addProperty("updateTime", System.currentTimeMillis());
        server.getData().getAsJsonArray("sensors").add(sensor);
        return CommunityServer.status(true, sensor, null);
    }

    /** the plan of an asset or sensor id; unknown id: {}. */
    private Object plan(CommunityServer.Call call) {
        JsonObject plan = server.find("maintainPlans", "assetId", call.path.group(1));
        JsonObject result = new JsonObject();
        if (plan != null) {
            result.add("nextMaintainTime", plan.get("nextMaintainTime"));
        }
        return result;
    }

    /** the newest log row of the sensor and type: {status:"Success", item:{floor, status, dir, …}}. */
    private Object latest(CommunityServer.Call call) {
        JsonObject newest = null;
        for (JsonObject log : server.select("sensorLogs", r -> CommunityServer.matches(r, "devEui", call.path.group(1))
                && CommunityServer.matches(r, "type", call.path.group(2)))) {
            if (newest == null || log.get("minutesAgo").getAsLong() < newest.get("minutesAgo").getAsLong()) {
                newest = log;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", newest == null ? "Failed" : "Success");
        if (newest != null) {
            JsonObject item = newest.deepCopy();
            item.remove("minutesAgo");
            item.remove("kind");
            item.addProperty("id", call.path.group(1));
            result.add("item", item);
        }
        return result;
    }

    /**
     * the rows of `kind` of devEui in [begin, end], one entry per `by` bucket (hour: "yyyy-MM-dd HH:00",
     * day: "yyyy-MM-dd"): {date, count} or, with a value field, {date, <field>: average or 0}.
     */
    private Object history(CommunityServer.Call call, String kind, String field) {
        JsonArray result = new JsonArray();
        Date begin;
        Date end;
        try {
            begin = new SimpleDateFormat(CLIENT_TIME).parse(call.param("begin"));
            end = new SimpleDateFormat(CLIENT_TIME).parse(call.param("end"));
        } catch (ParseException | NullPointerException e) {
            return result;
        }
        boolean byHour = "hour".equals(call.param("by"));
        SimpleDateFormat label = new SimpleDateFormat(byHour ? "yyyy-MM-dd HH:00" : "yyyy-MM-dd");
        List<JsonObject> logs = server.select("sensorLogs", r -> CommunityServer.matches(r, "devEui", call.param("devEui"))
                && kind.equals(r.get("kind").getAsString()));
        long now = System.currentTimeMillis();
        Calendar bucket = Calendar.getInstance();
        bucket.setTime(begin);
        bucket.set(Calendar.MINUTE, 0);
        bucket.set(Calendar.SECOND, 0);
        bucket.set(Calendar.MILLISECOND, 0);
        if (!byHour) {
            bucket.set(Calendar.HOUR_OF_DAY, 0);
        }
        while (!bucket.getTime().after(end)) {
            String date = label.format(bucket.getTime());
            int count = 0;
            double sum = 0;
            for (JsonObject log : logs) {
                long time = now - log.get("minutesAgo").getAsLong() * 60000L;
                if (time >= begin.getTime() && time <= end.getTime() && date.equals(label.format(new Date(time)))) {
                    count++;
                    sum += field == null ? 0 : log.get(field).getAsDouble();
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", date);
            if (field == null) {
                entry.addProperty("count", count);
            } else {
                entry.addProperty(field, count == 0 ? 0 : sum / count);
            }
            result.add(entry);
            bucket.add(byHour ? Calendar.HOUR_OF_DAY : Calendar.DAY_OF_MONTH, 1);
        }
        return result;
    }

    private static boolean contains(JsonObject record, String field, String wanted) {
        return wanted == null || (record.has(field) && !record.get(field).isJsonNull()
                && record.get(field).getAsString().contains(wanted));
    }
}
