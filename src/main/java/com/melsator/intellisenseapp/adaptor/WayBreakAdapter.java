/*
 * Renders WayBreak items as rows of the shared list-item layout, with a drive icon, the name, the
 * address and a status description whose colour reflects its value. onCreateViewHolder inflates
 * the layout from getItemLayoutId into a RecyclerViewHolder. bindData casts each item to WayBreak,
 * fills the row through setDataItem and attaches a click listener that forwards the row view and
 * the bound position. Colours here come from DCApplication's context rather than the context
 * stored in the adapter.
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
import com.melsator.intellisenseapp.model.WayBreak;

import java.util.List;

public class WayBreakAdapter extends BaseRecyclerAdapter {
	private Context context;
	/**
	 * Null until setmClickListener is called; while null, row taps do nothing.
	 */
	private OnItemClickListener mClickListener;

	public Context getContext() {
		return context;
	}

	public void setmClickListener(OnItemClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	public WayBreakAdapter(Context context, List data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		// Inflated without a parent view; the RecyclerView attaches it later.
		View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), null);
		RecyclerViewHolder holder = new RecyclerViewHolder(context, view);
		return holder;
	}

	@Override
	public void bindData(final RecyclerViewHolder holder, int position, Object item) {

		// The cast expects WayBreak items; a null item returns without changing the row or its
		// listener.
		WayBreak data = (WayBreak) item;
		if (data == null)
			return;
		setDataItem(data, holder.itemView);
		View itemView = holder.itemView;
		// Final copy so the listener can capture it; the tap reports the position from this bind,
		// not a later one.
		final int postion = position;
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onItemClick(holder.itemView, postion);
				}
			}
		});
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.custome_base_list_item;
	}

	private void setDataItem(WayBreak data, View itemView){

		// Both strings default to "" and replace null values from the item, so status is non-null
		// by the colour choice below.
		String name = "";
		String status = "";
		if (data == null){
		}else {
			name =  (data.getName() == null) ? "" :data.getName();
			status =  (data.getStatusDesc() == null) ? "" :data.getStatusDesc();
		}
		ImageView ivAddImg = (ImageView)itemView.findViewById(R.id.item_bt);
		ivAddImg.setImageResource(R.mipmap.icon_drive);
		TextView tvName = (TextView)itemView.findViewById(R.id.tv_item_text);
		TextView tvDetailText = (TextView)itemView.findViewById(R.id.tv_details_text);
		TextView tvStatus = (TextView)itemView.findViewById(R.id.tv_join_status);
		View v = (View) itemView.findViewById(R.id.v_guard_item_line);

		tvDetailText.setText(data.getAddress());
		tvName.setText(name);
		tvStatus.setText(status);
		// Starts as gray3 and is overwritten in the status branch; because status is never null
		// there, an empty status ends up orange.
		int resource = DCApplication.getContext().getResources().getColor(R.color.gray3);
        int resourceNormal = DCApplication.getContext().getResources().getColor(R.color.sky_blur);
        int resourceAnomaly = DCApplication.getContext().getResources().getColor(R.color.orange);
        if (status != null) {
			// Only an exact match with 正常 gets sky_blur; for example "正常 " with a trailing space
			// is coloured orange.
			if (status.equals("正常")) {
              resource = resourceNormal;
			}else {
                resource = resourceAnomaly;
			}
		}
		tvStatus.setTextColor(resource);
		v.setVisibility(View.VISIBLE);

	}
}
