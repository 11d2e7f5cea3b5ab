/*
 * Shows the payment screen for a car order and lets the user pay through Alipay or WeChat, or open
 * map navigation to the order's parking spot. It reads the order and coordinates from the
 * launching intent, sends a pay info request, and shows the fare breakdown that comes back.
 * Location comes from the GPS or network provider picked in onStart, and permission requests come
 * back through onRequestPermissionsResult, which repeats the order setup. The fare breakdown
 * arrives on the app event bus in onPayInfoReceived, and the bus registration only lasts from
 * onResume to onPause. Alipay runs on a worker thread and posts its result to payHandler, while
 * WeChat results reach onResp through handleIntent; a success on either path opens the order
 * detail screen with the order and pay info, then closes this one.
 */
package com.garnevan.snail.wxapi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.garnevan.snail.R;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.models.OrderPayInfo;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.AppConstants;
import com.garnevan.snail.util.SecondActivity;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.view.MainActivity;
import com.garnevan.snail.view.order.OrderItemInfoActivity;
import com.garnevan.snail.view.pay.PayResult;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import api.OrderPayInfoRequest;

import logging.Logger;

import java.util.Map;

/**
 * Serves as the WeChat SDK callback target through IWXAPIEventHandler. The order and orderPayInfo
 * fields are shared by both pay paths and are copied into the success intent, so they should be
 * filled before a payment completes.
 */
public class WXPayEntryActivity extends SecondActivity implements IWXAPIEventHandler {

    /**
     * Each request code ties a permission request to one branch of onRequestPermissionsResult. The
     * GPS and network codes finish the onStart setup that was skipped; the resume code only
     * restarts updates.
     */
    private static final int REQUEST_CODE_LOCATION_GPS = 91;
    private static final int REQUEST_CODE_LOCATION_RESUME = 92;
    private static final int REQUEST_CODE_LOCATION_NETWORK = 93;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    // msg.obj is the map returned by PayTask.payV2, and PayResult wraps it so the
                    // status string can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Same hand-off as a WeChat success in onResp: the order and pay info go
                        // to the detail screen, and finish removes this screen from the back
                        // stack.
                        Intent intent = new Intent(WXPayEntryActivity.this, OrderItemInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order",order);
                        bundle.putSerializable("order_pay_info",orderPayInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    public static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";

    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";

    /**
     * The Alipay worker and payHandler must both use this what code for the result to be picked
     * up.
     */
    private static final int MSG_PAY_RESULT = 1;

    /**
     * The generated binder fills these views when onCreate calls ButterKnife.bind. The two pay
     * icons and the location layout also send their clicks to onViewClicked.
     */
    @BindView(R.id.payment_img_ali_pay)
    ImageView mAliPayImg;
    @BindView(R.id.payment_img_we_chat_pay)
    ImageView mWeChatPayImg;
    @BindView(R.id.payment_txt_time_cost)
    TextView mTimeCostTxt;
    @BindView(R.id.payment_txt_time_money)
    TextView mTimeMoneyTxt;
    @BindView(R.id.payment_txt_distance_cost)
    TextView mDistanceCostTxt;
    @BindView(R.id.payment_txt_distance_money)
    TextView mDistanceMoneyTxt;
    @BindView(R.id.payment_txt_starting_money)
    TextView mStartingMoneyTxt;
    @BindView(R.id.payment_txt_amount)
    TextView mAmountTxt;
    @BindView(R.id.text_view_number)
    TextView mNumberTextView;
    @BindView(R.id.text_view_type)
    TextView mTypeTextView;
    @BindView(R.id.text_view_address)
    TextView mAddressTextView;
    @BindView(R.id.text_view_price_info)
    TextView mPriceInfoTextView;
    @BindView(R.id.car_img)
    ImageView mCarImg;
    /**
     * Created in onCreate to route the launch intent, reused in onNewIntent, and replaced with a
     * new instance on each WeChat pay click.
     */
    private IWXAPI wxApi;
    /**
     * These start at 0.0. They are overwritten by the last known fix, then by listener updates,
     * and by the intent's lat/lon whenever an order is present. Navigation uses whatever values
     * are current at the time of the click.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private OrderPayInfo orderPayInfo;
    /**
     * Each entry is a comma-separated record. Its first field is matched against the parking name,
     * and its second and third fields are passed to navigation.
     */
    private String[] parkingListNames;
    private Order order;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Stays null until a provider is picked while permission is held. Updates are only requested
     * when it is set, so no listener is registered until a grant arrives.
     */
    private String locationProvider;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_GPS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    // Repeats the onStart work that was skipped while permission was missing: pick
                    // GPS, read its cached fix, and start updates every 1000 ms or 10 m.
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    locationProvider = LocationManager.GPS_PROVIDER;
                    locationManager.requestLocationUpdates(locationProvider, 1000, 10, locationListener);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                    // The intent's lat/lon replace the fix just read, so the pay info request uses
                    // the caller's coordinates; if those extras are absent, getDouble gives 0.0.
                    if (getIntent().getExtras().getSerializable("order") != null) {
                        order = (Order) getIntent().getExtras().getSerializable("order");
                        latitude = getIntent().getExtras().getDouble("lat");
                        longitude = getIntent().getExtras().getDouble("lon");
                        // onStart already ran this same order block while asking for permission,
                        // so a grant here sends a second pay info request and loads the car image
                        // again.
                        new OrderPayInfoRequest(WXPayEntryActivity.this, order, latitude, longitude).requestPayInfo();
                        if (order.getCarImg() != null && !order.getCarImg().isEmpty()) {
                            Glide.with(WXPayEntryActivity.this)
                                    .load(order.getCarImg())
                                    .placeholder(R.drawable.image_gray)
                                    .into(mCarImg);
                        } else {
                            Glide.with(WXPayEntryActivity.this)
                                    .load(R.drawable.image_gray)
                                    .into(mCarImg);
                        }
                        mTypeTextView.setText(order.getBrand() + order.getModel());
                        mNumberTextView.setText(order.getPlateNumber());
                    }
                }
            }
            break;
            // Only restarts updates for a provider that was already picked. This branch picks
            // none, so if onStart never chose a provider nothing is registered.
            case REQUEST_CODE_LOCATION_RESUME: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    if (locationProvider != null) {
                        locationManager.requestLocationUpdates(locationProvider, 1000, 10, locationListener);
                    }
                }
            }
            break;
            case REQUEST_CODE_LOCATION_NETWORK: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    // Mirrors the GPS branch, using NETWORK_PROVIDER for the cached fix and the
                    // updates.
                    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                    locationManager.requestLocationUpdates(locationProvider, 1000, 10, locationListener);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                    if (getIntent().getExtras().getSerializable("order") != null) {
                        order = (Order) getIntent().getExtras().getSerializable("order");
                        latitude = getIntent().getExtras().getDouble("lat");
                        longitude = getIntent().getExtras().getDouble("lon");
                        new OrderPayInfoRequest(WXPayEntryActivity.this, order, latitude, longitude).requestPayInfo();
                        if (order.getCarImg() != null && !order.getCarImg().isEmpty()) {
                            Glide.with(WXPayEntryActivity.this)
                                    .load(order.getCarImg())
                                    .placeholder(R.drawable.image_gray)
                                    .into(mCarImg);
                        } else {
                            Glide.with(WXPayEntryActivity.this)
                                    .load(R.drawable.image_gray)
                                    .into(mCarImg);
                        }
                        mTypeTextView.setText(order.getBrand() + order.getModel());
                        mNumberTextView.setText(order.getPlateNumber());
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so later getIntent calls see the new extras. handleIntent then
        // passes any WeChat result to onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq request) {

    }

    @Override
    public void onResp(BaseResp response) {
        // type 5: result of a WeChat pay request
        if (response.getType() == 5) {
            if (AppConstants.moneyRentName.equals("money_deposit")) {
                AppConstants.moneyRentName = "money_rent";
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else if (response.errCode == 0) {
                // 支付成功
                Intent intent = new Intent(this, OrderItemInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", order);
                bundle.putSerializable("order_pay_info", orderPayInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else if (response.errCode == -1) {
                // 错误
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
            } else if (response.errCode == -2) {
                // 用户取消
                Toast.makeText(this, "用户取消", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Covers a launch by WeChat, when the pay result is already in the starting intent.
        wxApi.handleIntent(getIntent(), this);
        // onResume uses this toolbar to set the title.
        toolbar = initHomeToolbar();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Keeps latitude and longitude current between fixes for later navigation.
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                } else {
                    Logger.log("Location is null");
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        parkingListNames = getResources().getStringArray(R.array.parking_list_names);
        // 2 selects the WeChat highlight.
        updatePaymentIcons(2);
    }

    @Subscribe
    public void onPayInfoReceived(OrderPayInfo orderPayInfo) {
        this.orderPayInfo = orderPayInfo;
        if (this.orderPayInfo.getParkingName() != null) {
            mAddressTextView.setText(this.orderPayInfo.getParkingName());
        }
        mTimeCostTxt.setText(this.orderPayInfo.getTimeCost());
        mTimeMoneyTxt.setText(this.orderPayInfo.getTimeMoney());

        mDistanceCostTxt.setText(this.orderPayInfo.getDistanceCost());
        mDistanceMoneyTxt.setText(this.orderPayInfo.getDistanceMoney());
        mStartingMoneyTxt.setText(this.orderPayInfo.getStartingMoney());
        mAmountTxt.setText(this.orderPayInfo.getAmount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.title_activity_payment));
        // Pairs with the unregister in onPause.
        App.getInstance().getEventBus().register(this);

        // Permission counts as missing only when neither fine nor coarse location is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION_RESUME);
        } else if (locationProvider != null) {
            // Needed again here because onPause removes the listener.
            locationManager.requestLocationUpdates(locationProvider, 1000, 10, locationListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        if (gps_enabled || network_enabled) {
            if (gps_enabled) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // Without permission this pass goes on with no provider, and the grant handler
                    // finishes the setup. If both providers are enabled, a second request with the
                    // network code follows right away.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION_GPS);
                } else {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    locationProvider = LocationManager.GPS_PROVIDER;
                }
            }

            if (location == null && network_enabled) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION_NETWORK);
                } else {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                }
            }
        }
        if (locationProvider != null) {
            locationManager.requestLocationUpdates(locationProvider, 1000, 10, locationListener);
        }

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // Runs whether or not permission was just requested, and uses the intent's coordinates
        // rather than any fix.
        if (getIntent().getExtras().getSerializable("order") != null) {
            order = (Order) getIntent().getExtras().getSerializable("order");
            latitude = getIntent().getExtras().getDouble("lat");
            longitude = getIntent().getExtras().getDouble("lon");
            new OrderPayInfoRequest(WXPayEntryActivity.this, order, latitude, longitude).requestPayInfo();
            if (order.getCarImg() != null && !order.getCarImg().isEmpty()) {
                Glide.with(WXPayEntryActivity.this)
                        .load(order.getCarImg())
                        .placeholder(R.drawable.image_gray)
                        .into(mCarImg);
            } else {
                Glide.with(WXPayEntryActivity.this)
                        .load(R.drawable.image_gray)
                        .into(mCarImg);
            }

            // If the getters return 0.5, 1.5 and 8.0, the text reads "0.5元/分钟,1.5元/公里,起步价8.0元".
            String carText = order.getTimePrice() + "元/分钟," + order.getKmPrice() + "元/公里," + "起步价" + order.getFlagFallPrice() + "元";
            mPriceInfoTextView.setText(carText);
            mTypeTextView.setText(order.getBrand() + order.getModel());
            mNumberTextView.setText(order.getPlateNumber());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes onResume's bus registration and stops location updates, so pay info and fixes
        // stop reaching this screen while it is paused.
        App.getInstance().getEventBus().unregister(this);
        locationManager.removeUpdates(locationListener);
    }

    @OnClick({R.id.payment_img_ali_pay, R.id.payment_img_we_chat_pay, R.id.layout_location})
    public void onViewClicked(View view) {
        // Paying and the route need the pay info, which arrives after the screen opens
        if (orderPayInfo == null) {
            return;
        }
        // The icon highlight changes before payment starts, so a tap moves the selection even if
        // the payment later fails.
        switch (view.getId()) {
            case R.id.payment_img_ali_pay:
                updatePaymentIcons(1);
                // 支付宝
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(WXPayEntryActivity.this);
                        // payV2 blocks until the Alipay flow ends, which is why it runs on a
                        // separate thread.
                        Map<String, String> result = alipay.payV2(orderPayInfo.getAliPayOrderInfo(), true);
                        Message msg = new Message();
                        msg.what = MSG_PAY_RESULT;
                        msg.obj = result;
                        // payHandler was created on the main thread, so the result is handled
                        // where starting activities is allowed.
                        payHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case R.id.payment_img_we_chat_pay:
                updatePaymentIcons(2);
                // 微信支付
                wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                // Apart from appId and packageValue, every PayReq field comes from the server's
                // pay info. WeChat returns the outcome to this activity, where it reaches onResp.
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = orderPayInfo.getPartnerId();
                request.prepayId = orderPayInfo.getPrepayId();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = orderPayInfo.getNonceStr();
                request.timeStamp = orderPayInfo.getTimeStamp();
                request.sign = orderPayInfo.getSign();
                wxApi.sendReq(request);
                break;
            case R.id.layout_location:
                // For an entry "Lot A,p1,p2" whose first field equals the parking name,
                // navigateToMap gets "p2" and then "p1". The inner break stops the loop at the
                // first match, and the outer break leaves the switch; if nothing matches, nothing
                // happens.
                for (String parkingName : parkingListNames) {
                    String[] parkingBlocks = parkingName.split(",");
                    if (parkingBlocks[0].equals(orderPayInfo.getParkingName())) {
                        // This is the right one, do navigating
                        ApiUtils.navigateToMap(this, latitude, longitude, parkingBlocks[2], parkingBlocks[1], orderPayInfo.getParkingName());
                        overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 1 highlights Alipay and 2 highlights WeChat: the pressed drawable goes into one icon and the
     * plain drawable into the other. Any other value leaves both icons as they are.
     */
    private void updatePaymentIcons(int type) {
        switch (type) {
            case 1:
                // Alipay
                Glide.with(this)
                        .load(R.drawable.ic_a_li_press)
                        .into(mAliPayImg);
                Glide.with(this)
                        .load(R.drawable.ic_we_chat)
                        .into(mWeChatPayImg);
                break;
            case 2:
                // WeChat
                Glide.with(this)
                        .load(R.drawable.ic_a_li)
                        .into(mAliPayImg);
                Glide.with(this)
                        .load(R.drawable.ic_we_chat_press)
                        .into(mWeChatPayImg);
                break;
            default:
                break;
        }
    }

    /**
     * get the sdk version. 获取SDK版本号
     *
     */
    public void showSdkVersion() {
        // A PayTask is built only to read its version string.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

}
