/*
 * Lets the user change their password using three password fields, each with an icon that toggles
 * between showing and hiding its text, and a button that checks the input before posting to the
 * server. The typed old password must equal the value stored in preferences under "password" after
 * Des3Utils.decode. The new password must be non-blank and typed identically twice. The request
 * sends the stored old password and the new one as JSON. A "Success" status stores the new
 * password, encoded, and closes the screen. onValidationFailed maps saripaar errors onto the
 * fields or toasts.
 */
package com.melsator.intellisenseapp.activity;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseActivity;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.Des3Utils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DCChangePasswordActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.et_account_password)
    EditText et_account_password;
    @BindView(R.id.et_password_new)
    EditText et_password_new;
    @BindView(R.id.et_password_new2)
    EditText et_password_new2;
    @BindView(R.id.iv_show_pwd)
    ImageView iv_show_pwd;
    @BindView(R.id.iv_show_pwd1)
    ImageView iv_show_pwd1;
    @BindView(R.id.iv_show_pwd2)
    ImageView iv_show_pwd2;

    @BindView(R.id.btn_change)
    Button btn_change;

    private Validator validator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_password);

        // Has to come after setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        QMUIStatusBarHelper.setStatusBarLightMode(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Wires the back button, the title and every click listener on the screen.
        initTopBar();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTopBar.setTitle("修改密码");

        iv_show_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any input type other than exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD counts as
                // hidden, so the first tap reveals the text. The next tap restores TYPE_CLASS_TEXT
                // with the password variation and the hidden icon. The other two fields use the
                // same pattern.
                if (et_account_password.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    et_account_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_show_pwd.setImageResource(R.drawable.icon_pass_visuable);
                } else {
                    et_account_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_show_pwd.setImageResource(R.drawable.icon_pass_gone);
                }
            }
        });
        iv_show_pwd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_password_new.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    et_password_new.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_show_pwd1.setImageResource(R.drawable.icon_pass_visuable);
                } else {
                    et_password_new.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_show_pwd1.setImageResource(R.drawable.icon_pass_gone);
                }
            }
        });
        iv_show_pwd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_password_new2.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    et_password_new2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_show_pwd2.setImageResource(R.drawable.icon_pass_visuable);
                } else {
                    et_password_new2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_show_pwd2.setImageResource(R.drawable.icon_pass_gone);
                }
            }
        });
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account_password = et_account_password.getText().toString();
                String password_new = et_password_new.getText().toString();
                String password_new2 = et_password_new2.getText().toString();

                // Checks run in this order: old password filled, old password matches the stored
                // one, new password filled, confirmation filled, both new entries equal. The first
                // failure shows an error toast and returns. Because of trim, a field holding only
                // spaces counts as empty.
                if (account_password == null || account_password.trim().equalsIgnoreCase("")) {
                    ToastUtils.error("请先填写旧密码");
                    return;
                }
                // The stored password is read with an empty default. The comparison is exact and
                // untrimmed, so typing "abc " does not match a stored "abc".
                String p = Des3Utils.decode(PreferenceUtils.getString("password", ""));
                if (!p.equals(account_password)) {
                    ToastUtils.error("旧密码填写错误");
                    return;
                }

                if (password_new == null || password_new.trim().equalsIgnoreCase("")) {
                    ToastUtils.error("请先填写新密码");
                    return;
                }

                if (password_new2 == null || password_new2.trim().equalsIgnoreCase("")) {
                    ToastUtils.error("请先确认新密码");
                    return;
                }

                if (!password_new.equals(password_new2)) {
                    ToastUtils.error("两次新密码不一致");
                    return;
                }


                String url = AppUtils.getServerAddress() + "/user/changePassword";

                Map<String, String> params = new HashMap<>();
                // The old password sent is the stored value p, which at this point equals what the
                // user typed.
                params.put("oldPassword", p);
                params.put("newPassword", password_new);

                // Builds a body such as {"oldPassword":"abc","newPassword":"xyz"} from the map,
                // and upJson posts it.
                JSONObject jsonObject = new JSONObject(params);

                // Inside the anonymous listener, this refers to the click listener, so the request
                // is tagged with that object and not with the activity.
                PostRequest request = OkGo.<JSONObject>post(url)
                        .tag(this)
                        .headers("Content-Type", "application/json")
                        .headers("tentantId", "YOUR_TENANT_ID")
                        .upJson(jsonObject);

                request.execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {

                        Log.d("TAG", "onSuccess --- : " + response.body());

                        JSONObject result = response.body();

                        // The new password is stored and the screen closed only when the body is
                        // non-null and its status equals "Success" exactly. Any other status
                        // leaves the screen open. A body without a status field makes getString
                        // throw, and the catch prints that exception.
                        if (result != null) {
                            try {
                                String status = result.getString("status");
                                if (status.equals("Success")) {
                                    // The new password is saved encoded so that the next change
                                    // compares against it. This happens before onBackPressed
                                    // closes the screen.
                                    PreferenceUtils.putString("password", Des3Utils.encode(password_new));
                                    onBackPressed();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        });
    }

    @Override
    public void onValidationSucceeded() {

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // An error tied to an EditText is shown on that field with setError. Errors tied to any
        // other view become toasts.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                ToastUtils.error(message);
            }
        }
    }
}
