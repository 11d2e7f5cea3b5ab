/*
 * Runs phone-number login: the user enters a mobile number, requests a security code, then submits
 * it, and UserSession reports the result back through onSuccess or onError. ButterKnife binds the
 * layout views in onCreate, and one click handler dispatches on the view id. A single
 * SecurityCodeTimer is created in onCreate and cancelled in onDestroy. It locks the code button
 * with a visible countdown. After a successful login, the user's auditing and deposit statuses
 * decide whether the license, deposit or main screen opens, and this activity finishes.
 */
package com.garnevan.snail.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevan.snail.R;
import com.garnevan.snail.view.info.DepositActivity;
import com.garnevan.snail.view.info.LicenseActivity;

import api.SecurityCodeRequest;
import api.UserSession;

public class LoginActivity extends AppCompatActivity implements UserSession.LoginListener {
    /**
     * Created in onCreate, so it is null before then; the click handler starts it and its
     * callbacks write to the code button.
     */
    private SecurityCodeTimer securityCodeTimer;

    @BindView(R.id.login_text_view_skip)
    TextView mLoginTextViewSkip;
    @BindView(R.id.login_image_logo)
    ImageView mLoginImageLogo;
    @BindView(R.id.login_edit_mobile)
    TextInputEditText mLoginEditMobile;
    @BindView(R.id.login_layout_mobile)
    TextInputLayout mLoginLayoutMobile;
    @BindView(R.id.login_btn_security_code)
    Button mLoginBtnSecurityCode;
    @BindView(R.id.login_edit_security_code)
    TextInputEditText mLoginEditSecurityCode;
    @BindView(R.id.login_layout_security_code)
    TextInputLayout mLoginLayoutSecurityCode;
    @BindView(R.id.login_text_view_protocol)
    TextView mLoginTextViewProtocol;
    @BindView(R.id.login_button)
    Button mLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to come before anything reads the m-prefixed fields, including the timer
        // callbacks.
        ButterKnife.bind(this);
        // 60 second countdown before another code can be requested
        securityCodeTimer = new SecurityCodeTimer(60 * 1000, 1000);

    }


    // 11 digits starting with 13, 15, 17 or 18
    public static boolean isValidMobile(String mobile) {
        // Null or empty input fails here without running the regex.
        if (mobile == null || mobile.equals("")) {
            return false;
        } else {
            // matches() needs the whole string to fit, so "13812345678" (11 chars) passes, while
            // "1381234567" (10 chars) and "12812345678" (second digit 2) fail.
            return mobile.matches("[1][3578]\\d{9}");
        }
    }

    @OnClick({R.id.login_text_view_skip, R.id.login_button, R.id.login_text_view_protocol, R.id.login_edit_mobile, R.id.login_layout_mobile, R.id.login_btn_security_code, R.id.login_edit_security_code, R.id.login_layout_security_code})
    public void onViewClicked(View view) {
        // Only four ids have a branch; clicks on the input fields and their layouts reach no case
        // and do nothing.
        switch (view.getId()) {
            case R.id.login_text_view_skip:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                // finish() takes the login screen off the back stack, so Back does not return to
                // it.
                finish();
                break;
            case R.id.login_btn_security_code:
                String mobile = mLoginEditMobile.getText().toString().trim();
                if (isValidMobile(mobile)) {
                    // The countdown starts before the request is sent, so the button is locked
                    // whatever the request's outcome.
                    securityCodeTimer.start();
                    SecurityCodeRequest securityCodeRequest = new SecurityCodeRequest(this, mobile);
                    securityCodeRequest.requestSecurityCode();
                } else {
                    // Invalid numbers show a toast only; no request is sent and the timer is not
                    // started.
                    Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_text_view_protocol:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.login_button:
                String securityCodeInput = mLoginEditSecurityCode.getText().toString().trim();
                // Only emptiness is checked here; the code and the mobile number go to UserSession
                // unvalidated.
                if (securityCodeInput != null && !securityCodeInput.equals("")) {
                    // This activity is passed as both first and second argument; it implements
                    // UserSession.LoginListener, whose callbacks below handle the outcome.
                    UserSession.getInstance().login(this, this,mLoginEditMobile.getEditableText().toString().trim(), securityCodeInput);
                } else {
                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                }



                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from touching the button after the
        // activity is gone.
        securityCodeTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onSuccess() {
        UserSession userSession=UserSession.getInstance();
        // Auditing status 0 is tested first. So auditing 0 and deposit 0 opens LicenseActivity,
        // auditing 1 and deposit 0 opens DepositActivity, and any other nonzero pair opens
        // MainActivity.
        if(userSession.getUser().getAuditingStatus()==0||userSession.getUser().getDepositStatus()==0){
            if(userSession.getUser().getAuditingStatus()==0){
               Intent intent=new Intent();
                intent.setClass(this,LicenseActivity.class);
                startActivity(intent);
                finish();
            }else if(userSession.getUser().getDepositStatus()==0){
                Intent intent=new Intent();
                intent.setClass(this,DepositActivity.class);
                startActivity(intent);
                finish();
            }
        }else {
            Intent intent=new Intent();
            intent.setClass(this,MainActivity.class);
            startActivity(intent);
            finish();
        }



    }

    @Override
    public void onError(String errorMessage) {
        // The message from UserSession is shown as given.
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inner, non-static class, so its callbacks reach the activity's bound button directly.
     */
    class SecurityCodeTimer extends CountDownTimer {

        public SecurityCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user request a new code.
            mLoginBtnSecurityCode.setText("获取验证码");
            mLoginBtnSecurityCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mLoginBtnSecurityCode.setClickable(false);
            // Integer division truncates. With 60000 ms and 1000 ms steps, a tick at 59500 ms left
            // shows 59 followed by the suffix.
            mLoginBtnSecurityCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
