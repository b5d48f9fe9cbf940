/*
 * Binds a list of AssetItem objects into rows of a shared list-item layout, showing each asset's
 * name and address next to a fixed money icon. The base adapter holds the data list, while this
 * class inflates rows in onCreateViewHolder and fills them in bindData. Row taps go to the
 * listener set through setmClickListener, together with the row's position.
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
import com.melsator.intellisenseapp.model.AssetItem;

import java.util.List;

public class AssetAdapter extends BaseRecyclerAdapter {
    private Context context;
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;

    public AssetAdapter(Context context, List dataList) {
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
        // Inflating with a null parent drops the layout_width and layout_height declared on the
        // layout's root element.
        View rootView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), null);
        return new RecyclerViewHolder(context, rootView);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, Object o) {//绑定ViewHolder，为子类定制每一项的内容
        AssetItem assetItem = (AssetItem) o;
        // A null item returns early, leaving the recycled row with whatever it showed for its
        // previous item.
        if (assetItem == null) {
            return;
        }
        // A missing name shows as an empty string, while the address is passed to the TextView as
        // it is.
        String name = (o != null && assetItem.getName() != null) ? assetItem.getName() : "";
        ImageView item_image = (ImageView) holder.itemView.findViewById(R.id.item_bt);
        item_image.setImageResource(R.mipmap.icon_money);
        TextView tv_item_text = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tv_details_text = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tv_join_status = (TextView) holder.itemView.findViewById(R.id.tv_join_status);
        View v_guard_item_line = holder.itemView.findViewById(R.id.v_guard_item_line);
        tv_details_text.setText(assetItem.getAddress());
        tv_item_text.setText(name);
        // Every view is rewritten on each bind because rows are recycled: the status text is
        // always cleared and the divider is always shown.
        tv_join_status.setText("");
        tv_join_status.setTextColor(DCApplication.getContext().getResources().getColor(R.color.gray3));
        v_guard_item_line.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set. The reported position is the one
                // captured at this row's last bind, not a fresh lookup.
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.custome_base_list_item;
    }


}
