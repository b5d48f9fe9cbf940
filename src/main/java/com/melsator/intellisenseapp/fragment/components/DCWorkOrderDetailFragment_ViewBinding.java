/*
 * Binds the views of DCWorkOrderDetailFragment onto its fields. These include the top bar, text
 * rows, three lists, a progress seek bar, a rating row and its bar, a play button and a floating
 * button. The constructor resolves each id once against the given root. unbind clears the target
 * reference and then nulls the same twenty-one fields, so one instance supports exactly one
 * unbind.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.common.view.ScrollFloatinigButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.warkiz.widget.IndicatorSeekBar;

public class DCWorkOrderDetailFragment_ViewBinding implements Unbinder {
  private DCWorkOrderDetailFragment target;

  /**
   * Every lookup is required. If any id is missing from source, or its view has a different class,
   * binding stops with an exception at that field. Fields bound before that point stay assigned.
   */
  public DCWorkOrderDetailFragment_ViewBinding(DCWorkOrderDetailFragment target, View source) {
    this.target = target;

    // The field mRecyclerView is bound to the id task_list_recyclerView. Because the field name
    // and the id differ, renaming either one must keep this pairing intact.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.task_list_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_department = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_report_people = Utils.findRequiredViewAsType(source, R.id.tv_report_people, "field 'tv_report_people'", TextView.class);
    target.tv_deal_people = Utils.findRequiredViewAsType(source, R.id.tv_deal_people, "field 'tv_deal_people'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_report_time = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'tv_report_time'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.rcl_report_imgs = Utils.findRequiredViewAsType(source, R.id.rcl_report_imgs, "field 'rcl_report_imgs'", RecyclerView.class);
    // IndicatorSeekBar and ScrollFloatinigButton come from outside the Android SDK. The class
    // passed here must match the widget used in the layout, or the type check throws.
    target.seekbar_progress = Utils.findRequiredViewAsType(source, R.id.seekbar_progress, "field 'seekbar_progress'", IndicatorSeekBar.class);
    target.tr_grade = Utils.findRequiredViewAsType(source, R.id.tr_grade, "field 'tr_grade'", TableRow.class);
    target.rb_grade = Utils.findRequiredViewAsType(source, R.id.rb_grade, "field 'rb_grade'", AppCompatRatingBar.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.bt_play_radio = Utils.findRequiredViewAsType(source, R.id.bt_play_radio, "field 'bt_play_radio'", AppCompatButton.class);
    target.rl_points = Utils.findRequiredViewAsType(source, R.id.rl_points, "field 'rl_points'", RelativeLayout.class);
    target.tv_check_point = Utils.findRequiredViewAsType(source, R.id.tv_check_point, "field 'tv_check_point'", TextView.class);
    target.rcl_point_list = Utils.findRequiredViewAsType(source, R.id.rcl_point_list, "field 'rcl_point_list'", RecyclerView.class);
    target.guard_mark_btn = Utils.findRequiredViewAsType(source, R.id.guard_mark_btn, "field 'guard_mark_btn'", ScrollFloatinigButton.class);
    target.tv_info_message = Utils.findRequiredViewAsType(source, R.id.tv_info_message, "field 'tv_info_message'", TextView.class);
  }

  @Override
  public void unbind() {
    DCWorkOrderDetailFragment target = this.target;
    // Guards against a second unbind. The local copy lets the fields be cleared after the instance
    // reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here. Adding a new binding above therefore
    // needs a matching null assignment in this block.
    target.mRecyclerView = null;
    target.mTopBar = null;
    target.tv_title = null;
    target.tv_department = null;
    target.tv_type = null;
    target.tv_report_people = null;
    target.tv_deal_people = null;
    target.tv_address = null;
    target.tv_report_time = null;
    target.tv_level = null;
    target.rcl_report_imgs = null;
    target.seekbar_progress = null;
    target.tr_grade = null;
    target.rb_grade = null;
    target.tv_desc = null;
    target.bt_play_radio = null;
    target.rl_points = null;
    target.tv_check_point = null;
    target.rcl_point_list = null;
    target.guard_mark_btn = null;
    target.tv_info_message = null;
  }
}
