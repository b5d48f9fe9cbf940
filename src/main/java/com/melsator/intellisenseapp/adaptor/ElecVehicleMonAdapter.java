/*
 * Lists camera capture records as alarm rows. Each row has a title naming the device's devEui, a
 * formatted capture time and an address. bindData picks the row's look from the record's status,
 * so alert rows and other rows differ in title color, in an extra title suffix and in whether
 * tv_gaojing is visible. Taps report the bound position to the listener from setmClickListener.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsator.intellisenseapp.DCApplication;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.model.DCCameraCaptureItem;

import java.util.Date;
import java.util.List;

public class ElecVehicleMonAdapter extends BaseRecyclerAdapter {
    private Context context;
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;

    public ElecVehicleMonAdapter(Context context, List dataList) {
        super(context, dataList);
        this.context = context;

    }

    public Context getContext() {
        return context;
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {     //创建ViewHolder，返回每一项的布局
        Context context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), null);
        RelativeLayout root_item = (RelativeLayout) rootView.findViewById(R.id.guard_manager_item_root);
        // The row root's padding is cleared once per holder, overriding whatever the layout
        // defines.
        root_item.setPadding(0,0,0,0);

        return new RecyclerViewHolder(context, rootView);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, Object o) {//绑定ViewHolder，为子类定制每一项的内容
        TextView tv_gaojing = (TextView) holder.itemView.findViewById(R.id.tv_gaojing);
        TextView tv_alarm_title = (TextView) holder.itemView.findViewById(R.id.tv_alarm_title);
        TextView tv_alarm_time = (TextView) holder.itemView.findViewById(R.id.tv_alarm_time);
        TextView tv_alarm_address = (TextView) holder.itemView.findViewById(R.id.tv_alarm_address);

        DCCameraCaptureItem cItem = (DCCameraCaptureItem) o;
        Integer status = cItem.getStatus();
        String title_alarm = "设备 " + cItem.getDevEui() + " 检测到电动车进入轿厢";
        String address = cItem.getAddress();
        String timetamp = "";
        // Any exception while building or formatting the date leaves the time text empty instead
        // of failing the whole bind.
        try {
            Date dateTime = new Date(cItem.getTime());
            timetamp = TimeUtils.dateFormat(dateTime, "yyyy年MM月dd日 HH:mm:ss");
        }catch (Exception e){
        }

        // Only a non-null status below 1 takes the alert branch. Status 0 hides tv_gaojing,
        // appends the extra prompt to the title and turns it red. Status 1, 2 or null shows
        // tv_gaojing and keeps the title black.
        if (status!=null&&status<1) {
            tv_gaojing.setVisibility(View.GONE);
            title_alarm = title_alarm + "请立即查看";
            tv_alarm_title.setTextColor(DCApplication.getContext().getResources().getColor(R.color.red));
        }else {
            tv_gaojing.setVisibility(View.VISIBLE);
            tv_alarm_title.setTextColor(DCApplication.getContext().getResources().getColor(R.color.black));
        }


        // Texts are set after the branch so the title includes any suffix appended above.
        tv_alarm_title.setText(title_alarm);
        tv_alarm_time.setText(timetamp);
        tv_alarm_address.setText(address);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap passes the row view and the position from this row's last bind, or does
                // nothing without a listener.
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.custome_high_parabola_item_history;
    }


}
