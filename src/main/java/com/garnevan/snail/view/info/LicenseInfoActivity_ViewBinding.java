/*
 * Binds LicenseInfoActivity's four license text views by resource id under a root view, and unbind
 * nulls them. No click listeners are attached, so unbind only clears fields.
 */
package com.garnevan.snail.view.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class LicenseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind call throw.
   */
  private LicenseInfoActivity target;

  @UiThread
  public LicenseInfoActivity_ViewBinding(LicenseInfoActivity target) {
    // The window's decor view is the default lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicenseInfoActivity_ViewBinding(LicenseInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and its
    // message names the field being bound.
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.license_info_text_view_name, "field 'mNameTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.license_info_text_view_type, "field 'mTypeTextView'", TextView.class);
    target.mStartTextView = Utils.findRequiredViewAsType(source, R.id.license_info_text_view_start, "field 'mStartTextView'", TextView.class);
    target.mEndTextView = Utils.findRequiredViewAsType(source, R.id.license_info_text_view_end, "field 'mEndTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mTypeTextView = null;
    target.mStartTextView = null;
    target.mEndTextView = null;
  }
}
