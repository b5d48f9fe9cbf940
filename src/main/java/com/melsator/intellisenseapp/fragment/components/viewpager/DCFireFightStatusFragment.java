/*
 * Shows one fire-fighting device's details in a grouped list with a status icon. onCreateView
 * inflates the layout, binds the views, reads the device JSON from the arguments under DATA_KEY,
 * and fills six list rows and the icon from it. When that device has an id, it then fetches fresh
 * data from the server. The callback parses the response item into mFireDevice and calls updateUI,
 * which rewrites the rows and the icon, while upDateWeibao fills the maintain-date row from a plan
 * passed in by a caller. The rows exist only once onCreateView has run, so the later update
 * methods rely on that order.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.model.DCResponse2;
import com.melsator.intellisenseapp.model.FireDevice;
import com.melsator.intellisenseapp.model.MaintianPlan;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.Date;

public class DCFireFightStatusFragment extends BaseFragment {

    @BindView(R.id.firefight_status_list)
    QMUIGroupListView mFireFightStatusListView;
    @BindView(R.id.firefight_status_image)
    ImageView firefight_status_image;

    /**
     * Row views created in onCreateView and kept so updateUI and upDateWeibao can change their
     * detail text later; they stay null until then.
     */
    QMUICommonListItemView itemId;
    QMUICommonListItemView itemAddress;
    QMUICommonListItemView itemFactory;
    QMUICommonListItemView itemMaintainUnit;
    QMUICommonListItemView itemMaintainDate;
    QMUICommonListItemView itemPhone;

    /**
     * Device parsed from the server response, kept apart from fireDevice, which holds the copy
     * passed in through the arguments.
     */
    private FireDevice mFireDevice;

    /**
     * Argument key under which the caller stores the device as a JSON string.
     */
    public static String DATA_KEY = "deviceInfo";

    private FireDevice fireDevice;

    @Override
    protected View onCreateView() {
        // Inflated with a null parent, so the returned view is the layout's own root.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_firefight_status, null);
        // Binding has to come before any use of mFireFightStatusListView or firefight_status_image
        // below, or those fields are still null.
        ButterKnife.bind(this, rootView);
        //接受参数
        Bundle argument = this.getArguments();
        if (argument != null) {
            String deviceJson = argument.getString(DATA_KEY);
            if (deviceJson != null) {
                // Missing arguments or a missing key leave fireDevice null, and each use below
                // checks for that.
                fireDevice = new Gson().fromJson(deviceJson, FireDevice.class);
            }
        }

        // 根据类型显示状态
        if(fireDevice != null) {
            showIconByType(fireDevice);
        }


        // Each row shows an empty string when no device was passed, and the factory, unit and
        // phone rows also do so when that value is null; the date row starts empty and only
        // upDateWeibao fills it.
        itemId = mFireFightStatusListView.createItemView(null, getResources().getString(R.string.status_id), fireDevice == null ? "" : fireDevice.getSerialNo(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemAddress = mFireFightStatusListView.createItemView(null, getResources().getString(R.string.status_address), fireDevice == null ? "" : fireDevice.getAddress(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemFactory = mFireFightStatusListView.createItemView(null, getResources().getString(R.string.status_factory), fireDevice == null || fireDevice.getVendor() == null ? "" : fireDevice.getVendor(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemMaintainUnit = mFireFightStatusListView.createItemView(null, getResources().getString(R.string.status_maintain_unit), fireDevice == null || fireDevice.getServiceCompany() == null ? "" : fireDevice.getServiceCompany(), QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemMaintainDate = mFireFightStatusListView.createItemView(null, getResources().getString(R.string.status_maintain_date), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemPhone = mFireFightStatusListView.createItemView(null, getResources().getString(R.string.status_maintain_phone), fireDevice != null && fireDevice.getContactPhone() != null ? fireDevice.getContactPhone() : "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        // 监听
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        // All six rows go into one section in this order, which is the order they are shown in.
        QMUIGroupListView.newSection(getContext())
                .addItemView(itemId, listener)
                .addItemView(itemAddress, listener)
                .addItemView(itemFactory, listener)
                .addItemView(itemMaintainUnit, listener)
                .addItemView(itemMaintainDate, listener)
                .addItemView(itemPhone, listener)
                .addTo(mFireFightStatusListView);

        // 请求设备信息
        if (fireDevice != null){
            if(fireDevice.getId() != null) {
                // Only a device with an id triggers a server refresh; otherwise the rows keep the
                // values from the arguments.
                getFireFightDeviceInfo(fireDevice.getId());
            }
        }

        return rootView;
    }


    /**
     * Requests the device by id and, on success, replaces the shown values; the request is tagged
     * with this fragment so OkGo can find it by that tag.
     */
    public void getFireFightDeviceInfo(String id) {
        GetRequest<DCResponse2> request = OkGo.<DCResponse2>get(AppUtils.getServerAddress() + "/iot/sensor/"+id)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID");
        request.execute(new JsonCallback<DCResponse2>() {
            @Override
            public void onSuccess(Response<DCResponse2> response) {
                Log.d("TAG", "onSuccess: "+response.body());
                DCResponse2 responseBody = response.body();
                if ( responseBody != null ) {
                    String mag = responseBody.getMsg();
                    // A status of 400 with a message shows the message as an error toast, but
                    // processing still goes on to the item below.
                    if (mag != null && responseBody.getStatus() != null && responseBody.getStatus() == 400) {
                        // 错误信息
                        ToastUtils.error(mag);
                    }
                    // The item is itself a JSON string; a null item or the literal text "null"
                    // ends the callback with nothing changed.
                    if (responseBody.getItem() == null || responseBody.getItem().equals("null")) {
                        return;
                    }

                    //json格式的正文信息
                    String bodyString = responseBody.getItem();
                    // A parse failure is dropped, leaving the rows as they were.
                    try {
                        FireDevice device = new Gson().fromJson(bodyString, FireDevice.class);
                        if (device != null) {
                            // 更新UI
                            mFireDevice = device;
                            updateUI();
                        }
                    } catch (Exception e) {
                        // 解析失败时忽略
                    }
                }
            }
        });
    }

    /**
     * Sets the date row from the plan's next maintain time, formatted as yyyy-MM-dd HH:mm; a null
     * plan, or a call before onCreateView has created the row, does nothing.
     */
    public void upDateWeibao(MaintianPlan plan) {
        if (plan == null || itemMaintainDate == null) {
            return;
        }
        String dateString = "";
        try {
            // A null time or a formatting failure writes an empty string, so any earlier date on
            // the row is cleared.
            if (plan.getNextMaintainTime() != null){
                dateString =  TimeUtils.dateFormat(new Date(plan.getNextMaintainTime()), "yyyy-MM-dd HH:mm");
            }
        } catch (Exception e) {
            // 格式化失败时显示空字符串
        }
        itemMaintainDate.setDetailText(dateString);
    }



    /**
     * Copies mFireDevice's values into the rows as they are, without the empty-string fallback
     * used when the rows were created, then refreshes the icon.
     */
    private void updateUI() {
        if (mFireDevice != null) {
            itemId.setDetailText(mFireDevice.getSerialNo());
            itemAddress.setDetailText(mFireDevice.getAddress());
            itemFactory.setDetailText(mFireDevice.getVendor());
            itemMaintainUnit.setDetailText(mFireDevice.getServiceCompany());
            itemPhone.setDetailText(mFireDevice.getContactPhone());
            // 根据类型显示状态
            showIconByType(mFireDevice);
        }
    }

    /**
     * Picks the icon from the device's type and status and sets it on firefight_status_image.
     */
    private void showIconByType(FireDevice device) {
        if (device == null){
            return;
        }
        OkLogger.d("==>device:"+new Gson().toJson(device));
        Integer type = device.getType();
        type = type == null ? 0 : device.getType();
        // A null type or status counts as 0, and only status 1 counts as not normal, so a status
        // of 2 or null gives the normal icon.
        Integer status = device.getStatus() == null ? 0 : device.getStatus();
        //( 0=正常; 1=报警;)
        boolean isNormal = status != 1;
        OkLogger.d("==>type:"+type+"status:"+status+"normal:"+isNormal);
        // Default icon, kept for type 0 and used for any type not listed below.
        int resId = R.mipmap.icon_hydrant_background;
        switch (type) {
            case 0: {// 消火栓 type==0
            } break;
            case 1: {// 烟感 type==1
                resId = isNormal ? R.mipmap.top_device_yanwu_normal : R.mipmap.top_device_yanwu_error;
            } break;
            // Type 47 falls through and shares the type 41 icons.
            case 47:
            case 41: {// 防火阀 type==41
                resId = isNormal ? R.mipmap.top_device_wengan_normal : R.mipmap.top_device_wengan_errorl;
            }  break;
            case 45: {// 消火栓水泵 type==45
                resId = isNormal ? R.mipmap.top_device_xiaohuoshuanbeng_normal : R.mipmap.top_device_xiaohuoshuanbeng_error;
            } break;
            case 44: {// 消防栓 type==44
                resId = isNormal ? R.mipmap.top_device_xiaofangshuan_normal : R.mipmap.top_device_xiaofangshuan_error;
            } break;
            case 46: {// 喷淋 type==46
                resId = isNormal ? R.mipmap.top_device_penlin_normal : R.mipmap.top_device_penlin_error;
            } break;
            default: {
                resId = R.mipmap.icon_hydrant_background;
            } break;
        }
        firefight_status_image.setImageResource(resId);
    }
}
