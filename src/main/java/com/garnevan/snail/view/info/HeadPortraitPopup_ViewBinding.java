/*
 * Binds HeadPortraitPopup's three buttons inside the popup's content view. Each one is looked up,
 * cast to Button, stored in its field and given a click listener that forwards to
 * onViewClicked(View), which branches on the id. The source view must be supplied by the caller,
 * since the target is not an activity. unbind clears all three fields and listeners and may run
 * only once.
 */
package com.garnevan.snail.view.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class HeadPortraitPopup_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the binding as already cleared.
   */
  private HeadPortraitPopup target;

  private View viewTakePhoto;

  private View viewTakePhotoLib;

  private View viewCancel;

  @UiThread
  public HeadPortraitPopup_ViewBinding(final HeadPortraitPopup target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.head_portrait_button_take_photo, "field 'mHeadPortraitButtonTakePhoto' and method 'onViewClicked'");
    target.mHeadPortraitButtonTakePhoto = Utils.castView(view, R.id.head_portrait_button_take_photo, "field 'mHeadPortraitButtonTakePhoto'", Button.class);
    viewTakePhoto = view;
    // DebouncingOnClickListener filters rapid repeated clicks, which keeps a double tap from
    // firing the camera or album launch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_portrait_button_take_photo_lib, "field 'mHeadPortraitButtonTakePhotoLib' and method 'onViewClicked'");
    target.mHeadPortraitButtonTakePhotoLib = Utils.castView(view, R.id.head_portrait_button_take_photo_lib, "field 'mHeadPortraitButtonTakePhotoLib'", Button.class);
    viewTakePhotoLib = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_portrait_button_cancel, "field 'mHeadPortraitButtonCancel' and method 'onViewClicked'");
    target.mHeadPortraitButtonCancel = Utils.castView(view, R.id.head_portrait_button_cancel, "field 'mHeadPortraitButtonCancel'", Button.class);
    viewCancel = view;
    // Cancel is wired the same way and is told apart only by its id inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadPortraitPopup target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadPortraitButtonTakePhoto = null;
    target.mHeadPortraitButtonTakePhotoLib = null;
    target.mHeadPortraitButtonCancel = null;

    // Removing each listener releases its reference to the popup.
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewTakePhotoLib.setOnClickListener(null);
    viewTakePhotoLib = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
