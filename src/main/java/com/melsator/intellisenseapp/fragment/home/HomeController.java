/*
 * Base for the home pages: each page is a FrameLayout with a title. startFragment passes a
 * fragment to the listener set by the host and does nothing while none is set.
 */
package com.melsator.intellisenseapp.fragment.home;

import android.content.Context;
import android.widget.FrameLayout;

import com.melsator.intellisenseapp.base.BaseFragment;

/**
 * 首页的一页(模块宫格、消息通知、我的)；子类自己 inflate 布局。
 */
public abstract class HomeController extends FrameLayout {
    private HomeControlListener mHomeControlListener;

    public HomeController(Context context) {
        super(context);
    }

    protected abstract String getTitle();

    public void setHomeControlListener(HomeControlListener homeControlListener) {
        mHomeControlListener = homeControlListener;
    }

    protected void startFragment(BaseFragment fragment) {
        if (mHomeControlListener != null) {
            mHomeControlListener.startFragment(fragment);
        }
    }

    /**
     * Implemented by the host, which is the side that can push fragments.
     */
    public interface HomeControlListener {
        void startFragment(BaseFragment fragment);
    }
}
