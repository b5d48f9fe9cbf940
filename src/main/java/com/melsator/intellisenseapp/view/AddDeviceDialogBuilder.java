package com.melsator.intellisenseapp.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melsator.intellisenseapp.base.BaseFragment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

/**
 * 添加设备对话框 (最小版本：巡更页只引用不调用；完整的设备登记由添加设备的页面实现)
 */
public class AddDeviceDialogBuilder extends QMUIDialogBuilder<AddDeviceDialogBuilder> {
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

    public void setImagePath(String objectName, String localPath) {
        mImageName = objectName;
        mImagePath = localPath;
    }

    public void uploadDeviceInfo() {
    }

    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mEditText = new EditText(context);
        mEditText.setHint("设备编号");
        layout.addView(mEditText);
        return layout;
    }
}
