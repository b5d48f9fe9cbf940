/*
 * Binds the top bar, the image view and four text labels of DCAssetInfoFragment to their ids in a
 * layout root, and clears them again on unbind.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCAssetInfoFragment_ViewBinding implements Unbinder {
  private DCAssetInfoFragment target;

  public DCAssetInfoFragment_ViewBinding(DCAssetInfoFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type fails here, with the quoted
    // field name in the message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_asset_name = Utils.findRequiredViewAsType(source, R.id.tv_asset_name, "field 'tv_asset_name'", TextView.class);
    target.tv_asset_contact = Utils.findRequiredViewAsType(source, R.id.tv_asset_contact, "field 'tv_asset_contact'", TextView.class);
    target.tv_asset_phone = Utils.findRequiredViewAsType(source, R.id.tv_asset_phone, "field 'tv_asset_phone'", TextView.class);
    target.tv_asset_address = Utils.findRequiredViewAsType(source, R.id.tv_asset_address, "field 'tv_asset_address'", TextView.class);
  }

  @Override
  public void unbind() {
    DCAssetInfoFragment target = this.target;
    // Unbind works once; after that the cleared target turns any repeat into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views of a destroyed layout.
    target.mTopBar = null;
    target.iv_image = null;
    target.tv_asset_name = null;
    target.tv_asset_contact = null;
    target.tv_asset_phone = null;
    target.tv_asset_address = null;
  }
}
