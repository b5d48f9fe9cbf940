/*
 * Generic RecyclerView adapter that keeps its own copy of the items, inflates the layout a
 * subclass names for each view type, and hands each item to bindData. One click listener per row
 * view reports the row's current layout position to the optional OnItemClickListener. The mutators
 * change the list and send the matching notify call, so a caller who edits getData() directly must
 * notify the adapter itself.
 */
package com.melsator.intellisenseapp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final List<T> mData = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener mClickListener;

    public BaseRecyclerAdapter(Context ctx, List<T> list) {
        mContext = ctx;
        setData(list);
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder gets the constructor's Context, while inflation uses the parent's context.
        final RecyclerViewHolder holder = new RecyclerViewHolder(mContext,
                LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after rows exist still receives
                // clicks.
                if (mClickListener != null) {
                    // getLayoutPosition is the row's position when clicked, not the position it
                    // was bound at.
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int pos) {
        return mData.get(pos);
    }

    public void setData(List<T> list) {
        mData.clear();
        // A null list just empties the adapter.
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void append(List<T> list) {
        int start = mData.size();
        mData.addAll(list);
        // For 5 existing items and 3 appended, positions 5 to 7 are reported as inserted; a null
        // list would throw at addAll.
        notifyItemRangeInserted(start, list.size());
    }

    public void prepend(List<T> list) {
        mData.addAll(0, list);
        notifyItemRangeInserted(0, list.size());
    }

    public void remove(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Removes like remove but redraws every row instead of animating one removal, which also
     * rebinds rows whose positions shifted.
     */
    public void delete(int pos) {
        mData.remove(pos);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }
}
