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
        FireDevice peopleLocationResponse = (FireDevice) item;
        if (peopleLocationResponse == null) {
            return;
        }
        String name = "";
        String joinStatus = "";
        Integer status = null ;
        if (item != null) {
            name = peopleLocationResponse.getName() == null ? "" : peopleLocationResponse.getName();
            joinStatus = peopleLocationResponse.getStatusDesc() == null ? "" : peopleLocationResponse.getStatusDesc();
            status = peopleLocationResponse.getStatus() == null ? -1 : peopleLocationResponse.getStatus() ;

        }

        TextView tvItem = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tvDetails = (TextView) holder.itemView.findViewById(R.id.tv_details_text);
        TextView tvStatus = (TextView) holder.itemView.findViewById(R.id.tv_join_status);



        View line = (View) holder.itemView.findViewById(R.id.v_guard_item_line);


        tvDetails.setText(peopleLocationResponse.getAddress());
        tvItem.setText(name);

        int ic_default =status==0?R.color.sky_blur: (status==1?R.color.orange:R.color.gray3) ;

        //类型为6的设备显示压力值
        int devType= Integer.valueOf(peopleLocationResponse.getType()==null?0:peopleLocationResponse.getType()) ;

        if(devType==6){
            joinStatus = peopleLocationResponse.getPressure() ==null? "" : peopleLocationResponse.getPressure();
            ic_default = R.color.sky_blur;

        }else{
            ic_default =status==0?R.color.sky_blur: (status==1?R.color.orange:R.color.gray3) ;

        }

        tvStatus.setText(joinStatus);
        tvStatus.setTextColor(getContext().getResources().getColor(ic_default));
        line.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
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
