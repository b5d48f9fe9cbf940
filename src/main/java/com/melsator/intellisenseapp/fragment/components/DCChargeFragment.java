/*
 * Shows the property payment menu: a banner, a top bar and a three-column grid of five entries, of
 * which the first two open the property-fee and parking-fee screens. onCreateView reads the
 * optional device number, binds the layout and builds the top bar and grid. getFeeCount then
 * fetches the current user's payment statistics while a loading dialog is shown. A reply with
 * unpaid data passes the property and parking amounts to the adapter, which is then redrawn.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.ChargeManagerAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.fragment.components.charge.DCParkFeeFragment;
import com.melsator.intellisenseapp.fragment.components.charge.DCPropertyFeeFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.QDLazyTestObserver;
import com.melsator.intellisenseapp.model.DCFeeCountResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Arrays;

public class DCChargeFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.rcl_charge)
    RecyclerView rcl_charge;
    @BindView(R.id.iv_category_top)
    ImageView iv_category_top;

    private ChargeManagerAdapter chargeManagerAdapter;
    private QMUITipDialog tipDialog;
    private String bundleDeviceNo;
    /**
     * Argument key that eventBundle reads into bundleDeviceNo.
     */
    public static String DATA_KEY = "deviceNo";

    @Override
    protected View onCreateView() {
        // Arguments are read before inflation; a missing bundle leaves bundleDeviceNo null.
        eventBundle();
        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_charge_layout,null);
        ButterKnife.bind(this, layoutView);
        initTopBar();
        // getFeeCount must follow initTopBar, because its callback updates chargeManagerAdapter,
        // which initTopBar creates.
        getFeeCount();
        return layoutView;
    }

    private void eventBundle() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            bundleDeviceNo = bundle.getString(DATA_KEY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLazyViewLifecycleOwner().getLifecycle().addObserver(new QDLazyTestObserver("QDTabSegment"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTipDialog(){
        // Each call builds and shows a new dialog and overwrites tipDialog, so only the latest one
        // can be dismissed through hideTipDialog.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("数据加载中...")
                .create();
        tipDialog.show();
    }

    private void hideTipDialog(){
        // The guard makes a repeat call harmless, which matters because both onSuccess and
        // onFinish call this.
        if (tipDialog!=null && tipDialog.isShowing()){
            tipDialog.dismiss();
        }
    }

    // 顶部navigation Bar
    private void initTopBar(){

        Glide.with(getContext())
                .load(getContext().getResources().getDrawable(R.mipmap.bg_wuye_top_banner))
                .into(iv_category_top);

        //返回按钮
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("物业缴费");

        // Three columns stacked vertically, so the five entries fill two rows: three, then two.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        rcl_charge.setLayoutManager(manager);

        // The list holds five null Integers, so the adapter is given five entries that carry no
        // values.
        chargeManagerAdapter = new ChargeManagerAdapter(getContext(), Arrays.asList(new Integer[5]));
        chargeManagerAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Only positions 0 and 1 navigate, each with an empty argument bundle; taps on
                // positions 2 to 4 do nothing.
                switch (position){
                    case (0):
                        // 跳转至物业费：配置Bundle参数
                        Bundle bundle_info = new Bundle();
                        DCPropertyFeeFragment propertyFeeFragment = new DCPropertyFeeFragment();
                        propertyFeeFragment.setArguments(bundle_info);
                        startFragment(propertyFeeFragment);
                        break;

                    case (1):
                        // 跳转至停车费：配置Bundle参数
                        Bundle bundle_park = new Bundle();
                        DCParkFeeFragment parkFeeFragment = new DCParkFeeFragment();
                        parkFeeFragment.setArguments(bundle_park);
                        startFragment(parkFeeFragment);
                        break;

                }
            }
        });

        rcl_charge.setAdapter(chargeManagerAdapter);
        chargeManagerAdapter.notifyDataSetChanged();

    }

    private void getFeeCount(){
        initTipDialog();
        // The stored userId, or an empty string when none is saved, is appended to the path.
        OkGo.<DCFeeCountResponse>get(AppUtils.getServerAddress()+"/community/paymentstat/user/"+ PreferenceUtils.getString("userId",""))
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<DCFeeCountResponse>() {
                    @Override
                    public void onSuccess(Response<DCFeeCountResponse> response) {
                        Log.d("TAG", "onSuccess: "+String.valueOf(response.body()));
                        hideTipDialog();
                        DCFeeCountResponse dcFeeCountResponse = response.body();
                        // Without a body or an unpaid section, the adapter keeps its earlier
                        // counts.
                        if (dcFeeCountResponse!= null && dcFeeCountResponse.getUnpaid()!=null){
                            // Index 0 holds the property fee and index 1 the parking fee, the same
                            // order as the click handling for positions 0 and 1.
                            Long[] tempValue = new Long[]{dcFeeCountResponse.getUnpaid().getPropertyfee(),dcFeeCountResponse.getUnpaid().getParkingfee()};
                            chargeManagerAdapter.setNotFeeCoutr(tempValue);
                            chargeManagerAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // In OkGo, onFinish also runs when the request fails, so the dialog is
                        // closed on every outcome.
                        super.onFinish();
                        hideTipDialog();
                    }
                });
    }

}
