/*
 * A screen for creating an asset under an asset type passed in as JSON. onCreateView restores that
 * type and shows its description. It also wires an image grid whose upload tile opens the Matisse
 * picker, a location button and a save button. Picked paths come back through onActivityResult
 * into imagePaths, and getLocation fills the coordinates from the last known fix. saveAsset checks
 * the type and the name, hands each image to the OSS uploader, posts a JSON body to /asset, and
 * leaves the screen when the status is Success.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.ImageStaggeredAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AliyunUploadFile;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.model.AssetType;
import com.melsator.intellisenseapp.model.DCResponse;
import com.melsator.intellisenseapp.model.OSSItem;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加资产：名称、地址、位置(经纬度、海拔)、联系人、照片，保存到所选资产类型下
 */
public class DCAddAssetFragment extends BaseFragment {
    /**
     * Request code for the Matisse picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 24;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.asset_group_list)
    QMUIGroupListView mAssetGroupList;
    @BindView(R.id.asset_name_editText)
    EditText mAssetNameEditText;
    @BindView(R.id.asset_address_editText)
    EditText mAssetAddressEditText;
    @BindView(R.id.longitude_editText)
    EditText mLongitudeEditText;
    @BindView(R.id.latitude_editText)
    EditText mLatitudeEditText;
    @BindView(R.id.altitude_editText)
    EditText mAltitudeEditText;
    @BindView(R.id.asset_contact)
    EditText asset_contact;
    @BindView(R.id.asset_mobile)
    EditText asset_mobile;
    @BindView(R.id.images_view)
    RecyclerView imageView;
    @BindView(R.id.get_location_btn)
    Button mGetLocationBtn;
    @BindView(R.id.asset_save_btn)
    Button mAssetSaveBtn;

    private AssetType assetType;
    private ImageStaggeredAdapter imagesAdapter;
    /**
     * Final and refilled in place, so it stays the same list object that was passed to the
     * adapter.
     */
    private final List<String> imagePaths = new ArrayList<>();

    @Override
    protected View onCreateView() {
        Bundle bundle = getArguments();
        // The argument is the JSON written by DCAssetTypeListFragment under the same key; without
        // it assetType stays null and saveAsset refuses to save.
        if (bundle != null && bundle.getString("ASSET_TYPE_ITEM") != null) {
            assetType = new Gson().fromJson(bundle.getString("ASSET_TYPE_ITEM"), AssetType.class);
        }
        // Inflated without a parent; the returned view becomes the fragment's content.
        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_add_asset_layout, null);
        ButterKnife.bind(this, layoutView);

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("添加资产");

        // A read-only row: the type is chosen on the previous screen, so the row has no accessory
        // and no click handler.
        QMUICommonListItemView typeItem = mAssetGroupList.createItemView(null, "资产类型",
                assetType == null || assetType.getType_desc() == null ? "" : assetType.getType_desc(),
                QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUIGroupListView.newSection(getContext()).addItemView(typeItem, null).addTo(mAssetGroupList);

        imagesAdapter = new ImageStaggeredAdapter(getContext(), imagePaths);
        imagesAdapter.setNeedUpload(true);
        imagesAdapter.setmClickListener(new ImageStaggeredAdapter.OnItemClickListener() {
            // Taps on an already picked picture do nothing.
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onUploadListener(View view, int position) {
                // Allows up to nine images with numbered selection; the paths return to
                // onActivityResult under REQUEST_CODE_CHOOSE.
                Matisse.from(DCAddAssetFragment.this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .maxSelectable(9)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
        // Four columns, stacked vertically.
        imageView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        imageView.setAdapter(imagesAdapter);

        mGetLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });
        mAssetSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAsset();
            }
        });
        return layoutView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new pick replaces the previous selection instead of adding to it; a cancelled pick
        // leaves the selection unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            imagePaths.clear();
            imagePaths.addAll(Matisse.obtainPathResult(data));
            imagesAdapter.notifyDataSetChanged();
        }
    }

    // 取系统最近一次定位(GPS 优先)填入经纬度和海拔
    private void getLocation() {
        // Only cached fixes are read and no new location request is made, so the position can be
        // stale or absent.
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            ToastUtils.info("无法获取当前位置，请手动填写。");
            return;
        }
        // Values are written as the provider reports them, with no GCJ-02 conversion; getAltitude
        // gives 0.0 when the fix has no altitude.
        mLongitudeEditText.setText(String.valueOf(location.getLongitude()));
        mLatitudeEditText.setText(String.valueOf(location.getLatitude()));
        mAltitudeEditText.setText(String.valueOf(location.getAltitude()));
    }

    private void saveAsset() {
        String name = mAssetNameEditText.getText().toString().trim();
        // The type is checked before the name, so a missing type is reported first.
        if (assetType == null || assetType.getType() == null) {
            ToastUtils.info("请先选择资产类型。");
            return;
        }
        if (name.isEmpty()) {
            ToastUtils.info("请先填写资产名称。");
            return;
        }
        String pictureUrl = "";
        OSSItem ossItem = AppUtils.getmOSSItem();
        long time = System.currentTimeMillis();
        // Without OSS settings no image is uploaded and pictureUrl stays empty.
        for (int i = 0; i < imagePaths.size() && ossItem != null; i++) {
            String path = imagePaths.get(i);
            // Example: time 5000, index 0 and path /sd/a.png give asset50000.png; the index keeps
            // names distinct within one save.
            String objectName = "asset" + time + i + path.substring(path.lastIndexOf("."));
            uploadImage(ossItem, objectName, path);
            if (i == 0) {
                // Only the first image's URL goes into the body: the host, a slash, the directory,
                // then the object name.
                pictureUrl = ossItem.getHost() + "/" + ossItem.getDir() + objectName;
            }
        }
        JSONObject body = new JSONObject();
        try {
            // Every field, including the numeric type, is sent as a string, and the coordinates
            // are sent as typed, possibly empty.
            body.put("type", String.valueOf(assetType.getType()));
            body.put("name", name);
            body.put("address", mAssetAddressEditText.getText().toString().trim());
            body.put("longitude", mLongitudeEditText.getText().toString().trim());
            body.put("latitude", mLatitudeEditText.getText().toString().trim());
            body.put("altitude", mAltitudeEditText.getText().toString().trim());
            body.put("contact", asset_contact.getText().toString().trim());
            body.put("mobile", asset_mobile.getText().toString().trim());
            body.put("pictureUrl", pictureUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is tagged with this fragment, and the callback receives the parsed
        // DCResponse.
        OkGo.<DCResponse>post(AppUtils.getServerAddress() + "/asset")
                .tag(this)
                .headers("Content-Type", "application/json")
                .upJson(body.toString())
                .execute(new JsonDialogCallback<DCResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCResponse> response) {
                        DCResponse result = response.body();
                        // Only the status Success counts; any other status or an empty body shows
                        // the failure toast and keeps the form open.
                        if (result != null && "Success".equals(result.getStatus())) {
                            ToastUtils.success("添加成功");
                            popBackStack();
                        } else {
                            ToastUtils.error("添加失败");
                        }
                    }
                });
    }

    private void uploadImage(OSSItem ossItem, String objectName, String path) {
        // A new AliyunUploadFile is created for each image, and its outcome isn't checked here.
        new AliyunUploadFile().uploadFile2(getContext(), ossItem, objectName, path);
    }
}
