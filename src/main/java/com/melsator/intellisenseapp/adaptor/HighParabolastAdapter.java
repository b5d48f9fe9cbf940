/*
 * Shows alarm records as a flat list, one HighParabolaItem per row, using the same history row
 * layout as the section adapter. Unlike that adapter, each row's style comes from the item's own
 * status rather than a section tag, and the title names the device by its DevEui. Row clicks go to
 * an optional listener with the position captured at bind time.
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
import com.melsator.intellisenseapp.model.HighParabolaItem;

import java.util.Date;
import java.util.List;

public class HighParabolastAdapter extends BaseRecyclerAdapter {

    private OnItemClickListener mClickListener;
    private Context context;

    public HighParabolastAdapter(Context context, List data) {
        super(context, data);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The root's padding is cleared right after inflation, so rows here drop the padding the
        // layout itself sets.
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType),
                null);
        ((RelativeLayout) itemView.findViewById(R.id.guard_manager_item_root)).setPadding(0, 0, 0, 0);
        return new RecyclerViewHolder(context, itemView);
    }


    public void bindData(final RecyclerViewHolder holder, final int position, Object item) {

        TextView tvGaojing =  (TextView) holder.itemView.findViewById(R.id.tv_gaojing);
        TextView tvAlarmTitle =  (TextView) holder.itemView.findViewById(R.id.tv_alarm_title);
        TextView tvAlarmTime = (TextView) holder.itemView.findViewById(R.id.tv_alarm_time);
        TextView tvAlarmAddress =  (TextView) holder.itemView.findViewById(R.id.tv_alarm_address);

        HighParabolaItem data = (HighParabolaItem) item;

        // A status below 1 marks a current alarm, which gets a red title, the suffix and a hidden
        // tv_gaojing. A null status, or one of 1 or more, takes the history style. For example,
        // status 0 is red and status 2 is black.
        Integer titleType = data.getStatus();
        String alarmTitle = "设备"+data.getDevEui()+"检测高空抛物";
        String alarmAddress = data.getAddress();
        String alarmTime = "";
        try {
            // The time is epoch milliseconds formatted to the second, and if formatting throws the
            // time text stays empty.
            alarmTime = TimeUtils.dateFormat(new Date(data.getTime()), "yyyy年MM月dd日 HH:mm:ss");
        }catch (Exception e){

        }

        if(titleType != null &&  titleType < 1) {
            tvGaojing.setVisibility(View.GONE);
            alarmTitle += "请立即查看";
            tvAlarmTitle.setTextColor(DCApplication.getContext().getResources().getColor(R.color.red));
        }else{
            tvGaojing.setVisibility(View.VISIBLE);
            tvAlarmTitle.setTextColor(DCApplication.getContext().getResources().getColor(R.color.black));
        }

        tvAlarmTitle.setText(alarmTitle);
        tvAlarmTime.setText(alarmTime);
        tvAlarmAddress.setText(alarmAddress);


        // The position passed to the listener is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.onItemClick(holder.itemView, position);
            }
        });

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.custome_high_parabola_item_history;
    }
}
