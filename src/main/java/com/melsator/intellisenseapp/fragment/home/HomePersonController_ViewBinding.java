/*
 * Binds HomePersonController's view fields to views in its layout by id, casting each one to its
 * declared type, and sets them back to null on unbind. Every lookup is required, so a layout that
 * lacks one of these ids, or holds a view of another class there, fails at bind time with the
 * quoted field name. Each field assigned in the constructor is cleared in unbind, so adding a view
 * means editing both places.
 */
package com.melsator.intellisenseapp.fragment.home;

import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class HomePersonController_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, which nulls it to mark the bindings as cleared.
     */
    private HomePersonController target;

    @UiThread
    public HomePersonController_ViewBinding(HomePersonController target) {
        // The target is also the view the ids are searched in.
        this(target, target);
    }

    @UiThread
    public HomePersonController_ViewBinding(HomePersonController target, View source) {
        this.target = target;

        // The top bar, group list and exit button come first. The rest are text views, an image
        // view and table rows, looked up the same way.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
        target.mExitBtn = Utils.findRequiredViewAsType(source, R.id.exit_login_btn, "field 'mExitBtn'", Button.class);

        target.iv_user_image = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'iv_user_image'", CircleImageView.class);
        target.tv_app_version = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tv_app_version'", TextView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_user_status = Utils.findRequiredViewAsType(source, R.id.tv_user_status, "field 'tv_user_status'", TextView.class);
        target.tv_user_post_name = Utils.findRequiredViewAsType(source, R.id.tv_user_post_name, "field 'tv_user_post_name'", TextView.class);
        target.tv_change_post = Utils.findRequiredViewAsType(source, R.id.tv_change_post, "field 'tv_change_post'", TextView.class);
        target.tv_item_username = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'tv_item_username'", TextView.class);
        target.tv_item_account = Utils.findRequiredViewAsType(source, R.id.tv_item_account, "field 'tv_item_account'", TextView.class);
        target.tv_item_phone = Utils.findRequiredViewAsType(source, R.id.tv_item_phone, "field 'tv_item_phone'", TextView.class);
        target.tv_item_email = Utils.findRequiredViewAsType(source, R.id.tv_item_email, "field 'tv_item_email'", TextView.class);
        target.tv_item_zichan_name = Utils.findRequiredViewAsType(source, R.id.tv_item_zichan_name, "field 'tv_item_zichan_name'", TextView.class);
        target.tr_check_zichan = Utils.findRequiredViewAsType(source, R.id.tr_check_zichan, "field 'tr_check_zichan'", TableRow.class);
        target.tr_check_gongdan = Utils.findRequiredViewAsType(source, R.id.tr_check_gongdan, "field 'tr_check_gongdan'", TableRow.class);
        // The field name and the id differ here: tr_my_statistics reads R.id.tr_statistics, so
        // renaming either side must keep them paired.
        target.tr_my_statistics = Utils.findRequiredViewAsType(source, R.id.tr_statistics, "field 'tr_my_statistics'", TableRow.class);
        target.tr_add_zichan = Utils.findRequiredViewAsType(source, R.id.tr_add_zichan, "field 'tr_add_zichan'", TableRow.class);
        target.tr_set_password = Utils.findRequiredViewAsType(source, R.id.tr_set_password, "field 'tr_set_password'", TableRow.class);
        target.tr_new_version = Utils.findRequiredViewAsType(source, R.id.tr_new_version, "field 'tr_new_version'", TableRow.class);
        target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
    }

    @Override
    public void unbind() {
        HomePersonController target = this.target;
        // Calling unbind twice fails here rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the reference before the fields makes any later call reach the guard above.
        this.target = null;

        // Clears the same fields as the constructor in the same order, so the controller no longer
        // holds these views.
        target.mTopBar = null;
        target.mGroupListView = null;
        target.mExitBtn = null;

        target.iv_user_image = null;
        target.tv_app_version = null;
        target.tv_user_name = null;
        target.tv_user_status = null;
        target.tv_user_post_name = null;
        target.tv_change_post = null;

        target.tv_item_username = null;
        target.tv_item_account = null;
        target.tv_item_phone = null;
        target.tv_item_email = null;
        target.tv_item_zichan_name = null;
        target.tr_check_zichan = null;
        target.tr_check_gongdan = null;
        target.tr_my_statistics = null;
        target.tr_add_zichan = null;
        target.tr_set_password = null;
        target.tr_new_version = null;
        target.tv_version_name = null;
    }
}
