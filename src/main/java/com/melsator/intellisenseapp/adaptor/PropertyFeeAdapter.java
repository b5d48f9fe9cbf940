/*
 * Shows FireDevice items as RecyclerView rows in the shared list-item layout, with the device name
 * as title, the address as detail and a status text on the right. The status text and its colour
 * depend on the device. Type 6 shows its pressure reading in sky_blur, while every other type
 * shows its status description coloured by its numeric status. Taps go to an optional listener set
 * through setmClickListener, with the row view and its bound position.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.model.FireDevice;

import java.util.List;

public class PropertyFeeAdapter extends BaseRecyclerAdapter {
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;

    public Context getContext() {
        return context;
    }

    private Context context;

    public PropertyFeeAdapter(Context context, List<?> datas) {
        super(context, datas);
        this.context = context;
    }

    public void setmClickListener(BaseRecyclerAdapter.OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }



    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(getItemLayoutId(viewType), null);
        return new RecyclerViewHolder(context, view);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Object item) {
        FireDevice fireDevice = (FireDevice) item;
        // A null item leaves the row unchanged.
        if (fireDevice == null) {
            return;
        }
        String name = "";
        String joinStatus = "";
        Integer status = null ;
        if (item != null) {
            name = fireDevice.getName() == null ? "" : fireDevice.getName();
            joinStatus = fireDevice.getStatusDesc() == null ? "" : fireDevice.getStatusDesc();
            // A null status becomes -1, so the unboxing comparisons below never meet null.
            status = fireDevice.getStatus() == null ? -1 : fireDevice.getStatus() ;

        }

        TextView tvItem = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tvDetails = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tvStatus = (TextView) holder.itemView.findViewById(R.id.tv_join_status);



        View line = (View) holder.itemView.findViewById(R.id.v_guard_item_line);


        // The address is shown as is; TextView shows null as empty text.
        tvDetails.setText(fireDevice.getAddress());
        tvItem.setText(name);

        int statusColorRes =status==0?R.color.sky_blur: (status==1?R.color.orange:R.color.gray3) ;

        //类型为6的设备显示压力值
        int devType= Integer.valueOf(fireDevice.getType()==null?0:fireDevice.getType()) ;

        // A null type counts as 0, so only an explicit type 6 takes this branch; its pressure
        // replaces the status description, and a null pressure gives empty text.
        if(devType==6){
            joinStatus = fireDevice.getPressure() ==null? "" : fireDevice.getPressure();
            statusColorRes = R.color.sky_blur;

        }else{
            // Example: status 0 gives sky_blur, 1 gives orange, and -1 (from null) or any other
            // value gives gray3.
            statusColorRes =status==0?R.color.sky_blur: (status==1?R.color.orange:R.color.gray3) ;

        }

        tvStatus.setText(joinStatus);
        tvStatus.setTextColor(getContext().getResources().getColor(statusColorRes));
        line.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Passes the position captured when the row was bound.
                    mClickListener.onItemClick(holder.itemView, position);
                }

            }
        });

    }


    @Override
    public int getItemLayoutId(int viewType) {

       return R.layout.custome_base_list_item;
    }

}
