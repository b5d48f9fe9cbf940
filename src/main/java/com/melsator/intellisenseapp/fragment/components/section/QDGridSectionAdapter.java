package com.melsator.intellisenseapp.fragment.components.section;

import com.melsator.intellisenseapp.model.SectionHeader;
import com.melsator.intellisenseapp.model.SectionItem;
import com.qmuiteam.qmui.widget.section.QMUIDefaultStickySectionAdapter;

/**
 * 分组列表的基础 Adapter：组头为 SectionHeader，条目为 SectionItem，由子类创建和绑定组头与条目
 */
public abstract class QDGridSectionAdapter extends QMUIDefaultStickySectionAdapter<SectionHeader, SectionItem> {
}
