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
 * 工单回复/评价对话框：回复内容，最多 3 张图片(由宿主页面的 onActivityResult 接收，requestCode 23)
 */
public class WorkOrderReplyDialogBuilder extends QMUIDialogBuilder<WorkOrderReplyDialogBuilder> {
    /**
     * Equals the request code the add-device dialog uses.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private final BaseFragment mHost;
    private EditText mEditText;

    public WorkOrderReplyDialogBuilder(Context context, BaseFragment host) {
        super(context);
        mHost = host;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getSceneDesc() {
        // Returns an empty string before the content is built; the text is not trimmed, unlike the
        // add-device inputs.
        return mEditText == null ? "" : mEditText.getText().toString();
    }

    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mEditText = new EditText(context);
        mEditText.setHint("请输入内容");
        layout.addView(mEditText);
        Button imageButton = new Button(context);
        imageButton.setText("添加图片");
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up to three images, numbered in pick order because countable is on.
                Matisse.from(mHost)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .maxSelectable(3)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
        layout.addView(imageButton);
        return layout;
    }
}
