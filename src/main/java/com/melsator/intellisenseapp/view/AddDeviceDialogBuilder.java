package com.melsator.intellisenseapp.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melsator.intellisenseapp.base.BaseFragment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

/**
 * 添加设备对话框：设备编号，一张设备图片(由宿主页面的 onActivityResult 接收，requestCode 23)。
 * 本分支只写了告警/视频页面用到的成员(这些页面不打开它)，上传由 issue 8 的版本实现。
 */
public class AddDeviceDialogBuilder extends QMUIDialogBuilder<AddDeviceDialogBuilder> {
    private static final int REQUEST_CODE_CHOOSE = 23;
    private final BaseFragment mHost;
    private EditText mEditText;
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

    public void setImagePath(String name, String path) {
        mImageName = name;
        mImagePath = path;
    }

    public void uploadDeviceInfo() {
    }

    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mEditText = new EditText(context);
        mEditText.setHint("请输入设备编号");
        layout.addView(mEditText);
        Button imageButton = new Button(context);
        imageButton.setText("添加图片");
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matisse.from(mHost)
                        .choose(MimeType.ofImage(), false)
                        .maxSelectable(1)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
        layout.addView(imageButton);
        return layout;
    }
}
