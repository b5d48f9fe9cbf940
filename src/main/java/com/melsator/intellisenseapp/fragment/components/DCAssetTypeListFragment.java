/*
 * Lists asset types from the server and opens the next screen for the tapped one. onCreateView
 * reads EXTRA_ADD_ASSET, builds the list with an empty adapter, and starts getAssetTypes, whose
 * success callback fills the adapter. A tap serializes the chosen AssetType to JSON and passes it
 * to either DCAddAssetFragment or DCAssetListFragment, each under the key that fragment reads.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.AssetTypeAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.model.AssetType;
import com.melsator.intellisenseapp.model.DCResponse;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

/**
 * 资产类型：点选一个类型，查看该类型的资产；EXTRA_ADD_ASSET 为 true 时改为给该类型添加资产
 */
public class DCAssetTypeListFragment extends BaseFragment {
    /**
     * Key of the boolean argument; when it is absent or false the screen is in browse mode.
     */
    public static final String EXTRA_ADD_ASSET = "EXTRA_ADD_ASSET";

    private AssetTypeAdapter mAdapter;
    private boolean isAddAsset = false;

    @Override
    protected View onCreateView() {
        if (getArguments() != null) {
            isAddAsset = getArguments().getBoolean(EXTRA_ADD_ASSET, false);
        }
        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_asset_list_layout, null);
        QMUITopBarLayout topBar = layoutView.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        topBar.setTitle(isAddAsset ? "选择资产类型" : "资产类型");

        RecyclerView typeList = layoutView.findViewById(R.id.asset_list);
        typeList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; rows appear after getAssetTypes succeeds.
        mAdapter = new AssetTypeAdapter(getContext(), null);
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AssetType assetType = (AssetType) mAdapter.getItem(position);
                // Guards against a position that has no item.
                if (assetType == null) return;
                String json = new Gson().toJson(assetType);
                Bundle bundle = new Bundle();
                BaseFragment fragment;
                if (isAddAsset) {
                    // This key must match the one DCAddAssetFragment reads, or the add screen
                    // opens with no type and refuses to save.
                    bundle.putString("ASSET_TYPE_ITEM", json);
                    fragment = new DCAddAssetFragment();
                } else {
                    bundle.putString(DCAssetListFragment.DATA_EXT_TYPE_KEY, json);
                    fragment = new DCAssetListFragment();
                }
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });
        typeList.setAdapter(mAdapter);
        // The list is requested while the view is being built, so the rows fill in asynchronously
        // after it is shown.
        getAssetTypes();
        return layoutView;
    }

    private void getAssetTypes() {
        OkGo.<DCResponse>get(AppUtils.getServerAddress() + "/asset/type/list")
                .tag(this)
                .headers("Content-Type", "application/json")
                .execute(new JsonDialogCallback<DCResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCResponse> response) {
                        DCResponse dcResponse = response.body();
                        // A status other than Success, or a missing item, leaves the list as it
                        // was.
                        if (dcResponse != null && "Success".equals(dcResponse.getStatus()) && dcResponse.getItem() != null) {
                            // The TypeToken carries the generic List<AssetType> type, which a
                            // plain class literal can't express.
                            List<AssetType> types = new Gson().fromJson(dcResponse.getItem(), new TypeToken<List<AssetType>>() {
                            }.getType());
                            mAdapter.setData(types);
                            // notifyDataSetChanged redraws every row after the data is swapped in.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
