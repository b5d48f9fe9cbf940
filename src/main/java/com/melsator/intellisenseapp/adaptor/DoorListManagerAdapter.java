/*
 * Lists Door records as rows with a fixed camera icon, the door's name and address, and a gray
 * chevron. All sizing and styling is applied once per view holder in onCreateViewHolder, because
 * none of it depends on the item. bindData therefore only writes the item's texts and sets click
 * forwarding for the bound position. Taps reach the listener from setmClickListener.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.melsator.intellisenseapp.common.utils.DisplayUtils;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.model.Door;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;

import java.util.List;

public class DoorListManagerAdapter extends BaseRecyclerAdapter {
    private Context context;
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;

    public DoorListManagerAdapter(Context context, List ddataList) {
        super(context, ddataList);
        this.context = context;

    }

    public Context getContext() {
        return context;
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {     //创建ViewHolder，返回每一项的布局
        Context context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), null);
        ImageView item_bt = (ImageView) rootView.findViewById(R.id.item_bt);
        TextView tv_item_text = (TextView) rootView.findViewById(R.id.tv_item_text);
        TextView tv_details_text = (TextView) rootView.findViewById(R.id.tv_details_text);
        TextView tv_join_status = (TextView) rootView.findViewById(R.id.tv_join_status);
        ImageView iv_arrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        View v_guard_item_line = rootView.findViewById(R.id.v_guard_item_line);

        // Design sizes pass through DisplayUtils.px7502px before being used as pixels. The value
        // 120 sets the row height, 15 the top padding, and 72 the icon's width and height.
        int dp20px = DisplayUtils.px7502px(20);

        int dp15px = DisplayUtils.px7502px(15);

        // The row was inflated without a parent and so has no layout params. Full width and the
        // converted height are therefore set here.
        ViewGroup.LayoutParams p1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.px7502px(120));
        rootView.setLayoutParams(p1);
        rootView.setPadding(0, dp15px, 0, 0);

        int dp_img_WhH_72px = DisplayUtils.px7502px(72);
        // This cast requires item_bt to sit inside a TableRow in custome_elevator_manager_item.
        // Any other parent layout would throw ClassCastException here.
        TableRow.LayoutParams _params = (TableRow.LayoutParams) item_bt.getLayoutParams();
        _params.width = dp_img_WhH_72px;
        _params.height = dp_img_WhH_72px;
        item_bt.setLayoutParams(_params);
        Drawable drawable = context.getDrawable(R.mipmap.icon_camera_photo);
        item_bt.setBackground(drawable);
        // px2sp turns the design pixel sizes 32 and 28 into scaled-pixel values, which setTextSize
        // treats as sp by default.
        tv_item_text.setTextSize(QMUIDisplayHelper.px2sp(context, 32));
        tv_details_text.setTextSize(QMUIDisplayHelper.px2sp(context, 28));
        tv_join_status.setTextSize(QMUIDisplayHelper.px2sp(context, 28));

        Drawable arrowDrawable = QMUIResHelper.getAttrDrawable(context, R.attr.qmui_common_list_item_chevron);
        // SRC_ATOP tints the theme's chevron drawable gray3 while keeping its shape.
        arrowDrawable.setColorFilter(context.getResources().getColor(R.color.gray3), PorterDuff.Mode.SRC_ATOP);
        iv_arrow.setBackground(arrowDrawable);

        RecyclerViewHolder viewHolder = new RecyclerViewHolder(context, rootView);
        return viewHolder;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, Object o) {//绑定ViewHolder，为子类定制每一项的内容
        // Each item must be a non-null Door, because it is read without a check. Only a null name
        // or null address falls back to an empty string.
        Door tempDoor = (Door) o;
        TextView tv_item_text = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tv_details_text = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tv_join_status = (TextView) holder.itemView.findViewById(R.id.tv_join_status);
        tv_item_text.setText(tempDoor.getName() == null ? "" : tempDoor.getName());
        tv_details_text.setText(tempDoor.getAddress() == null ? "" : tempDoor.getAddress());
        // The status text is cleared on every bind, so recycled rows never show a leftover status.
        tv_join_status.setText("");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener, when set, receives the row view and the position captured at this
                // bind.
                if (mClickListener != null) {
                    mClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.custome_elevator_manager_item;
    }


}
