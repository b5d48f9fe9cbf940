// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served): a fragment hosted by QMUIFragmentActivity.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

public abstract class QMUIFragment extends Fragment {

    /** The view built once by onCreateView(), handed back each time the fragment returns from the back stack. */
    private View mBaseView;

    protected abstract View onCreateView();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBaseView == null) {
            mBaseView = onCreateView();
        } else if (mBaseView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBaseView.getParent()).removeView(mBaseView);
        }
        return mBaseView;
    }

    public int startFragment(QMUIFragment fragment) {
        QMUIFragmentActivity activity = getHostActivity();
        return activity == null ? -1 : activity.startFragment(fragment);
    }

    protected void popBackStack() {
        QMUIFragmentActivity activity = getHostActivity();
        if (activity != null) {
            activity.popBackStack();
        }
    }

    protected void onBackPressed() {
        popBackStack();
    }

    protected boolean isAttachedToActivity() {
        return !isRemoving() && getView() != null;
    }

    public LifecycleOwner getLazyViewLifecycleOwner() {
        return getViewLifecycleOwner();
    }

    private QMUIFragmentActivity getHostActivity() {
        return getActivity() instanceof QMUIFragmentActivity ? (QMUIFragmentActivity) getActivity() : null;
    }
}
