/*
 * Binds OrderActivity's recycler and empty-order views by id through Butter Knife and nulls them
 * again on unbind.
 */
package com.garnevan.snail.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    target.mOrderRecycler = Utils.findRequiredViewAsType(source, R.id.order_recycler, "field 'mOrderRecycler'", RecyclerView.class);
    // findRequiredView returns a plain View, which matches the field's type, so no type check is
    // made for it.
    target.mNoOrderView = Utils.findRequiredView(source, R.id.order_no, "field 'mNoOrderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once both fields are nulled, the activity no longer reaches these views through them.
    target.mOrderRecycler = null;
    target.mNoOrderView = null;
  }
}
