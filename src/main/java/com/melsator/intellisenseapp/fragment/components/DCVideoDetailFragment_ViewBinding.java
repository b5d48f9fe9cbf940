/*
 * Fills a DCVideoDetailFragment's top bar and video player fields by looking each up by id in the
 * given root view; unbind() sets both back to null once.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class DCVideoDetailFragment_ViewBinding implements Unbinder {
  private DCVideoDetailFragment target;

  public DCVideoDetailFragment_ViewBinding(DCVideoDetailFragment target, View source) {
    this.target = target;

    // Throws if an id is missing or its view is not of the stated class.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
  }

  @Override
  public void unbind() {
    DCVideoDetailFragment target = this.target;
    // A repeated unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.videoPlayer = null;
  }
}
