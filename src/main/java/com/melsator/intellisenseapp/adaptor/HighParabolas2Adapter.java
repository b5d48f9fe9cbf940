/*
 * Feeds a sticky, foldable section list of alarm events built on the grid section adapter. Each
 * section header carries an Integer tag. A tag below 1 marks the current-alarm section, and any
 * other value, including null, marks the history section. The header and item binders both use
 * this same test to pick icons, titles and colors. Tapping a header folds or unfolds its section
 * through toggleFold and then redraws the arrow from the section's new fold state. Items wrap
 * HighParabolaItem records whose serial number, address and time fill each row.
 */
package com.melsator.intellisenseapp.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsator.intellisenseapp.DCApplication;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.fragment.components.section.QDGridSectionAdapter;
import com.melsator.intellisenseapp.model.HighParabolaItem;
import com.melsator.intellisenseapp.model.SectionHeader;
import com.melsator.intellisenseapp.model.SectionItem;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.section.QMUISection;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;

import java.util.Date;

public class HighParabolas2Adapter extends QDGridSectionAdapter {
    @Override
    protected QMUIStickySectionAdapter.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        // Header rows and item rows use different layouts, and both are inflated without a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custome_high_parabola_header_item, null);
        return new QMUIStickySectionAdapter.ViewHolder(view);
    }

    @Override
    protected QMUIStickySectionAdapter.ViewHolder onCreateSectionItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custome_high_parabola_item_history, null);
        return new QMUIStickySectionAdapter.ViewHolder(view);
    }

    @Override
    protected void onBindSectionHeader(final QMUIStickySectionAdapter.ViewHolder holder, final int position, final QMUISection<SectionHeader, SectionItem> section) {

        View vLine =  (View) holder.itemView.findViewById(R.id.v_line);

        ImageView ivLeftIcon =  (ImageView) holder.itemView.findViewById(R.id.bt_left);
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
        final ImageView ivRightIcon =  (ImageView) holder.itemView.findViewById(R.id.bt_right);
        LinearLayout rlRoot =  (LinearLayout) holder.itemView.findViewById(R.id.guard_manager_item_root);

        // For example, tag 0 gives the current-alarm header with the divider line hidden, while
        // tag 1 or a null tag gives the history header with the line shown.
        Integer titleType = (Integer)section.getHeader().getTag();
        if(titleType != null && titleType < 1) {
            vLine.setVisibility(View.GONE);
            ivLeftIcon.setImageResource(R.mipmap.icon_alarm_now);
            tvTitle.setText("高空抛物事件警告");
        }else{
            vLine.setVisibility(View.VISIBLE);
            ivLeftIcon.setImageResource(R.mipmap.icon_hostory);
            tvTitle.setText("历史高空抛物事件");
        }

        // A folded section shows the down arrow and an unfolded one shows the up arrow.
        if (section.isFold()) {
            ivRightIcon.setImageResource(R.drawable.icon_arrow_down_gray1);
        } else {
            ivRightIcon.setImageResource(R.drawable.icon_arrow_up_gray1);
        }

        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a sticky header is not bound to a real adapter position
                int adapterPosition = holder.isForStickyHeader ? position : holder.getAdapterPosition();
                // The arrow is redrawn right after the toggle, reading the fold state that
                // toggleFold has just changed.
                toggleFold(adapterPosition, false);
                if (section.isFold()) {
                    ivRightIcon.setImageResource(R.drawable.icon_arrow_down_gray1);
                } else {
                    ivRightIcon.setImageResource(R.drawable.icon_arrow_up_gray1);
                }
                OkLogger.d("==> click header");
            }
        });
    }

    @Override
    protected void onBindSectionItem(QMUIStickySectionAdapter.ViewHolder holder, int position, QMUISection<SectionHeader, SectionItem> section, int itemIndex) {

        TextView tvGaojing =  (TextView) holder.itemView.findViewById(R.id.tv_gaojing);
        TextView tvAlarmTitle =  (TextView) holder.itemView.findViewById(R.id.tv_alarm_title);
        TextView tvAlarmTime = (TextView) holder.itemView.findViewById(R.id.tv_alarm_time);
        TextView tvAlarmAddress =  (TextView) holder.itemView.findViewById(R.id.tv_alarm_address);

        Integer titleType = (Integer)section.getHeader().getTag();

        // The item data is cast to HighParabolaItem, so every section item must wrap one.
        HighParabolaItem data = (HighParabolaItem) section.getItemAt(itemIndex).getData();
        String alarmTitle = "设备"+data.getBrainSerialNo()+"检测高空抛物";
        String alarmAddress = data.getAddress();
        String alarmTime = "";
        try {
            // The time is read as epoch milliseconds and shown to the second, and the time text
            // stays empty if formatting throws.
            alarmTime = TimeUtils.dateFormat(new Date(data.getTime()), "yyyy年MM月dd日 HH:mm:ss");
        }catch (Exception e){

        }

        // This uses the same tag test as the header. Current alarms get a red title with the extra
        // suffix and have tv_gaojing hidden. History items show tv_gaojing and use black.
        if(titleType != null && titleType < 1) {
            tvGaojing.setVisibility(View.GONE);
            alarmTitle += "请立即查看";
            tvAlarmTitle.setTextColor(DCApplication.getContext().getResources().getColor(R.color.red));
        }else{
            tvGaojing.setVisibility(View.VISIBLE);
            tvAlarmTitle.setTextColor(DCApplication.getContext().getResources().getColor(R.color.black));
        }

        tvAlarmTitle.setText(alarmTitle);
        tvAlarmTime.setText(alarmTime);
        tvAlarmAddress.setText(alarmAddress);

    }
}
