/*
 * Wires the popup fragment's inflated layout to it. The constructor stores the top bar in the
 * fragment, then finds eight action buttons and sends each one's clicks to the matching onClickBtn
 * handler. Every lookup is required, so the source view must already contain all nine ids. The
 * button views are kept here, not in the fragment, so that unbind can detach their listeners, and
 * unbind may run only once per binding.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class QDPopupFragment_ViewBinding implements Unbinder {
  private QDPopupFragment target;

  /**
   * Kept only so unbind can clear this button's click listener, because the fragment has no field
   * for it; the seven fields below serve the same purpose.
   */
  private View actionBtn1View;

  private View actionBtn2View;

  private View actionBtn3View;

  private View actionBtn4View;

  private View actionBtn5View;

  private View actionBtn6View;

  private View actionBtn7View;

  private View actionBtn8View;

  public QDPopupFragment_ViewBinding(final QDPopupFragment target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // Throws an exception naming onClickBtn1 when the layout lacks actionBtn1, so a missing id
    // shows up at bind time rather than as a button that does nothing.
    view = Utils.findRequiredView(source, R.id.actionBtn1, "method 'onClickBtn1'");
    actionBtn1View = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled
    // on the main thread, so a fast double tap calls onClickBtn1 once with the button view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtn1(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBtn2, "method 'onClickBtn2'");
    actionBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtn2(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBtn3, "method 'onClickBtn3'");
    actionBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtn3(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBtn4, "method 'onClickBtn4'");
    actionBtn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtn4(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBtn5, "method 'onClickBtn5'");
    actionBtn5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtn5(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBtn6, "method 'onClickBtn6'");
    actionBtn6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtn6(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBtn7, "method 'onClickBtn7'");
    actionBtn7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtn7(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBtn8, "method 'onClickBtn8'");
    actionBtn8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtn8(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    QDPopupFragment target = this.target;
    // Because target is nulled on the first call, any later unbind fails here instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;

    // Removing the listener drops the anonymous listener's reference to the fragment, so the
    // button no longer keeps it reachable.
    actionBtn1View.setOnClickListener(null);
    actionBtn1View = null;
    actionBtn2View.setOnClickListener(null);
    actionBtn2View = null;
    actionBtn3View.setOnClickListener(null);
    actionBtn3View = null;
    actionBtn4View.setOnClickListener(null);
    actionBtn4View = null;
    actionBtn5View.setOnClickListener(null);
    actionBtn5View = null;
    actionBtn6View.setOnClickListener(null);
    actionBtn6View = null;
    actionBtn7View.setOnClickListener(null);
    actionBtn7View = null;
    actionBtn8View.setOnClickListener(null);
    actionBtn8View = null;
  }
}
