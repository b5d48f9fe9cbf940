/*
 * Shows patrol anchor status rows in a RecyclerView, with one layout for every row. When a row is
 * created, the button, arrow and divider views are hidden, and the row gets a fixed height and top
 * padding. Binding fills in the item's name and status and colors the status by its value. A tap
 * on a row is passed, with its position, to an optional click listener.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsator.intellisenseapp.common.utils.DisplayUtils;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.model.PatrolAnchorStatusItem;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class PatrolListManagerAdapter extends BaseRecyclerAdapter {
    /**
     * May stay null. Taps are then ignored, since onClick checks for it first.
     */
    private OnItemClickListener mClickListener;

    public Context getContext() {
        return context;
    }

    /**
     * Set in the constructor and read through getContext() in bindData to resolve status colors.
     */
    private Context context;

    public PatrolListManagerAdapter(Context context, List<?> datas) {
        super(context, datas);
        this.context = context;
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(getItemLayoutId(viewType), null);
        ImageView btnLeft = (ImageView) view.findViewById(R.id.item_bt);
        ImageView iv_arrow=(ImageView)view.findViewById(R.id.iv_arrow) ;
        View line = (View) view.findViewById(R.id.v_guard_item_line);

        // The shared item layout has these views, but patrol rows hide them all.
        btnLeft.setVisibility(View.GONE);
        iv_arrow.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        //设置layout大小
        DisplayUtils.px7502px(20) ;
        int height =  DisplayUtils.px7502px(15) ;

        // Rows fill the parent's width, and their height is the converted value of 120.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtils.px7502px(120));
        view.setLayoutParams(layoutParams);
        view.setPadding(0, height,0, 0);
        return new RecyclerViewHolder(context, view);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Object item) {
        // Every item in the data list must be a PatrolAnchorStatusItem, or this cast throws
        // ClassCastException.
        PatrolAnchorStatusItem anchorStatusItem=(PatrolAnchorStatusItem)item ;

        TextView tvItem = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tvDetails = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tvStatus = (TextView) holder.itemView.findViewById(R.id.tv_join_status);

        tvItem.setText(anchorStatusItem.getName()==null?"":anchorStatusItem.getName());
        // A null status shows the not-clocked-in text, so it turns red below, and any other status
        // is sky_blur.
        String cardStatus=anchorStatusItem.getStatus() ==null?"未打卡":anchorStatusItem.getStatus() ;
        tvStatus.setText(cardStatus);
        if(cardStatus.equalsIgnoreCase("未打卡")) {
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.red));
        }else {
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.sky_blur));

        }
        // The listener is set again on each bind, so it reports the position passed to that bind
        // call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }
    @Override
    public int getItemLayoutId(int viewType) {
        // All view types use this layout, so viewType is ignored.
        return R.layout.custome_elevator_manager_item;
    }
}
