/*
 * Shows one water-quality sensor's details and its latest pH, chlorine and turbidity readings
 * inside a fragment. onCreateView inflates the layout, binds the views, builds six labelled detail
 * rows, fills them from the argument bundle and then starts a GET request for the newest reading.
 * The request's callback stores the reading in mStatus and writes the three values into text views
 * through updateUI. upDateWeibao sets the maintenance-date row, but only once onCreateView has
 * created it.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.model.MaintianPlan;
import com.melsator.intellisenseapp.model.WaterQualityStatus;
import com.melsator.intellisenseapp.model.WaterQualityStatusResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.Date;

public class DCWaterQualityStatusFragment extends BaseFragment {

    /**
     * Keys of the argument bundle read by eventBundle; a missing key leaves its field null.
     */
    public static final String EXTRA_ID =  "EXTRA_ID";
    public static final String EXTRA_ADDRESS =  "EXTRA_ADDRESS";
    public static final String EXTRA_VENDOR =  "EXTRA_VENDOR";
    public static final String EXTRA_CONTACT =  "EXTRA_CONTACT";
    public static final String EXTRA_CONTACT_PHONE =  "EXTRA_CONTACT_PHONE";
    public static final String EXTRA_SERIAL_NO =  "EXTRA_SERIAL_NO";


    /**
     * Detail rows created in onCreateView; they stay null until then, so updateData must not run
     * earlier.
     */
    private QMUICommonListItemView itemId;
    private QMUICommonListItemView itemAddress;
    private QMUICommonListItemView itemFactory;
    private QMUICommonListItemView itemMaintainUnit;
    private QMUICommonListItemView itemMaintainDate;
    private QMUICommonListItemView itemPhone;

    @BindView(R.id.water_quality_status_list)
    QMUIGroupListView mWaterQualityStatusListView;

    @BindView(R.id.water_quality_ph)
    TextView mPh;
    @BindView(R.id.water_quality_chlorine)
    TextView mChlorine;
    @BindView(R.id.water_quality_turbidity)
    TextView mTurbidity;

    /**
     * Latest reading, set only when a response reports the status Success.
     */
    private WaterQualityStatus mStatus;

    private String mId;
    private String mAddress;
    private String mVendor;
    private String mContact;
    private String mContactPhone;
    private String mSerialNo;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_waterquality_status, null);

        // Binding must happen before the rows are created, since they are built from
        // mWaterQualityStatusListView.
        ButterKnife.bind(this, root);

        itemId = mWaterQualityStatusListView.createItemView(null, getResources().getString(R.string.status_id), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemAddress = mWaterQualityStatusListView.createItemView(null, getResources().getString(R.string.status_address), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemFactory = mWaterQualityStatusListView.createItemView(null, getResources().getString(R.string.status_factory), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemMaintainUnit = mWaterQualityStatusListView.createItemView(null,  getResources().getString(R.string.status_maintain_unit), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemMaintainDate = mWaterQualityStatusListView.createItemView(null,  getResources().getString(R.string.status_maintain_date), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemPhone = mWaterQualityStatusListView.createItemView(null,  getResources().getString(R.string.status_maintain_phone), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        QMUIGroupListView.newSection(getContext())
                .addItemView(itemId, onClickListener)
                .addItemView(itemAddress, onClickListener)
                .addItemView(itemFactory, onClickListener)
                .addItemView(itemMaintainUnit, onClickListener)
                .addItemView(itemMaintainDate, onClickListener)
                .addItemView(itemPhone, onClickListener)
                .addTo(mWaterQualityStatusListView);

        // Arguments must be read before updateData and the request, which both use the fields they
        // fill.
        eventBundle();
        // The serial number is shown in the id row, the contact in the maintenance-unit row and
        // the contact phone in the phone row; the maintenance-date row is filled only by
        // upDateWeibao.
        updateData(mAddress, mVendor, mContact, mContactPhone, mSerialNo);

        getWaterQualityStatus();

        return root;
    }

    /**
     * Copies the six extras into fields; with no arguments every field stays null, and the request
     * then stops at its serial-number check.
     */
    private void eventBundle() {
        Bundle bundle = getArguments();

        if( bundle != null){
            mId = bundle.getString(EXTRA_ID);
            mAddress = bundle.getString(EXTRA_ADDRESS);
            mVendor = bundle.getString(EXTRA_VENDOR);
            mContact = bundle.getString(EXTRA_CONTACT);
            mContactPhone = bundle.getString(EXTRA_CONTACT_PHONE);
            mSerialNo = bundle.getString(EXTRA_SERIAL_NO);

        }
    }


    public void upDateWeibao(MaintianPlan mp){

        if( mp == null ) {
            return;
        }

        // itemMaintainDate is null before onCreateView, in which case the call does nothing.
        if( mp!= null && itemMaintainDate != null ) {

            String maintainTime = "";
            try {
                // The next maintenance time is turned into a Date and formatted as year-month-day
                // hours:minutes; a null time or any exception while formatting leaves an empty
                // string, which clears the row.
                if( mp.getNextMaintainTime() != null )
                    maintainTime = TimeUtils.dateFormat(new Date(mp.getNextMaintainTime()), "yyyy-MM-dd HH:mm");

            }catch (Exception ex){

            }

            itemMaintainDate.setDetailText(maintainTime);

        }
    }

    /**
     * 获取指定水质传感器的最新数据，成功后保存到 mStatus 并刷新界面
     */
    public void getWaterQualityStatus(){

        // A null or blank serial number, such as "  ", shows an error toast and sends no request.
        if( mSerialNo == null || mSerialNo.trim().equals("")){
            ToastUtils.error("暂时无法获取最新数据");
            return;
        }

        // The serial number is part of the path, so serial ABC gives
        // <server>/iot/logs/sensor/ABC/type/29/latest; the request is tagged with this fragment so
        // OkGo can cancel it by that tag.
        OkGo.<WaterQualityStatusResponse>get(AppUtils.getServerAddress() + "/iot/logs/sensor/" + mSerialNo + "/type/29/latest")
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<WaterQualityStatusResponse>() {
                    @Override
                    public void onSuccess(Response<WaterQualityStatusResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        WaterQualityStatusResponse waterQualityResponse =  response.body();

                        // A missing body or any status other than Success returns silently,
                        // leaving mStatus and the shown values unchanged.
                        if( waterQualityResponse == null || !waterQualityResponse.getStatus().equals("Success")){
                            return;
                        }

                        // If the response carries no item, mStatus becomes null and updateUI shows
                        // the error toast.
                        mStatus = waterQualityResponse.getItem();
                        updateUI();

                    }
                });

    }

    /**
     * Writes the given texts into five rows in parameter order; the last parameter goes to the id
     * row and shadows the mId field.
     */
    public void updateData(String address, String factory, String maintainUnit, String phone, String mId){
        itemId.setDetailText(mId);
        itemAddress.setDetailText(address);
        itemFactory.setDetailText(factory);
        itemMaintainUnit.setDetailText(maintainUnit);
        itemPhone.setDetailText(phone);
    }

    /**
     * Shows each reading with Float.toString, so a pH of 7.2f appears as 7.2.
     */
    private void updateUI(){

        if( mStatus != null) {
            mPh.setText(Float.toString(mStatus.getPh()));
            mChlorine.setText(Float.toString(mStatus.getChlorine()));
            mTurbidity.setText(Float.toString(mStatus.getTurbidity()));
        }else{
            ToastUtils.error("暂时无法获取最新数据");
        }
    }
}
