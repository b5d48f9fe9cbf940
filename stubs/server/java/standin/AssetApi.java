// Part of the community-server stand-in (see CommunityServer): asset types and the assets of each type.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

class AssetApi {
    private final CommunityServer server;

    AssetApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/asset/type/list", this::types);
        server.route("GET", "/asset/list/+type/([^/]+)", this::list);
        server.route("POST", "/asset", this::add);
    }

    /** The asset types {type, type_desc, address}; item is their JSON text, as for the assets of a type. */
    private Object types(CommunityServer.Call call) {
        return CommunityServer.status(true, new JsonPrimitive(server.data.getAsJsonArray("assetTypes").toString()), null);
    }

    /** the assets of one type, item = JSON text of {name, address, contact, mobile, pictureUrl}[]; no paging. */
    private Object list(CommunityServer.Call call) {
        String type = call.path.group(1);
        List<JsonObject> records = server.select("assetItems", r -> CommunityServer.matches(r, "type", type));
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        return CommunityServer.status(true, new JsonPrimitive(array.toString()), null);
    }

    /** Adds an asset: name and type required. */
    private Object add(CommunityServer.Call call) {
        JsonObject body = call.body;
        if (!body.has("name") || body.get("name").getAsString().trim().isEmpty() || !body.has("type")) {
            return CommunityServer.status(false, null, "资产名称和类型不能为空");
        }
        JsonArray assets = server.data.getAsJsonArray("assetItems");
        JsonObject asset = body.deepCopy();
        asset.addProperty("id", "a" + (assets.size() + 1));
        asset.addProperty("createUserId", call.userId);
        assets.add(asset);
        return CommunityServer.status(true, asset, null);
    }
}
