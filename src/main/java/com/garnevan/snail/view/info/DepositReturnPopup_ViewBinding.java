/*
 * Binds DepositReturnPopup's cancel and confirm buttons inside the popup's content view, storing
 * each one in its field and routing both clicks to onViewClicked(View). There is only the
 * two-argument constructor: the target is not an activity, so the caller has to supply the root
 * view, which the popup does by passing its inflated content view.
 */
package com.garnevan.snail.view.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class DepositReturnPopup_ViewBinding implements Unbinder {
  private DepositReturnPopup target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public DepositReturnPopup_ViewBinding(final DepositReturnPopup target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.deposit_return_button_cancel, "field 'mCancelBtn' and method 'onViewClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.deposit_return_button_cancel, "field 'mCancelBtn'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons go to the same method, which branches on the view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deposit_return_button_confirm, "field 'mConfirmBtn' and method 'onViewClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.deposit_return_button_confirm, "field 'mConfirmBtn'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositReturnPopup target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mConfirmBtn = null;

    // Detaching the listeners releases their references to the popup.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
