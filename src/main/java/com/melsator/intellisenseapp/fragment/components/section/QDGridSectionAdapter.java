/*
 * Supplies the views for a sticky-section list of SectionHeader groups holding SectionItem rows.
 * Headers are GuardManageAdapterHeaderView instances rendered with their section's fold state, and
 * items are plain TextViews showing their data as text. Each bind method casts itemView back to
 * the type its matching create method made.
 */
package com.melsator.intellisenseapp.fragment.components.section;

import android.view.ViewGroup;
import android.widget.TextView;

import com.melsator.intellisenseapp.model.SectionHeader;
import com.melsator.intellisenseapp.model.SectionItem;
import com.melsator.intellisenseapp.view.GuardManageAdapterHeaderView;
import com.qmuiteam.qmui.widget.section.QMUIDefaultStickySectionAdapter;
import com.qmuiteam.qmui.widget.section.QMUISection;

/**
 * 分组列表的基础 Adapter：组头为 GuardManageAdapterHeaderView，条目为文本，点击组头展开/收起
 */
public class QDGridSectionAdapter extends QMUIDefaultStickySectionAdapter<SectionHeader, SectionItem> {

    @Override
    protected ViewHolder onCreateSectionHeaderViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(new GuardManageAdapterHeaderView(viewGroup.getContext()));
    }

    @Override
    protected ViewHolder onCreateSectionItemViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(new TextView(viewGroup.getContext()));
    }

    /**
     * The fold flag is passed so the header can show whether its section is collapsed.
     */
    @Override
    protected void onBindSectionHeader(final ViewHolder holder, final int position, QMUISection<SectionHeader, SectionItem> section) {
        ((GuardManageAdapterHeaderView) holder.itemView).render(section.getHeader(), section.isFold());
    }

    /**
     * String.valueOf turns whatever getData returns into text, giving "null" for a null value.
     */
    @Override
    protected void onBindSectionItem(ViewHolder holder, int position, QMUISection<SectionHeader, SectionItem> section, int itemIndex) {
        ((TextView) holder.itemView).setText(String.valueOf(section.getItemAt(itemIndex).getData()));
    }
}
