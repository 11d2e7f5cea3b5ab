/*
 * Binds LicenseActivity's skip text, license image and submit button by resource id under a root
 * view: it stores each one in the activity's fields and attaches a debounced click listener that
 * forwards to onViewClicked. Because the view references are kept, unbind can detach all three
 * listeners and null the fields.
 */
package com.garnevan.snail.view.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class LicenseActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; while it is null, a further unbind call throws.
   */
  private LicenseActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View skipView;

  private View imageView;

  private View submitView;

  @UiThread
  public LicenseActivity_ViewBinding(LicenseActivity target) {
    // When no root is passed, the window's decor view is used, which covers the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicenseActivity_ViewBinding(final LicenseActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws with this description, and castView throws if the view is not the
    // expected class.
    view = Utils.findRequiredView(source, R.id.license_text_view_skip, "field 'mLicenseTextViewSkip' and method 'onViewClicked'");
    target.mLicenseTextViewSkip = Utils.castView(view, R.id.license_text_view_skip, "field 'mLicenseTextViewSkip'", TextView.class);
    skipView = view;
    // The debouncing listener ignores a second click until the first has been handled, so the
    // camera or the upload is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.license_image, "field 'mLicenseImage' and method 'onViewClicked'");
    target.mLicenseImage = Utils.castView(view, R.id.license_image, "field 'mLicenseImage'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.license_button_submit, "field 'mLicenseButtonSubmit' and method 'onViewClicked'");
    target.mLicenseButtonSubmit = Utils.castView(view, R.id.license_button_submit, "field 'mLicenseButtonSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseActivity target = this.target;
    // Calling unbind a second time throws rather than failing on the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLicenseTextViewSkip = null;
    target.mLicenseImage = null;
    target.mLicenseButtonSubmit = null;

    // Detaching the listeners drops their references to the activity.
    skipView.setOnClickListener(null);
    skipView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
