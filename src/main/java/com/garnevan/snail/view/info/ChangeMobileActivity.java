/*
 * Lets the user change the bound mobile number in two steps: request a security code for the
 * number typed in the first field, then submit that number together with the code typed into the
 * second field. ButterKnife fills the three view fields and routes the two buttons to the two
 * onViewClicked overloads: the security-code button goes to the View overload and the submit
 * button to the no-argument one. A 60-second CodeCountDownTimer, created in onCreate and cancelled
 * in onDestroy, keeps the code button locked and shows the remaining seconds between requests.
 */
package com.garnevan.snail.view.info;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevan.snail.R;
import com.garnevan.snail.util.SecondActivity;

import api.ChangeMobileRequest;
import api.SecurityCodeRequest;

public class ChangeMobileActivity extends SecondActivity {

    @BindView(R.id.change_mobile_edit_mobile)
    EditText mChangeMobileEdit;
    @BindView(R.id.change_mobile_edit_security_code)
    EditText mSecurityCodeEdit;
    @BindView(R.id.change_mobile_btn_security_code)
    Button mSecurityCodeBtn;

    private CodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        ButterKnife.bind(this);
        initHomeToolbar();

        // 60000 ms in total with a tick every 1000 ms; this single timer object is reused for
        // every code request.
        countDownTimer = new CodeCountDownTimer(60000,1000);
    }

    @OnClick(R.id.change_mobile_btn_security_code)
    public void onViewClicked(View v) {
        String mobile = mChangeMobileEdit.getText().toString().trim();
        // The timer starts before the request is sent, so the button locks as soon as a valid
        // number is submitted; an invalid number only shows an error toast, with no timer and no
        // request.
        if (isValidMobile(mobile)) {
            countDownTimer.start();
            new SecurityCodeRequest(this, mobile).requestSecurityCode();
        } else {
            Toast.makeText(this,"手机号错误",Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.change_mobile_button)
    public void onViewClicked() {
        String securityCode = mSecurityCodeEdit.getText().toString().trim();
        // After trim, securityCode cannot be null, so only the empty check decides; the number
        // sent is whatever the first field holds at submit time.
        if (securityCode!=null && !securityCode.equals("")){
            new ChangeMobileRequest(this,mChangeMobileEdit.getEditableText().toString().trim(),securityCode).send();
        }else {
            Toast.makeText(this,"验证码错误",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the title is set again each time the
        // activity returns to the front.
        toolbar.setTitle(getString(R.string.title_activity_change_mobile));
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops pending ticks from touching the button after the
        // activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Accepts exactly 11 digits: a 1, then one of 3, 5, 7 or 8, then nine more digits. For
     * example, "13000000000" passes, "12000000000" fails on its second digit and "1300000000"
     * fails for having only 10 digits; null and empty return false before matches runs.
     */
    public static boolean isValidMobile(String mobile) {
        if (mobile==null || mobile.equals("")) {
            return false;
        }
        return mobile.matches("[1][3578]\\d{9}");
    }

    /**
     * An inner class, so its callbacks can reach the enclosing activity's mSecurityCodeBtn.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            mSecurityCodeBtn.setText("获取验证码");
            mSecurityCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millis) {
            mSecurityCodeBtn.setClickable(false);
            mSecurityCodeBtn.setText(millis/1000 + "秒");
        }
    }

}
