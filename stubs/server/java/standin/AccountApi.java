// Part of the community-server stand-in (see CommunityServer): sign-in and the user's password.
package standin;

import com.google.gson.JsonObject;

class AccountApi {
    private final CommunityServer server;

    AccountApi(CommunityServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "/user/login", this::login);
        server.route("POST", "/user/changePassword", this::changePassword);
    }

    private Object login(CommunityServer.Call call) {
        JsonObject user = server.find("users", "account", str(call.body, "account"));
        if (user == null || !user.get("password").getAsString().equals(str(call.body, "password"))) {
            return CommunityServer.status(false, null, "账号或密码错误");
        }
        JsonObject item = user.deepCopy();
        item.remove("password");
        JsonObject group = server.find("groups", "id", user.get("groupId").getAsString());
        item.add("group", group);
        return CommunityServer.status(true, item, null);
    }

    private Object changePassword(CommunityServer.Call call) {
        JsonObject user = call.userId == null ? null : server.find("users", "id", call.userId);
        if (user == null || !user.get("password").getAsString().equals(str(call.body, "oldPassword"))) {
            return CommunityServer.status(false, null, "旧密码错误");
        }
        user.addProperty("password", str(call.body, "newPassword"));
        return CommunityServer.status(true, null, null);
    }

    static String str(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
