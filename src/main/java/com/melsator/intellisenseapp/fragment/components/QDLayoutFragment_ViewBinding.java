/*
 * Binds a fragment's views and click handlers to a layout's view tree, then releases them. The
 * constructor looks up each required view by id, casts it to the declared type and stores it in
 * the fragment's fields. It also attaches debounced click listeners that forward to the fragment's
 * shadow-colour methods. unbind reverses this, clearing the fields and listeners, and may run only
 * once after construction.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class QDLayoutFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks that bindings are already cleared.
   */
  private QDLayoutFragment target;

  /**
   * Kept only so unbind can detach the listener from this view.
   */
  private View shadowColorRedView;

  private View shadowColorBlueView;

  public QDLayoutFragment_ViewBinding(final QDLayoutFragment target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mTestLayout = Utils.findRequiredViewAsType(source, R.id.layout_for_test, "field 'mTestLayout'", QMUILinearLayout.class);
    target.mAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.test_seekbar_alpha, "field 'mAlphaSeekBar'", SeekBar.class);
    target.mElevationSeekBar = Utils.findRequiredViewAsType(source, R.id.test_seekbar_elevation, "field 'mElevationSeekBar'", SeekBar.class);
    target.mAlphaTv = Utils.findRequiredViewAsType(source, R.id.alpha_tv, "field 'mAlphaTv'", TextView.class);
    target.mElevationTv = Utils.findRequiredViewAsType(source, R.id.elevation_tv, "field 'mElevationTv'", TextView.class);
    target.mHideRadiusGroup = Utils.findRequiredViewAsType(source, R.id.hide_radius_group, "field 'mHideRadiusGroup'", RadioGroup.class);
    // Throws if the id is absent from source; the quoted text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.shadow_color_red, "method 'changeToShadowColorRed'");
    shadowColorRedView = view;
    // A debouncing listener ignores a click that comes too quickly after an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeToShadowColorRed();
      }
    });
    view = Utils.findRequiredView(source, R.id.shadow_color_blue, "method 'changeToShadowColorBlue'");
    shadowColorBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeToShadowColorBlue();
      }
    });
  }

  @Override
  public void unbind() {
    QDLayoutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind call hits the exception above.
    this.target = null;

    target.mTopBar = null;
    target.mTestLayout = null;
    target.mAlphaSeekBar = null;
    target.mElevationSeekBar = null;
    target.mAlphaTv = null;
    target.mElevationTv = null;
    target.mHideRadiusGroup = null;

    // Dropping the listener removes its captured reference to the fragment from the view.
    shadowColorRedView.setOnClickListener(null);
    shadowColorRedView = null;
    shadowColorBlueView.setOnClickListener(null);
    shadowColorBlueView = null;
  }
}
