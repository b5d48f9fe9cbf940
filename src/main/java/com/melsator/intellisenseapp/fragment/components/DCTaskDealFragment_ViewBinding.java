/*
 * Fills a DCTaskDealFragment's fourteen view fields by looking up each id in the given root view,
 * including the top bar, group lists, save and finish buttons, description input, rating row and
 * bar, image and audio lists, hold-to-talk view and three text views. unbind() sets every one back
 * to null and may be called only once.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.view.PressedView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCTaskDealFragment_ViewBinding implements Unbinder {
  private DCTaskDealFragment target;

  public DCTaskDealFragment_ViewBinding(DCTaskDealFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class, naming the
    // field in its message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mAssetGroupList = Utils.findRequiredViewAsType(source, R.id.asset_group_list, "field 'mAssetGroupList'", QMUIGroupListView.class);
    target.asset_save_btn = Utils.findRequiredViewAsType(source, R.id.asset_save_btn, "field 'asset_save_btn'", Button.class);
    target.asset_finish_btn = Utils.findRequiredViewAsType(source, R.id.asset_finish_btn, "field 'asset_finish_btn'", Button.class);
    // The field name differs from the id: et_desc is bound to R.id.add_content.
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.add_content, "field 'et_desc'", EditText.class);
    target.tr_rb_star = Utils.findRequiredViewAsType(source, R.id.tr_rb_star, "field 'tr_rb_star'", TableRow.class);
    target.rb_grade = Utils.findRequiredViewAsType(source, R.id.rb_grade, "field 'rb_grade'", AppCompatRatingBar.class);
    // rl_image_list is bound to R.id.images_view, and the next field, mAudioListView, to
    // R.id.audio_list_view.
    target.rl_image_list = Utils.findRequiredViewAsType(source, R.id.images_view, "field 'rl_image_list'", RecyclerView.class);
    target.mAudioListView = Utils.findRequiredViewAsType(source, R.id.audio_list_view, "field 'mAudioListView'", QMUIGroupListView.class);
    target.rl_audio_list = Utils.findRequiredViewAsType(source, R.id.rl_audio_list, "field 'rl_audio_list'", RecyclerView.class);
    target.pressed_view = Utils.findRequiredViewAsType(source, R.id.pressed_view, "field 'pressed_view'", PressedView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
  }

  @Override
  public void unbind() {
    DCTaskDealFragment target = this.target;
    // target is cleared first, so a second unbind() throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mAssetGroupList = null;
    target.asset_save_btn = null;
    target.asset_finish_btn = null;
    target.et_desc = null;
    target.tr_rb_star = null;
    target.rb_grade = null;
    target.rl_image_list = null;
    target.mAudioListView = null;
    target.rl_audio_list = null;
    target.pressed_view = null;
    target.tv_number = null;
    target.tv_type = null;
    target.tv_address = null;
  }
}
