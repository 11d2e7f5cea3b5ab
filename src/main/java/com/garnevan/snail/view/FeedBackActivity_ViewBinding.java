/*
 * Connects FeedBackActivity's three category buttons, submit button and two text fields to the
 * views in its layout, and undoes this on unbind. Each button is found once, stored as a field and
 * given a debouncing listener. The listener forwards the clicked view to onViewClicked, which
 * switches on its id. unbind may run only once; it clears the activity's six view fields, removes
 * the four listeners and drops its stored views.
 */
package com.garnevan.snail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Each clicked view is kept so that unbind can detach its listener from the same view.
   */
  private View viewFeedBackButton1;

  private View viewFeedBackButton2;

  private View viewFeedBackButton3;

  private View viewFeedBackButton;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view that is not a Button, fails here with an exception that names the
    // field.
    view = Utils.findRequiredView(source, R.id.feed_back_button1, "field 'mFeedBackButton1' and method 'onViewClicked'");
    target.mFeedBackButton1 = Utils.castView(view, R.id.feed_back_button1, "field 'mFeedBackButton1'", Button.class);
    viewFeedBackButton1 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the view itself so that onViewClicked can tell the four buttons apart by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_back_button2, "field 'mFeedBackButton2' and method 'onViewClicked'");
    target.mFeedBackButton2 = Utils.castView(view, R.id.feed_back_button2, "field 'mFeedBackButton2'", Button.class);
    viewFeedBackButton2 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_back_button3, "field 'mFeedBackButton3' and method 'onViewClicked'");
    target.mFeedBackButton3 = Utils.castView(view, R.id.feed_back_button3, "field 'mFeedBackButton3'", Button.class);
    viewFeedBackButton3 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two edit texts are bound as fields only, with no listener.
    target.mFeedBackEditTextContent = Utils.findRequiredViewAsType(source, R.id.feed_back_edit_text_content, "field 'mFeedBackEditTextContent'", EditText.class);
    target.mFeedBackEditTextContact = Utils.findRequiredViewAsType(source, R.id.feed_back_edit_text_contact, "field 'mFeedBackEditTextContact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feed_back_button, "field 'mFeedBackButton' and method 'onViewClicked'");
    target.mFeedBackButton = Utils.castView(view, R.id.feed_back_button, "field 'mFeedBackButton'", Button.class);
    viewFeedBackButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // Stops a second unbind from running on cleared bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedBackButton1 = null;
    target.mFeedBackButton2 = null;
    target.mFeedBackButton3 = null;
    target.mFeedBackEditTextContent = null;
    target.mFeedBackEditTextContact = null;
    target.mFeedBackButton = null;

    // Removing the listeners keeps later clicks from calling onViewClicked on an activity whose
    // fields are now null.
    viewFeedBackButton1.setOnClickListener(null);
    viewFeedBackButton1 = null;
    viewFeedBackButton2.setOnClickListener(null);
    viewFeedBackButton2 = null;
    viewFeedBackButton3.setOnClickListener(null);
    viewFeedBackButton3 = null;
    viewFeedBackButton.setOnClickListener(null);
    viewFeedBackButton = null;
  }
}
