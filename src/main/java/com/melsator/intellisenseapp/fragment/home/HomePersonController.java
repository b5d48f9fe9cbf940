/*
 * Builds the profile page. After binding its views, it fills the user fields from stored
 * preferences, shows the app version and wires each row to a destination. Password change and
 * logout use activities. The other rows open DCSendTaskManageFragment,
 * DCMyPropertyStatisticsFragment or DCAssetTypeListFragment through startFragment, which needs the
 * host's listener. The add row opens the same asset type list as the check row, but with an
 * argument flag set.
 */
package com.melsator.intellisenseapp.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.CircleImageView;
import com.google.gson.Gson;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.activity.DCChangePasswordActivity;
import com.melsator.intellisenseapp.activity.DCLoginActivity;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.fragment.components.DCAssetTypeListFragment;
import com.melsator.intellisenseapp.fragment.components.DCMyPropertyStatisticsFragment;
import com.melsator.intellisenseapp.fragment.components.DCSendTaskManageFragment;
import com.melsator.intellisenseapp.model.UserInfo;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * 我的：当前用户信息与常用入口
 */
public class HomePersonController extends HomeController {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.groupListView)
    QMUIGroupListView mGroupListView;
    @BindView(R.id.exit_login_btn)
    Button mExitBtn;
    @BindView(R.id.iv_user_image)
    CircleImageView iv_user_image;
    @BindView(R.id.tv_app_version)
    TextView tv_app_version;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_status)
    TextView tv_user_status;
    @BindView(R.id.tv_user_post_name)
    TextView tv_user_post_name;
    @BindView(R.id.tv_change_post)
    TextView tv_change_post;
    @BindView(R.id.tv_item_username)
    TextView tv_item_username;
    @BindView(R.id.tv_item_account)
    TextView tv_item_account;
    @BindView(R.id.tv_item_phone)
    TextView tv_item_phone;
    @BindView(R.id.tv_item_email)
    TextView tv_item_email;
    @BindView(R.id.tv_item_zichan_name)
    TextView tv_item_zichan_name;
    @BindView(R.id.tr_check_zichan)
    TableRow tr_check_zichan;
    @BindView(R.id.tr_check_gongdan)
    TableRow tr_check_gongdan;
    @BindView(R.id.tr_statistics)
    TableRow tr_my_statistics;
    @BindView(R.id.tr_add_zichan)
    TableRow tr_add_zichan;
    @BindView(R.id.tr_set_password)
    TableRow tr_set_password;
    @BindView(R.id.tr_new_version)
    TableRow tr_new_version;
    @BindView(R.id.tv_version_name)
    TextView tv_version_name;

    public HomePersonController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_person_layout, this);
        // ButterKnife.bind(this) on a view binds against that view itself, so the layout must
        // already be inflated into it; the fields are used right after.
        ButterKnife.bind(this);
        mTopBar.setTitle(getTitle());
        initUser();
        tr_set_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from this view's Context, so this row opens an activity directly instead
                // of going through the home listener.
                getContext().startActivity(new Intent(getContext(), DCChangePasswordActivity.class));
            }
        });
        tr_check_gongdan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new DCSendTaskManageFragment());
            }
        });
        tr_my_statistics.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new DCMyPropertyStatisticsFragment());
            }
        });
        tr_check_zichan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new DCAssetTypeListFragment());
            }
        });
        tr_add_zichan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh fragment with EXTRA_ADD_ASSET set to true, so the list can tell this
                // entry apart from the plain check row.
                DCAssetTypeListFragment fragment = new DCAssetTypeListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean(DCAssetTypeListFragment.EXTRA_ADD_ASSET, true);
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });
        mExitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DCLoginActivity.logout(getContext());
            }
        });
    }

    /**
     * Reads the stored user name, role group, account, mobile and email, each defaulting to an
     * empty string when absent, and puts them into the text fields. The user name fills both the
     * header and the detail row.
     */
    private void initUser() {
        String userName = PreferenceUtils.getString("userName", "");
        String groupJson = PreferenceUtils.getString("userInfo_groupEntity", "");
        // An empty string means no stored group, so no parse is tried and the post name shows
        // empty. Non-empty text must be JSON for UserInfo.RoleEntity, because Gson throws on
        // malformed input.
        UserInfo.RoleEntity group = groupJson.isEmpty() ? null : new Gson().fromJson(groupJson, UserInfo.RoleEntity.class);
        tv_user_name.setText(userName);
        tv_user_post_name.setText(group == null ? "" : group.getName());
        tv_item_username.setText(userName);
        tv_item_account.setText(PreferenceUtils.getString("account", ""));
        tv_item_phone.setText(PreferenceUtils.getString("mobile", ""));
        tv_item_email.setText(PreferenceUtils.getString("email", ""));
        // Starts empty, so a failed lookup still sets both version views to an empty string.
        String version = "";
        try {
            // Looks up this app's own package with no flags to read its versionName; the same
            // string goes to tv_app_version and tv_version_name.
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_app_version.setText(version);
        tv_version_name.setText(version);
    }

    /**
     * Used for the top bar here and as the tab label in HomeFragment.
     */
    @Override
    protected String getTitle() {
        return "我的";
    }
}
