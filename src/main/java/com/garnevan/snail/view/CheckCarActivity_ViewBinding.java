/*
 * Connects CheckCarActivity's annotated fields and click handlers to its layout views, and
 * releases them again. The constructor looks up each view by id, requires it to exist with the
 * expected type, and attaches debouncing listeners. These forward the check button to
 * onViewClicked and the location row to onLocationClicked. unbind reverses this exactly once: it
 * nulls the activity's view fields, detaches both listeners and drops its own references.
 */
package com.garnevan.snail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class CheckCarActivity_ViewBinding implements Unbinder {
  private CheckCarActivity target;

  /**
   * Kept so that unbind can remove the listeners from the same views they were set on.
   */
  private View viewCheckCarBtnCheck;

  private View viewLayoutLocation;

  @UiThread
  public CheckCarActivity_ViewBinding(CheckCarActivity target) {
    // This form searches the whole window's decor view, so the content view must already be set.
    // onCreate binds only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckCarActivity_ViewBinding(final CheckCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type. A layout change therefore fails at bind time instead of leaving a null
    // field.
    target.mCarImg = Utils.findRequiredViewAsType(source, R.id.car_img, "field 'mCarImg'", ImageView.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.text_view_number, "field 'mNumberTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_type, "field 'mTypeTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.text_view_address, "field 'mAddressTextView'", TextView.class);
    target.mReturnImg = Utils.findRequiredViewAsType(source, R.id.check_car_img_return, "field 'mReturnImg'", ImageView.class);
    target.mFlameOutImg = Utils.findRequiredViewAsType(source, R.id.check_car_img_flame_out, "field 'mFlameOutImg'", ImageView.class);
    target.mLockImg = Utils.findRequiredViewAsType(source, R.id.check_car_img_lock, "field 'mLockImg'", ImageView.class);
    target.mChargeImg = Utils.findRequiredViewAsType(source, R.id.check_car_img_charge, "field 'mChargeImg'", ImageView.class);
    // The check button is both a field and a click target, so it is found once, cast, stored and
    // given a listener. The debouncing listener ignores repeat clicks until the main thread has
    // moved on.
    view = Utils.findRequiredView(source, R.id.check_car_btn_check, "field 'mCheckBtn' and method 'onViewClicked'");
    target.mCheckBtn = Utils.castView(view, R.id.check_car_btn_check, "field 'mCheckBtn'", Button.class);
    viewCheckCarBtnCheck = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mChargeTextView = Utils.findRequiredViewAsType(source, R.id.check_txt_charge, "field 'mChargeTextView'", TextView.class);
    target.mPriceInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_view_price_info, "field 'mPriceInfoTextView'", TextView.class);
    // The location row is bound only as a click target and has no field.
    view = Utils.findRequiredView(source, R.id.layout_location, "method 'onLocationClicked'");
    viewLayoutLocation = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckCarActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarImg = null;
    target.mNumberTextView = null;
    target.mTypeTextView = null;
    target.mAddressTextView = null;
    target.mReturnImg = null;
    target.mFlameOutImg = null;
    target.mLockImg = null;
    target.mChargeImg = null;
    target.mCheckBtn = null;
    target.mChargeTextView = null;
    target.mPriceInfoTextView = null;

    // Detaching the listeners stops later clicks from calling back into an activity whose bindings
    // were released.
    viewCheckCarBtnCheck.setOnClickListener(null);
    viewCheckCarBtnCheck = null;
    viewLayoutLocation.setOnClickListener(null);
    viewLayoutLocation = null;
  }
}
