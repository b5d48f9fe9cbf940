/*
 * Renders Camera items as rows of the shared list-item layout, with a camera icon, the name, the
 * address and a coloured status description, and reports row taps to an optional listener.
 * onCreateViewHolder inflates the layout from getItemLayoutId and wraps it in a
 * RecyclerViewHolder. bindData casts each item to Camera, fills the row through setDataItem, then
 * attaches a click listener that forwards the row view and its position. The status text shows in
 * red3 when it contains 异常 and in black otherwise.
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
import com.melsator.intellisenseapp.model.Camera;

import java.util.List;

public class VideoMonitorAdapter extends BaseRecyclerAdapter {
	/**
	 * Context given to the constructor; setDataItem resolves its status colours through
	 * getContext, which returns this field.
	 */
	private Context context;
	/**
	 * Stays null until setmClickListener is called, and taps are ignored while it is null.
	 */
	private OnItemClickListener mClickListener;

	public Context getContext() {
		return context;
	}

	public void setmClickListener(OnItemClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	public VideoMonitorAdapter(Context context, List data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		// Inflated without a parent, so the view is returned detached and the RecyclerView
		// attaches it.
		View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), null);
		RecyclerViewHolder holder = new RecyclerViewHolder(context, view);
		return holder;
	}

	@Override
	public void bindData(final RecyclerViewHolder holder, int position, Object item) {

		// Assumes every list item is a Camera; a null item returns before any view or listener of
		// the row is touched.
		Camera data = (Camera) item;
		if (data == null)
			return;
		setDataItem(data, holder.itemView);
		View itemView = holder.itemView;
		// Copied into a final local so the anonymous listener can capture it; a tap reports the
		// position from this bind.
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

	/**
	 * A null name or status becomes "", so a null status shows as empty text in black, while any
	 * status containing 异常 turns red3.
	 */
	private void setDataItem(Camera data, View itemView){

		String name = "";
		String status = "";
		if (data == null){
		}else {
			name =  (data.getName() == null) ? "" :data.getName();
			status =  (data.getStatusDesc() == null) ? "" :data.getStatusDesc();
		}
		ImageView ivAddImg = (ImageView)itemView.findViewById(R.id.item_bt);
		ivAddImg.setImageResource(R.mipmap.icon_camera_photo);
		TextView tvName = (TextView)itemView.findViewById(R.id.tv_item_text);
		TextView tvDetailText = (TextView)itemView.findViewById(R.id.tv_details_text);
		TextView tvStatus = (TextView)itemView.findViewById(R.id.tv_join_status);
		View v = (View) itemView.findViewById(R.id.v_guard_item_line);

		tvDetailText.setText(data.getAddress());
		tvName.setText(name);
		tvStatus.setText(status == null ? "" : status);
		if (status!= null && status.contains("异常")){
			tvStatus.setTextColor(getContext().getResources().getColor(R.color.red3));
		}else {
			tvStatus.setTextColor(getContext().getResources().getColor(R.color.black));
		}
		// The divider line is made visible on every bind.
		v.setVisibility(View.VISIBLE);

	}
}
