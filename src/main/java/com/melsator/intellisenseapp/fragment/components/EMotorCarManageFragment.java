/*
 * Manages a paged list of e-motorcycle devices and lets the user add a device through a dialog.
 * onCreateView binds the views, looks up this screen's description for the top bar title and wires
 * up the add button. initData then sets up pull-to-refresh and fetches page 1 of the sensor-status
 * list, 20 records per page. Each response that holds records bumps mNextPage and mTotal before
 * onDataLoaded chooses between replacing and appending rows, and mDoorList mirrors those rows so a
 * tapped position maps back to a Door. Image picks for the add dialog come back through
 * onActivityResult and go to the builder that showAddDeviceDialog created.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.DoorListManagerAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.DCSensorStatusResponse;
import com.melsator.intellisenseapp.model.Door;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.melsator.intellisenseapp.view.AddDeviceDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

import java.util.ArrayList;
import java.util.List;

/**
 * e摩托设备管理
 */
public class EMotorCarManageFragment extends BaseFragment {

    /**
     * The request code onActivityResult matches to recognise a result from the image picker.
     */
    private final static int REQUEST_CODE_CHOOSE = 23;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private FloatingActionButton fab;
    /**
     * Kept as a field so the confirm action and onActivityResult reach the builder of the dialog
     * shown most recently.
     */
    private AddDeviceDialogBuilder addDeviceDialogBuilder;
    private QDItemDescription mQDItemDescription;

    private DoorListManagerAdapter mAdapter;
    /**
     * The 1-based page to request next; the success callback increments it before onDataLoaded
     * runs.
     */
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false;
    /**
     * The record total from the latest response that held records and a non-null total.
     */
    private Integer mTotal = 0;
    /**
     * Mirrors the adapter rows so the click listener can turn a position into a Door.
     */
    private ArrayList<Door> mDoorList = new ArrayList<>();

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_e_motorcar_manager_layout, null);
        ButterKnife.bind(this, root);
        // Looked up directly from the root, because initTopBar, which runs next, attaches its
        // click listener.
        fab = root.findViewById(R.id.fab);
        // This must be set before initTopBar, which reads its name for the title.
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());
        initTopBar();
        initData();
        return root;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mQDItemDescription.getName());
        // Passing zero for every argument leaves the top bar with no visible bottom divider.
        mTopBar.updateBottomDivider(0, 0, 0, 0);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDeviceDialog();
            }
        });
    }


    //// PERMISSION
    private void initPermission() {
        // Runtime permission requests apply only from API 23; below that level, permissions are
        // granted at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            // Both location permissions must already be granted; otherwise the two are requested
            // together under request code 1.
            boolean hasStoragePermission = (ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            if (!hasStoragePermission) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }

            // The storage write permission is checked on its own and requested under the same
            // code, 1.
            hasStoragePermission = ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!hasStoragePermission) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request code initPermission uses.
        if (requestCode == 1) {
            Boolean hasStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void showAddDeviceDialog() {
        // A new builder is made for each dialog and replaces the field, so later picker results go
        // to this dialog.
        addDeviceDialogBuilder = new AddDeviceDialogBuilder(getContext(), this);
        addDeviceDialogBuilder
                .setTitle("添加设备")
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
                        // The dialog is dismissed first, and then the builder uploads what was
                        // entered.
                        addDeviceDialogBuilder.uploadDeviceInfo();
                    }
                })
                .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show();
        // Raises the soft keyboard on the dialog's text field once the dialog is shown.
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);
        // Gives the builder the same app type value, 2, that the list request sends.
        addDeviceDialogBuilder.setAppType(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result carrying this fragment's picker request code is handled.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> pathResults = Matisse.obtainPathResult(data);

            // Only the first picked path is used.
            String path = pathResults.get(0);
            int nameStart = path.lastIndexOf("\\");
            // The generated name starts with device- followed by the current time in milliseconds,
            // so picks made at different times get different names.
            String fileName = "device-" + System.currentTimeMillis() + path.substring(nameStart + 1).substring(path.lastIndexOf("."));
            addDeviceDialogBuilder.setImagePath(fileName, path);
        }
    }


    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction action) {
                // The pull is handled after a 3000 ms delay. finishActionRun ends the pull
                // animation right after the request starts, not when its response arrives.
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
        // Overriding generateDefaultLayoutParams makes rows that have no params of their own span
        // the full width and wrap their height.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        mAdapter = new DoorListManagerAdapter(getContext(), null);
        // The position indexes mDoorList, which onDataLoaded keeps in the same order as the
        // adapter rows.
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String door = mDoorList.get(position).getName();

                Bundle args = new Bundle();
                args.putString("EXTRA_TITLE", door);

                DCEMotorCarDetailFragment fragment = new DCEMotorCarDetailFragment();
                fragment.setArguments(args);
                startFragment(fragment);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // isLoadMore is still false here, so page 1 replaces any existing rows.
        getDoorList(mNextPage);
    }

    private void onDataLoaded(ArrayList<Door> data) {

        // mNextPage has already been incremented for a non-empty page, so a value of 2 or less
        // means page 1 just arrived and mDoorList is reset before the new doors are added. For
        // example, after a refresh, page 1 raises mNextPage to 2 and its doors replace the rows;
        // page 2 raises it to 3 and its doors are appended.
        if (data != null && data.size() > 0) {
            if (isLoadMore) {
                if (mNextPage <= 2) {
                    mDoorList.clear();
                }
                mDoorList.addAll(data);
                // Appends the Door objects themselves, matching what was just added to mDoorList.
                mAdapter.append(data);

            } else {
                if (mNextPage <= 2) {
                    mDoorList.clear();
                }
                mDoorList.addAll(data);

                mAdapter.setData(data);
            }
        } else {
            // An empty or null result clears the list only when no page has loaded yet, that is
            // when mNextPage is still 1; an empty later page leaves the rows as they are.
            if (mNextPage < 2) {
                mDoorList.clear();
                mAdapter.setData(mDoorList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onRefreshData() {
        // Resets the paging state. The adapter keeps its rows until the response arrives and
        // onDataLoaded replaces or clears them.
        isLoadMore = false;
        mDoorList.clear();
        mNextPage = 1;
        getDoorList(mNextPage);
    }

    private void onLoadMore() {
        // Fetches more only while the total exceeds the rows requested so far. With a total of 45,
        // pages 2 and 3 are fetched (45 > 20, then 45 > 40); after that 45 > 60 fails, and bottom
        // pulls do nothing.
        if (mTotal > (mNextPage - 1) * 20) {
            isLoadMore = true;
            getDoorList(mNextPage);
        }
    }

    private void getDoorList(int page) {
        // The page size of 20 here matches the 20 used in onLoadMore.
        String urlSuffix = "?page=" + page + "&size=" + 20
                + "&appType=" + 2;

        // The request is tagged with this fragment, so OkGo can cancel it by that tag.
        OkGo.<DCSensorStatusResponse>get(AppUtils.getServerAddress() + "/iot/sensor/status/list" + urlSuffix)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorStatusResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCSensorStatusResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());

                        DCSensorStatusResponse result = response.body();

                        // A response without an object is ignored, which leaves the paging state
                        // and the rows unchanged.
                        if (result.getObject() != null) {
                            Gson gson = new Gson();
                            ArrayList<Door> list = new ArrayList<>();
                            // The TypeToken gives Gson the List<Door> element type, because
                            // generic types are erased at runtime.
                            list = gson.fromJson(result.getObject().getRecords(), new TypeToken<List<Door>>() {
                            }.getType());

                            // mNextPage and mTotal change only for a non-empty page, and they
                            // change before onDataLoaded runs, whose page checks depend on that
                            // order.
                            if (list != null && list.size() > 0) {
                                mNextPage++;
                                if (result.getObject().getTotal() != null) {
                                    mTotal = result.getObject().getTotal();
                                }
                            }
                            onDataLoaded(list);

                        }
                    }
                });
    }
}
