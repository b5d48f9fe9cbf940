/*
 * Logs a user in with account and password, or skips the form when a userId is already stored. A
 * successful login writes the user's fields through PreferenceUtils and sets the OkGo userId
 * header, then opens DCMainActivity and finishes this activity. logout removes the same keys,
 * clears the header and starts this activity in a new, cleared task. USER_KEYS must stay in step
 * with the keys saveUser writes, or logout leaves old values behind.
 */
package com.melsator.intellisenseapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.melsator.intellisenseapp.DCMainActivity;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseActivity;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.Des3Utils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：账号密码登录，保存用户信息后进入 DCMainActivity；已登录则直接进入。
 */
public class DCLoginActivity extends BaseActivity {
    /**
     * Exactly the keys saveUser writes; logout removes these and nothing else.
     */
    private static final String[] USER_KEYS = {"userId", "userName", "account", "mobile", "email", "password",
            "roleNames", "tentantId", "userInfo_groupEntity"};

    private EditText et_account;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty stored userId counts as logged in, and the return skips inflating the login
        // layout.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("userId", ""))) {
            toMain();
            return;
        }
        setContentView(R.layout.activity_login);
        et_account = findViewById(R.id.et_account);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is sent as typed, so spaces in it count.
                login(et_account.getText().toString().trim(), et_password.getText().toString());
            }
        });
    }

    private void login(String account, final String password) {
        // Both fields must be non-empty; otherwise nothing is sent.
        if (account.isEmpty() || password.isEmpty()) {
            ToastUtils.error("请填写账号和密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        // Sends {"account","password"} as a JSON body; the JsonDialogCallback shows a loading
        // dialog on this activity while the request runs, and JsonCallback parses the reply into a
        // JSONObject.
        OkGo.<JSONObject>post(AppUtils.getServerAddress() + "/user/login")
                .tag(this)
                .headers("Content-Type", "application/json")
                .upJson(new JSONObject(params))
                .execute(new JsonDialogCallback<JSONObject>(this) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject result = response.body();
                        JSONObject user = result == null ? null : result.optJSONObject("item");
                        // Success needs both an "item" object and status "Success". For example, a
                        // reply with status "Fail" and a desc shows that desc, and a null body
                        // shows the fixed failure text.
                        if (user == null || !"Success".equals(result.optString("status"))) {
                            ToastUtils.error(result == null ? "登录失败" : result.optString("desc", "登录失败"));
                            return;
                        }
                        saveUser(user, password);
                        toMain();
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        // Calls super first so the base error handling still runs before the
                        // toast.
                        super.onError(response);
                        ToastUtils.error("登录失败，请检查网络");
                    }
                });
    }

    private static void saveUser(JSONObject user, String password) {
        // optString gives "" for a missing key, so absent fields are stored as empty strings; a
        // reply without "id" would store an empty userId, which onCreate and DCApplication treat
        // as logged out.
        PreferenceUtils.putString("userId", user.optString("id"));
        PreferenceUtils.putString("userName", user.optString("userName"));
        PreferenceUtils.putString("account", user.optString("account"));
        PreferenceUtils.putString("mobile", user.optString("mobile"));
        PreferenceUtils.putString("email", user.optString("email"));
        // The password is stored only after Des3Utils.encode, not as typed.
        PreferenceUtils.putString("password", Des3Utils.encode(password));
        PreferenceUtils.putString("roleNames", user.optString("roleNames"));
        PreferenceUtils.putString("tentantId", user.optString("tentantId"));
        JSONObject group = user.optJSONObject("group");
        // The group object is kept as its JSON text, or "" when the reply has none.
        PreferenceUtils.putString("userInfo_groupEntity", group == null ? "" : group.toString());
        // Also set here because DCApplication reads the stored id only at process start.
        OkGo.setCommonHeader("userId", user.optString("id"));
    }

    /** 退出登录：清除用户信息并回到登录页 */
    public static void logout(Context context) {
        PreferenceUtils.remove(USER_KEYS);
        OkGo.setCommonHeader("userId", null);
        // NEW_TASK lets a non-activity Context start it; CLEAR_TASK drops the existing back stack
        // so Back cannot return to logged-in pages.
        context.startActivity(new Intent(context, DCLoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void toMain() {
        startActivity(new Intent(this, DCMainActivity.class));
        // finish removes the login page so Back from the main screen does not return to it.
        finish();
    }
}
