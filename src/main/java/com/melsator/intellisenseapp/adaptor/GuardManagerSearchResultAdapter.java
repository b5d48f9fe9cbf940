/*
 * Shows a list of guard records as rows, one per GuardManageListItem, each with the name, the
 * planned start hour and a joined or not-joined label. The base adapter holds the data list and
 * calls bindData for each row. onCreateViewHolder inflates the single layout from getItemLayoutId
 * for every view type. Row clicks go to an optional listener set through setmClickListener.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsator.intellisenseapp.DCApplication;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.model.GuardManageListRecord;

import java.util.Date;
import java.util.List;

public class GuardManagerSearchResultAdapter extends BaseRecyclerAdapter {

    /**
     * Stays null until setmClickListener is called, and clicks are ignored while it is null.
     */
    private OnItemClickListener mClickListener;
    private Context context;

    public GuardManagerSearchResultAdapter(Context context, List data) {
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
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType),
                null);
        return new RecyclerViewHolder(context, itemView);
    }


    /**
     * A null record returns at once, so that row's views are left as they were.
     */
    public void bindData(final RecyclerViewHolder holder, final int position, Object item) {

        GuardManageListRecord.GuardManageListItem data = (GuardManageListRecord.GuardManageListItem) item;
        if (data == null) return;
        String guardName = "";
        String guardPlanTimeContent = "";
        String guardStatus = "";
        if (item != null) {
            if (data != null) {
                guardName = data.getName();
            }
            // The status depends only on whether the user id list is null. A null list gives the
            // not-joined label, and any list, even an empty one, gives the joined label.
            if (data.getUserIds() == null) {
                guardStatus = "未加入";
            } else {
                guardStatus = "已加入";
            }
        }
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tvPlanTimeContent = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tvStatus = (TextView) holder.itemView.findViewById(R.id.tv_join_status);

        View vGuardItemLine = (View) holder.itemView.findViewById(R.id.v_guard_item_line);


        tvName.setText(guardName);

        try {
            // The start time is read as epoch milliseconds and formatted only down to the hour,
            // then ":00" is appended. A start at 14:37 therefore shows as hour 14 followed by :00.
            guardPlanTimeContent = TimeUtils.dateFormat(new Date(data.getStartTime()), "yyyy年MM月dd日 HH")+":00";
            tvPlanTimeContent.setText(guardPlanTimeContent);
        }catch (Exception e){

        }

        tvStatus.setText(guardStatus);

        // The color is chosen by comparing the label just set, so not-joined rows are orange and
        // joined rows are gray2.
        if(guardStatus.equalsIgnoreCase("未加入")){
            tvStatus.setTextColor(DCApplication.getContext().getResources().getColor(R.color.orange));
        }else{
            tvStatus.setTextColor(DCApplication.getContext().getResources().getColor(R.color.gray2));
        }

        vGuardItemLine.setVisibility(View.VISIBLE);

        // The listener receives the position captured when the row was bound, not a position
        // looked up at click time.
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
        return R.layout.custome_base_list_item;
    }
}
