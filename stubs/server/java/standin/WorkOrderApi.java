// Part of the community-server stand-in (see CommunityServer): work orders, their records and counts.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class WorkOrderApi {
    private final CommunityServer server;

    WorkOrderApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/workorder/list", this::list);
        server.route("GET", "/workorder/([^/]+)/record", this::records);
        server.route("POST", "/workorder/([^/]+)/record", this::addRecord);
        server.route("PUT", "/workorder/([^/]+)/status/(\\d+)", this::setStatus);
        server.route("PUT", "/workorder", this::edit);
        server.route("POST", "/workorder", this::create);
        server.route("GET", "/workorder/stat/subcategory", this::countBySubCategory);
    }

    /** filters status, assigneeId, createUser (creator's user id), devSerialNo, subCategory. */
    private Object list(CommunityServer.Call call) {
        List<JsonObject> orders = server.select("workorders", o -> CommunityServer.matches(o, "status", call.param("status"))
                && CommunityServer.matches(o, "assigneeId", call.param("assigneeId"))
                && CommunityServer.matches(o, "createUserId", call.param("createUser"))
                && CommunityServer.matches(o, "devSerialNo", call.param("devSerialNo"))
                && CommunityServer.matches(o, "subCategory", call.param("subCategory")));
        return CommunityServer.status(true, CommunityServer.page(orders, call), null);
    }

    private JsonObject order(CommunityServer.Call call) {
        return server.find("workorders", "id", call.path.group(1));
    }

    /** the order's records, as the JSON text of an array. */
    private Object records(CommunityServer.Call call) {
        JsonObject order = order(call);
        if (order == null) {
            return CommunityServer.status(false, null, "工单不存在");
        }
        return CommunityServer.status(true, new com.google.gson.JsonPrimitive(order.getAsJsonArray("records").toString()), null);
    }

    /** appends a record; a grade is kept on the order. The status is changed by setStatus. */
    private Object addRecord(CommunityServer.Call call) {
        JsonObject order = order(call);
        if (order == null) {
            return CommunityServer.status(false, null, "工单不存在");
        }
        JsonObject body = call.body;
        JsonObject record = new JsonObject();
        record.addProperty("statusDesc", AccountApi.str(body, "statusDesc"));
        record.addProperty("executor", AccountApi.str(body, "executor"));
        record.addProperty("sceneDesc", AccountApi.str(body, "sceneDesc"));
        record.addProperty("updateTime", System.currentTimeMillis());
        JsonArray images = new JsonArray();
        addImages(images, body.get("imageUrl"), 0);
        addImages(images, body.get("audioUrl"), 1);
        record.add("imageEntityList", images);
        order.getAsJsonArray("records").add(record);
        if (body.has("grade")) {
            order.add("grade", body.get("grade"));
        }
        return CommunityServer.status(true, null, null);
    }

    private static void addImages(JsonArray images, JsonElement urls, int type) {
        if (urls == null || !urls.isJsonArray()) {
            return;
        }
        for (JsonElement url : urls.getAsJsonArray()) {
            if (!url.isJsonNull()) {
                JsonObject image = new JsonObject();
                image.addProperty("type", type);
                image.add("url", url);
                images.add(image);
            }
        }
    }

    /** Sets the order's status. */
    private Object setStatus(CommunityServer.Call call) {
        JsonObject order = order(call);
        if (order == null) {
            return CommunityServer.status(false, null, "工单不存在");
        }
        order.addProperty("status", Integer.parseInt(call.path.group(2)));
        order.addProperty("updateTime", System.currentTimeMillis());
        return CommunityServer.status(true, null, null);
    }

    /** edits the work time (timeout, days). */
    private Object edit(CommunityServer.Call call) {
        JsonObject order = server.find("workorders", "id", AccountApi.str(call.body, "id"));
        if (order == null) {
            return CommunityServer.status(false, null, "工单不存在");
        }
        order.add("timeout", call.body.get("timeout"));
        return CommunityServer.status(true, null, null);
    }

    /** A new report (报事报修) by the signed-in user, linked to its parent order when given; not yet assigned, of
     *  ordinary urgency (category 0, 一般) and the usual three days to do it, as the data file's reports are. */
    private Object create(CommunityServer.Call call) {
        JsonObject user = server.find("users", "id", String.valueOf(call.userId));
        JsonObject order = call.body.deepCopy();
        long now = System.currentTimeMillis();
        order.addProperty("id", "wo" + now + server.getData().getAsJsonArray("workorders").size());
        order.addProperty("serialNo", "R" + now);
        order.addProperty("status", 1);
        order.addProperty("subCategory", 3);
        order.addProperty("category", 0);
        order.addProperty("urgentLevelDesc", "一般");
        order.addProperty("timeout", 3);
        order.addProperty("taskCount", 1);
        order.addProperty("executor", "");
        order.addProperty("createUserId", call.userId);
        order.addProperty("createUser", user == null ? "" : user.get("userName").getAsString());
        order.addProperty("createTime", now);
        order.addProperty("updateTime", now);
        order.add("records", new JsonArray());
        server.getData().getAsJsonArray("workorders").add(order);
        return CommunityServer.status(true, order, null);
    }

    /** the user's orders counted by sub-category. */
    private Object countBySubCategory(CommunityServer.Call call) {
        long[] counts = new long[5];
        for (JsonObject order : server.select("workorders", o -> CommunityServer.matches(o, "assigneeId", call.param("userId")))) {
            counts[order.get("subCategory").getAsInt()]++;
        }
        JsonArray result = new JsonArray();
        for (int i = 0; i < counts.length; i++) {
            JsonObject count = new JsonObject();
            count.addProperty("sub_category", i);
            count.addProperty("count", counts[i]);
            result.add(count);
        }
        return result;
    }
}
