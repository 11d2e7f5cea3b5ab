/*
 * Connects WXPayEntryActivity's bound fields and its click handler to views in the layout, and
 * undoes the connection in unbind. The constructor finds each view by id, casts it to the field's
 * type and assigns it. The two pay icons and the location layout also get a debounced listener
 * that calls onViewClicked. Those three views are kept in fields so unbind can detach their
 * listeners after nulling the activity's view fields.
 */
package com.garnevan.snail.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private WXPayEntryActivity target;

  /**
   * Kept only so unbind can clear the click listeners.
   */
  private View aliPayView;
  private View weChatPayView;
  private View locationView;

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // Searches the window's decor view, so the layout must already be set, which onCreate does
    // before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.mCarImg = Utils.findRequiredViewAsType(source, R.id.car_img, "field 'mCarImg'", ImageView.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.text_view_number, "field 'mNumberTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_type, "field 'mTypeTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.text_view_address, "field 'mAddressTextView'", TextView.class);
    target.mTimeCostTxt = Utils.findRequiredViewAsType(source, R.id.payment_txt_time_cost, "field 'mTimeCostTxt'", TextView.class);
    target.mTimeMoneyTxt = Utils.findRequiredViewAsType(source, R.id.payment_txt_time_money, "field 'mTimeMoneyTxt'", TextView.class);
    target.mDistanceCostTxt = Utils.findRequiredViewAsType(source, R.id.payment_txt_distance_cost, "field 'mDistanceCostTxt'", TextView.class);
    target.mDistanceMoneyTxt = Utils.findRequiredViewAsType(source, R.id.payment_txt_distance_money, "field 'mDistanceMoneyTxt'", TextView.class);
    target.mStartingMoneyTxt = Utils.findRequiredViewAsType(source, R.id.payment_txt_starting_money, "field 'mStartingMoneyTxt'", TextView.class);
    target.mAmountTxt = Utils.findRequiredViewAsType(source, R.id.payment_txt_amount, "field 'mAmountTxt'", TextView.class);
    // Looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.payment_img_ali_pay, "field 'mAliPayImg' and method 'onViewClicked'");
    target.mAliPayImg = Utils.castView(view, R.id.payment_img_ali_pay, "field 'mAliPayImg'", ImageView.class);
    aliPayView = view;
    // The debouncing listener ignores taps that arrive before the previous one has been processed,
    // so a quick double tap starts one payment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_img_we_chat_pay, "field 'mWeChatPayImg' and method 'onViewClicked'");
    target.mWeChatPayImg = Utils.castView(view, R.id.payment_img_we_chat_pay, "field 'mWeChatPayImg'", ImageView.class);
    weChatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPriceInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_view_price_info, "field 'mPriceInfoTextView'", TextView.class);
    // Only the click handler is bound here, because the location layout has no field.
    view = Utils.findRequiredView(source, R.id.layout_location, "method 'onViewClicked'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPayEntryActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarImg = null;
    target.mNumberTextView = null;
    target.mTypeTextView = null;
    target.mAddressTextView = null;
    target.mTimeCostTxt = null;
    target.mTimeMoneyTxt = null;
    target.mDistanceCostTxt = null;
    target.mDistanceMoneyTxt = null;
    target.mStartingMoneyTxt = null;
    target.mAmountTxt = null;
    target.mAliPayImg = null;
    target.mWeChatPayImg = null;
    target.mPriceInfoTextView = null;

    // Detaching the listeners keeps the views from holding a reference that calls back into the
    // activity.
    aliPayView.setOnClickListener(null);
    aliPayView = null;
    weChatPayView.setOnClickListener(null);
    weChatPayView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
