// Stand-in for GSYVideoPlayer (not served), written for this project: only the members the app calls.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
