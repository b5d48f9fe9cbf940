/*
 * Shows one elevator's details and live state on a pager page. The fragment copies identifiers and
 * labels from its arguments into fields, fills six list rows, then asks the server for the latest
 * sensor log. A single TextView acts as a status tile: its text is the floor and its background
 * image shows stopped, up, down or fault. updateData paints the tile from the arguments while the
 * view is created, and the network callback may later overwrite it through updateStatusUI.
 * upDateWeibao is called from elsewhere to fill the next-maintenance row, and it does nothing
 * until the rows exist.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.model.DCElevatorLogResponse;
import com.melsator.intellisenseapp.model.ElevatorStatus;
import com.melsator.intellisenseapp.model.MaintianPlan;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.Date;

public class DCElevatorStatusFragment extends BaseFragment {
    /**
     * Row views are kept in fields so later calls can change their detail text without rebuilding
     * the list.
     */
    private QMUICommonListItemView itemAddress;
    private QMUICommonListItemView itemId;
    private QMUICommonListItemView itemFactory;
    private QMUICommonListItemView itemPhone;
    private QMUICommonListItemView itemMaintainDate;
    private QMUICommonListItemView itemMaintainUnit;
    /**
     * Argument keys that a caller puts into the Bundle before it attaches the arguments;
     * eventBundle reads them back.
     */
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    public static final String EXTRA_SENSOR_SERIAL_NO = "EXTRA_SENSOR_SERIAL_NO";
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public static final String EXTRA_VENDOR = "EXTRA_VENDOR";
    public static final String EXTRA_CONTACT = "EXTRA_CONTACT";
    public static final String EXTRA_CONTACT_PHONE = "EXTRA_CONTACT_PHONE";
    public static final String EXTRA_FLOOR = "EXTRA_FLOOR";
    public static final String EXTRA_DIR = "EXTRA_DIR";

    /**
     * Key for an int status where 1 means fault. Bundle.getInt returns 0 when the key is absent,
     * so a missing value reads as not faulty.
     */
    public static String DATA_STATUS_KEY = "elevator_status";
    /**
     * Boxed, so it is null until arguments are read; updateData treats null like any value other
     * than 1.
     */
    private Integer elevator_status;
    private String mId;
    private String mSerialNo;
    /**
     * Sensor serial number, used as a path segment in the status request; mSerialNo is only
     * displayed.
     */
    private String mSenorSerialNo;
    private String mAddress;
    private String mVendor;
    private String mContact;
    private String mContactPhone;
    private String mFloor;
    /**
     * Direction code as mapped in updateData: 0 stopped, 1 up, 2 down, and null also shows
     * stopped.
     */
    private Integer mDir;
    /**
     * Filled by ButterKnife.bind in onCreateView; null before that call and after unbind.
     */
    @BindView(R.id.tv_elevator_status_image)
    TextView tv_elevator_status_image;
    @BindView(R.id.elevator_status_list)
    QMUIGroupListView mElevatorStatusListView;

    @BindView(R.id.ll_floor)
    LinearLayout ll_floor;
    @BindView(R.id.elevator_status_floor)
    TextView mElevatorFloor;

    @BindView(R.id.elevator_status_up)
    ImageView upImage;
    @BindView(R.id.elevator_status_down)
    ImageView downImage;



    @Override
    protected View onCreateView() {
        Bundle args = getArguments();
        if (null != args) {
            elevator_status = args.getInt(DATA_STATUS_KEY);
        }
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_elevator_status, null);
        // Binding must come before the rows are built, because createItemView is called on the
        // bound list view.
        ButterKnife.bind(this, root);
        // Each row starts with a title from resources and no detail text; updateData and
        // upDateWeibao set the details later.
        itemId = mElevatorStatusListView.createItemView(null, getResources().getString(R.string.status_id), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemAddress = mElevatorStatusListView.createItemView(null, getResources().getString(R.string.status_address), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemFactory = mElevatorStatusListView.createItemView(null, getResources().getString(R.string.status_factory), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemMaintainUnit = mElevatorStatusListView.createItemView(null, getResources().getString(R.string.status_maintain_unit), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemMaintainDate = mElevatorStatusListView.createItemView(null, getResources().getString(R.string.status_maintain_date), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemPhone = mElevatorStatusListView.createItemView(null, getResources().getString(R.string.status_maintain_phone), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        // Rows get a listener with an empty body, so tapping a row has no effect.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // Rows appear on screen in the order they are added here, not in field declaration order.
        QMUIGroupListView.newSection(getContext())
                .addItemView(itemId, onClickListener)
                .addItemView(itemAddress, onClickListener)
                .addItemView(itemFactory, onClickListener)
                .addItemView(itemMaintainUnit, onClickListener)
                .addItemView(itemMaintainDate, onClickListener)
                .addItemView(itemPhone, onClickListener)
                .addTo(mElevatorStatusListView);
        // Arguments must be copied into fields before updateData and the request read them.
        eventBundle();
        updateData(mFloor, mId, mAddress, mVendor, mContact, mContactPhone, mSerialNo, mDir);
        // The request starts only after the rows and tile exist, since its callback writes to the
        // tile.
        getElevatorStatus(mSenorSerialNo);
        return root;
    }

    private void eventBundle() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mId = bundle.getString(EXTRA_ID);
            elevator_status = bundle.getInt(DATA_STATUS_KEY);
            mAddress = bundle.getString(EXTRA_ADDRESS);
            mVendor = bundle.getString(EXTRA_VENDOR);
            mContact = bundle.getString(EXTRA_CONTACT);
            mContactPhone = bundle.getString(EXTRA_CONTACT_PHONE);
            mSerialNo = bundle.getString(EXTRA_SERIAL_NO);
            mSenorSerialNo = bundle.getString(EXTRA_SENSOR_SERIAL_NO);
        }
    }

    /**
     * Formats nextMaintainTime as a millisecond timestamp in the pattern yyyy-MM-dd HH:mm. If the
     * time is null or formatting throws, the row gets empty text. A null plan, or a call before
     * onCreateView, leaves the row unchanged.
     */
    public void upDateWeibao(MaintianPlan maintianPlan){
        String date = "";
        if(maintianPlan!=null && itemMaintainDate!=null){
            try{
                if(maintianPlan.getNextMaintainTime()!=null){
                    date = TimeUtils.dateFormat(new Date(maintianPlan.getNextMaintainTime()), "yyyy-MM-dd HH:mm");
                }
            }catch (Exception e){}
            itemMaintainDate.setDetailText(date);
        }
    }

    /**
     * Fills the text rows and picks the tile image. The ID row shows serialNo and the maintenance
     * unit row shows contact. The floor text is set first, but status 1 clears it, so a faulty
     * elevator shows only the fault image.
     */
    public void updateData(String floor, String id, String address, String vendor, String contact, String contactPhone, String serialNo, Integer dir) {
        if (floor != null) {
            tv_elevator_status_image.setText(floor);
        }else{
            tv_elevator_status_image.setText("");
        }
        itemId.setDetailText(serialNo);
        itemAddress.setDetailText(address);
        itemFactory.setDetailText(vendor);
        itemMaintainUnit.setDetailText(contact);
        itemPhone.setDetailText(contactPhone);

        // The null check guards the unboxing. For example, status 1 gives the x image and empty
        // text, while status 0 or null falls through to the direction branch.
        if (elevator_status != null && elevator_status == 1) {
            tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_x));
            tv_elevator_status_image.setText("");
        } else {
            // A dir outside null, 0, 1 and 2 matches no branch and keeps the previous background.
            if (dir == null) {
                tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_stop));
            } else if (dir == 0) {
                tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_stop));
            } else if (dir == 1) {
                //上行
                tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_up));
            } else if (dir == 2) {
                //下行
                tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_down));
            }
        }
    }

    /**
     * Repaints the tile from a server status. The floor shows only when it is positive: floor 3
     * shows "3", while 0 or a negative floor shows empty text. Only status 0 counts as normal
     * running, and then dir picks the image. Any other or null status shows the fault image with
     * no text.
     */
    private void updateStatusUI(ElevatorStatus status) {
        if (status == null) {
            tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_stop));
            tv_elevator_status_image.setText("");
            return;
        }
        OkLogger.d("==>status:" + status.getFloor());
        // status is non-null here because of the early return above.
        if (status != null && status.getFloor() != null) {
            String floor = "";
            if (status.getFloor() != null && status.getFloor() > 0) {
                floor = "" + status.getFloor();
            }
            tv_elevator_status_image.setText(floor);
        }else{
            tv_elevator_status_image.setText("");
        }

        // 是否正常
        if (null != status.getStatus() && status.getStatus() == 0) {
            // 拿到运行的方向，上行还是下行
            Integer dir = status.getDir();
            // With no direction, the floor text is cleared as well; dir 0 keeps the floor text
            // that was set above.
            if (null == dir) {
                tv_elevator_status_image.setText("");
                tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_stop));
            } else {
                if (dir == 0) {
                    tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_stop));
                } else if (dir == 1) {
                    //上行
                    tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_up));
                } else if (dir == 2) {
                    //下行
                    tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_down));
                }
            }
        } else {
            tv_elevator_status_image.setBackground(getContext().getDrawable(R.mipmap.elevator_right_x));
            tv_elevator_status_image.setText("");
        }
    }

    /**
     * Fetches the latest elevator-type log for the sensor from the configured server. The request
     * is tagged with this fragment, so OkGo can cancel it by that tag. Only a body whose status
     * equals Success and whose item is non-null repaints the tile. Any other response leaves the
     * tile as updateData set it.
     */
    public void getElevatorStatus(String serialNo) {
        OkGo.<DCElevatorLogResponse>get(AppUtils.getServerAddress() + "/iot/logs/sensor/" + serialNo + "/type/" + Constants.DEVICE_TYPE_ELEVATOR + "/latest")
                .tag(this).headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCElevatorLogResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCElevatorLogResponse> response) {
                        //这里拿到数据，根绝数据判断电梯的状态。
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCElevatorLogResponse respData = response.body();
                        if (null != respData && respData.getStatus().equals("Success")) {
                            ElevatorStatus item = respData.getItem();
                            if (item != null) {
                                updateStatusUI(item);
                            }
                        }
                    }
                });

    }
}
