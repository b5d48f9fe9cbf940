/*
 * Shows the details of one asset that is passed in as JSON. onCreateView parses the argument into
 * an AssetItem, inflates and binds the layout, then sets up the top bar and fills the image and
 * four text labels. DCAssetListFragment writes the JSON under DATA_EXT_KEY, so both sides must
 * agree on the key and on AssetItem's shape.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.model.AssetItem;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCAssetInfoFragment extends BaseFragment {

    // 定义静态变量
    public static final String DATA_EXT_KEY = "ASSET_INFO";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_asset_name)
    TextView tv_asset_name;
    @BindView(R.id.tv_asset_phone)
    TextView tv_asset_phone;
    @BindView(R.id.tv_asset_address)
    TextView tv_asset_address;
    @BindView(R.id.tv_asset_contact)
    TextView tv_asset_contact;

    private Integer assetType = null;

    private AssetItem assetItem;

    @Override
    protected View onCreateView() {
        // 逻辑处理
        Bundle bundle = getArguments();
        if (bundle != null) {
            String assetString = bundle.getString(DATA_EXT_KEY);
            // A missing or blank string leaves assetItem null, and initData then leaves the labels
            // as inflated.
            if (assetString != null && !assetString.trim().equals("")){
                Gson gson = new Gson();
                assetItem = gson.fromJson(assetString, AssetItem.class);
            }
        }
        // 绑定 View
        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_asset_info_layout,null);
        // Binding has to come before initTopBar and initData, because both touch the bound views.
        ButterKnife.bind(this, layoutView);

        // 初始化内容
        initTopBar();
        initData();

        return layoutView;
    }

    // 顶部navigation Bar
    private void initTopBar(){
        //返回按钮
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("资产详情");

        mTopBar.updateBottomDivider(0,0,0,0);
    }

    private void initData() {
        if (assetItem!=null){

            // Glide loads a non-blank picture URL; a null or whitespace-only URL falls back to the
            // bundled default image.
            if (assetItem.getPictureUrl() != null && !assetItem.getPictureUrl().trim().equals(""))
                Glide.with(getContext()).load(assetItem.getPictureUrl()).into(iv_image);
            else Glide.with(getContext()).load(R.mipmap.money_default).into(iv_image);

            // Null fields become empty strings, so a label reads just its prefix, e.g. '名称：',
            // instead of showing 'null'.
            String assetName = assetItem.getName() == null ? "" : assetItem.getName();
            String assetContact = assetItem.getContact() == null ? "" : assetItem.getContact();
            String assetPhone = assetItem.getMobile() == null ? "" : assetItem.getMobile();
            String assetAddress = assetItem.getAddress() == null ? "" : assetItem.getAddress();

            tv_asset_name.setText("名称："+assetName);
            tv_asset_contact.setText("联系人："+assetContact);
            tv_asset_phone.setText("联系电话："+assetPhone);
            tv_asset_address.setText("地址："+assetAddress);
        }
    }
}
