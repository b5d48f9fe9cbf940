/*
 * Shows task categories as RecyclerView items, each a card with an icon, a category name and a
 * task count. getItemCount is fixed at three, so only the first three entries of the name, icon
 * and count arrays are bound, whatever list the constructor receives. Counts come from
 * setCategoryCounts and are read at bind time, and missing entries show as 0. A positive count is
 * shown in orange2, and zero or less in gray3.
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

public class TaskCategoryAdapter extends BaseRecyclerAdapter {
    private OnItemClickListener mClickListener;

    public Context getContext() {
        return context;
    }

    private Context context;
    /**
     * Indexed by position; it holds five labels, but only positions 0 to 2 are ever bound.
     */
    private String[] caterogys = {"日计划", "月计划", "年计划","报事报修","计划外"};
    /**
     * Holds only three icons, matching getItemCount; any position of three or more would index
     * past this array.
     */
    private int[] drawableId={R.mipmap.icon_category_day, R.mipmap.icon_category_month, R.mipmap.icon_category_year};
    private Long [] categoryCounts ={0L,0L,0L,0L,0L} ;


    public TaskCategoryAdapter(Context context, List<?> datas) {
        super(context, datas);
        this.context = context;
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }


    /**
     * Returns the live array, not a copy, so edits to it show at the next bind.
     */
    public Long[] getCategoryCounts() {
        return categoryCounts;
    }

    public void setCategoryCounts(Long[] categoryCounts) {
        // Stores the array as given without notifying, so call notifyDataSetChanged afterwards to
        // refresh the shown counts; null is accepted and shows 0 for every item.
        this.categoryCounts = categoryCounts;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(getItemLayoutId(viewType), null);
        return new RecyclerViewHolder(context, view);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Object item) {
        CardView cardView = (CardView) holder.itemView.findViewById(R.id.card_category);
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_image);
        imageView.setImageResource(drawableId[position]);
        // Glide then loads the same drawable into the view, after the direct set above.
        Glide.with(getContext()).load(getContext().getResources().getDrawable(drawableId[position])).into(imageView);
        TextView itemView = (TextView) holder.itemView.findViewById(R.id.tv_category_item);
        TextView tvTaskCount = (TextView) holder.itemView.findViewById(R.id.tv_task_count);
        // Example: with counts {4, 0}, position 0 shows 4 in orange2, position 1 shows 0 in gray3,
        // and position 2 fails the length check and shows 0 in gray3.
        if(categoryCounts!=null && categoryCounts.length>position) {
            tvTaskCount.setText(""+categoryCounts[position]);

            if(categoryCounts[position]<=0L) {
                tvTaskCount.setTextColor(getContext().getResources().getColor(R.color.gray3));
            }else {
                tvTaskCount.setTextColor(getContext().getResources().getColor(R.color.orange2));
            }
        }else {
            tvTaskCount.setText("0");
            tvTaskCount.setTextColor(getContext().getResources().getColor(R.color.gray3));
        }
        itemView.setText(caterogys[position]);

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
    public int getItemCount() {
        // Fixed at three regardless of the data list's size; it must not exceed the length of
        // drawableId.
        return 3;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.custome_task_category_item;
    }
}
