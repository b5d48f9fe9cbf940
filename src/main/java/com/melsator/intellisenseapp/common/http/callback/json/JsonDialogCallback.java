/*
 * Adds a loading tip dialog to JsonCallback: onStart shows it when enabled and the context is an
 * Activity that is not finishing, and onFinish dismisses it and drops the reference, so one
 * instance holds at most one dialog.
 */
package com.melsator.intellisenseapp.common.http.callback.json;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

// 请求期间显示"加载中"对话框的 JsonCallback
@SuppressWarnings("rawtypes")
public abstract class JsonDialogCallback<T> extends JsonCallback<T> {

    private final Context context;
    private final boolean showDialog;
    private QMUITipDialog dialog;

    public JsonDialogCallback(Context context) {
        this(context, true);
    }

    public JsonDialogCallback(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // A non-Activity context or a finishing activity gets no dialog, and onFinish then has
        // nothing to dismiss.
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("加载中")
                    .create();
            dialog.show();
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // 窗口已销毁
            }
        }
        // Cleared in every case, so a reused callback starts its next request without a stale
        // dialog.
        dialog = null;
    }
}
