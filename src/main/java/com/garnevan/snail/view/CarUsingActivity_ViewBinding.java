/*
 * Binds a CarUsingActivity to its layout views and wires five views to its onViewClicked. The
 * two-argument constructor looks up each id under the given source, assigns the typed views to the
 * activity's fields and installs debouncing click listeners. unbind reverses this once: it nulls
 * the activity's fields and detaches the listeners from the five stored views.
 */
package com.garnevan.snail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.garnevan.snail.R;

public class CarUsingActivity_ViewBinding implements Unbinder {
  private CarUsingActivity target;

  /**
   * Holds the clickable views so unbind can detach their listeners.
   */
  private View viewCarBookingImgSearch;

  private View viewCarBookingImgOpen;

  private View viewCarBookingImgClose;

  private View viewCarBookingBtn;

  private View viewLayoutLocation;

  /**
   * Searches the window's decor view, so it must be called after setContentView; otherwise none of
   * the required ids are found and the first lookup throws.
   */
  @UiThread
  public CarUsingActivity_ViewBinding(CarUsingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarUsingActivity_ViewBinding(final CarUsingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these views fails at bind time rather than on first use. The quoted text names the
    // field in that error.
    target.mCarImg = Utils.findRequiredViewAsType(source, R.id.car_img, "field 'mCarImg'", ImageView.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.text_view_number, "field 'mNumberTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_type, "field 'mTypeTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.text_view_address, "field 'mAddressTextView'", TextView.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.car_booking_count_down_view_timer, "field 'mTimer'", CountdownView.class);
    // The search, open and close images, the button and the location layout share one handler, and
    // onViewClicked switches on the clicked view's id to tell them apart.
    view = Utils.findRequiredView(source, R.id.car_booking_img_search, "field 'mSearchImg' and method 'onViewClicked'");
    target.mSearchImg = Utils.castView(view, R.id.car_booking_img_search, "field 'mSearchImg'", ImageView.class);
    viewCarBookingImgSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_booking_img_open, "field 'mOpenImg' and method 'onViewClicked'");
    target.mOpenImg = Utils.castView(view, R.id.car_booking_img_open, "field 'mOpenImg'", ImageView.class);
    viewCarBookingImgOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_booking_img_close, "field 'mCloseImg' and method 'onViewClicked'");
    target.mCloseImg = Utils.castView(view, R.id.car_booking_img_close, "field 'mCloseImg'", ImageView.class);
    viewCarBookingImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.car_booking_btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.car_booking_btn, "field 'mBtn'", Button.class);
    viewCarBookingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGoingTextView = Utils.findRequiredViewAsType(source, R.id.car_booking_txt_view_going, "field 'mGoingTextView'", TextView.class);
    target.mCancelTextView = Utils.findRequiredViewAsType(source, R.id.car_booking_txt_view_cancel, "field 'mCancelTextView'", TextView.class);
    target.mPriceInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_view_price_info, "field 'mPriceInfoTextView'", TextView.class);
    // The location layout has no activity field, only a click handler, so it is found as a plain
    // View and kept just for unbind.
    view = Utils.findRequiredView(source, R.id.layout_location, "method 'onViewClicked'");
    viewLayoutLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarUsingActivity target = this.target;
    // The first call sets target to null, so a repeated unbind throws here instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarImg = null;
    target.mNumberTextView = null;
    target.mTypeTextView = null;
    target.mAddressTextView = null;
    target.mTimer = null;
    target.mSearchImg = null;
    target.mOpenImg = null;
    target.mCloseImg = null;
    target.mBtn = null;
    target.mGoingTextView = null;
    target.mCancelTextView = null;
    target.mPriceInfoTextView = null;

    // Detaching the listeners drops their reference to the activity, so the views no longer keep
    // it reachable.
    viewCarBookingImgSearch.setOnClickListener(null);
    viewCarBookingImgSearch = null;
    viewCarBookingImgOpen.setOnClickListener(null);
    viewCarBookingImgOpen = null;
    viewCarBookingImgClose.setOnClickListener(null);
    viewCarBookingImgClose = null;
    viewCarBookingBtn.setOnClickListener(null);
    viewCarBookingBtn = null;
    viewLayoutLocation.setOnClickListener(null);
    viewLayoutLocation = null;
  }
}
