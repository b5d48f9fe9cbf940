/*
 * Shows GreenWater records as rows in the shared custome_base_list_item layout. bindData sets a
 * fixed icon, the name, address and status text, and a color chosen by the exact status text. Row
 * taps go with the bound position to an optional listener from setmClickListener.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsator.intellisenseapp.DCApplication;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.model.GreenWater;

import java.util.List;

public class GreenWaterAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Null until setmClickListener is called; while null, taps are ignored.
     */
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;

    public GreenWaterAdapter(Context mContext, List dataList) {
        super(mContext, dataList);
        this.context = mContext;
    }

    public Context getContext() {
        return this.context;
    }

    public void setmClickListener(BaseRecyclerAdapter.OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.custome_base_list_item;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        RecyclerViewHolder holder = null;
        // Inflated without a parent, so the root's layout attributes from XML are not applied.
        View mView = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType),
                null);
        holder = new RecyclerViewHolder(mContext, mView);
        return holder;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, Object object) {
        GreenWater waterData = (GreenWater) object;
        // A null entry returns before any view is touched, leaving the row as last bound.
        if (waterData == null) return;

        String tv_item_text = "";
        String tv_join_status = "";

        //设置数据
        if (object != null) {
            // Null name or status become "", so recycled rows don't keep old text.
            tv_item_text = waterData.getName() == null ? "" : waterData.getName();
            tv_join_status = waterData.getStatusDesc() == null ? "" : waterData.getStatusDesc();
        }

        ImageView item_bt = (ImageView) holder.itemView.findViewById(R.id.item_bt);
        item_bt.setImageResource(R.mipmap.icon_green_water);

        TextView tv_item_text1 = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tv_details_text = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tv_join_status1 = (TextView) holder.itemView.findViewById(R.id.tv_join_status);
        View guardItemLine = (View) holder.itemView.findViewById(R.id.v_guard_item_line);

        // The address is set as returned, with no "" substitution.
        tv_details_text.setText(waterData.getAddress());
        tv_item_text1.setText(tv_item_text);
        tv_join_status1.setText(tv_join_status);

        //加入状态颜色
        int joinStatusTextColor = DCApplication.getContext().getResources().getColor(R.color.gray3);
        if (tv_join_status != null) {
            // "离线" gives gray3, "故障" gives orange, and any other text, including "" for a null
            // status, gives green.
            if (tv_join_status.equals("离线")) joinStatusTextColor = DCApplication.getContext().getResources().getColor(R.color.gray3); //离线
            else if (tv_join_status.equals("故障"))
                joinStatusTextColor = DCApplication.getContext().getResources().getColor(R.color.orange);  // 故障
            else joinStatusTextColor = DCApplication.getContext().getResources().getColor(R.color.green);//在线
        }
        tv_join_status1.setTextColor(joinStatusTextColor);
        guardItemLine.setVisibility(View.VISIBLE);
        // The position passed on click is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onItemClick(holder.itemView, position);
            }

        });

    }
}
