package com.melsator.intellisenseapp.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备对话框：设备编号 + 一张设备图片(由宿主页面的 onActivityResult 接收，requestCode 23，再 setImagePath)，
 * 确定后 uploadDeviceInfo 把设备提交到服务器。
 */
public class AddDeviceDialogBuilder extends QMUIDialogBuilder<AddDeviceDialogBuilder> {
    private static final int REQUEST_CODE_CHOOSE = 23;
    private final BaseFragment mHost;
    private EditText mEditText;
    private TextView mImageText;
    private int mAppType;
    private String mImageName;
    private String mImagePath;

    public AddDeviceDialogBuilder(Context context, BaseFragment host) {
        super(context);
        mHost = host;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setAppType(int appType) {
        mAppType = appType;
    }

    public void setImagePath(String imageName, String imagePath) {
        mImageName = imageName;
        mImagePath = imagePath;
        if (mImageText != null) {
            mImageText.setText(imageName);
        }
    }

    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mEditText = new EditText(context);
        mEditText.setHint("请输入设备编号");
        layout.addView(mEditText);
        Button imageButton = new Button(context);
        imageButton.setText("设备图片");
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matisse.from(mHost)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .maxSelectable(1)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
        layout.addView(imageButton);
        mImageText = new TextView(context);
        layout.addView(mImageText);
        return layout;
    }

    public void uploadDeviceInfo() {
        String serialNo = mEditText == null ? "" : mEditText.getText().toString().trim();
        if (serialNo.isEmpty()) {
            ToastUtils.warning("请输入设备编号");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serialNo", serialNo);
            jsonObject.put("appType", mAppType);
            jsonObject.put("picture", mImageName == null ? "" : mImageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<JSONObject>post(AppUtils.getServerAddress() + "/iot/sensor")
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .upJson(jsonObject)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject result = response.body();
                        if (result != null && "Success".equals(result.optString("status"))) {
                            ToastUtils.success("添加设备成功");
                        } else {
                            ToastUtils.error("添加设备失败");
                        }
                    }
                });
    }
}
