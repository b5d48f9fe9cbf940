// Part of the community-server stand-in (see CommunityServer): patrol records and their beacon points.
package standin;

import com.google.gson.JsonObject;

class PatrolApi {
    private final CommunityServer server;

    PatrolApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "/community/patrol/record/list", this::list);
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

    private static long startTime(JsonObject record) {
        return record.has("startTime") && !record.get("startTime").isJsonNull() ? record.get("startTime").getAsLong() : 0;
    }
}
