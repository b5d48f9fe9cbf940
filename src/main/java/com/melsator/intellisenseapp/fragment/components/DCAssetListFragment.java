/*
 * Lists the assets of one asset type and opens the detail or add screens from it. onCreateView
 * parses the type from its JSON argument, binds the layout and builds the top bar. initData then
 * wires the pull actions, the recycler and item clicks before fetching the first load.
 * getAssetList requests the list for the type, replaces mAssetList with the parsed reply, and
 * onDataLoaded hands that list to the adapter; a pull from the top clears the list and repeats the
 * request. Without a parsed type the list is never requested and no add button appears.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.AssetAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.model.AssetItem;
import com.melsator.intellisenseapp.model.AssetType;
import com.melsator.intellisenseapp.model.DCResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.List;

public class DCAssetListFragment extends BaseFragment {

    /**
     * Argument key for the AssetType JSON this fragment expects.
     */
    public static final String DATA_EXT_TYPE_KEY = "ASSET_TYPE";
    private List<AssetType> mAssetTypeList;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.asset_list)
    RecyclerView asset_list;

    private AssetAdapter mAdapter;
    private AssetType assetType = null; //具体的type
    private Boolean isLoadMore = false;
    /**
     * Shared between refresh, which clears it, and the request callback, which replaces it with a
     * new list object; onDataLoaded passes whichever object is current to the adapter.
     */
    private ArrayList<AssetItem> mAssetList = new ArrayList<>();

    @Override
    protected View onCreateView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String assetTypeString = bundle.getString(DATA_EXT_TYPE_KEY);
            // Blank or absent JSON keeps assetType null, which later hides the add button and
            // makes getAssetList return without a request.
            if (assetTypeString != null && !assetTypeString.trim().equals("")){
                Gson gson = new Gson();
                assetType = gson.fromJson(assetTypeString, AssetType.class);
            }
        }

        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_asset_list_layout, null);
        ButterKnife.bind(this, layoutView);

        // 初始化内容
        initTopBar();
        initData();

        return layoutView;
    }

    // 顶部navigation Bar
    private void initTopBar() {
        //返回按钮
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("查看资产");
        mTopBar.updateBottomDivider(0,0,0,0);

        // 判断是否有新建的权限
        String roleString = PreferenceUtils.getString("roleNames","");
        Boolean isStaff = false;
        // The check is a plain substring match on the stored role names, so a value such as
        // 'admin,staff' counts as staff.
        if (roleString!=null && !roleString.trim().equals(""))
            if (roleString.contains("staff")) isStaff=true;

        // The add button needs both a known type and the staff role. Its click sends the type as
        // JSON under 'ASSET_TYPE_ITEM' to DCAddAssetFragment.
        if (assetType!=null && isStaff){
            mTopBar.addRightImageButton(R.mipmap.icon_topbar_overflow, R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DCAddAssetFragment assetFragment = new DCAddAssetFragment();
                    Bundle bundle = new Bundle();
                    // 资产类型实体转换json.
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(assetType);
                    bundle.putString("ASSET_TYPE_ITEM", jsonString);
                    assetFragment.setArguments(bundle);
                    startFragment(assetFragment);
                }
            });
            // The lookup relies on the id given to addRightImageButton just above, so it runs only
            // when that button exists.
            mTopBar.findViewById(R.id.topbar_right_change_button).setContentDescription("添加资产");
        }

    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction action) {
                //模拟Loading
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                            onRefreshData();
                        } else if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                            onLoadMore();
                        }
                        mPullLayout.finishActionRun(action);
                    }
                }, 3000);

            }
        });

        // Items default to full width and their own height, so each row spans the list.
        asset_list.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        // The adapter starts with no data; rows appear only after onDataLoaded supplies
        // mAssetList.
        mAdapter = new AssetAdapter(getContext(),null);
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AssetItem assetItem = (AssetItem) mAdapter.getItem(position);
                // A null item at that position ends the click without navigating.
                if (assetItem==null) return;

                // 跳转至资产详情：配置Bundle参数
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                String assetString = gson.toJson(assetItem);
                // 资产json.
                bundle.putString(DCAssetInfoFragment.DATA_EXT_KEY, assetString);

                DCAssetInfoFragment assetFragment = new DCAssetInfoFragment();
                assetFragment.setArguments(bundle);
                startFragment(assetFragment);
            }
        });

        asset_list.setAdapter(mAdapter);

        getAssetList();
    }

    private void onDataLoaded() {
        mAdapter.setData(mAssetList);
        // A full data-set change is signalled because the whole list object may have been swapped.
        mAdapter.notifyDataSetChanged();
    }

    // 下拉刷新
    private void onRefreshData() {
        // The list is emptied before the new request; a failed or non-Success reply does not
        // refill it.
        mAssetList.clear();
        getAssetList();
    }

    //上拉加载
    private void onLoadMore() {

    }

    private void getAssetList(){
        // No request is made without a type, or when the type's getType is null.
        if (assetType==null || assetType.getType()==null) return;

        // The type value is appended as the last path segment. The request is tagged with this
        // fragment.
        OkGo.<DCResponse>get(AppUtils.getServerAddress()+"/asset/list//type/"+assetType.getType())
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCResponse>(getContext()){
                    @Override
                    public void onSuccess(Response<DCResponse> response) {
                        Log.d("TAG", "onSuccess: "+String.valueOf(response.body()));
                        DCResponse dcResponse = response.body();
                        // A body is parsed only when its status equals 'Success' and its item
                        // string is non-null. The item holds a JSON array that is read as
                        // List<AssetItem> through a TypeToken.
                        if (dcResponse!=null && dcResponse.getStatus().equals("Success")){
                            String item = dcResponse.getItem();
                            if (item!= null){
                                Gson gson = new Gson();
                                mAssetList = gson.fromJson(item, new TypeToken<List<AssetItem>>(){}.getType());
                                onDataLoaded();
                            }
                        }
                    }
                });
    }
}
