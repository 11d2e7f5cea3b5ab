/*
 * Binds InfoActivity's views by resource id under a given root view: it stores the four profile
 * views in the activity's fields and attaches a debounced click listener to each one. The
 * portrait, mobile, deposit and license listeners forward to onViewClicked, and the exit button
 * forwards to onLogoutButtonClicked. References to the bound views are kept so that unbind can
 * detach every listener and null the activity's fields.
 */
package com.garnevan.snail.view.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class InfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been cleared.
   */
  private InfoActivity target;

  /**
   * Each clickable view is held here so that unbind can remove its listener.
   */
  private View headPortraitView;

  private View mobileView;

  private View depositView;

  private View licenseView;

  private View exitView;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // With no root given, the lookup uses the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, and its message names the field
    // and method from this description.
    view = Utils.findRequiredView(source, R.id.info_image_view_head_portrait, "field 'mInfoImageViewHeadPortrait' and method 'onViewClicked'");
    target.mInfoImageViewHeadPortrait = Utils.castView(view, R.id.info_image_view_head_portrait, "field 'mInfoImageViewHeadPortrait'", ImageView.class);
    headPortraitView = view;
    // DebouncingOnClickListener ignores a further click until the previous one has been handled,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_txt_view_mobile, "field 'mInfoTxtViewMobile' and method 'onViewClicked'");
    target.mInfoTxtViewMobile = Utils.castView(view, R.id.info_txt_view_mobile, "field 'mInfoTxtViewMobile'", TextView.class);
    mobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_txt_view_deposit, "field 'mInfoTxtViewDeposit' and method 'onViewClicked'");
    target.mInfoTxtViewDeposit = Utils.castView(view, R.id.info_txt_view_deposit, "field 'mInfoTxtViewDeposit'", TextView.class);
    depositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_txt_view_license, "field 'mInfoTxtViewLicense' and method 'onViewClicked'");
    target.mInfoTxtViewLicense = Utils.castView(view, R.id.info_txt_view_license, "field 'mInfoTxtViewLicense'", TextView.class);
    licenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The exit button is only wired to a method and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.info_btn_exit, "method 'onLogoutButtonClicked'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogoutButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoImageViewHeadPortrait = null;
    target.mInfoTxtViewMobile = null;
    target.mInfoTxtViewDeposit = null;
    target.mInfoTxtViewLicense = null;

    // Removing the listeners ends the anonymous classes' references to the activity.
    headPortraitView.setOnClickListener(null);
    headPortraitView = null;
    mobileView.setOnClickListener(null);
    mobileView = null;
    depositView.setOnClickListener(null);
    depositView = null;
    licenseView.setOnClickListener(null);
    licenseView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
