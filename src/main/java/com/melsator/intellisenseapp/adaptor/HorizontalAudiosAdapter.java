/*
 * Shows a horizontal strip of audio entries, each drawn as the same placeholder image, optionally
 * followed by one add slot for uploading. When needUpload is true, getItemCount adds a slot after
 * the data and onBindViewHolder passes null for it. bindData recognises that slot by its position
 * and sends its clicks to onUploadListener instead of onItemClick. Both kinds of slot use the same
 * layout.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;

import java.util.List;

public class HorizontalAudiosAdapter extends BaseRecyclerAdapter{


    private static int VIEW_TYPE_IMG = 1;
    private static int VIEW_TYPE_ADD = 2;
    private OnItemClickListener mClickListener;
    private Context context;

    /**
     * Changing this alters getItemCount, so the RecyclerView needs a notify call to see the new
     * count.
     */
    private boolean needUpload = false;

    public HorizontalAudiosAdapter(Context context, List data) {

        super(context, data);
        this.context = context;

    }

    public Context getContext() {
        return context;
    }


    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }


    @Override
    public int getItemCount() {
        // For example, three entries with needUpload true give a count of 4: positions 0 to 2 are
        // entries and 3 is the add slot. A null list gives 1, which is only the add slot.
        if(needUpload) {
            return getData() == null ? 1 : 1 + getData().size();
        }
        return super.getItemCount();
    }


    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data get VIEW_TYPE_ADD, which keeps add slots and entry rows in
        // separate recycling pools even though getItemLayoutId returns the same layout for both.
        if (position < (getData() == null ? 0 : getData().size())) {
            return VIEW_TYPE_IMG;
        } else {
            return VIEW_TYPE_ADD;
        }
    }




    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType),
                null);
        return new RecyclerViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (position < (getData() == null ? 0 : getData().size())) {
            bindData(holder,position, getData().get(position));
        } else {
            bindData(holder,position, null);
        }
    }
    public void bindData(final RecyclerViewHolder holder, final int position, Object item) {

        // the slot after the last item is the upload button
        if(position == ( getData() == null ? 0 : getData().size())) {
            // The add slot shows the ic_add image and reports clicks to onUploadListener with its
            // position.
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.iv_high_parabola_image);
            image.setImageResource(R.mipmap.ic_add);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mClickListener != null)
                        mClickListener.onUploadListener(holder.itemView, position);
                }
            });
            return ;
        }

        String audioData = (String) item;


        ImageView image = (ImageView) holder.itemView.findViewById(R.id.iv_high_parabola_image);

        // Entries get a fixed background image, not anything derived from the item string.
        image.setImageResource(R.mipmap.bg_audio);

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
        return R.layout.custome_highparabola_image_item;
    }

    /**
     * Callers implement both callbacks, one for tapping an entry and one for tapping the add slot.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onUploadListener(View view, int position);
    }
}
