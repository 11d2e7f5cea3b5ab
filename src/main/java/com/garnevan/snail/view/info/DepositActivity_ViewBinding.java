/*
 * Wires up DepositActivity's three views. The skip text and the two payment buttons are each
 * looked up by id, cast, stored in the activity's fields and given a click listener that forwards
 * to the single onViewClicked(View), which tells them apart by id. unbind clears the fields and
 * listeners, and fails if it is called a second time.
 */
package com.garnevan.snail.view.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class DepositActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the binding as already
   * cleared.
   */
  private DepositActivity target;

  private View viewSkip;

  private View viewAli;

  private View viewWe;

  @UiThread
  public DepositActivity_ViewBinding(DepositActivity target) {
    // Searches from the window's decor view, so setContentView must have run first, as
    // DepositActivity does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepositActivity_ViewBinding(final DepositActivity target, View source) {
    this.target = target;

    View view;
    // Each view goes through lookup, cast, store and listener in turn; a missing id or a wrong
    // view type fails with the quoted field description.
    view = Utils.findRequiredView(source, R.id.deposit_text_view_skip, "field 'mDepositTextViewSkip' and method 'onViewClicked'");
    target.mDepositTextViewSkip = Utils.castView(view, R.id.deposit_text_view_skip, "field 'mDepositTextViewSkip'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same method with the clicked view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deposit_button_ali, "field 'mDepositButtonAli' and method 'onViewClicked'");
    target.mDepositButtonAli = Utils.castView(view, R.id.deposit_button_ali, "field 'mDepositButtonAli'", Button.class);
    viewAli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deposit_button_we, "field 'mDepositButtonWe' and method 'onViewClicked'");
    target.mDepositButtonWe = Utils.castView(view, R.id.deposit_button_we, "field 'mDepositButtonWe'", Button.class);
    viewWe = view;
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
    DepositActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDepositTextViewSkip = null;
    target.mDepositButtonAli = null;
    target.mDepositButtonWe = null;

    // Clearing the listeners drops their references to the activity.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewAli.setOnClickListener(null);
    viewAli = null;
    viewWe.setOnClickListener(null);
    viewWe = null;
  }
}
