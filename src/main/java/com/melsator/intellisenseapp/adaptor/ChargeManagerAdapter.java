/*
 * Shows a fixed menu of two fee categories, each as a card with an icon, a label and a count taken
 * from notFeeCount. The rows come from the parallel arrays caterogys and drawableId, not from the
 * data list passed to the constructor, and bindData ignores its item argument. The caller supplies
 * counts through setNotFeeCoutr, and taps report the row index to the listener from
 * setmClickListener.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;

import java.util.List;

public class ChargeManagerAdapter extends BaseRecyclerAdapter {

    private Context context;
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;
    /**
     * Index i of caterogys pairs with index i of drawableId, so both arrays must keep the same
     * order and length.
     */
    private String[] caterogys = {"物业费","车位费"};
    private int[] drawableId = {R.mipmap.icon_wuye_item, R.mipmap.icon_park_item};
    /**
     * Counts are indexed like caterogys. The field stays null until setNotFeeCoutr is called, and
     * until then every row shows "0".
     */
    private Long[] notFeeCount;

    public Long[] getNotFeeCount() {
        return notFeeCount;
    }

    /**
     * Storing a new array does not redraw anything by itself; visible cards change only on their
     * next bind.
     */
    public void setNotFeeCoutr(Long[] notFeeCount) {
        this.notFeeCount = notFeeCount;
    }

    public ChargeManagerAdapter(Context context, List  dataList) {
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
    public int getItemCount() {
        // The item count is fixed at the number of labels, 2, whatever the data list holds.
        return caterogys.length;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {     //创建ViewHolder，返回每一项的布局
        Context context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), null);
        return new RecyclerViewHolder(context, rootView);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, Object o) {//绑定ViewHolder，为子类定制每一项的内容
        CardView card_category = (CardView) holder.itemView.findViewById(R.id.card_category);
        ImageView iv_image = (ImageView) holder.itemView.findViewById(R.id.iv_image);
        TextView tv_category_item = (TextView) holder.itemView.findViewById(R.id.tv_category_item);
        TextView tv_task_count = (TextView) holder.itemView.findViewById(R.id.tv_task_count);
        // The icon is set directly, then loaded a second time through Glide from the same
        // drawable.
        iv_image.setImageResource(drawableId[position]);
        Glide.with(getContext()).load(getContext().getResources().getDrawable(drawableId[position])).into(iv_image);
        // Positions without a count fall back to "0". Example: with {3, 0}, row 0 shows "3" in
        // orange2 and row 1 shows "0" in gray3. With {3}, row 1 takes the else branch and also
        // shows "0" in gray3.
        if (notFeeCount!=null && notFeeCount.length > position) {
            tv_task_count.setText(notFeeCount[position] + "");
            if (notFeeCount[position] <= 0) {
                tv_task_count.setTextColor(getContext().getResources().getColor(R.color.gray3));
            }else {
                tv_task_count.setTextColor(getContext().getResources().getColor(R.color.orange2));

            }
        }else {
            tv_task_count.setText( "0");
            tv_task_count.setTextColor(getContext().getResources().getColor(R.color.gray3));
        }

        tv_category_item.setText(caterogys[position]);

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
        return R.layout.custome_charge_manager_item;
    }


}
