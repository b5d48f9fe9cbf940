package com.melsator.intellisenseapp.model;

import com.qmuiteam.qmui.widget.section.QMUISection;

import java.util.Objects;

// 分组列表的组头：data 为组数据 (如 GuardManageListRecord)，tag 为组序号
public class SectionHeader implements QMUISection.Model<SectionHeader> {
    private final Object data;
    private Object tag;

    public SectionHeader(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public SectionHeader cloneForDiff() {
        // The copy shares the same data object, so later changes inside data are not captured;
        // only the tag reference is frozen.
        SectionHeader copy = new SectionHeader(data);
        copy.setTag(tag);
        return copy;
    }

    @Override
    public boolean isSameItem(SectionHeader other) {
        // Identity rests on data.equals: two headers wrapping equal data match even if created
        // separately, and two null data values match too.
        return other != null && Objects.equals(data, other.data);
    }

    @Override
    public boolean isSameContent(SectionHeader other) {
        return isSameItem(other) && Objects.equals(tag, other.tag);
    }
}
