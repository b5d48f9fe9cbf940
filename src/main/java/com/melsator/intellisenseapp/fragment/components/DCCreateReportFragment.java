package com.melsator.intellisenseapp.fragment.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.ImageStaggeredAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AliyunUploadFile;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.model.DCWorkOrderResponse;
import com.melsator.intellisenseapp.model.OSSItem;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件上报：描述、地址、现场照片，提交后生成一张报事报修工单。
 * EXTRA_SOURCE 2 来自巡更，3 来自多任务工单(EXTRA_WO_PARENT_ID 为父工单)
 */
public class DCCreateReportFragment extends BaseFragment {
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    public static final String EXTRA_WO_PARENT_ID = "EXTRA_WO_PARENT_ID";
    private static final int REQUEST_CODE_CHOOSE = 23;

    private EditText et_desc;
    private EditText et_address;
    private ImageStaggeredAdapter imagesAdapter;
    private final List<String> imagePaths = new ArrayList<>();

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_create_report, null);
        QMUITopBarLayout topBar = root.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        topBar.setTitle("事件上报");
        et_desc = root.findViewById(R.id.add_content);
        et_address = root.findViewById(R.id.et_address);
        imagesAdapter = new ImageStaggeredAdapter(getContext(), imagePaths);
        imagesAdapter.setNeedUpload(true);
        imagesAdapter.setmClickListener(new ImageStaggeredAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onUploadListener(View view, int position) {
                Matisse.from(DCCreateReportFragment.this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .maxSelectable(9)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
        RecyclerView imagesView = root.findViewById(R.id.images_view);
        imagesView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        imagesView.setAdapter(imagesAdapter);
        root.findViewById(R.id.asset_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            imagePaths.clear();
            imagePaths.addAll(Matisse.obtainPathResult(data));
            imagesAdapter.notifyDataSetChanged();
        }
    }

    private void submit() {
        String desc = et_desc.getText().toString().trim();
        if (desc.isEmpty()) {
            ToastUtils.info("请先填写事件描述。");
            return;
        }
        OSSItem ossItem = AppUtils.getmOSSItem();
        JSONArray images = new JSONArray();
        long time = System.currentTimeMillis();
        for (int i = 0; i < imagePaths.size() && ossItem != null; i++) {
            String path = imagePaths.get(i);
            String objectName = "workOrder" + time + i + path.substring(path.lastIndexOf("."));
            uploadImage(ossItem, objectName, path);
            JSONObject image = new JSONObject();
            try {
                image.put("type", 0);
                image.put("url", ossItem.getHost() + "/" + ossItem.getDir() + objectName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            images.put(image);
        }
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        JSONObject body = new JSONObject();
        try {
            body.put("sceneDesc", desc);
            body.put("address", et_address.getText().toString().trim());
            body.put("typeDesc", "报事报修");
            body.put("source", bundle.getInt(EXTRA_SOURCE, 0));
            body.put("parentId", bundle.getString(EXTRA_WO_PARENT_ID));
            body.put("imageEntityList", images);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<DCWorkOrderResponse>post(AppUtils.getServerAddress() + "/workorder")
                .tag(this)
                .headers("Content-Type", "application/json")
                .upJson(body.toString())
                .execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse result = response.body();
                        if (result != null && "Success".equals(result.getStatus())) {
                            ToastUtils.success("上报成功");
                            popBackStack();
                        } else {
                            ToastUtils.error(result == null || result.getDesc() == null ? "上报失败" : result.getDesc());
                        }
                    }
                });
    }

    private void uploadImage(OSSItem ossItem, String objectName, String path) {
        String host = ossItem.getHost();
        host = host.substring(host.lastIndexOf("//") + 2);
        String bucket = host.substring(0, host.indexOf("."));
        String endPoint = "https://" + host.substring(host.indexOf(".") + 1);
        new AliyunUploadFile().uploadFile2(getContext(), ossItem.getAccessid(), ossItem.getSignature(),
                ossItem.getPolicy(), endPoint, bucket, ossItem.getDir() + objectName, path);
    }
}
