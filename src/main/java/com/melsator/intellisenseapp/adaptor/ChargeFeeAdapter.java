/*
 * Renders DCFee records as rows showing the payer's name, phone and address, with the highlight
 * color chosen for the whole adapter by FEE_FLAG. bindData fills one recycled row at a time, and
 * setFEE_FLAG changes the color every row gets on its next bind. Row taps go to the listener from
 * setmClickListener with the bound position.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.model.DCFee;

import java.util.List;

public class ChargeFeeAdapter extends BaseRecyclerAdapter {
    private Context context;
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;
    /**
     * Adapter-wide color switch read by bindData. A value of 0 paints the name and its label
     * orange; any other value, including the default 1, paints them black.
     */
    private int FEE_FLAG=1;

    public ChargeFeeAdapter(Context context, List dataList) {
        super(context, dataList);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Only stores the flag, so rows already on screen keep their colors until they are bound
     * again.
     */
    public void setFEE_FLAG(int FEE_FLAG) {
        this.FEE_FLAG = FEE_FLAG;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {     //创建ViewHolder，返回每一项的布局
        Context context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), null);
        return new RecyclerViewHolder(context, rootView);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, Object o) {//绑定ViewHolder，为子类定制每一项的内容
        DCFee tempFee = (DCFee) o;
        if (tempFee == null) {
            return;
        }
        // Null name, phone or address become empty strings, so a recycled row never keeps a
        // previous record's text.
        String tmpName = tempFee.getName() == null ? "" : tempFee.getName();
        String userMobile = tempFee.getPhone() == null ? "" : tempFee.getPhone();
        String userAddress = tempFee.getAddress() != null ? tempFee.getAddress() : "";
        TextView tv_user_name_label = (TextView) holder.itemView.findViewById(R.id.tv_user_name_label);
        TextView tv_user_name = (TextView) holder.itemView.findViewById(R.id.tv_user_name);
        TextView tv_user_mobile = (TextView) holder.itemView.findViewById(R.id.tv_user_mobile);
        TextView tv_user_address = (TextView) holder.itemView.findViewById(R.id.tv_user_address);
        tv_user_name.setText(tmpName);
        tv_user_mobile.setText(userMobile);
        tv_user_address.setText(userAddress);
        // Both branches set both colors, since a recycled row may still carry the color from an
        // earlier bind.
        if (FEE_FLAG == 0) {
            tv_user_name_label.setTextColor(getContext().getResources().getColor(R.color.orange));
            tv_user_name.setTextColor(getContext().getResources().getColor(R.color.orange));
        }else {
            tv_user_name_label.setTextColor(getContext().getResources().getColor(R.color.black));
            tv_user_name.setTextColor(getContext().getResources().getColor(R.color.black));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap passes the row view and the position captured at bind time; without a
                // listener it is ignored.
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.custome_park_fee_list_item;
    }


}
