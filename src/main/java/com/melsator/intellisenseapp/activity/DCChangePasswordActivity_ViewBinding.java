/*
 * Finds each view that DCChangePasswordActivity marks with @BindView and assigns it to the
 * matching field, then clears those fields on unbind. The one-argument constructor searches the
 * activity's window decor view, and the two-argument one searches the given root.
 * findRequiredViewAsType throws when an id is not found or the view has another type, and its
 * message includes the field description passed in.
 */
package com.melsator.intellisenseapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCChangePasswordActivity_ViewBinding implements Unbinder {
  private DCChangePasswordActivity target;

  public DCChangePasswordActivity_ViewBinding(DCChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DCChangePasswordActivity_ViewBinding(DCChangePasswordActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.et_account_password = Utils.findRequiredViewAsType(source, R.id.et_account_password, "field 'et_account_password'", EditText.class);
    target.et_password_new = Utils.findRequiredViewAsType(source, R.id.et_password_new, "field 'et_password_new'", EditText.class);
    target.et_password_new2 = Utils.findRequiredViewAsType(source, R.id.et_password_new2, "field 'et_password_new2'", EditText.class);
    target.iv_show_pwd = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'iv_show_pwd'", ImageView.class);
    target.iv_show_pwd1 = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd1, "field 'iv_show_pwd1'", ImageView.class);
    target.iv_show_pwd2 = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd2, "field 'iv_show_pwd2'", ImageView.class);
    target.btn_change = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'btn_change'", Button.class);
  }

  @Override
  public void unbind() {
    DCChangePasswordActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views after unbinding.
    target.mTopBar = null;
    target.et_account_password = null;
    target.et_password_new = null;
    target.et_password_new2 = null;
    target.iv_show_pwd = null;
    target.iv_show_pwd1 = null;
    target.iv_show_pwd2 = null;
    target.btn_change = null;
  }
}
