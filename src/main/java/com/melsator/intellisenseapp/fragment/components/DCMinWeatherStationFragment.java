/*
 * Shows a paged list of mini weather station devices, each with a reading line, loaded from the
 * sensor status endpoint in pages of 20. onCreateView binds the views, then initTopBar and
 * initData set up the bar, the pull layout and the adapter, and fetch page 1. Each response's
 * records go to onDataLoaded, which appends devices to mWeatherStationDevicesList and their names
 * to the adapter; the response's status array goes to onStatusLoaded. When a row binds, the device
 * at that position is read from the list, and getStatus matches its serial number against the
 * stored statuses. Pull-down clears everything and restarts at page 1, pull-up requests mNextPage,
 * and tapping a row opens the detail fragment.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.DCSensorStatusResponse;
import com.melsator.intellisenseapp.model.MinWeatherStationDevice;
import com.melsator.intellisenseapp.model.MinWeatherStationStatus;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.melsator.intellisenseapp.view.AddDeviceDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.zhihu.matisse.Matisse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DCMinWeatherStationFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;


    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds only device names; the row binder reads from mWeatherStationDevicesList by position
     * for display, so the two must stay the same length and order.
     */
    private BaseRecyclerAdapter<String> mAdapter;

    /**
     * Page number for the next request; starts at 1 and goes up by one after each response that
     * carries a records object, e.g. after page 1 loads it is 2.
     */
    private Integer mNextPage = 1;
    /**
     * Decides in onDataLoaded between appending to the adapter (pull-up) and replacing its
     * contents (first load and refresh).
     */
    private Boolean isLoadMore = false;
    /**
     * Total count reported by the server; keeps its last value when a response has no total, and
     * is read by onLoadMore.
     */
    private Integer mTotal = 0;

    private QDItemDescription mQDItemDescription;
    /**
     * Devices from every page loaded since the last refresh, in the adapter's row order.
     */
    private ArrayList<MinWeatherStationDevice> mWeatherStationDevicesList = new ArrayList<>();
    /**
     * Status readings from every response since the last refresh; getStatus scans it by id.
     */
    private ArrayList<MinWeatherStationStatus> mWeatherStationDevicesStatus = new ArrayList<>();
    /**
     * Request code that onActivityResult matches before it accepts a picked image.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Kept in a field because onActivityResult hands the picked image back to the dialog that is
     * open.
     */
    private AddDeviceDialogBuilder addDeviceDialogBuilder;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pull_refresh_and_load_more_test_layout, null);
        ButterKnife.bind(this, root);
        // Supplies the top bar title, so it must be fetched before initTopBar runs.
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        initData();
        return root;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mQDItemDescription.getName());
        mTopBar.updateBottomDivider(0, 0, 0, 0);
        mTopBar.addRightImageButton(R.mipmap.plus, R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDeviceDialog();
            }
        });
        // Gives the icon-only add button a spoken label for accessibility services.
        mTopBar.findViewById(R.id.topbar_right_change_button).setContentDescription("添加设备");
    }

    private void showAddDeviceDialog() {
        // Each tap builds a new builder and replaces the field, so a later image result goes to
        // the most recent dialog.
        addDeviceDialogBuilder = new AddDeviceDialogBuilder(getContext(), this);
        addDeviceDialogBuilder.setTitle("添加设备")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Dismisses first, then has the builder send the entered device data.
                        addDeviceDialogBuilder.uploadDeviceInfo();
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
        // Opens the soft keyboard on the builder's text field once the dialog is showing.
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);
        addDeviceDialogBuilder.setAppType(7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for other request codes.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            // Only the first selected path is used.
            String path = mSelected.get(0);
            // The upload name joins a "device-" prefix, the current time in milliseconds and a
            // suffix cut from the picked path.
            String name = "device-" + System.currentTimeMillis() + path.substring(path.lastIndexOf('\\') + 1).substring(path.lastIndexOf('.'));
            addDeviceDialogBuilder.setImagePath(name, path);
        }
    }


    private void initData() {
        // Both pull directions wait 3000 ms, then start the request and release the pull indicator
        // at once, without waiting for the network response.
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                            onRefreshData();
                        } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                            onLoadMore();
                        }
                        mPullLayout.finishActionRun(pullAction);
                    }
                }, 3000);

            }
        });

        // Overrides the default layout params so each row fills the list's width and wraps its
        // height.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                );
            }
        });

        // Starts with no data; rows appear once onDataLoaded sets or appends names.
        mAdapter = new BaseRecyclerAdapter<String>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, String item) {
                // Reads the device by position rather than from item, so this relies on the device
                // list and the adapter names being appended in step.
                String deviceId = mWeatherStationDevicesList.get(position).getSerialNo();

                // The second text is the reading line from getStatus, which is empty when no
                // status matches the serial number.
                holder.setListItem(R.id.dc_common_list_item, mWeatherStationDevicesList.get(position).getName(), getStatus(deviceId), null);
                Log.d("TAG", "bindData: " + item);
                Log.d("TAG", "bindData id: " + deviceId);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.recycler_view_item_dc;
            }
        };
        // Passes the tapped device's name, id, address, vendor, contact, contact phone and serial
        // number as string arguments to the detail fragment under EXTRA_ keys.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String name = mWeatherStationDevicesList.get(position).getName();
                Bundle data = new Bundle();
                data.putString("EXTRA_TITLE", name);
                MinWeatherStationDevice device = mWeatherStationDevicesList.get(position);
                data.putString("EXTRA_ID", device.getId());
                data.putString("EXTRA_ADDRESS", device.getAddress());
                data.putString("EXTRA_VENDOR", device.getVendor());
                data.putString("EXTRA_CONTACT", device.getContact());
                data.putString("EXTRA_CONTACT_PHONE", device.getContactPhone());
                data.putString("EXTRA_SERIAL_NO", device.getSerialNo());
                DCMinWeatherStationDetailFragment fragment = new DCMinWeatherStationDetailFragment();
                fragment.setArguments(data);
                startFragment(fragment);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Loads page 1 on open; isLoadMore is still false, so the adapter data is replaced.
        getWeatherStationDeviceList(mNextPage);

    }

    /**
     * Appends each device to the device list and its name to a parallel list, then appends or
     * replaces the adapter data according to isLoadMore. Null or empty input still reaches the
     * adapter, as an empty append or as a setData that clears it.
     */
    private void onDataLoaded(ArrayList<MinWeatherStationDevice> data) {
        List<String> newList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (MinWeatherStationDevice device : data) {
                mWeatherStationDevicesList.add(device);
                newList.add(device.getName());
            }
        }
        if (isLoadMore) {
            mAdapter.append(newList);
        } else {
            mAdapter.setData(newList);
        }
    }

    /**
     * Appends the received statuses without removing older ones, so a device reported twice keeps
     * both entries, and getStatus then uses the later one.
     */
    private void onStatusLoaded(ArrayList<MinWeatherStationStatus> data) {
        if (data != null && data.size() > 0) {
            Log.d("TAG", "onStatusLoaded: ");
            for (MinWeatherStationStatus deviceStatus : data) {
                mWeatherStationDevicesStatus.add(deviceStatus);
                Log.d("TAG", "onStatusLoaded: " + deviceStatus.getId());
            }
        }
    }

    /**
     * Resets paging and both lists before fetching page 1, so positions into the lists start fresh
     * and no earlier statuses linger.
     */
    private void onRefreshData() {
        isLoadMore = false;
        mWeatherStationDevicesList.clear();
        mWeatherStationDevicesStatus.clear();
        mAdapter.setData(new ArrayList<String>());
        mNextPage = 1;
        getWeatherStationDeviceList(mNextPage);
    }

    /**
     * Requests another page only when the server's total is above one page of 20: with a total of
     * 15 a pull-up does nothing, and with 45 it requests mNextPage.
     */
    private void onLoadMore() {
        if (mTotal > 20) {
            isLoadMore = true;
            getWeatherStationDeviceList(mNextPage);
        }
    }

    /**
     * Builds the query from page, a fixed size of 20 and the mini weather station type, and parses
     * the JSON body as DCSensorStatusResponse.
     */
    private void getWeatherStationDeviceList(int page) {
        String url = AppUtils.getServerAddress() + "/iot/sensor/status/list" +
                "?page=" + page +
                "&size=" + 20 +
                "&type=" + Constants.DEVICE_TYPE_MIN_WEATHER_STATION;
        // The request is tagged with this fragment, so OkGo can cancel it by that tag.
        OkGo.<DCSensorStatusResponse>get(url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorStatusResponse>(getContext()) {

                    @Override
                    public void onSuccess(Response<DCSensorStatusResponse> response) {
                        // Records and statuses arrive in one body and are handled separately. The
                        // page is advanced and the total updated only when the records object is
                        // present, while statuses are stored whenever the status field is present.
                        DCSensorStatusResponse minWeatherStationDeviceResponse = response.body();
                        if (minWeatherStationDeviceResponse.getObject() != null) {
                            Gson gson = new Gson();
                            ArrayList<MinWeatherStationDevice> dataSource = new ArrayList<>();
                            // The TypeToken keeps the generic element type, so Gson builds
                            // MinWeatherStationDevice objects instead of maps.
                            Type deviceList = new TypeToken<List<MinWeatherStationDevice>>() {}.getType();
                            dataSource = gson.fromJson(minWeatherStationDeviceResponse.getObject().getRecords(), deviceList);
                            onDataLoaded(dataSource);
                            // Advances after the page is handed on, so the next pull-up asks for
                            // the following page.
                            mNextPage++;

                            if (minWeatherStationDeviceResponse.getObject().getTotal() != null) {
                                mTotal = minWeatherStationDeviceResponse.getObject().getTotal();
                            }
                        }
                        if (minWeatherStationDeviceResponse.getStatus() != null) {
                            Log.d("TAG", "onSuccess: status");
                            Gson gson = new Gson();
                            ArrayList<MinWeatherStationStatus> dataSource = new ArrayList<>();
                            Type deviceList = new TypeToken<List<MinWeatherStationStatus>>() {}.getType();
                            dataSource = gson.fromJson(minWeatherStationDeviceResponse.getStatus(), deviceList);
                            Log.d("TAG", "onSuccess: status --- " + dataSource.size());
                            onStatusLoaded(dataSource);
                        }
                    }
                });
    }

    /**
     * Scans every stored status and keeps the reading of the last one whose id equals the device
     * serial number, formatted as temperature, humidity and PM2.5. For example, temp 25, humidity
     * 60 and pm25 12 give "25°C  60%  12μg/m". Returns an empty string when nothing is stored or
     * nothing matches.
     */
    private String getStatus(String id) {

        String status = "";
        if (mWeatherStationDevicesStatus != null && mWeatherStationDevicesStatus.size() > 0) {

            for (MinWeatherStationStatus singleDeviceStatus : mWeatherStationDevicesStatus) {
                Log.d("TAG", "getStatus: " + id + " ---  " + singleDeviceStatus.getId());
                if (singleDeviceStatus.getId().equals(id)) {
                    status = singleDeviceStatus.getTemp() + "°C" + "  " + singleDeviceStatus.getHumidity() + "%" + "  " + singleDeviceStatus.getPm25() + "μg/m";
                }
            }
            return status;
        }
        return status;
    }
}
