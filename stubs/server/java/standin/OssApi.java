// Part of the community-server stand-in (see CommunityServer): the OSS upload policy and an object store in
// place of Aliyun OSS, which can't be reached here. Objects are kept in memory.
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class OssApi {
    static final String BUCKET = "dc-bucket";
    private final CommunityServer server;
    final Map<String, byte[]> objects = new HashMap<>();

    OssApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/oss/signature", this::signature);
        server.route("PUT", "/oss/([^/]+)/(.+)", this::put);
        server.route("GET", "/oss/([^/]+)/(.+)", this::get);
    }

    /** Stores an uploaded object under bucket/key. */
    private Object put(CommunityServer.Call call) {
        objects.put(call.path.group(1) + "/" + call.path.group(2), call.raw);
        return CommunityServer.status(true, null, null);
    }

    private Object get(CommunityServer.Call call) {
        // A missing key gives null in this stub, whereas OSS answers 404 with a NoSuchKey error.
        return objects.get(call.path.group(1) + "/" + call.path.group(2));
    }

    /** The objects uploaded so far, by bucket/key. */
    public Map<String, byte[]> getObjects() {
        return objects;
    }

    /** the post policy; host is scheme://bucket.endpoint as the app splits it. */
    private Object signature(CommunityServer.Call call) {
        JsonObject item = new JsonObject();
        item.addProperty("accessid", "stand-in-access-id");
        item.addProperty("policy", "stand-in-policy");
        item.addProperty("signature", "stand-in-signature");
        item.addProperty("host", "https://" + BUCKET + ".oss.example.com");
        item.addProperty("dir", "workorder/");
        item.addProperty("expire", System.currentTimeMillis() / 1000 + 3600);
        return CommunityServer.status(true, item, null);
    }
}
