/*
 * Connects LoginActivity's views to its fields and click handler; ButterKnife.bind creates this in
 * onCreate. The constructor finds each required view by id under the source view and casts it into
 * the target's matching field. Eight of the nine views also get a DebouncingOnClickListener that
 * forwards to target.onViewClicked, and those eight are kept here. unbind uses them to detach the
 * listeners and clears both the target's fields and its own references. It can succeed only once.
 */
package com.garnevan.snail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnevan.snail.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private LoginActivity target;

  /**
   * Each view that got a click listener is held only so unbind can remove it. The logo has no
   * listener, so it has no such field.
   */
  private View skipView;

  private View mobileEditView;

  private View mobileLayoutView;

  private View securityCodeButtonView;

  private View securityCodeEditView;

  private View securityCodeLayoutView;

  private View protocolView;

  private View loginButtonView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is used as the root, so ids anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, using this description to name the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.login_text_view_skip, "field 'mLoginTextViewSkip' and method 'onViewClicked'");
    // castView checks the view's type against TextView and reports a mismatch with the field
    // description.
    target.mLoginTextViewSkip = Utils.castView(view, R.id.login_text_view_skip, "field 'mLoginTextViewSkip'", TextView.class);
    skipView = view;
    // The debouncing listener ignores a click that comes while a previous debounced click is still
    // pending. This keeps a double tap from starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The logo is only looked up and typed; it takes no clicks.
    target.mLoginImageLogo = Utils.findRequiredViewAsType(source, R.id.login_image_logo, "field 'mLoginImageLogo'", ImageView.class);
    // The edit fields and layouts get listeners too, though onViewClicked has no branch for their
    // ids.
    view = Utils.findRequiredView(source, R.id.login_edit_mobile, "field 'mLoginEditMobile' and method 'onViewClicked'");
    target.mLoginEditMobile = Utils.castView(view, R.id.login_edit_mobile, "field 'mLoginEditMobile'", TextInputEditText.class);
    mobileEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_layout_mobile, "field 'mLoginLayoutMobile' and method 'onViewClicked'");
    target.mLoginLayoutMobile = Utils.castView(view, R.id.login_layout_mobile, "field 'mLoginLayoutMobile'", TextInputLayout.class);
    mobileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // SecurityCodeTimer later toggles this button's clickability; the listener itself stays
    // attached.
    view = Utils.findRequiredView(source, R.id.login_btn_security_code, "field 'mLoginBtnSecurityCode' and method 'onViewClicked'");
    target.mLoginBtnSecurityCode = Utils.castView(view, R.id.login_btn_security_code, "field 'mLoginBtnSecurityCode'", Button.class);
    securityCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_edit_security_code, "field 'mLoginEditSecurityCode' and method 'onViewClicked'");
    target.mLoginEditSecurityCode = Utils.castView(view, R.id.login_edit_security_code, "field 'mLoginEditSecurityCode'", TextInputEditText.class);
    securityCodeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_layout_security_code, "field 'mLoginLayoutSecurityCode' and method 'onViewClicked'");
    target.mLoginLayoutSecurityCode = Utils.castView(view, R.id.login_layout_security_code, "field 'mLoginLayoutSecurityCode'", TextInputLayout.class);
    securityCodeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The protocol text opens AgreementActivity through onViewClicked.
    view = Utils.findRequiredView(source, R.id.login_text_view_protocol, "field 'mLoginTextViewProtocol' and method 'onViewClicked'");
    target.mLoginTextViewProtocol = Utils.castView(view, R.id.login_text_view_protocol, "field 'mLoginTextViewProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The login button triggers UserSession.login through onViewClicked.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'mLoginButton' and method 'onViewClicked'");
    target.mLoginButton = Utils.castView(view, R.id.login_button, "field 'mLoginButton'", Button.class);
    loginButtonView = view;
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
    LoginActivity target = this.target;
    // A second unbind fails here rather than dereferencing nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the destroyed view hierarchy.
    target.mLoginTextViewSkip = null;
    target.mLoginImageLogo = null;
    target.mLoginEditMobile = null;
    target.mLoginLayoutMobile = null;
    target.mLoginBtnSecurityCode = null;
    target.mLoginEditSecurityCode = null;
    target.mLoginLayoutSecurityCode = null;
    target.mLoginTextViewProtocol = null;
    target.mLoginButton = null;

    // Removing the listeners breaks the view-to-listener link; each anonymous listener holds the
    // target.
    skipView.setOnClickListener(null);
    skipView = null;
    mobileEditView.setOnClickListener(null);
    mobileEditView = null;
    mobileLayoutView.setOnClickListener(null);
    mobileLayoutView = null;
    securityCodeButtonView.setOnClickListener(null);
    securityCodeButtonView = null;
    securityCodeEditView.setOnClickListener(null);
    securityCodeEditView = null;
    securityCodeLayoutView.setOnClickListener(null);
    securityCodeLayoutView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
