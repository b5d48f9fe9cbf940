/*
 * Builds the home screen from three page views stacked in one container, with a tab for each page
 * titled by that page's getTitle. All pages share one listener that forwards startFragment to this
 * fragment. Selecting a tab shows the page at the same index and hides the others.
 */
package com.melsator.intellisenseapp.fragment.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部 tab 切换 模块宫格 / 消息通知 / 我的
 */
public class HomeFragment extends BaseFragment {

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, null);
        HomeController.HomeControlListener listener = new HomeController.HomeControlListener() {
            @Override
            public void startFragment(BaseFragment fragment) {
                HomeFragment.this.startFragment(fragment);
            }
        };
        final List<HomeController> pages = new ArrayList<>();
        pages.add(new HomeComponentsController(getContext()));
        pages.add(new HomeNotificationController(getContext()));
        pages.add(new HomePersonController(getContext()));
        FrameLayout container = root.findViewById(R.id.pager);
        TabLayout tabs = root.findViewById(R.id.tabs);
        for (HomeController page : pages) {
            page.setHomeControlListener(listener);
            // Only the first page starts visible, matching the tab that TabLayout selects first.
            page.setVisibility(pages.indexOf(page) == 0 ? View.VISIBLE : View.GONE);
            container.addView(page);
            tabs.addTab(tabs.newTab().setText(page.getTitle()));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (HomeController page : pages) {
                    // Tab positions equal page indexes because tabs were added in list order.
                    // indexOf finds each page, since the three pages are distinct objects.
                    page.setVisibility(pages.indexOf(page) == tab.getPosition() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return root;
    }
}
