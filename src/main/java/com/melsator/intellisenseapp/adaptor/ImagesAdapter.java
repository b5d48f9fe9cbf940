/*
 * Shows a list of images, each loaded with Glide from the string in its data item into the row's
 * iv_image view. The base adapter holds the data and calls bindData for each row. Row clicks go to
 * an optional listener with the position captured at bind time.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;

import java.util.List;

public class ImagesAdapter extends BaseRecyclerAdapter {


    private OnItemClickListener mClickListener;
    private Context context;


    public ImagesAdapter(Context context, List data) {

        super(context, data);
        this.context = context;

    }

    public Context getContext() {
        return context;
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout from getItemLayoutId for every row without attaching it to the
        // parent.
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType),
                null);

        return new RecyclerViewHolder(context, itemView);
    }


    public void bindData(final RecyclerViewHolder holder, final int position, Object item) {

        String imageDta = (String) item;
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.iv_image);
        // The item must be a String, and it is handed to Glide as the image source using this
        // adapter's context.
        Glide.with(getContext()).load(imageDta).into(image);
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
        return R.layout.custome_image_item;
    }
}
