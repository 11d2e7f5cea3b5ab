/*
 * Binds the fifteen views that OrderItemInfoActivity fills, each found by its layout id and
 * checked against its expected widget type, and nulls all fifteen again on unbind. Binding from
 * the activity alone uses its window's decor view as the root for lookups. unbind runs once: it
 * clears target first and then the fields, and a second call throws.
 */
package com.garnevan.snail.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class OrderItemInfoActivity_ViewBinding implements Unbinder {
  private OrderItemInfoActivity target;

  @UiThread
  public OrderItemInfoActivity_ViewBinding(OrderItemInfoActivity target) {
    // The decor view covers the whole window, so every id below must already be in the content
    // view set by the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderItemInfoActivity_ViewBinding(OrderItemInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing or the view has a
    // different type. A layout change that drops or retypes one of these views therefore fails at
    // bind time, not later as a null field.
    target.mCarImg = Utils.findRequiredViewAsType(source, R.id.car_img, "field 'mCarImg'", ImageView.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.text_view_number, "field 'mNumberTextView'", TextView.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_type, "field 'mTypeTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.text_view_address, "field 'mAddressTextView'", TextView.class);
    // Bound as a RelativeLayout; the activity only uses it to hide the location row.
    target.mLocationLayout = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'mLocationLayout'", RelativeLayout.class);
    target.mTimeCostTxt = Utils.findRequiredViewAsType(source, R.id.order_info_txt_time_cost, "field 'mTimeCostTxt'", TextView.class);
    target.mTimeMoneyTxt = Utils.findRequiredViewAsType(source, R.id.order_info_txt_time_money, "field 'mTimeMoneyTxt'", TextView.class);
    target.mDistanceCostTxt = Utils.findRequiredViewAsType(source, R.id.order_info_txt_distance_cost, "field 'mDistanceCostTxt'", TextView.class);
    target.mDistanceMoneyTxt = Utils.findRequiredViewAsType(source, R.id.order_info_txt_distance_money, "field 'mDistanceMoneyTxt'", TextView.class);
    target.mStartingMoneyTxt = Utils.findRequiredViewAsType(source, R.id.order_info_txt_starting_money, "field 'mStartingMoneyTxt'", TextView.class);
    target.mAmountTxt = Utils.findRequiredViewAsType(source, R.id.order_info_txt_amount, "field 'mAmountTxt'", TextView.class);
    target.mStartTxt = Utils.findRequiredViewAsType(source, R.id.order_info_txt_start, "field 'mStartTxt'", TextView.class);
    target.mEndTxt = Utils.findRequiredViewAsType(source, R.id.order_info_txt_end, "field 'mEndTxt'", TextView.class);
    target.mRegulationsTxt = Utils.findRequiredViewAsType(source, R.id.order_info_txt_regulations, "field 'mRegulationsTxt'", TextView.class);
    // The price info text is the last binding; the activity fills it with the line built from the
    // order's unit prices.
    target.mPriceInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_view_price_info, "field 'mPriceInfoTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderItemInfoActivity target = this.target;
    // target is read before it is cleared, so the fields below can still be nulled on this first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity holding no view references through them after unbind.
    target.mCarImg = null;
    target.mNumberTextView = null;
    target.mTypeTextView = null;
    target.mAddressTextView = null;
    target.mLocationLayout = null;
    target.mTimeCostTxt = null;
    target.mTimeMoneyTxt = null;
    target.mDistanceCostTxt = null;
    target.mDistanceMoneyTxt = null;
    target.mStartingMoneyTxt = null;
    target.mAmountTxt = null;
    target.mStartTxt = null;
    target.mEndTxt = null;
    target.mRegulationsTxt = null;
    target.mPriceInfoTextView = null;
  }
}
