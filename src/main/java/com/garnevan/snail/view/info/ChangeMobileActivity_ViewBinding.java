/*
 * Connects ChangeMobileActivity to its layout. It looks up the two EditTexts and the security-code
 * button by id, stores them in the activity's fields, and attaches click listeners that call the
 * matching onViewClicked overload. The one-argument constructor searches the whole window's decor
 * view, so it has to run after setContentView. unbind undoes each of these steps and may be called
 * only once.
 */
package com.garnevan.snail.view.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class ChangeMobileActivity_ViewBinding implements Unbinder {
  private ChangeMobileActivity target;

  /**
   * Kept so unbind can detach the listener from the code button.
   */
  private View viewSecurityCodeBtn;

  /**
   * The submit button has no field in the activity, so this is the only reference held to it, and
   * unbind needs it to remove its listener.
   */
  private View viewChangeMobileButton;

  @UiThread
  public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target) {
    // Uses the window's decor view as the search root for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMobileActivity_ViewBinding(final ChangeMobileActivity target, View source) {
    this.target = target;

    View view;
    target.mChangeMobileEdit = Utils.findRequiredViewAsType(source, R.id.change_mobile_edit_mobile, "field 'mChangeMobileEdit'", EditText.class);
    target.mSecurityCodeEdit = Utils.findRequiredViewAsType(source, R.id.change_mobile_edit_security_code, "field 'mSecurityCodeEdit'", EditText.class);
    // The description string ends up in the failure message if the id is missing or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.change_mobile_btn_security_code, "field 'mSecurityCodeBtn' and method 'onViewClicked'");
    target.mSecurityCodeBtn = Utils.castView(view, R.id.change_mobile_btn_security_code, "field 'mSecurityCodeBtn'", Button.class);
    viewSecurityCodeBtn = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs, then passes the
    // clicked view to the View overload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_mobile_button, "method 'onViewClicked'");
    viewChangeMobileButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The submit button calls the no-argument overload, which reads both fields itself.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMobileActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeMobileEdit = null;
    target.mSecurityCodeEdit = null;
    target.mSecurityCodeBtn = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    viewSecurityCodeBtn.setOnClickListener(null);
    viewSecurityCodeBtn = null;
    viewChangeMobileButton.setOnClickListener(null);
    viewChangeMobileButton = null;
  }
}
