/*
 * Shows one electric-vehicle camera capture, passed in as JSON under DATA_KEY, with its time,
 * device, address and image, and sends two kinds of update for that record over HTTP. onCreateView
 * finds the views, parses the arguments into the shared data field, then sets up the top bar,
 * image list and buttons before filling the labels. The two buttons send a PUT that sets the
 * record's status to 1 and a POST that turns the alarm off. Each request is skipped when data
 * lacks an id or a status.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.activity.BigImageActivity;
import com.melsator.intellisenseapp.adaptor.HorizontalImagesAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.DCCameraCaptureItem;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DCElecVehicleMonDetailFragment extends BaseFragment {


        /**
         * Bundle key whose string value is the capture serialized as JSON; eventBundle parses it
         * with Gson into a DCCameraCaptureItem.
         */
        public static final String DATA_KEY = "elecvehicle";
        /**
         * Request code that onActivityResult checks before reading picked file paths through
         * Matisse.
         */
        private static final int REQUEST_CODE_CHOOSE = 23;
        private QDItemDescription mQDItemDescription;

        @BindView(R.id.topbar)
        QMUITopBarLayout mTopBar;




        private StandardGSYVideoPlayer detailPlayer;
        private OrientationUtils orientationUtils;
        private GSYVideoOptionBuilder gsyVideoOption;
        private Button qmuiRoundButton;
        private Button cancelAlarmButton;

        private RecyclerView rl_image_list;
        private TextView tv_alarm_title;
        private TextView tv_alarm_device;
        private TextView tv_alarm_time;
        private TextView tv_alarm_address;
        private HorizontalImagesAdapter imagesAdapter;

        private Integer mNextPage = 1;

        private Boolean isLoadMore = false;
        private Integer mTotal = 0;

        /**
         * Parsed capture record. It stays null when no arguments or no DATA_KEY string arrive, and
         * initData and both request methods check for that before using it.
         */
        private DCCameraCaptureItem data;

        @Override
        protected View onCreateView() {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_elec_vehicle_mon_detail, null);
            ButterKnife.bind(this, root);

            rl_image_list= root.findViewById(R.id.rl_image_list);
            tv_alarm_time= root.findViewById(R.id.tv_alarm_time);
            tv_alarm_title= root.findViewById(R.id.tv_alarm_tile);
            tv_alarm_device= root.findViewById(R.id.tv_alarm_device);
            tv_alarm_address= root.findViewById(R.id.tv_alarm_address);


            // Both buttons must be found before eventBundle runs, because parsing the arguments
            // immediately calls switchAlarmCancelColor on cancelAlarmButton.
            qmuiRoundButton= root.findViewById(R.id.bt_dowidth);
            cancelAlarmButton =root.findViewById(R.id.bt_cancelAlarm);

            // The description supplies the title that initTopBar sets, so it has to be loaded
            // before that call.
            mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

            // Parsing comes before initTopBar and initData because both read the data field it
            // fills.
            eventBundle();

            initTopBar();


            initData();

            return root;
        }


        private void eventBundle() {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // A missing key yields null and leaves data unset. Gson throws on malformed JSON,
                // and nothing here catches it.
                String dataStr = bundle.getString(DATA_KEY);
                OkLogger.d("==>dataStr:"+dataStr);
                if (dataStr != null) {

                    Gson gson = new Gson();
                    data = gson.fromJson(dataStr, DCCameraCaptureItem.class);
                    // The status sets the cancel button's initial state: 0 enables it, and any
                    // other value, including null, disables it.
                    Integer status = data.getStatus();
                    switchBtColor(status);
                    switchAlarmCancelColor(status);
                }
            }
        }


        private void initTopBar() {
            mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popBackStack();
                }
            });
            mTopBar.setTitle(mQDItemDescription.getName());

             // A zero height removes the visible divider under the bar.
             mTopBar.updateBottomDivider(0, 0, 0, 0);


            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rl_image_list.setLayoutManager(mLayoutManager);

            // The list holds at most one URL: the capture's image when data and its URL are
            // non-null, otherwise nothing.
            List<String> datas = new ArrayList<>();
            if (data != null && data.getImgUrl() != null) {
                datas.add(data.getImgUrl());
            }
            imagesAdapter = new HorizontalImagesAdapter(getContext(), datas);
            imagesAdapter.setmClickListener(new HorizontalImagesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                        // Opens BigImageActivity with the capture's image URL under IMAGES and the
                        // tapped position under index. The list is rebuilt from data here rather
                        // than taken from the adapter.
                        Intent intent = new Intent(getContext(), BigImageActivity.class);
                        Bundle bundle=new Bundle();
                        ArrayList<String> listImages=new ArrayList<>();
                    if (data.getImgUrl() != null) {
                        listImages.add(data.getImgUrl());
                    }
                        bundle.putStringArrayList("IMAGES",listImages);
                        bundle.putInt("index",position);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);

                }

                @Override
                public void onUploadListener(View view, int position) {
                }
            });

            rl_image_list.setAdapter(imagesAdapter);

            qmuiRoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpDoWidthParabola();
                }
            });

            cancelAlarmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopThisTimeAlarm();
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
                List<String> pathList = Matisse.obtainPathResult(data);
                long timestamp=System.currentTimeMillis();
                String path=pathList.get(0);
                String fileName = path.substring(path.lastIndexOf("\\")+1);
                String extensionName = fileName.substring(path.lastIndexOf("."));
            }
        }


        private void initData() {
            // Every label defaults to an empty string, and that is what shows when data is null.
            String alartTime="";
            String alarmTitle="";
            String alarmDevice="";
            String alarmAddress="";

            // Fields are read in order, so an exception partway through leaves the labels assigned
            // so far filled and the rest empty. The catch ignores the exception, and all four
            // labels are still set.
            try {
                if (data != null) {
                    // The capture time is taken as epoch milliseconds and shown as year.month.day
                    // followed by hour:minute:second on a 24-hour clock.
                    Date date = new Date(data.getTime());
                    String dateFormat= TimeUtils.dateFormat(date,"yyyy.MM.dd HH:mm:ss");
                    alartTime=dateFormat;
                    alarmTitle="电动车识别摄像机";
                    alarmDevice=data.getDevEui();
                    alarmAddress=data.getAddress();

                }
            }catch (Exception ex) {

            }
            tv_alarm_time.setText(alartTime);
            tv_alarm_title.setText(alarmTitle);
            tv_alarm_device.setText(alarmDevice);
            tv_alarm_address.setText(alarmAddress);
        }



        public void switchBtColor(Integer status) {
        }





        public void switchAlarmCancelColor(Integer status) {
            // The button is hidden on every call, but the enabled state and label below are still
            // set from the status.
            cancelAlarmButton.setVisibility(View.GONE);

            // Status 0 enables the button with the first label. A null or any other value, such as
            // the 1 passed after a successful alarm-off request, disables it and switches to the
            // second label.
            if(status != null && status == 0) {
                cancelAlarmButton.setEnabled(true);
                cancelAlarmButton.setText("取消本次告警");
            }else {
                cancelAlarmButton.setEnabled(false);
                cancelAlarmButton.setText("已取消本次告警");
            }

        }


        public void httpDoWidthParabola() {



            // Each guard returns without sending anything: no data, a null status or id, or an
            // empty id.
            if (data == null) {
                return;
            }
            if (data.getStatus() ==null || data.getId() == null) {
                return;
            }
            if(data.getId().length()< 1) {
                return;
            }

            // For an id of 42, the URL ends in /iot/logs/elecvehiclemon/42/status/1.
            String path = "/" + data.getId();
            path+="/status/1";

            // Tagging the request with this fragment lets OkGo cancel it by that tag.
            PutRequest<Object> request = OkGo.<Object>put(AppUtils.getServerAddress()+"/iot/logs/elecvehiclemon" +path)
                    .tag(this )
                    .headers("Content-Type","application/json")
                    .headers("tentantId","YOUR_TENANT_ID");



            // On success, the status passed on is 1, the value this URL sets.
            request.execute(new JsonDialogCallback<Object>(getContext()) {
                @Override
                public void onSuccess(Response<Object> response) {
                    switchBtColor(1);
                }
            });


        }


        public void stopThisTimeAlarm() {



            // Same guards as httpDoWidthParabola: nothing is sent without data, a status and a
            // non-empty id.
            if (data == null) {
                return;
            }
            if (data.getStatus() ==null || data.getId() == null) {
                return;
            }
            if(data.getId().length()< 1) {
                return;
            }

            String id =data.getId();


            // For an id of 42, this posts to /iot/sensor/vehiclemon/alarmOff/42 on the configured
            // server.
            PostRequest<Object> request = OkGo.<Object>post(AppUtils.getServerAddress()+"/iot/sensor/vehiclemon/alarmOff/" +id)
                    .tag(this )
                    .headers("Content-Type","application/json")
                    .headers("tentantId","YOUR_TENANT_ID");



            request.execute(new JsonDialogCallback<Object>(getContext()) {
                @Override
                public void onSuccess(Response<Object> response) {

                    // Passing 1 moves the cancel button to its disabled state with the second
                    // label.
                    switchAlarmCancelColor(1);
                }
            });


        }
    }
