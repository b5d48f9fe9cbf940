/*
 * Finds the fragment's list and image views in the given root view, assigns them to its fields,
 * and clears those fields again on unbind.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCFireFightStatusFragment_ViewBinding implements Unbinder {
  private DCFireFightStatusFragment target;

  /**
   * findRequiredViewAsType throws if the id is absent or the view has the wrong type, naming the
   * field in its message.
   */
  public DCFireFightStatusFragment_ViewBinding(DCFireFightStatusFragment target, View source) {
    this.target = target;

    target.mFireFightStatusListView = Utils.findRequiredViewAsType(source, R.id.firefight_status_list, "field 'mFireFightStatusListView'", QMUIGroupListView.class);
    target.firefight_status_image = Utils.findRequiredViewAsType(source, R.id.firefight_status_image, "field 'firefight_status_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    DCFireFightStatusFragment target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFireFightStatusListView = null;
    target.firefight_status_image = null;
  }
}
