// Part of the community-server stand-in (see CommunityServer): IoT devices and their status, address assets,
// maintenance plans, irrigation zones (start/stop watering) and irrigation logs, and sensor readings
// (soil temperature/humidity, weather, water quality) served as latest values and as bucketed time series.
// Readings and logs are stored with `minutesAgo`, counted back from the moment the server loaded its data.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class IotApi {
    private static final String[] WEATHER = {"temp", "humidity", "pm25", "pm10", "windspeed", "airPressure"};
    private static final String[] SOIL = {"temperature", "humidity"};
    private static final String[] WATER = {"ph", "turbidity", "chlorine"};
    private final CommunityServer server;
    private final long loadedAt = System.currentTimeMillis();

    IotApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/iot/sensor/status/list", this::statusList);
        server.route("GET", "/iot/sensor/irrigate/controller/([^/]+)/zone", this::zones);
        server.route("GET", "/iot/sensor/irrigate/zone/([^/]+)/startstop/([01])", this::startStop);
        server.route("GET", "/iot/logs/irrigate/detail", this::irrigateLogs);
        server.route("GET", "/iot/logs/temphumidity/history", c -> history(c, "soil", SOIL));
        server.route("GET", "/iot/logs/weather/history", c -> history(c, "weather", WEATHER));
        server.route("GET", "/iot/logs/waterquality/history", c -> history(c, "water", WATER));
        server.route("GET", "/iot/logs/weather/([^/]+)/latest", this::weatherLatest);
        server.route("GET", "/iot/logs/sensor/([^/]+)/type/29/latest", this::waterLatest);
    }

    /** filters appType, type, status, address (substring); status[] = latest weather of the page's devices. */
    private Object statusList(CommunityServer.Call call) {
        String address = call.param("address");
        List<JsonObject> devices = server.select("sensors", d -> CommunityServer.matches(d, "appType", call.param("appType"))
                && CommunityServer.matches(d, "type", call.param("type"))
                && CommunityServer.matches(d, "status", call.param("status"))
                && (address == null || (d.has("address") && d.get("address").getAsString().contains(address))));
        Collections.reverse(devices);
        JsonObject page = CommunityServer.page(devices, call);
        JsonArray status = new JsonArray();
        for (JsonElement device : page.getAsJsonArray("records")) {
            JsonObject latest = latest(device.getAsJsonObject().get("serialNo").getAsString(), "weather");
            if (latest != null) {
                status.add(latest);
            }
        }
        JsonObject result = new JsonObject();
        result.add("object", page);
        result.add("status", status);
        result.add("total", page.get("total"));
        result.add("records", page.get("records"));
        return result;
    }




    /** the zones of a controller; item is the JSON text of the list. */
    private Object zones(CommunityServer.Call call) {
        JsonArray zones = new JsonArray();
        for (JsonObject zone : controllerZones(call.path.group(1))) {
            zones.add(zone);
        }
        return CommunityServer.status(true, new JsonPrimitive(zones.toString()), null);
    }

    /** 1 starts, 0 stops the zone (or every zone of a controller serial); a start is logged for the irrigation logs. */
    private Object startStop(CommunityServer.Call call) {
        String serial = call.path.group(1);
        int cmd = Integer.parseInt(call.path.group(2));
        List<JsonObject> zones = new ArrayList<>();
        JsonObject zone = server.find("irrigationZones", "zoneId", serial);
        if (zone != null) {
            zones.add(zone);
        } else {
            zones.addAll(controllerZones(serial));
        }
        if (zones.isEmpty()) {
            return CommunityServer.status(false, null, "未知的浇灌区域");
        }
        for (JsonObject z : zones) {
            z.addProperty("status", cmd);
            z.addProperty("statusDesc", cmd == 1 ? "浇灌中" : "未浇灌");
        }
        if (cmd == 1) {
            JsonObject log = new JsonObject();
            log.addProperty("device", serial);
            log.addProperty("status", 1);
            log.addProperty("minutesAgo", (loadedAt - System.currentTimeMillis()) / 60000.0);
            server.getData().getAsJsonArray("irrigationLogs").add(log);
        }
        return CommunityServer.status(true, null, null);
    }

    /** the irrigation logs of a device between begin and end, as {status, startTime, weatherDesc}. */
    private Object irrigateLogs(CommunityServer.Call call) {
        long[] range = range(call);
        JsonArray result = new JsonArray();
        for (JsonElement element : server.getData().getAsJsonArray("irrigationLogs")) {
            JsonObject log = element.getAsJsonObject();
            long time = time(log);
            if (log.get("device").getAsString().equals(call.param("device")) && time >= range[0] && time <= range[1]) {
                JsonObject row = new JsonObject();
                row.add("status", log.get("status"));
                row.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
                if (log.has("weatherDesc")) {
                    row.add("weatherDesc", log.get("weatherDesc"));
                }
                result.add(row);
            }
        }
        return result;
    }

    /** readings of devEui within begin..end, averaged per `by` bucket (hour "HH:00", day "MM-dd"). */
    private Object history(CommunityServer.Call call, String kind, String[] fields) {
        long[] range = range(call);
        List<JsonObject> readings = readings(call.param("devEui"), kind);
        String pattern = "day".equals(call.param("by")) ? "MM-dd" : "hour".equals(call.param("by")) ? "HH:00" : "HH:mm";
        Map<String, List<JsonObject>> buckets = new LinkedHashMap<>();
        for (JsonObject reading : readings) {
            long time = time(reading);
            if (time >= range[0] && time <= range[1]) {
                String date = new SimpleDateFormat(pattern).format(new Date(time));
                buckets.computeIfAbsent(date, k -> new ArrayList<>()).add(reading);
            }
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> bucket : buckets.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("date", bucket.getKey());
            for (String field : fields) {
                double sum = 0;
                for (JsonObject reading : bucket.getValue()) {
                    sum += reading.get(field).getAsDouble();
                }
                row.addProperty(field, Math.round(sum / bucket.getValue().size() * 100) / 100.0);
            }
            result.add(row);
        }
        return result;
    }

    /** the latest weather reading (bare object); none → {}. */
    private Object weatherLatest(CommunityServer.Call call) {
        JsonObject latest = latest(call.path.group(1), "weather");
        return latest == null ? new JsonObject() : latest;
    }

    /** Type 29: the latest water-quality reading as {status, item:{ph, chlorine, turbidity}}. */
    private Object waterLatest(CommunityServer.Call call) {
        JsonObject latest = latest(call.path.group(1), "water");
        return latest == null ? CommunityServer.status(false, null, "暂无数据") : CommunityServer.status(true, latest, null);
    }

    private List<JsonObject> controllerZones(String controller) {
        List<JsonObject> zones = server.select("irrigationZones", z -> z.get("controller").getAsString().equals(controller));
        Collections.reverse(zones);
        return zones;
    }

    /** Readings of a device and kind, oldest first. */
    private List<JsonObject> readings(String devEui, String kind) {
        List<JsonObject> readings = server.select("sensorReadings", r -> r.get("devEui").getAsString().equals(devEui)
                && r.get("kind").getAsString().equals(kind));
        readings.sort((a, b) -> Long.compare(time(a), time(b)));
        return readings;
    }

    /** The newest reading of a device and kind, with id = devEui, or null. */
    private JsonObject latest(String devEui, String kind) {
        List<JsonObject> readings = readings(devEui, kind);
        if (readings.isEmpty()) {
            return null;
        }
        JsonObject latest = readings.get(readings.size() - 1).deepCopy();
        latest.addProperty("id", devEui);
        latest.remove("devEui");
        latest.remove("kind");
        latest.remove("minutesAgo");
        return latest;
    }

    private long time(JsonObject record) {
        return loadedAt - Math.round(record.get("minutesAgo").getAsDouble() * 60000);
    }

    /** begin/end as naive local "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (absent: unbounded). */
    private static long[] range(CommunityServer.Call call) {
        return new long[]{parse(call.param("begin"), Long.MIN_VALUE), parse(call.param("end"), Long.MAX_VALUE)};
    }

    private static long parse(String value, long otherwise) {
        try {
            return value == null || value.isEmpty() ? otherwise
                    : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(value).getTime();
        } catch (ParseException e) {
            return otherwise;
        }
    }
}
