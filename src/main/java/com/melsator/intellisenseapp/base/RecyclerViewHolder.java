/*
 * A view holder that caches child-view lookups by id in a SparseArray, so each id that resolves is
 * searched in the item view only once. It provides typed getters that all go through one generic
 * lookup, and setters that return the holder so calls can be chained. setListItem and
 * setWorkOrderItem set up QMUICommonListItemView children, sizing the left icon with
 * mLeftIconHeight.
 */
package com.melsator.intellisenseapp.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melsator.intellisenseapp.DCApplication;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Maps view id to found view; an id that is not found stores null, so it is searched again on
	 * each call.
	 */
	private SparseArray<View> mViews;
	/**
	 * Height applied to the left icon in setListItem; WRAP_CONTENT lets the icon keep its own
	 * height.
	 */
	private int mLeftIconHeight = ConstraintLayout.LayoutParams.WRAP_CONTENT;
	public RecyclerViewHolder(Context context, View itemView) {
		super(itemView);
		this.mViews = new SparseArray<View>();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findViewById(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getView(int viewId) {
		return findViewById(viewId);
	}

	public TextView getTextView(int viewId) {
		return findViewById(viewId);
	}

	public Button getButton(int viewId) {
		return findViewById(viewId);
	}

	public ImageView getImageView(int viewId) {
		return findViewById(viewId);
	}
	public ImageButton getImageButton(int viewId){
		return findViewById(viewId);
	}

	public EditText getEditText(int viewId) {
		return findViewById(viewId);
	}

	/**
	 * Returns this so calls chain, e.g. holder.setText(a, "x").setBackground(b, r).
	 */
	public RecyclerViewHolder setText(int viewId, String value) {
		TextView view = getTextView(viewId);
		view.setText(value);
		return this;
	}

	public RecyclerViewHolder setBackground(int viewId, int resId) {
		findViewById(viewId).setBackgroundResource(resId);
		return this;
	}
	


	public RecyclerViewHolder setClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }
    
    /**
     * 设置图片
     */
    public RecyclerViewHolder setImage(int viewId, Drawable drawable) {
        ImageView imageView = findViewById(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

	/**
	 * When image is null the icon is left as it was; otherwise the icon is set to 20 dp wide and
	 * mLeftIconHeight tall before the drawable is set. A GONE item is made visible.
	 */
	public RecyclerViewHolder setListItem(int viewId,String text ,String detailText, Drawable image){
		QMUICommonListItemView common1 = findViewById(viewId);
		if (null != image) {
			// Computed once outside the callback and captured as a final local by the layout-param
			// config.
			final int size = QMUIDisplayHelper.dp2px(DCApplication.getContext(), 20);
			common1.updateImageViewLp(new QMUICommonListItemView.LayoutParamConfig() {
				@Override
				public ConstraintLayout.LayoutParams onConfig(ConstraintLayout.LayoutParams lp) {
					lp.width = size;
					lp.height = mLeftIconHeight;
					return lp;
				}
			});
			common1.setImageDrawable(image);
		}
		if (common1.getVisibility() == View.GONE) {
			common1.setVisibility(View.VISIBLE);
		}
		common1.setOrientation(1);
		common1.setText(text);

		common1.setDetailText(detailText);
        return this;
    }

	/**
	 * Walks the first leng ids of arr, so leng must not exceed arr.length, and sets every item's
	 * text to the same fixed string.
	 */
	public RecyclerViewHolder setWorkOrderItem(int[] arr ,String[] strArr ,int leng){

		for(int i = 0; i < leng ; i++) {
			QMUICommonListItemView common1 = findViewById(arr[i]);
			common1.setOrientation(1);
			common1.setText("ttttt");

		}
		return this;
	}
}
