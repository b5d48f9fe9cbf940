/*
 * Shows elevators as RecyclerView rows. onCreateViewHolder does all fixed setup once per row view:
 * size, padding, icon and tinted arrow. bindData then fills only the name, address and status text
 * and color for each Elevator. A row tap is passed with its bound position to an optional listener
 * from setmClickListener; with none set, taps do nothing.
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
import com.melsator.intellisenseapp.model.Elevator;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;

import java.util.List;

public class ElevatorManagerAdapter extends BaseRecyclerAdapter {
    /**
     * Context from the constructor; bindData resolves status colors through it, while view
     * creation uses the parent's context.
     */
    private Context context;
    /**
     * Null until setmClickListener is called; the click handler checks for null before forwarding.
     */
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;

    public ElevatorManagerAdapter(Context mContext, List dataList) {
        super(mContext, dataList);
        this.context = mContext;
    }

    public Context getContext() {
        return this.context;
    }


    public void setmClickListener(BaseRecyclerAdapter.OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.custome_elevator_manager_item;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        RecyclerViewHolder holder = null;
        // Inflated without a parent, so the root's layout attributes from XML are not applied; the
        // explicit LayoutParams and padding below size the row instead.
        View mView = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType),
                null);

        ImageView item_bt = (ImageView) mView.findViewById(R.id.item_bt);
        TextView tv_item_text = (TextView) mView.findViewById(R.id.tv_item_text);

        TextView tv_details_text = (TextView) mView.findViewById(R.id.tv_details_text);
        TextView tv_join_status = (TextView) mView.findViewById(R.id.tv_join_status);
        ImageView iv_arrow = (ImageView) mView.findViewById(R.id.iv_arrow);

        View guard_item_line = (View) mView.findViewById(R.id.v_guard_item_line);

        int leftRight = DisplayUtils.px7502px(20);
        int top = DisplayUtils.px7502px(15);

        // Rows are full width and DisplayUtils.px7502px(120) tall, with px7502px(15) top padding.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.px7502px(120));
        mView.setLayoutParams(lp);
        mView.setPadding(0, top, 0, 0);

        int contentLayoutWidthAndHeight = DisplayUtils.px7502px(72);
        // The cast needs item_bt to sit inside a TableRow in the layout, otherwise it throws
        // ClassCastException; the icon becomes a px7502px(72) square.
        TableRow.LayoutParams contentLayoutLp = (TableRow.LayoutParams) item_bt.getLayoutParams();
        contentLayoutLp.width = contentLayoutWidthAndHeight;
        contentLayoutLp.height = contentLayoutWidthAndHeight;
        item_bt.setLayoutParams(contentLayoutLp);
        // Every elevator uses the same icon, so it is set once here rather than on each bind.
        item_bt.setBackground(mContext.getDrawable(R.mipmap.icon_dianti));

        Drawable arrowDrawable = QMUIResHelper.getAttrDrawable(mContext, R.attr.qmui_common_list_item_chevron);
        // SRC_ATOP keeps the chevron's shape and paints it gray3.
        arrowDrawable.setColorFilter(mContext.getResources().getColor(R.color.gray3), PorterDuff.Mode.SRC_ATOP);
        iv_arrow.setBackground(arrowDrawable);

        holder = new RecyclerViewHolder(mContext, mView);
        return holder;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, Object object) {
        Elevator elevator = (Elevator) object;
        TextView tv_item_text = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tv_details_text = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tv_join_status = (TextView) holder.itemView.findViewById(R.id.tv_join_status);

        // Null name, address or status become "", so a recycled row never keeps text from the
        // previous elevator.
        String itemText = elevator.getName() == null ? "" : elevator.getName();
        String detailsText = elevator.getAddress() == null ? "" : elevator.getAddress();
        String joinStatus = elevator.getStatusDesc() == null ? "" : elevator.getStatusDesc();

        tv_item_text.setText(itemText);
        tv_details_text.setText(detailsText);
        tv_join_status.setText(joinStatus);

        //加入状态颜色
        if (elevator.getStatusDesc() != null) {
            // "异常" or "故障" give orange2; "上行", "下行" or "正常" give green1; any other non-null text,
            // including "", gives gray2. A null status skips this block and leaves the color the
            // view last had.
            if ("异常".equals(elevator.getStatusDesc()) || "故障".equals(elevator.getStatusDesc())) {
                tv_join_status.setTextColor(getContext().getResources().getColor(R.color.orange2));
            } else if ("上行".equals(elevator.getStatusDesc()) || "下行".equals(elevator.getStatusDesc()) || "正常".equals(elevator.getStatusDesc())) {
                tv_join_status.setTextColor(getContext().getResources().getColor(R.color.green1));
            } else {
                tv_join_status.setTextColor(getContext().getResources().getColor(R.color.gray2));
            }
        }

        // The listener receives the position captured when this row was bound, not one looked up
        // at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                    mClickListener.onItemClick(holder.itemView, position);
            }
        });
    }
}
