/*
 * Shows a weather station's details and its latest readings. onCreateView builds a six-row info
 * list, fills a wind-direction table, reads the device fields from the arguments, fills the rows
 * and requests the station's latest reading. A non-null reply is kept in mStatus, and updateUI
 * writes PM2.5, humidity, wind direction, wind speed and temperature to text views, turning the
 * compass code into a label through mWindDirMap. upDateWeibao lets a caller set the maintenance
 * date row later.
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
import com.melsator.intellisenseapp.model.MinWeatherStationStatus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.Date;
import java.util.HashMap;

public class DCMinWeatherStationStatusFragment extends BaseFragment {
    /**
     * Argument key that eventBundle reads into mId.
     */
    public static String DATA_KEY = "mId";

    public final static String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public final static String EXTRA_VENDOR = "EXTRA_VENDOR";
    public final static String EXTRA_CONTACT = "EXTRA_CONTACT";
    public final static String EXTRA_CONTACT_PHONE = "EXTRA_CONTACT_PHONE";
    public final static String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    /**
     * Maps compass codes to labels and is filled by initWindDirMap; a code missing from it makes
     * get return null.
     */
    private HashMap<String, String> mWindDirMap = new HashMap<String, String>();

    @BindView(R.id.min_weather_station_status_list)
    QMUIGroupListView mMinWeatherStationStatusListView;
    @BindView(R.id.min_weather_station_temperature)
    TextView mTemperature;
    @BindView(R.id.min_weather_station_pm25)
    TextView mPm25;
    @BindView(R.id.min_weather_station_humidity)
    TextView mHumidity;
    @BindView(R.id.min_weather_station_wind_dir)
    TextView mWindDir;
    @BindView(R.id.min_weather_station_wind_speed)
    TextView mWindSpeed;
    private QMUICommonListItemView itemId;
    private QMUICommonListItemView itemAddress;
    private QMUICommonListItemView itemFactory;
    private QMUICommonListItemView itemMaintainUnit;
    private QMUICommonListItemView itemMaintainDate;
    private QMUICommonListItemView itemPhone;


    private String mId = null;
    private String mAddress;
    private String mVendor;
    private String mContact;
    private String mContactPhone;
    private String mSerialNo;
    /**
     * Latest reading from the server; null until the first reply with a non-null body.
     */
    private MinWeatherStationStatus mStatus;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_minweatherstation_status, null);
        ButterKnife.bind(this, root);


        itemId = mMinWeatherStationStatusListView.createItemView(null, 
                getResources().getString(R.string.status_id),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        itemAddress = mMinWeatherStationStatusListView.createItemView(null, 
                getResources().getString(R.string.status_address),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        itemFactory = mMinWeatherStationStatusListView.createItemView(null, 
                getResources().getString(R.string.status_factory),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        itemMaintainUnit = mMinWeatherStationStatusListView.createItemView(null, 
                getResources().getString(R.string.status_maintain_unit),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        itemMaintainDate = mMinWeatherStationStatusListView.createItemView(null, 
                getResources().getString(R.string.status_maintain_date),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        itemPhone = mMinWeatherStationStatusListView.createItemView(null, 
                getResources().getString(R.string.status_maintain_phone),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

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
                .addTo(mMinWeatherStationStatusListView);

        // The map is filled before the request is sent at the end of onCreateView, so it is ready
        // before any reply reaches updateUI.
        initWindDirMap();
        eventBundle();

        updateData(mAddress, mVendor, mContact, mContactPhone, mSerialNo);
        // Runs each time onCreateView runs, so the reading is requested again whenever the view is
        // rebuilt.
        getWeathStationStatus();
        return root;
    }

    private void eventBundle(){
        Bundle bundle = getArguments();
        if(bundle != null){
            mId = bundle.getString(DATA_KEY);
            mAddress = bundle.getString(EXTRA_ADDRESS);
            mVendor = bundle.getString(EXTRA_VENDOR);
            mContact = bundle.getString(EXTRA_CONTACT);
            mContactPhone = bundle.getString(EXTRA_CONTACT_PHONE);
            mSerialNo = bundle.getString(EXTRA_SERIAL_NO);
        }
    }

    /**
     * Formats the plan's next maintenance time into the date row. A null plan, or a call before
     * the rows exist, changes nothing. A null time or a formatting exception writes an empty
     * string.
     */
    public void upDateWeibao(MaintianPlan item){
        String maintainDate = "";

        if(item != null && itemMaintainDate != null){

            try{
                if(item.getNextMaintainTime() != null) {
                    maintainDate = TimeUtils.dateFormat(new Date(item.getNextMaintainTime()), "yyyy-MM-dd HH:mm");
                }
            }catch (Exception e){}
            itemMaintainDate.setDetailText(maintainDate);
        }
    }

    /**
     * Fetches server address + /iot/logs/weather/<serial>/latest; a null or blank serial number
     * shows an error toast and sends no request.
     */
    public void getWeathStationStatus(){
        if(null == mSerialNo || mSerialNo.trim().equals("")){
            ToastUtils.error("暂时无法获取最新数据");
            return;
        }

        OkGo.<MinWeatherStationStatus>get(AppUtils.getServerAddress() + "/iot/logs/weather/"+ mSerialNo + "/latest")
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<MinWeatherStationStatus>() {
                    @Override
                    public void onSuccess(Response<MinWeatherStationStatus> response) {

                        Log.d("TAG", "onSuccess: " + String.valueOf(response.body()));
                        MinWeatherStationStatus rsp = response.body();
                        // A null body leaves the previous reading on screen and shows no toast.
                        if (rsp != null) {
                            mStatus = rsp;
                            updateUI();
                        }

                    }
                });
    }

    /**
     * The serial number passed in as the last argument fills the id row; the other four rows are
     * set in the order given.
     */
    public void updateData(String address, String factory, String contact, String phone, String id){
        itemId.setDetailText(id);
        itemAddress.setDetailText(address);
        itemFactory.setDetailText(factory);
        itemMaintainUnit.setDetailText(contact);
        itemPhone.setDetailText(phone);
    }

    /**
     * Each reading is converted with toString, so a null reading field throws
     * NullPointerException; only a null mStatus is checked first.
     */
    private void updateUI(){
        if(mStatus == null){
            ToastUtils.error("暂时无法获取最新数据");
            return;
        }

        String windDirCode = mStatus.getWinddir();
        mPm25.setText(mStatus.getPm25().toString());
        mHumidity.setText(mStatus.getHumidity().toString());
        // Example: the code NE maps to the label at index 2. An unknown or null code gives null
        // from get, which string concatenation appends as the text null.
        mWindDir.setText("风向：" + mWindDirMap.get(windDirCode));
        mWindSpeed.setText("风速：" + mStatus.getWindspeed().toString());
        mTemperature.setText(mStatus.getTemp().toString());
    }

    /**
     * Pairs the two arrays by index, so both must keep the same length and the same clockwise
     * order from N. The 16 codes are the points of the compass, 22.5 degrees apart.
     */
    private void initWindDirMap(){
        String[] winds = {"北", "东北偏北","东北","东北偏东","东","东南偏东","东南","东南偏南","南","西南偏南","西南","西南偏西","西","西北偏西","西北","西北偏北"};

        String[] windso = {"N", "NNE","NE","ENE","E","ESE","SE","SSE","S","SSW","SW","WSW","W","WNW","NW","NNW"};

        for(int i=0;i<windso.length;i++) {
            mWindDirMap.put(windso[i],winds[i]);
        }
    }
}
