/*
 * Binds HelpActivity's single WebView field to the layout view web_view_help and clears it on
 * unbind. There are no click listeners to manage.
 */
package com.garnevan.snail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Fails at bind time, naming the field, when the view is missing or is not a WebView.
    target.webViewHelp = Utils.findRequiredViewAsType(source, R.id.web_view_help, "field 'webViewHelp'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewHelp = null;
  }
}
