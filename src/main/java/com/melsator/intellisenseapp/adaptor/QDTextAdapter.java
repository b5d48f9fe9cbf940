/*
 * Shows a list of strings as padded, full-width TextViews inside QMUI swipe holders. Each holder
 * gets every swipe action registered so far at the moment it is created. items builds numbered
 * labels for the data, and getData exposes the adapter's own list so callers can change it before
 * notifying.
 */
package com.melsator.intellisenseapp.adaptor;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.recyclerView.QMUISwipeAction;
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * QD 示例页的文字列表：每行一个 TextView；给了侧滑操作时每行都带上这些操作
 */
public class QDTextAdapter extends RecyclerView.Adapter<QMUISwipeViewHolder> {
    private final List<String> mData = new ArrayList<>();
    private final List<QMUISwipeAction> mActions = new ArrayList<>();

    public QDTextAdapter(List<String> data) {
        // Copies the given list, so later changes to the caller's list are not seen here.
        mData.addAll(data);
    }

    public List<String> getData() {
        return mData;
    }

    public void addSwipeAction(QMUISwipeAction action) {
        // Actions are attached only in onCreateViewHolder, so holders created before this call do
        // not get the new action.
        mActions.add(action);
    }

    @Override
    public QMUISwipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = QMUIDisplayHelper.dp2px(parent.getContext(), 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        QMUISwipeViewHolder holder = new QMUISwipeViewHolder(textView);
        for (QMUISwipeAction action : mActions) {
            holder.addSwipeAction(action);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(QMUISwipeViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** "前缀 1" … "前缀 count" */
    public static List<String> items(String prefix, int from, int count) {
        List<String> list = new ArrayList<>();
        // Numbers run from "from" to from + count - 1: items("Item", 1, 3) gives "Item 1", "Item
        // 2", "Item 3", and count 0 gives an empty list.
        for (int i = from; i < from + count; i++) {
            list.add(prefix + " " + i);
        }
        return list;
    }
}
