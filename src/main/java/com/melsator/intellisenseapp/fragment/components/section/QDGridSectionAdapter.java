package com.melsator.intellisenseapp.fragment.components.section;

import com.melsator.intellisenseapp.model.SectionHeader;
import com.melsator.intellisenseapp.model.SectionItem;
import com.qmuiteam.qmui.widget.section.QMUIDefaultStickySectionAdapter;

/**
 * 分组列表适配器的基类，分组头和条目的视图由子类创建和绑定。
 */
public abstract class QDGridSectionAdapter extends QMUIDefaultStickySectionAdapter<SectionHeader, SectionItem> {
}
