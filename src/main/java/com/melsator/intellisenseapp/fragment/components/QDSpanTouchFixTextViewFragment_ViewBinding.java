/*
 * Binds the span-touch-fix fragment's layout by filling five view fields on the fragment and
 * wiring four clickable views: two text views to onClickTv and two click areas to onClickArea. Two
 * text views are both a field and a click target, so each is looked up once and then cast. Only
 * the clickable views are kept here, so unbind can remove their listeners. Unbinding nulls the
 * fields, detaches all four listeners and may happen once.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class QDSpanTouchFixTextViewFragment_ViewBinding implements Unbinder {
  private QDSpanTouchFixTextViewFragment target;

  private View systemTv1View;

  private View touchFixTv1View;

  private View clickArea1View;

  private View clickArea2View;

  public QDSpanTouchFixTextViewFragment_ViewBinding(final QDSpanTouchFixTextViewFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // A single lookup serves both the field and the click handler, and castView then checks that
    // the same view is a TextView, throwing if it is not.
    view = Utils.findRequiredView(source, R.id.sysytem_tv_1, "field 'mSystemTv1' and method 'onClickTv'");
    target.mSystemTv1 = Utils.castView(view, R.id.sysytem_tv_1, "field 'mSystemTv1'", TextView.class);
    systemTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTv(clickedView);
      }
    });
    // mSystemTv2 gets no listener, so it is not kept for unbind; the same holds for
    // mSpanTouchFixTextView2.
    target.mSystemTv2 = Utils.findRequiredViewAsType(source, R.id.sysytem_tv_2, "field 'mSystemTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.touch_fix_tv_1, "field 'mSpanTouchFixTextView1' and method 'onClickTv'");
    target.mSpanTouchFixTextView1 = Utils.castView(view, R.id.touch_fix_tv_1, "field 'mSpanTouchFixTextView1'", QMUISpanTouchFixTextView.class);
    touchFixTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTv(clickedView);
      }
    });
    target.mSpanTouchFixTextView2 = Utils.findRequiredViewAsType(source, R.id.touch_fix_tv_2, "field 'mSpanTouchFixTextView2'", QMUISpanTouchFixTextView.class);
    view = Utils.findRequiredView(source, R.id.click_area_1, "method 'onClickArea'");
    clickArea1View = view;
    // onClickArea takes no view, so clicks on either area reach the same handler with no way to
    // tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.click_area_2, "method 'onClickArea'");
    clickArea2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickArea();
      }
    });
  }

  @Override
  public void unbind() {
    QDSpanTouchFixTextViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mSystemTv1 = null;
    target.mSystemTv2 = null;
    target.mSpanTouchFixTextView1 = null;
    target.mSpanTouchFixTextView2 = null;

    // Only the four clickable views carry listeners, so the two text views without handlers need
    // no detaching here.
    systemTv1View.setOnClickListener(null);
    systemTv1View = null;
    touchFixTv1View.setOnClickListener(null);
    touchFixTv1View = null;
    clickArea1View.setOnClickListener(null);
    clickArea1View = null;
    clickArea2View.setOnClickListener(null);
    clickArea2View = null;
  }
}
