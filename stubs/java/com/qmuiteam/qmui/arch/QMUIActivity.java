// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served): only the members this app calls.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public abstract class QMUIActivity extends AppCompatActivity {

    /** Start offset of the swipe-back view; the stand-in has no swipe-back, so it is only read by subclasses. */
    protected int backViewInitOffset() {
        return 0;
    }
}
