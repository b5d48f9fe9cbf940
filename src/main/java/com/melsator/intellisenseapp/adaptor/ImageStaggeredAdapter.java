/*
 * Shows images in a staggered grid, optionally followed by one add slot. It keeps its own data
 * list instead of using the shared base adapter. ItemHolder looks up the image view once per
 * holder, onBindViewHolder passes null for the extra slot, and bindData tells the slot apart by
 * its position. Clicks are set on the image view rather than the whole row. They go to
 * onUploadListener for the add slot and to onItemClick for images.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsator.intellisenseapp.R;

import java.util.List;

public class ImageStaggeredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int VIEW_TYPE_IMG = 1;
    private static int VIEW_TYPE_ADD = 2;
    private OnItemClickListener mClickListener;
    private Context context;
    private LayoutInflater inflater;
    private List data;


    /**
     * Changing this alters getItemCount, so the RecyclerView needs a notify call to see the new
     * count.
     */
    private boolean needUpload = false;

    public ImageStaggeredAdapter(Context context, List data) {

        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);

    }
    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }


    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Caches the image view so that binding does not search the view tree each time.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView iv_high_parabola_image;
        public ItemHolder(View itemView) {
            super(itemView);
            iv_high_parabola_image = (ImageView) itemView.findViewById(R.id.iv_high_parabola_image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view = inflater.inflate(R.layout.custome_highparabola_image_item, viewGroup, false);
        return new ImageStaggeredAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (position < (getData() == null ? 0 : getData().size())) {
            bindData(viewHolder,position, getData().get(position));
        } else {
            bindData(viewHolder,position, null);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position < (getData() == null ? 0 : getData().size())) {
            return VIEW_TYPE_IMG;
        } else {
            return VIEW_TYPE_ADD;
        }
    }

    @Override
    public int getItemCount() {
        // For example, four images with needUpload true give a count of 5, with position 4 as the
        // add slot. A null list gives 1 with the flag set and 0 without it.
        if(needUpload) {
            return getData() == null ? 1 : 1 + getData().size();
        }
        return getData() == null ? 0 : getData().size();
    }

    public void bindData(final RecyclerView.ViewHolder holder, final int position, Object item) {

        // The cast holds because onCreateViewHolder only ever creates ItemHolder instances.
        ItemHolder itemHolder = (ItemHolder) holder;

        // the slot after the last item is the upload button
        if(position == ( getData() == null ? 0 : getData().size())) {
            // The add slot shows ic_add and reports clicks on the image to onUploadListener.
            itemHolder.iv_high_parabola_image.setImageResource(R.mipmap.ic_add);
            itemHolder.iv_high_parabola_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mClickListener != null)
                        mClickListener.onUploadListener(holder.itemView, position);
                }
            });

            return ;
        }

        String imageDta = (String) item;


        // The item string is handed to Glide as the image source, loaded with the context given to
        // the constructor.
        Glide.with(context).load(imageDta).into(itemHolder.iv_high_parabola_image);
        itemHolder.iv_high_parabola_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.onItemClick(holder.itemView, position);
            }
        });

    }


    public List getData() {
        return data;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so callers need to notify after
     * calling it.
     */
    public void setData(List data) {
        this.data = data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onUploadListener(View view, int position);
    }



}
