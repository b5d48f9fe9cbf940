/*
 * Shows an irrigation zone's details and lets the user start or stop watering with two buttons.
 * onCreateView builds a six-row list, reads the device fields from the fragment arguments, fills
 * the rows, wires the buttons, and sets the icon and button state from the status passed in. A
 * button tap calls greenWaterControll, which sends command 1 (start) or 0 (stop) for the serial
 * number. When the reply's status is "Success", it moves the screen to status 1 or 2 through
 * updateResourceWihtStatus. getGreenWaterStatus queries the current status and posts it as a
 * Message to statusUpdateHandler; initStatusUpdateTimer can run that query once after ten seconds
 * on a timer thread.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.model.GreenWaterStatusResponse;
import com.melsator.intellisenseapp.model.MaintianPlan;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DCGreenWaterStatusFragment extends BaseFragment {
    /**
     * Bundle keys a caller uses to pass device fields in; eventBundle reads them back, taking
     * EXTRA_STATUS as an int that defaults to -1.
     */
    public final static String EXTRA_ID = "EXTRA_ID";
    public final static String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public final static String EXTRA_VENDOR = "EXTRA_VENDOR";
    public final static String EXTRA_CONTACT = "EXTRA_CONTACT";
    public final static String EXTRA_CONTACT_PHONE = "EXTRA_CONTACT_PHONE";
    public final static String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    public final static String EXTRA_STATUS = "EXTRA_STATUS";
    @BindView(R.id.green_water_status_list)
    QMUIGroupListView mGreenWaterStatusListView;
    @BindView(R.id.start_btn)
    AppCompatButton start_btn;
    @BindView(R.id.stop_btn)
    AppCompatButton stop_btn;
    @BindView(R.id.green_water_status_image)
    ImageView green_water_status_image;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    /**
     * Rows created in onCreateView. updateData writes to them without a null check, so it must
     * only run after onCreateView; upDateWeibao skips its write while itemMaintainDate is still
     * null.
     */
    private QMUICommonListItemView itemId;
    private QMUICommonListItemView itemAddress;
    private QMUICommonListItemView itemFactory;
    private QMUICommonListItemView itemMaintainUnit;
    private QMUICommonListItemView itemMaintainDate;
    private QMUICommonListItemView itemPhone;
    private String mId;
    private String mAddress;
    private String mVendor;
    private String mContact;
    private String mContactPhone;
    /**
     * Used to build both request URLs; when it is null or only whitespace, the request methods
     * return without sending anything.
     */
    private String mSerialNo;
    /**
     * Null when the fragment has no arguments, otherwise the passed value or -1; only the value 1
     * selects the watering-on state.
     */
    private Integer status; //灌溉设备状态
    /**
     * Set to false once a control request returns a non-null body.
     */
    private boolean needRefreshController = true;
    /**
     * Created in onCreateView; getGreenWaterStatus posts to it, so it must exist before a status
     * reply arrives.
     */
    Handler statusUpdateHandler=null;
    /**
     * Holds the timer from initStatusUpdateTimer and is null until that method runs.
     */
    Timer timer=null;
    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_greenwater_status, null);
        // Binding comes first because every line below uses the @BindView fields it fills.
        ButterKnife.bind(this, root);


        // Each row uses horizontal layout with no accessory and no detail text; updateData and
        // upDateWeibao set the details later.
        itemId = mGreenWaterStatusListView.createItemView(null, 
                getResources().getString(R.string.status_id),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        itemAddress = mGreenWaterStatusListView.createItemView(null, 
                getResources().getString(R.string.status_address),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        itemFactory = mGreenWaterStatusListView.createItemView(null, 
                getResources().getString(R.string.status_factory),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        itemMaintainUnit = mGreenWaterStatusListView.createItemView(null, 
                getResources().getString(R.string.status_maintain_unit),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        itemMaintainDate = mGreenWaterStatusListView.createItemView(null, 
                getResources().getString(R.string.status_maintain_date),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        itemPhone = mGreenWaterStatusListView.createItemView(null, 
                getResources().getString(R.string.status_maintain_phone),
                null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        // One listener with an empty body is shared by all six rows.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        // Adds the six rows to the list as one section, in this order.
        QMUIGroupListView.newSection(getContext())
                .addItemView(itemId, onClickListener)
                .addItemView(itemAddress, onClickListener)
                .addItemView(itemFactory, onClickListener)
                .addItemView(itemMaintainUnit, onClickListener)
                .addItemView(itemMaintainDate, onClickListener)
                .addItemView(itemPhone, onClickListener)
                .addTo(mGreenWaterStatusListView);


        // Must run before updateData and updateResourceWihtStatus, which read the fields it sets.
        eventBundle();

        // The serial number is passed as the last argument, so it fills the id row, and the
        // contact fills the maintenance unit row.
        updateData(mAddress, mVendor, mContact, mContactPhone, mSerialNo);
        initData();
        // Example: a status of 1 shows the on icon with only Stop enabled; null, -1 or 2 shows the
        // off icon with only Start enabled.
        updateResourceWihtStatus(status);
        // The Handler is tied to the looper of the thread running onCreateView; its handleMessage
        // takes no action on the status data it receives.
        statusUpdateHandler=new android.os.Handler(){

            @Override
            public void handleMessage(Message msg) {
            }
        };
        return root;
    }
    private void initData() {
        PreferenceUtils.getString("roleNames", "");
        // Start sends command 1 and Stop sends command 0; each tap checks that its button is
        // enabled before sending.
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start_btn.isEnabled()){
                    greenWaterControll(1);
                }
            }
        });
        stop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stop_btn.isEnabled()){
                    greenWaterControll(0);
                }
            }
        });
    }
    /**
     * Schedules a single run of getGreenWaterStatus 10000 ms later on the Timer's own background
     * thread; it does not repeat.
     */
    private void initStatusUpdateTimer(){
        timer=new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Looper.prepare gives the timer thread a message queue. Looper.loop then blocks
                // and processes that queue until the looper quits, so the thread does not end
                // after the request is sent.
                Looper.prepare();
                getGreenWaterStatus();
                Looper.loop();
            }
        }, 10000);
    }
    /**
     * Copies the arguments into fields; with no arguments every field stays null, including
     * status, which then selects the off state.
     */
    private void eventBundle(){
        Bundle bundle = getArguments();
        if(bundle != null){
            mId = bundle.getString(EXTRA_ID);
            mAddress = bundle.getString(EXTRA_ADDRESS);
            mVendor = bundle.getString(EXTRA_VENDOR);
            mContact = bundle.getString(EXTRA_CONTACT);
            mContactPhone = bundle.getString(EXTRA_CONTACT_PHONE);
            mSerialNo = bundle.getString(EXTRA_SERIAL_NO);
            status = bundle.getInt(EXTRA_STATUS, -1);
        }
    }

    /**
     * Formats the plan's next maintenance time as yyyy-MM-dd HH:mm into the date row. A null plan,
     * or a call before the rows exist, leaves the row unchanged. A null time, or any exception
     * while formatting, writes an empty string.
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
     * Fills five of the six rows; the last parameter goes to the id row, and null arguments are
     * passed straight to setDetailText.
     */
    public void updateData(String address, String vendor, String contact, String phone, String id){
        itemId.setDetailText(id);
        itemAddress.setDetailText(address);
        itemFactory.setDetailText(vendor);
        itemMaintainUnit.setDetailText(contact);
        itemPhone.setDetailText(phone);
    }
    /**
     * Builds the URL as server address + /iot/sensor/irrigate/zone/<serial>/startstop/<cmd>; for
     * example, serial A1 with cmd 0 gives .../zone/A1/startstop/0. The reply handling treats any
     * cmd other than 1 as stop.
     */
    private void greenWaterControll(final int cmd) {
        if(null == mSerialNo || mSerialNo.trim().equals("")){
            return;
        }

        // Tagging the request with this fragment lets OkGo cancel it by that tag.
        OkGo.<GreenWaterStatusResponse>get(AppUtils.getServerAddress()+"/iot/sensor/irrigate/zone/"+ mSerialNo+"/startstop/" + cmd)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId","YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<GreenWaterStatusResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<GreenWaterStatusResponse> response) {

                        Log.d("TAG", "onSuccess: " + String.valueOf(response.body()));
                        GreenWaterStatusResponse rsp = response.body();
                        // A null body gives no toast and no change to the screen.
                        if (rsp != null) {
                            OkLogger.d("==>rsp:" + rsp);
                            needRefreshController=false;
                            // Only the exact, case-sensitive string Success counts as success; a
                            // null status takes the failure branch.
                            if (null != rsp.getStatus() && rsp.getStatus().equals("Success")) {
                                if(cmd==1) {
                                    ToastUtils.success("开启浇灌成功");
                                    // The screen is updated locally from the command, without
                                    // asking the server again; 2 is not 1, so it selects the off
                                    // state.
                                    updateResourceWihtStatus(1);
                                }
                                    else {
                                    ToastUtils.success("停止浇灌成功");
                                    updateResourceWihtStatus(2);
                                }
                            } else {
                                // On failure the buttons and icon keep their current state; only
                                // the toast text depends on cmd.
                                if(cmd==1)
                                    ToastUtils.error("开启浇灌失败");
                                else ToastUtils.error("停止浇灌失败");
                            }
                        }

                    }
                });
    }
    /**
     * Requests /status for the zone and passes the returned status and statusDesc to
     * statusUpdateHandler in a Message bundle; a blank serial number means no request is sent.
     */
    public void getGreenWaterStatus() {
        if(null == mSerialNo || mSerialNo.trim().equals("")){
            return;
        }

        OkGo.<JSONObject>get(AppUtils.getServerAddress()+"/iot/sensor/irrigate/zone/"+mSerialNo + "/status")
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId","YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<JSONObject>(getContext()) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        Log.d("TAG", "onSuccess: " + String.valueOf(response.body()));
                        JSONObject rsp = response.body();
                        if (rsp != null) {
                            // getInt and getString throw when a key is missing or cannot be
                            // converted; the catch then prints the trace and no message is sent.
                            try {
                                Integer status = rsp.getInt("status");
                                Message message=new Message();
                                Bundle data=new Bundle();
                                data.putInt("status",status);
                                data.putString("statusDesc",rsp.getString("statusDesc"));
                                message.setData(data);
                                // statusUpdateHandler is set in onCreateView, so this needs the
                                // view to have been created.
                                statusUpdateHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }
    /**
     * Only 1 selects the on state; null and every other value select off. The two branches mirror
     * each other, so exactly one button is enabled afterwards.
     */
    private void updateResourceWihtStatus(Integer status){
        // The null check must come first, because comparing a null Integer with == 1 unboxes it
        // and throws.
        if(status != null && status==1){
            start_btn.setEnabled(false);
            green_water_status_image.setImageResource(R.mipmap.icon_jiao_on);
            start_btn.setBackgroundResource(R.mipmap.icon_start_btn_disabled);
            stop_btn.setEnabled(true);
            stop_btn.setBackgroundResource(R.mipmap.icon_stop_btn);
        }
        else{
            stop_btn.setEnabled(false);
            green_water_status_image.setImageResource(R.mipmap.icon_jiao_off);
            stop_btn.setBackgroundResource(R.mipmap.icon_stop_btn_disabled);
            start_btn.setEnabled(true);
            start_btn.setBackgroundResource(R.mipmap.icon_start_btn);
        }
    }

}
