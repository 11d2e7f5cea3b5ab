/*
 * Takes the deposit payment through one of two payment SDKs, or lets the user skip to
 * MainActivity. onCreate highlights the WeChat button and sends DepositPayRequest. The payment
 * parameters come back as an event on the app's Otto bus, which this activity listens on only
 * between onResume and onPause, and they are kept in payParams for the click handlers. The Alipay
 * path reads the "ali" entry and runs the blocking PayTask on a worker thread, passing its result
 * map to payHandler on the main thread, which closes the activity on status "9000". The WeChat
 * path builds a PayReq from the "wechat" JSON object and hands it to IWXAPI.
 */
package com.garnevan.snail.view.info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.garnevan.snail.R;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.AppConstants;
import com.garnevan.snail.view.MainActivity;
import com.garnevan.snail.view.pay.PayResult;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import api.DepositPayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DepositActivity extends AppCompatActivity {

    @BindView(R.id.deposit_button_ali)
    Button mDepositButtonAli;
    @BindView(R.id.deposit_button_we)
    Button mDepositButtonWe;
    @BindView(R.id.deposit_text_view_skip)
    TextView mDepositTextViewSkip;

    /**
     * Starts as an empty map so the click handlers have a map before the parameters event arrives;
     * the event replaces the whole map rather than merging into it.
     */
    private HashMap<String,Object> payParams = new HashMap<>();
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_MSG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Any other status leaves the activity open so the user can choose again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        finish();
                    }
                    break;
                }
            }
        }
    };
    private static final int PAY_RESULT_MSG = 1;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
        // A client is created here once; the WeChat click creates and registers a fresh one before
        // each request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // WeChat is shown as the preselected method.
        selectPayMethod(2);
        new DepositPayRequest(this).requestDepositPay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the activity unregisters on pause, an event posted while it is paused is not
        // delivered here.
        App.getInstance().getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on each resume, which pairs with the unregister in onPause.
        App.getInstance().getEventBus().register(this);
    }

    @Subscribe
    public void onPayParamsReceived(HashMap<String,Object> payParams){
        this.payParams = payParams;
    }

    @OnClick({R.id.deposit_text_view_skip, R.id.deposit_button_ali, R.id.deposit_button_we})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.deposit_text_view_skip:
                // Opens MainActivity and finishes this one, so Back does not return to the deposit
                // screen.
                Intent intent = new Intent();
                intent.setClass(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.deposit_button_ali:
                selectPayMethod(1);
                // The "ali" value must be a String for this cast to succeed.
                final String payInfo = (String) payParams.get("ali");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(DepositActivity.this);
                        // payV2 blocks until the payment ends, which is why it runs on its own
                        // thread; the second argument asks the SDK to show its loading indicator.
                        Map<String, String> result = alipay.payV2(payInfo, true);
                        Message msg = new Message();
                        msg.what = PAY_RESULT_MSG;
                        msg.obj = result;
                        // Hands the result map to the main thread, where payHandler reads it.
                        payHandler.sendMessage(msg);
                    }
                };
                Thread depositPayThread = new Thread(payRunnable);
                depositPayThread.start();
                break;

            case R.id.deposit_button_we:
                selectPayMethod(2);
                // Writes "money_deposit" into a shared static field before the request is sent, so
                // any code that reads AppConstants.moneyRentName afterwards sees that value.
                AppConstants.moneyRentName = "money_deposit";
                // The "wechat" value must be a JSONObject; each PayReq field below is read from it
                // by key through ApiUtils.getStringOrEmpty.
                JSONObject jsonResult = (JSONObject) payParams.get("wechat");
                wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = ApiUtils.getStringOrEmpty(jsonResult,"mch_id");
                request.prepayId = ApiUtils.getStringOrEmpty(jsonResult,"prepayid");
                // A fixed package value, not taken from the server parameters.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = ApiUtils.getStringOrEmpty(jsonResult,"nonce_str");
                request.timeStamp = ApiUtils.getStringOrEmpty(jsonResult,"timeStamp");
                request.sign = ApiUtils.getStringOrEmpty(jsonResult,"sign");
                wxApi.sendReq(request);
                break;
        }
    }

    /**
     * 1 highlights the Ali button and 2 the WeChat button with the theme yellow background and
     * black text, turning the other one grey; any other value changes nothing.
     */
    private void selectPayMethod(int method){
        switch (method){
            case 1:
                mDepositButtonAli.setBackgroundResource(R.color.theme_yellow);
                mDepositButtonAli.setTextColor(ContextCompat.getColor(this,R.color.text_black));
                mDepositButtonWe.setBackgroundResource(R.drawable.button_nopress);
                mDepositButtonWe.setTextColor(ContextCompat.getColor(this,R.color.textGrayColor));
                break;
            case 2:
                mDepositButtonWe.setBackgroundResource(R.color.theme_yellow);
                mDepositButtonWe.setTextColor(ContextCompat.getColor(this,R.color.text_black));
                mDepositButtonAli.setBackgroundResource(R.drawable.button_nopress);
                mDepositButtonAli.setTextColor(ContextCompat.getColor(this,R.color.textGrayColor));
                break;
        }
    }
}
