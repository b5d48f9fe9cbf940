package com.melsator.intellisenseapp.model;

import com.qmuiteam.qmui.widget.section.QMUISection;

import java.util.Objects;

// 分组列表的条目：data 为条目数据 (如 GuardManageListItem、HighParabolaItem)，tag 为组内序号
public class SectionItem implements QMUISection.Model<SectionItem> {
    private final Object data;
    private Object tag;

    public SectionItem(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public SectionItem cloneForDiff() {
        // The snapshot shares the data object with the original; only the tag reference is copied.
        SectionItem copy = new SectionItem(data);
        copy.setTag(tag);
        return copy;
    }

    @Override
    public boolean isSameItem(SectionItem other) {
        // Equal data means the same row, including when both data values are null.
        return other != null && Objects.equals(data, other.data);
    }

    @Override
    public boolean isSameContent(SectionItem other) {
        return isSameItem(other) && Objects.equals(tag, other.tag);
    }
}
