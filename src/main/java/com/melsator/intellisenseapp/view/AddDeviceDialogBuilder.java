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
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AliyunUploadFile;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.model.DCResponse;
import com.melsator.intellisenseapp.model.OSSItem;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import org.json.JSONObject;

/**
 * 添加设备对话框：编号、名称、地址、一张图片(由宿主页面的 onActivityResult 接收，requestCode 23，
 * 再通过 setImagePath 交回)，确定后由宿主调用 uploadDeviceInfo 上传图片并提交设备
 */
public class AddDeviceDialogBuilder extends QMUIDialogBuilder<AddDeviceDialogBuilder> {
    /**
     * Must equal the request code the host fragment checks in onActivityResult; the reply dialog
     * uses the same value.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Launches the picker and tags the post, so picker results and the request are tied to this
     * fragment.
     */
    private final BaseFragment mHost;
    private EditText mSerialNoEdit;
    private EditText mNameEdit;
    private EditText mAddressEdit;
    private TextView mImageText;
    private Integer mAppType;
    private String mImageName;
    private String mImagePath;

    public AddDeviceDialogBuilder(Context context, BaseFragment host) {
        super(context);
        mHost = host;
    }

    /**
     * Returns the serial number input; it is null until onCreateContent has run.
     */
    public EditText getEditText() {
        return mSerialNoEdit;
    }

    public void setAppType(int appType) {
        mAppType = appType;
    }

    /** @param name 上传后的对象名；path 本地图片 */
    public void setImagePath(String name, String path) {
        mImageName = name;
        mImagePath = path;
        // The content may not exist yet; then the name is only stored and shown once
        // onCreateContent builds the label.
        if (mImageText != null) {
            mImageText.setText(name);
        }
    }

    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mSerialNoEdit = addEdit(layout, context, "请输入设备编号");
        mNameEdit = addEdit(layout, context, "请输入设备名称");
        mAddressEdit = addEdit(layout, context, "请输入安装地址");
        mImageText = new TextView(context);
        // Shows an image picked before the content was built; a null name leaves the label empty.
        mImageText.setText(mImageName);
        layout.addView(mImageText);
        Button imageButton = new Button(context);
        imageButton.setText("添加图片");
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the host fragment, so its result reaches that fragment's
                // onActivityResult, not this builder; at most one image.
                Matisse.from(mHost)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .maxSelectable(1)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
        layout.addView(imageButton);
        return layout;
    }

    /**
     * Adds a single-line input with a hint to the vertical layout and returns it, so inputs appear
     * in call order.
     */
    private EditText addEdit(LinearLayout layout, Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine(true);
        layout.addView(editText);
        return editText;
    }

    /** 上传图片(选了图片时)并提交设备信息 */
    public void uploadDeviceInfo() {
        String serialNo = text(mSerialNoEdit);
        // Only the serial number is required; name and address may be sent as empty strings.
        if (serialNo.isEmpty()) {
            ToastUtils.error("请输入设备编号");
            return;
        }
        String image = "";
        OSSItem ossItem = AppUtils.getmOSSItem();
        // Without a picked image or credentials, no upload runs and the body carries an empty
        // image string.
        if (mImagePath != null && ossItem != null) {
            // Plain concatenation: dir "device/" and name "a.jpg" give "device/a.jpg", so dir must
            // carry its own trailing separator.
            image = ossItem.getDir() + mImageName;
            // The upload's outcome is not checked here; the device is posted with this key either
            // way.
            new AliyunUploadFile().uploadFile2(getBaseContext(), ossItem, mImageName, mImagePath);
        }
        JSONObject body = new JSONObject();
        // A JSONException from put returns without posting and without any toast.
        try {
            body.put("serialNo", serialNo);
            body.put("name", text(mNameEdit));
            body.put("address", text(mAddressEdit));
            body.put("appType", mAppType);
            body.put("image", image);
        } catch (Exception e) {
            return;
        }
        // The request is tagged with the host fragment, so it can be cancelled by that tag.
        OkGo.<DCResponse>post(AppUtils.getServerAddress() + "/iot/sensor")
                .tag(mHost)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .upJson(body.toString())
                .execute(new JsonDialogCallback<DCResponse>(getBaseContext()) {
                    @Override
                    public void onSuccess(Response<DCResponse> response) {
                        DCResponse result = response.body();
                        // A null body or any status other than exactly "Success" counts as
                        // failure.
                        if (result != null && "Success".equals(result.getStatus())) {
                            ToastUtils.success("添加成功");
                        } else {
                            ToastUtils.error("添加失败");
                        }
                    }
                });
    }

    private String text(EditText editText) {
        // A missing input counts as empty and whitespace is trimmed, so a serial number of only
        // spaces fails the check.
        return editText == null ? "" : editText.getText().toString().trim();
    }
}
