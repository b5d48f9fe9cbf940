/*
 * Adapts a list of strings to an AdapterView such as a ListView. Each row is an ItemView, a padded
 * frame around one full-width, 64dp-tall TextView. getView reuses the recycled view when one is
 * passed in and only swaps its text. The list is held by reference: remove edits it and refreshes
 * the view, while setData only swaps the reference.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import java.util.List;

public class QDSimpleAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must be non-null before the view calls getCount; since the same list object is kept, remove
     * also changes the caller's list.
     */
    private List<String> mData;

    public QDSimpleAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public void setData(List<String> data) {
        // Does not call notifyDataSetChanged, so the caller must do that for the new list to
        // appear.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes once earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView(mContext);
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Every view this adapter returns is an ItemView, so the cast holds for views it
            // produced itself.
            itemView = (ItemView) convertView;
        }
        String item = getItem(position);
        itemView.setText(item);
        return itemView;
    }

    public void remove(int index){
        // The index must be within 0 to getCount() - 1; later items shift up by one, and then the
        // view is refreshed.
        mData.remove(index);
        notifyDataSetChanged();
    }

    static class ItemView extends FrameLayout {
        private TextView textView;

        public ItemView(Context context) {
            super(context);
            textView = new TextView(context);
            int horizontalPadding = QMUIDisplayHelper.dp2px(context, 12);
            int verticalPadding = QMUIDisplayHelper.dp2px(context, 6);
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            // The outer padding is 12dp at the sides and 6dp at the top and bottom, around a
            // 64dp-tall text box.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(context, 64)));
            int textViewHorizontalPadding = QMUIDisplayHelper.dp2px(context, 16);
            // The background is applied with the text's padding kept, and the 16dp side padding is
            // set afterwards.
            QMUIViewHelper.setBackgroundKeepingPadding(textView, QMUIResHelper.getAttrDrawable(context, R.attr.qmui_skin_support_s_list_item_bg_1));
            textView.setPadding(textViewHorizontalPadding, 0, textViewHorizontalPadding, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }

        public void setText(String text) {
            textView.setText(text);
        }
    }
}
