/*
 * Shows GreenWaterZone records as rows in the shared custome_base_list_item layout. bindData
 * chooses the icon by whether the zone's status is 1 and sets the name, address and status
 * description as given. It sets no status color. Row taps go with the bound position to an
 * optional listener from setmClickListener.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.model.GreenWaterZone;

import java.util.List;

public class GreenWaterZoneAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Null until setmClickListener is called; while null, taps are ignored.
     */
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;

    public GreenWaterZoneAdapter(Context mContext, List dataList) {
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
        GreenWaterZone zoneData = (GreenWaterZone) object;
        // A null entry returns before any view is touched, leaving the row as last bound.
        if (zoneData == null) return;

        // Values are used as returned; a null name, description or address is passed straight to
        // setText, which a TextView shows as empty.
        String itemText = zoneData.getName();
        String joinStatus = zoneData.getStatusDesc();
        Integer status = zoneData.getStatus();

        String address = zoneData.getAddress();

        ImageView item_bt = (ImageView) holder.itemView.findViewById(R.id.item_bt);
        // Status 1 shows the started icon; null or any other value shows the stopped icon.
        if (status != null && status == 1) {
            item_bt.setImageResource(R.mipmap.icon_green_water_started);
        } else {
            item_bt.setImageResource(R.mipmap.icon_green_water_stopped);
        }


        TextView tv_item_text1 = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tv_details_text = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tv_join_status1 = (TextView) holder.itemView.findViewById(R.id.tv_join_status);
        View guardItemLine = (View) holder.itemView.findViewById(R.id.v_guard_item_line);

        tv_details_text.setText(address);
        tv_item_text1.setText(itemText);
        tv_join_status1.setText(joinStatus);


        // Set on every bind so every row shows the divider.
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
