/*
 * Shows push messages as RecyclerView rows with the message title, subtitle and a read-state
 * label. Rows are inflated from the shared list-item layout in onCreateViewHolder and filled in
 * bindData, which casts each item to DCPushMessage. The label text and its colour both come from
 * getReadFlag, where null or 0 counts as unread. A listener given through setmClickListener
 * receives the row view and its bound position on tap.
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
import com.melsator.intellisenseapp.common.push.DCPushMessage;

import java.util.List;

public class NotificationsAdapter extends BaseRecyclerAdapter {
    /**
     * Optional and may be null or replaced at any time, since the click handler reads it only when
     * a row is tapped.
     */
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;

    public Context getContext() {
        return context;
    }

    /**
     * Context passed to the constructor; bindData resolves colours through it, while
     * onCreateViewHolder uses the parent's own context.
     */
    private Context context;

    public NotificationsAdapter(Context context, List<?> datas) {
        super(context, datas);
        this.context = context;
    }

    public void setmClickListener(BaseRecyclerAdapter.OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }



    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // With a null root, the layout's own root layout_ attributes are not applied to the
        // inflated view.
        View view = LayoutInflater.from(context)
                .inflate(getItemLayoutId(viewType), null);
        return new RecyclerViewHolder(context, view);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Object item) {
        // A null item leaves the row as it was, with no text or click handler changed.
        if (item == null) {
            return;
        }
        DCPushMessage message = (DCPushMessage) item;
        String name = "";
        String joinStatus = "";
        if (message != null) {
            name = message.getTitle() == null ? "" : message.getTitle();
            // Example: a readFlag of null or 0 gives 未读, later coloured orange; 1 or any other
            // value gives 已读 in sky_blur.
            joinStatus = (message.getReadFlag() == null || message.getReadFlag() == 0) ? "未读" : "已读";
        }

        ImageView btnLeft = (ImageView) holder.itemView.findViewById(R.id.item_bt);
        // The leading icon is hidden on every notification row.
        btnLeft.setVisibility(View.GONE);
        TextView tvItem = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tvDetails = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tvStatus = (TextView) holder.itemView.findViewById(R.id.tv_join_status);

        View line = (View) holder.itemView.findViewById(R.id.v_guard_item_line);


        tvDetails.setText(message.getSubTitle()==null?"":message.getSubTitle());
        tvItem.setText(name);


        int statusColorRes = message.getReadFlag()==null||message.getReadFlag()==0 ? R.color.orange : R.color.sky_blur;


        tvStatus.setText(joinStatus);
        tvStatus.setTextColor(getContext().getResources().getColor(statusColorRes));
        line.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The position is the one captured when this row was last bound, not looked up
                    // at tap time.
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
