/*
 * Shows patrol records as a sticky, foldable section list built on QDGridSectionAdapter and QMUI
 * sections. Each section header holds a GuardManageListRecord, and its getPatrolAchors list
 * supplies that section's items. A header shows a shortened title, a time and a background style
 * chosen from its Integer tag and headerLength; tapping it toggles the fold. An item shows a
 * shortened name and whether it has user ids.
 */
package com.melsator.intellisenseapp.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsator.intellisenseapp.DCApplication;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.fragment.components.section.QDGridSectionAdapter;
import com.melsator.intellisenseapp.model.GuardManageListRecord;
import com.melsator.intellisenseapp.model.SectionHeader;
import com.melsator.intellisenseapp.model.SectionItem;
import com.melsator.intellisenseapp.view.GuardManageAdapterHeaderView;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.section.QMUISection;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;

public class GuardManagerAdapter extends QDGridSectionAdapter {

    /**
     * Header count, set from outside; at the default 0 no tag equals headerLength - 1, so the
     * last-header style is never chosen.
     */
    public int headerLength = 0;

    @Override
    protected ViewHolder onCreateSectionHeaderViewHolder(ViewGroup group) {
        return new ViewHolder(new GuardManageAdapterHeaderView(group.getContext()));
    }

    @Override
    protected ViewHolder onCreateSectionItemViewHolder(ViewGroup group) {
        View itemView = LayoutInflater.from(group.getContext())
                .inflate(R.layout.custome_guard_manager_item, null);

        return new QMUIStickySectionAdapter.ViewHolder(itemView);
    }

    @Override
    protected void onBindSectionHeader(ViewHolder holder, int position, final QMUISection<SectionHeader, SectionItem> section) {
        GuardManageAdapterHeaderView itemView = ((GuardManageAdapterHeaderView) holder.itemView);
        // The header data must be a GuardManageListRecord; any other type makes the cast throw.
        GuardManageListRecord listRecord = (GuardManageListRecord) section.getHeader().getData();

        String title = listRecord.getTitle();
        String date = listRecord.getTimeStr();

        title = title == null ? "" : title;

        // Titles of 15 or more characters keep their first 14 plus "..": a 20-character title
        // shows as 16 characters.
        if (title.length() >= 15) {
            title = title.substring(0, 14) + "..";
        }

        itemView.setTitleText(title);

        itemView.setTimeText(date);
        Integer headerIndex = (Integer) section.getHeader().getTag();
        // Tags 0 and 1 get style 1, the tag equal to headerLength - 1 gets 3, and all others,
        // including a null tag, get 2. With headerLength 2, index 1 still gets 1 because that
        // check comes first.
        if(headerIndex!=null&&headerIndex<2){
            itemView.isBgCircle(1);
        }else if(headerIndex!=null&&headerIndex==(headerLength-1)){
            itemView.isBgCircle(3);
        }else{
            itemView.isBgCircle(2);
        }
        itemView.render(section.getHeader(), section.isFold());

        itemView.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition;
                // A sticky header copy is not at its adapter position, so it uses the position it
                // was bound with; a normal header asks the holder for its current one.
                adapterPosition = holder.isForStickyHeader ? position : holder.getAdapterPosition();
                toggleFold(adapterPosition, false);
                // Redraws at once with the new fold state, so the header shows the toggle without
                // waiting for a rebind.
                itemView.render(section.getHeader(), section.isFold());
                OkLogger.d("==>toggle");
            }
        });
    }

    @Override
    protected void onBindSectionItem(ViewHolder holder, int position, QMUISection<SectionHeader, SectionItem> section, int index) {
        String itemText;

        String joinStatus;
        String joinStatusText;
        GuardManageListRecord listRecord = (GuardManageListRecord) section.getHeader().getData();
        GuardManageListRecord.GuardManageListItem guardItem = null;

        if (listRecord != null) {
            // index picks this item from the section's getPatrolAchors list, whose entries must be
            // GuardManageListItem; a null record leaves every text "".
            guardItem = (GuardManageListRecord.GuardManageListItem) listRecord.getPatrolAchors().get(index);
        }

        if (guardItem != null) {
            itemText = "";
            if (guardItem.getName() != null) itemText = guardItem.getName();

            // Same rule as headers: 15 or more characters are cut to 14 plus "..".
            if (itemText != null && itemText.length() >= 15) itemText = itemText.substring(0, 14) + "..";

            // The status is "已加入" whenever getUserIds is non-null and "未加入" when it is null.
            joinStatus = guardItem.getUserIds() == null ? "未加入" : "已加入";
            joinStatusText = joinStatus;
        } else {
            itemText = joinStatus = joinStatusText = "";
        }

        TextView tv_item_text1 = (TextView) holder.itemView.findViewById(R.id.tv_item_text);
        TextView tv_join_status1 = (TextView) holder.itemView.findViewById(R.id.tv_join_status);
        View guardItemLine = (View) holder.itemView.findViewById(R.id.v_guard_item_line);

        tv_item_text1.setText(itemText);
        tv_join_status1.setText(joinStatusText);

        // "未加入" shows in orange; "已加入" and the empty text show in gray2.
        tv_join_status1.setTextColor(joinStatus.equalsIgnoreCase("未加入") ? DCApplication.getContext().getResources().getColor(R.color.orange) :
                DCApplication.getContext().getResources().getColor(R.color.gray2));

        // Only a section's last item shows the divider; GONE on the others also removes it from
        // layout for reused rows.
        if (index == section.getItemCount() - 1) {
            guardItemLine.setVisibility(View.VISIBLE);
        } else {
            guardItemLine.setVisibility(View.GONE);
        }
    }
}
