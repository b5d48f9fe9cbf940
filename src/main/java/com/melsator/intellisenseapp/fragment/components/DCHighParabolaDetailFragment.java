/*
 * Shows one alarm record passed in as JSON, and lets the user mark it handled on the server.
 * onCreateView looks up the views, then calls eventBundle, initTopBar, initPlayer and initData in
 * that order. eventBundle must come first, because the later steps all read the parsed `data`
 * field and each checks it for null before building its part. initTopBar fills the top bar, a
 * one-image horizontal strip and the handle button. initPlayer sets up the video player and its
 * orientation helper, which onDestroy releases. initData fills the text fields, and the button's
 * click sends a PUT through httpDoWidthParabola.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.activity.BigImageActivity;
import com.melsator.intellisenseapp.adaptor.HorizontalImagesAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.HighParabolaItem;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DCHighParabolaDetailFragment extends BaseFragment {

    /**
     * Argument key for the record as a JSON string; eventBundle parses it into a HighParabolaItem
     * with Gson.
     */
    public static final String DATA_KEY = "parabolas";

    /**
     * Request code that onActivityResult must see, together with RESULT_OK, before it reads a
     * Matisse picker result.
     */
    private final static int REQUEST_CODE_CHOOSE = 23;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    private StandardGSYVideoPlayer detailPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Kept as a field after initPlayer has applied its options to detailPlayer with build.
     */
    private GSYVideoOptionBuilder gsyVideoOption;

    private HorizontalImagesAdapter highParabolaImagesAdapter;

    private RecyclerView rl_image_list;
    private TextView tv_alarm_time;
    private TextView tv_alarm_title;
    private TextView tv_alarm_device;
    private TextView tv_alarm_address;

    private Button qmuiRoundButton;

    /**
     * Looked up by this fragment's class; initTopBar uses its name as the title, so it must be set
     * before initTopBar runs.
     */
    private QDItemDescription mQDItemDescription;
    private HighParabolaItem data;
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false;
    private Integer mTotal = 0;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_high_parabola_detail_layout, null);
        // The generated binding assigns only mTopBar, so the remaining views are resolved by id
        // below.
        ButterKnife.bind(this, root);
        rl_image_list = root.findViewById(R.id.rl_image_list);
        tv_alarm_time = root.findViewById(R.id.tv_alarm_time);
        tv_alarm_title = root.findViewById(R.id.tv_alarm_tile);
        tv_alarm_device = root.findViewById(R.id.tv_alarm_device);
        tv_alarm_address = root.findViewById(R.id.tv_alarm_address);
        detailPlayer = root.findViewById(R.id.exo_player);
        qmuiRoundButton = root.findViewById(R.id.bt_dowidth);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        // Must run before the init calls, because they read `data`; with no arguments or no JSON
        // string, `data` stays null.
        eventBundle();
        initTopBar();
        initPlayer();
        initData();
        return root;
    }

    private void eventBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String dataStr = bundle.getString(DATA_KEY);
            OkLogger.d("==>dataStr:" + dataStr);
            if (dataStr != null) {
                // Gson throws on malformed JSON, and nothing in this method catches it.
                data = new Gson().fromJson(dataStr, HighParabolaItem.class);
                // Status is an Integer and is passed on as one, so a null status reaches
                // switchBtColor without unboxing.
                Integer status = data.getStatus();
                switchBtColor(status);
            }
        }
    }

    private void initPlayer() {

        // Both the video URL and the picture list are single strings; with no record, neither is
        // used.
        String videoUrl = data == null ? null : data.getVideoList();
        String thumnails = data == null ? null : data.getPictureList();

        //封面图
        QMUIRadiusImageView thumb = new QMUIRadiusImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The launcher icon stays as the cover until Glide replaces it below.
        thumb.setImageResource(R.mipmap.ic_launcher);
        thumb.setCornerRadius(8);

        // Rotation starts disabled and is turned on in onPrepared, so rotation and fullscreen only
        // follow the device once playback is ready.
        orientationUtils = new OrientationUtils(getActivity(), detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(thumb)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        // Without a URL the builder is still applied, so the player gets the cover and the
        // settings but no source.
        if (videoUrl != null) {
            gsyVideoOption.setUrl(videoUrl);
        }

        gsyVideoOption.build(detailPlayer);
        // Hidden because the top bar's back button handles navigation.
        detailPlayer.getBackButton().setVisibility(View.GONE);
        // Loads into the same view that was given to the builder as the cover image, so the cover
        // updates in place.
        Glide.with(getContext()).load(thumnails).into(thumb);

        //设置全屏按键功能
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orientation is toggled first, and then the player opens its own fullscreen
                // window; the two true flags are passed through to that call.
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(getContext(), true, true);
            }
        });

    }

    /**
     * Sets up the top bar, the image strip and the handle button.
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
        });

        mTopBar.setTitle(mQDItemDescription.getName());
        mTopBar.updateBottomDivider(0, 0, 0, 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_image_list.setLayoutManager(layoutManager);

        // The strip holds at most one image, the picture string when it is present; with no record
        // it is empty.
        List<String> imgs = new ArrayList<>();

        if (data != null) {
            if (data.getPictureList() != null) {
                imgs.add(data.getPictureList());
            }
        }

        highParabolaImagesAdapter = new HorizontalImagesAdapter(getContext(), imgs);
        highParabolaImagesAdapter.setmClickListener(new HorizontalImagesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent2 = new Intent(getContext(), BigImageActivity.class);
                Bundle mBundle = new Bundle();
                ArrayList<String> images = new ArrayList<String>();
                if(data.getPictureList() != null){
                    images.add(data.getPictureList());
                }

                // BigImageActivity receives the one-element list under "IMAGES" and the tapped
                // position under "index".
                mBundle.putStringArrayList("IMAGES",images);
                mBundle.putInt("index",position);
                intent2.putExtras(mBundle);
                getContext().startActivity(intent2);
            }

            @Override
            public void onUploadListener(View view, int position) {

            }
        });

        rl_image_list.setAdapter(highParabolaImagesAdapter);

        qmuiRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new PUT request; httpDoWidthParabola decides whether a request
                // goes out at all.
                httpDoWidthParabola();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            String path = paths.get(0);
            long time = System.currentTimeMillis();
            // With no backslash, lastIndexOf gives -1, so the substring starts at 0 and newName is
            // the whole path, e.g. "/sdcard/a.jpg".
            String newName = path.substring(path.lastIndexOf("\\") + 1);
            int dotIndex = path.lastIndexOf("."); //后缀名
            String suffix = newName.substring(dotIndex);
        }
    }

    /**
     * Fills the text fields; without a record, the time, device and address stay empty.
     */
    private void initData() {

        String timeStr = "";
        try {
            if (data != null) {
                // getTime is used as milliseconds since the epoch, then formatted as "yyyy.MM.dd
                // HH:mm:ss".
                Date alarmCreateTime = new Date(data.getTime());
                timeStr = TimeUtils.dateFormat(alarmCreateTime, "yyyy.MM.dd HH:mm:ss");
            }
        } catch (Exception e) {
            // keep the empty time text
        }

        String devName = data == null ? "" : data.getDevEui();
        String address = data == null ? "" : data.getAddress();

        tv_alarm_time.setText(timeStr);
        // The title text is fixed and does not come from the record.
        tv_alarm_title.setText("高空抛物");
        tv_alarm_device.setText(devName);
        tv_alarm_address.setText(address);
    }

    /**
     * Sends PUT {server}/iot/logs/hightoss/{id}/status/1, e.g. id "42" gives
     * ".../hightoss/42/status/1". It returns without a request when the record, its status or its
     * id is null, or the id is empty.
     */
    public void httpDoWidthParabola() {
        String path = null;
        if(data != null && data.getStatus() != null) {
            if(data.getId()!=null) {
                if(data.getId().length() < 1) return;
                path = "/" + data.getId() + "/status/1";
                // Tagging with this fragment lets OkGo cancel the request by that tag.
                PutRequest<Object> request = OkGo.<Object>put(AppUtils.getServerAddress() + "/iot/logs/hightoss" + path)
                        .tag(this)
                        .headers("Content-Type", "application/json")
                        .headers("tentantId", "YOUR_TENANT_ID");

                request.execute(new JsonDialogCallback<Object>(getContext()) {
                    @Override
                    public void onSuccess(Response<Object> response) {

                        // After the server accepts the change, the button state is set for status
                        // 1, the value written in the path.
                        switchBtColor(1);

                    }
                });
            }
        }
    }

    /**
     * Called with the parsed status from eventBundle, and with 1 after a successful update.
     */
    public void switchBtColor(Integer type) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailPlayer != null) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
