/*
 * Connects a CarBookingPopup to the views inside a given source view, and later detaches them. The
 * constructor looks up each required view by id and stores it in the popup's fields. It routes
 * clicks on the close image, the location layout and the button to the popup's single
 * onViewClicked, which must tell them apart by view id. Those three clickable views are also kept
 * here, so that unbind, which may run only once, can clear the popup's fields and remove their
 * click listeners.
 */
package com.garnevan.snail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class CarBookingPopup_ViewBinding implements Unbinder {
  private CarBookingPopup target;

  /**
   * Kept only so unbind can remove the click listener; the views that take no clicks need no
   * reference here.
   */
  private View viewUsingCarImgClose;

  private View viewUsingCarLayoutLocation;

  private View viewUsingCarBtn;

  @UiThread
  public CarBookingPopup_ViewBinding(final CarBookingPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in that error; castView likewise throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.using_car_img_close, "field 'mCloseImgView' and method 'onViewClicked'");
    target.mCloseImgView = Utils.castView(view, R.id.using_car_img_close, "field 'mCloseImgView'", ImageView.class);
    viewUsingCarImgClose = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCarImgView = Utils.findRequiredViewAsType(source, R.id.using_car_img, "field 'mCarImgView'", ImageView.class);
    target.mCarTypeTextView = Utils.findRequiredViewAsType(source, R.id.using_car_text_view_type, "field 'mCarTypeTextView'", TextView.class);
    target.mCarNumberTextView = Utils.findRequiredViewAsType(source, R.id.using_car_text_view_number, "field 'mCarNumberTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.using_car_text_view_address, "field 'mAddressTextView'", TextView.class);
    target.mCurrentDistanceTextView = Utils.findRequiredViewAsType(source, R.id.using_car_text_view_current_distance, "field 'mCurrentDistanceTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.using_car_layout_location, "field 'mLocationView' and method 'onViewClicked'");
    target.mLocationView = Utils.castView(view, R.id.using_car_layout_location, "field 'mLocationView'", LinearLayout.class);
    viewUsingCarLayoutLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.using_car_progressbar_progress, "field 'mProgressbar'", ProgressBar.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.using_car_text_view_distance, "field 'mDistanceTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.using_car_btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.using_car_btn, "field 'mBtn'", Button.class);
    viewUsingCarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPriceInfoTextView = Utils.findRequiredViewAsType(source, R.id.using_car_text_view_price_info, "field 'mPriceInfoTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarBookingPopup target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseImgView = null;
    target.mCarImgView = null;
    target.mCarTypeTextView = null;
    target.mCarNumberTextView = null;
    target.mAddressTextView = null;
    target.mCurrentDistanceTextView = null;
    target.mLocationView = null;
    target.mProgressbar = null;
    target.mDistanceTextView = null;
    target.mBtn = null;
    target.mPriceInfoTextView = null;

    // Each anonymous listener holds the popup, so leaving them attached would keep it reachable
    // from the views after the fields were cleared.
    viewUsingCarImgClose.setOnClickListener(null);
    viewUsingCarImgClose = null;
    viewUsingCarLayoutLocation.setOnClickListener(null);
    viewUsingCarLayoutLocation = null;
    viewUsingCarBtn.setOnClickListener(null);
    viewUsingCarBtn = null;
  }
}
