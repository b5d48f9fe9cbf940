/*
 * Builds the first home page: a three-column grid of the component descriptions from
 * QDDataManager, each cell showing its name. Tapping a cell creates a new instance of that
 * description's demo class and hands it to startFragment. That call reaches the host only if a
 * listener has been set.
 */
package com.melsator.intellisenseapp.fragment.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 首页模块宫格：列出 QDDataManager 中登记的模块，点击打开对应页面
 */
public class HomeComponentsController extends HomeController {

    public HomeComponentsController(Context context) {
        super(context);
        // Inflating with this as root attaches the layout to the controller, so the findViewById
        // calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.home_components_layout, this);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle(getTitle());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        final BaseRecyclerAdapter<QDItemDescription> adapter = new BaseRecyclerAdapter<QDItemDescription>(context,
                QDDataManager.getInstance().getComponentsDescriptions()) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.home_item_layout;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, QDItemDescription item) {
                holder.setText(R.id.item_name, item.getName());
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                try {
                    // newInstance needs an accessible no-argument constructor. Any exception from
                    // creating or starting the page is printed, and the tap has no other effect.
                    startFragment(adapter.getItem(pos).getDemoClass().newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Used for the top bar here and as the tab label in HomeFragment.
     */
    @Override
    protected String getTitle() {
        return "首页";
    }
}
