/*
 * Shows FireDevice records as rows in the shared custome_base_list_item layout. bindData makes the
 * title from the device's type description and formatted update time. It picks the status color
 * from the numeric status code and the icon from the numeric type code. Row taps are forwarded
 * with the bound position to an optional listener from setmClickListener.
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
import com.melsator.intellisenseapp.model.FireDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FireFightDeviceAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Null until setmClickListener is called; while null, taps are ignored.
     */
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;

    public FireFightDeviceAdapter(Context mContext, List dataList) {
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
        return R.layout.custome_base_list_item;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        RecyclerViewHolder holder = null;
        // Inflated without a parent, so the root's layout attributes from XML are not applied.
        View mView = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType),
                null);
        holder = new RecyclerViewHolder(mContext, mView);
        return holder;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, Object object) {
        FireDevice fireDevice = (FireDevice) object;
        // A null entry returns before any view is touched, leaving the row as it was last bound.
        if (fireDevice == null) return;

        ImageView item_bt = (ImageView) holder.itemView.findViewById(R.id.item_bt);
        TextView tv_item_text1 = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tv_details_text = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tv_join_status1 = (TextView) holder.itemView.findViewById(R.id.tv_join_status);
        View guardItemLine = (View) holder.itemView.findViewById(R.id.v_guard_item_line);

        String tv_item_text = "", tv_join_status = "";
        Integer status;
        Integer type;
        String typeDesc;
        //设置数据
        if (object != null) {
            tv_item_text = fireDevice.getName() == null ? "" : fireDevice.getName();
            tv_join_status = fireDevice.getStatusDesc() == null ? "" : fireDevice.getStatusDesc();
            // A null status becomes -1, which gets gray3 below.
            status = fireDevice.getStatus() == null ? -1 : fireDevice.getStatus();
            typeDesc = fireDevice.getTypeDesc() == null ? "" : fireDevice.getTypeDesc();
            Long updateTime = fireDevice.getUpdateTime();
            // The update time is epoch milliseconds, shown as "yyyy-MM-dd HH:mm:ss" in the default
            // time zone; a new formatter is made on each bind.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String updateTimeStr = updateTime == null ? "" : dateFormat.format(new Date(updateTime));
            // The title shown is "typeDesc (time)"; with type description and update time both
            // null it is " ()".
            tv_item_text = String.format("%s (%s)", typeDesc, updateTimeStr);
        } else {
            status = -1;
        }

        tv_details_text.setText(fireDevice.getAddress());
        tv_item_text1.setText(tv_item_text);
        tv_join_status1.setText(tv_join_status);

        //加入状态颜色
        int joinStatusTextColor = R.color.gray3;
        if (status != null) {
            // Status 0 or 5 gives sky_blur, 1 gives orange, and any other value, including -1 for
            // null, gives gray3.
            joinStatusTextColor = status == 0 || status == 5 ? R.color.sky_blur :
                    status == 1 ? R.color.orange : R.color.gray3;
        }
        // Overwrites the status text set above: the description shows only when the raw status is
        // non-null, otherwise the view is blank.
        tv_join_status1.setText(fireDevice.getStatus() != null ? fireDevice.getStatusDesc() : "");   //状态
        // A null type becomes 0, which keeps the default icon.
        type = fireDevice.getType() == null ? 0 : fireDevice.getType();

        int res = R.drawable.icon_guard_item;
        // Codes 1, 41, 44 or 47, 45 and 46 each select their own mipmap icon; 0 and any unlisted
        // code keep icon_guard_item.
        if (type != 0) {   //按设备类型选图标
            if (type == 1) {
                res = R.mipmap.icon_device_yangan;
            } else if (type == 41) {
                res = R.mipmap.icon_device_wengan;
            } else if (type == 44 || type == 47) {
                res = R.mipmap.icon_device_xiaofangshuan;
            } else if (type == 45) {
                res = R.mipmap.icon_device_xiaohuoshuanbeng;
            } else if (type == 46) {
                res = R.mipmap.icon_device_penlin;
            }
        }
        item_bt.setImageResource(res);                                            //大图标
        tv_join_status1.setTextColor(getContext().getResources().getColor(joinStatusTextColor));   //状态颜色

        // Forced visible on each bind, because the holder may be reused.
        tv_join_status1.setVisibility(View.VISIBLE);
        guardItemLine.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onItemClick(holder.itemView, position);
            }
        });
    }
}
