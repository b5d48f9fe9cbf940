// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served): a host of QMUIFragments with a back stack.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class QMUIFragmentActivity extends AppCompatActivity {

    /** The fragments live in the activity's content frame. */
    public int getContextViewId() {
        return android.R.id.content;
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getContextViewId());
    }

    public int startFragment(QMUIFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        return getSupportFragmentManager().beginTransaction()
                .replace(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Pops the top fragment; the last one closes the activity. */
    public void popBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof QMUIFragment) {
            ((QMUIFragment) fragment).onBackPressed();
        } else {
            popBackStack();
        }
    }
}
