/*
 * Builds the incident report screen and sends one JSON request that creates a work order of type
 * 报事报修. The image picker fills the shared path list that the grid adapter shows, and the
 * hold-to-talk view records audio into mAudioPath. submit() checks that there is text or audio,
 * uploads each image and the recording, and collects a type/url entity for each file. It then
 * posts the description, address, source and optional parent id to the server and closes the
 * screen when the reply status is "Success".
 */
package com.melsator.intellisenseapp.fragment.components;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.melsator.intellisenseapp.view.PressedView;
import com.lqr.audio.AudioRecordManager;
import com.lqr.audio.IAudioRecordListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 事件上报：描述、地址、现场照片和录音，提交后生成一张报事报修工单。
 * EXTRA_SOURCE 2 来自巡更，3 来自多任务工单(EXTRA_WO_PARENT_ID 为父工单)
 */
public class DCCreateReportFragment extends BaseFragment {
    /**
     * Argument key for an int that is sent as "source"; if the caller sets nothing, submit() sends
     * 0.
     */
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    /**
     * Argument key for the parent work order id. When it is absent, getString returns null, and
     * org.json's put with a null value removes the key, so "parentId" is left out of the body.
     */
    public static final String EXTRA_WO_PARENT_ID = "EXTRA_WO_PARENT_ID";
    /**
     * Links the picker launched from the image grid to the branch in onActivityResult that reads
     * its result.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    private EditText et_desc;
    private EditText et_address;
    private ImageStaggeredAdapter imagesAdapter;
    /**
     * The adapter is given this same list instance, so the list is final and only changed in place
     * (clear/addAll) and then followed by notifyDataSetChanged; assigning a new list would leave
     * the adapter showing the old one.
     */
    private final List<String> imagePaths = new ArrayList<>();
    /**
     * Uri of the most recent finished recording, or null until onFinish runs. Each new recording
     * replaces it. A non-null value alone is enough to pass the check in submit() and adds one
     * audio entity.
     */
    private Uri mAudioPath;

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
        // onItemClick is empty, so tapping an image already shown does nothing; only the adapter's
        // upload slot opens the picker.
        imagesAdapter.setmClickListener(new ImageStaggeredAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onUploadListener(View view, int position) {
                // Opens the picker for images only, with numbered selection and at most 9 picks;
                // the chosen paths come back through onActivityResult with REQUEST_CODE_CHOOSE.
                Matisse.from(DCCreateReportFragment.this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .maxSelectable(9)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        });
        RecyclerView imagesView = root.findViewById(R.id.images_view);
        // Lays out thumbnails in 4 vertical columns.
        imagesView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        imagesView.setAdapter(imagesAdapter);
        initAudio((PressedView) root.findViewById(R.id.pressed_view), (TextView) root.findViewById(R.id.tv_audio));
        root.findViewById(R.id.asset_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return root;
    }

    /** 按住录音，松开结束；录好的语音随上报一起上传 */
    private void initAudio(PressedView pressedView, final TextView tvAudio) {
        // Sets up the recorder once per view creation and writes its files under the app-specific
        // external files dir in a DC_AUDIO folder.
        final AudioRecordManager recorder = AudioRecordManager.getInstance(getContext());
        recorder.setAudioSavePath(new File(getContext().getExternalFilesDir(null), "DC_AUDIO").getAbsolutePath());
        pressedView.setCallback(new PressedView.PressCallback() {
            @Override
            public void onStartRecord() {
                // Permission is asked at each press start, and recording starts only inside the
                // callback once it is granted; if it is denied a warning is shown and nothing is
                // recorded, so mAudioPath keeps its old value.
                PermissionX.init(DCCreateReportFragment.this)
                        .permissions(Manifest.permission.RECORD_AUDIO)
                        .request(new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                if (allGranted) {
                                    recorder.startRecord();
                                } else {
                                    ToastUtils.warning(getResources().getString(R.string.dimen_permission_audio));
                                }
                            }
                        });
            }

            @Override
            public void onStopRecord() {
                recorder.stopRecord();
            }

            @Override
            public void onCancelRecord() {
                // Flags the recording as cancelled before stopping it; mAudioPath changes only in
                // onFinish.
                recorder.willCancelRecord();
                recorder.stopRecord();
            }
        });
        recorder.setAudioRecordListener(new IAudioRecordListener() {
            @Override
            public void initTipView() {
            }

            @Override
            public void setTimeoutTipView(int counter) {
            }

            @Override
            public void setRecordingTipView() {
            }

            @Override
            public void setAudioShortTipView() {
                ToastUtils.warning("录音时间太短");
            }

            @Override
            public void setCancelTipView() {
            }

            @Override
            public void destroyTipView() {
            }

            @Override
            public void onStartRecord() {
            }

            @Override
            public void onFinish(Uri audioPath, int duration) {
                // Keeps the Uri for upload and shows the length, e.g. a duration of 5 displays "录音
                // 5 秒".
                mAudioPath = audioPath;
                tvAudio.setText("录音 " + duration + " 秒");
            }

            @Override
            public void onAudioDBChanged(int db) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from this picker is handled; a cancelled picker leaves the
        // current images unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Replaces the whole selection instead of appending, so the grid never holds more than
            // the 9 the picker allows.
            imagePaths.clear();
            imagePaths.addAll(Matisse.obtainPathResult(data));
            imagesAdapter.notifyDataSetChanged();
        }
    }

    private void submit() {
        // Trimmed, so whitespace-only text counts as empty.
        String desc = et_desc.getText().toString().trim();
        // A report needs text or a recording; images alone are not enough.
        if (desc.isEmpty() && mAudioPath == null) {
            ToastUtils.info("请先填写文字或上传录音信息。");
            return;
        }
        // Upload configuration. If it is null, the image loop and the audio branch are both
        // skipped and the report is sent with an empty imageEntityList.
        OSSItem ossItem = AppUtils.getmOSSItem();
        JSONArray images = new JSONArray();
        long time = System.currentTimeMillis();
        // One timestamp T is shared by all files, and the index is appended as text: with T =
        // 1000, index 2 and a path ending ".jpg", the object name is "workOrder10002.jpg".
        for (int i = 0; i < imagePaths.size() && ossItem != null; i++) {
            String path = imagePaths.get(i);
            String objectName = "workOrder" + time + i + path.substring(path.lastIndexOf("."));
            images.put(upload(ossItem, objectName, path, 0));
        }
        if (mAudioPath != null && ossItem != null) {
            // The recording uses its Uri's last path segment as the object name and the Uri path
            // as the local file, with type 1.
            images.put(upload(ossItem, mAudioPath.getLastPathSegment(), mAudioPath.getPath(), 1));
        }
        // With no arguments an empty Bundle is used, so source falls back to 0 and parentId is
        // left out.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        JSONObject body = new JSONObject();
        // A failing put is only logged; the request still goes out with whatever fields were set.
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
        // Posts the body as JSON to "/workorder" on the configured server, tagged with this
        // fragment so requests can be cancelled by tag through OkGo.
        OkGo.<DCWorkOrderResponse>post(AppUtils.getServerAddress() + "/workorder")
                .tag(this)
                .headers("Content-Type", "application/json")
                .upJson(body.toString())
                .execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse result = response.body();
                        // Success requires the status to be exactly "Success"; otherwise the
                        // server's desc is shown, or "上报失败" when the body or desc is null.
                        if (result != null && "Success".equals(result.getStatus())) {
                            ToastUtils.success("上报成功");
                            popBackStack();
                        } else {
                            ToastUtils.error(result == null || result.getDesc() == null ? "上报失败" : result.getDesc());
                        }
                    }
                });
    }

    /** 上传文件并返回它的 ImageEntity {type 0 图片/1 语音, url} */
    private JSONObject upload(OSSItem ossItem, String objectName, String path, int type) {
        // Starts the upload, then builds the entity. The URL is computed from the config and the
        // object name, not taken from the upload call.
        new AliyunUploadFile().uploadFile2(getContext(), ossItem, objectName, path);
        JSONObject entity = new JSONObject();
        try {
            entity.put("type", type);
            // Host and dir are joined with "/", but dir is appended straight to the object name
            // with no separator added.
            entity.put("url", ossItem.getHost() + "/" + ossItem.getDir() + objectName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
