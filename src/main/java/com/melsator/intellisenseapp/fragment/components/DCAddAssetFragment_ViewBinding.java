/*
 * Connects each view field of DCAddAssetFragment to the view with the matching id inside a layout
 * root, and later detaches them again. The constructor does every lookup at once, so the
 * fragment's fields are usable as soon as it returns. unbind sets them back to null and can
 * succeed only once per binding.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCAddAssetFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks a binding that has already been cleared.
   */
  private DCAddAssetFragment target;

  public DCAddAssetFragment_ViewBinding(DCAddAssetFragment target, View source) {
    this.target = target;

    // Each lookup searches the source tree for the id and casts the view to the given class. The
    // quoted field name only feeds the error raised when the view is missing or of another type,
    // so a layout without one of these ids fails here rather than later.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mAssetGroupList = Utils.findRequiredViewAsType(source, R.id.asset_group_list, "field 'mAssetGroupList'", QMUIGroupListView.class);
    target.mAssetNameEditText = Utils.findRequiredViewAsType(source, R.id.asset_name_editText, "field 'mAssetNameEditText'", EditText.class);
    target.mAssetAddressEditText = Utils.findRequiredViewAsType(source, R.id.asset_address_editText, "field 'mAssetAddressEditText'", EditText.class);
    target.mLongitudeEditText = Utils.findRequiredViewAsType(source, R.id.longitude_editText, "field 'mLongitudeEditText'", EditText.class);
    target.mLatitudeEditText = Utils.findRequiredViewAsType(source, R.id.latitude_editText, "field 'mLatitudeEditText'", EditText.class);
    target.mAltitudeEditText = Utils.findRequiredViewAsType(source, R.id.altitude_editText, "field 'mAltitudeEditText'", EditText.class);
    target.asset_contact = Utils.findRequiredViewAsType(source, R.id.asset_contact, "field 'asset_contact'", EditText.class);
    target.asset_mobile = Utils.findRequiredViewAsType(source, R.id.asset_mobile, "field 'asset_mobile'", EditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.images_view, "field 'imageView'", RecyclerView.class);
    target.mGetLocationBtn = Utils.findRequiredViewAsType(source, R.id.get_location_btn, "field 'mGetLocationBtn'", Button.class);
    target.mAssetSaveBtn = Utils.findRequiredViewAsType(source, R.id.asset_save_btn, "field 'mAssetSaveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    DCAddAssetFragment target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected after the fragment's view is destroyed,
    // even while the fragment itself lives on.
    target.mTopBar = null;
    target.mAssetGroupList = null;
    target.mAssetNameEditText = null;
    target.mAssetAddressEditText = null;
    target.mLongitudeEditText = null;
    target.mLatitudeEditText = null;
    target.mAltitudeEditText = null;
    target.asset_contact = null;
    target.asset_mobile = null;
    target.imageView = null;
    target.mGetLocationBtn = null;
    target.mAssetSaveBtn = null;
  }
}
