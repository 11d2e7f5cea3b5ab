/*
 * Shows a booked car and lets the user control it, cancel the booking or move on to returning it.
 * onCreate binds the layout, starts continuous location updates that keep latitude and longitude
 * current, and submits an order request when the intent carries a non-zero car_id. Order and
 * car-command results arrive as event-bus posts to showOrder and handleControlResult. These are
 * delivered only between onResume and onPause, while the activity is registered. Clicks do nothing
 * until showOrder has stored an order; after that they send car commands with the latest
 * coordinates, cancel the order, open the car check screen or start map navigation.
 */
package com.garnevan.snail.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.garnevan.snail.R;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.SecondActivity;
import com.squareup.otto.Subscribe;

import api.CancelOrderRequest;
import api.CarControlRequest;
import api.CreateOrderRequest;

public class CarUsingActivity extends SecondActivity {

    @BindView(R.id.car_booking_img_close)
    ImageView mCloseImg;
    @BindView(R.id.car_booking_img_search)
    ImageView mSearchImg;
    @BindView(R.id.car_booking_img_open)
    ImageView mOpenImg;
    @BindView(R.id.car_booking_btn)
    Button mBtn;
    @BindView(R.id.car_img)
    ImageView mCarImg;
    @BindView(R.id.text_view_number)
    TextView mNumberTextView;
    @BindView(R.id.text_view_type)
    TextView mTypeTextView;
    @BindView(R.id.text_view_address)
    TextView mAddressTextView;
    @BindView(R.id.car_booking_count_down_view_timer)
    CountdownView mTimer;
    @BindView(R.id.car_booking_txt_view_going)
    TextView mGoingTextView;
    @BindView(R.id.car_booking_txt_view_cancel)
    TextView mCancelTextView;
    @BindView(R.id.text_view_price_info)
    TextView mPriceInfoTextView;

    /**
     * Null until the first Order event arrives; onViewClicked returns early while it is null, and
     * handleControlResult changes its status locally.
     */
    private Order order;
    private int carId;
    /**
     * Lines of a string array, each split on commas; a click on the location view matches the
     * first field against the order's parking name.
     */
    private String[] parkingNames;
    /**
     * Both stay 0.0 until the first successful location fix, so commands sent before then carry
     * 0.0 coordinates.
     */
    private double latitude;
    private double longitude;

    /**
     * Name of the last command sent. The String result posted back does not say which command it
     * answers, so handleControlResult uses this field. It is never reset, so each result is
     * attributed to the most recent click.
     */
    private String currentAction = "";

    private final String searchAction = "search";
    private final String openAction = "open";
    private final String closeAction = "close";

    AMapLocationClient locationClient = null; //定位客户端
    AMapLocationClientOption locationOption = null; //定位参数
    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A failed fix is only logged and leaves the previous coordinates in place.
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    latitude = loc.getLatitude();
                    longitude = loc.getLongitude();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_booking);
        ButterKnife.bind(this);

        toolbar = initHomeToolbar();

        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置其他定位参数
        locationOption.setNeedAddress(true);
        // Continuous rather than one-shot, every 2000 ms, so the coordinates follow the user while
        // this screen is open.
        locationOption.setOnceLocation(false);
        if (locationOption.isOnceLocationLatest()) {
            locationOption.setOnceLocationLatest(true);
        }
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000L);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();

        parkingNames = getResources().getStringArray(R.array.parking_list_names);

        carId = getIntent().getIntExtra("car_id", 0);

        // Without a car id no order is requested, so showOrder never runs and every click returns
        // early.
        if (carId != 0) {
            new CreateOrderRequest(this, carId).submitOrder();
        }
    }

    @Subscribe
    public void showOrder(Order response) {
        this.order = response;
        // A missing or empty image URL falls back to loading the gray placeholder drawable itself.
        if (order.getCarImg() != null && !order.getCarImg().isEmpty()) {
            Glide.with(this).load(order.getCarImg()).placeholder(R.drawable.image_gray).into(mCarImg);
        } else {
            Glide.with(this).load(R.drawable.image_gray).into(mCarImg);
        }
        mTypeTextView.setText(order.getBrand() + order.getModel());
        mNumberTextView.setText(order.getPlateNumber());
        mAddressTextView.setText(order.getParkingCodeSName());
        String info = order.getTimePrice() + "元/分钟," + order.getKmPrice() + "元/公里,起步价" + order.getFlagFallPrice() + "元";
        mPriceInfoTextView.setText(info);

        // Only statuses "3" and "0" change the controls; any other status leaves the layout as
        // inflated.
        if (order.getOrderStatus().equals("3")) {
            mTimer.setVisibility(View.VISIBLE);
            mCancelTextView.setVisibility(View.VISIBLE);
            mGoingTextView.setVisibility(View.GONE);
            mBtn.setText("取消用车");
            // timeDiff is read as minutes and seconds separated by a comma. For "2,30",
            // totalSeconds is 2*60+30 = 150 and the countdown runs 150000 ms. A value without a
            // comma throws on timeDiff[1].
            String[] timeDiff = order.getTimeDiff().split(",");
            int seconds = Integer.valueOf(timeDiff[1]);
            int totalSeconds = Integer.valueOf(timeDiff[0]) * 60 + seconds;
            int timeLimit = totalSeconds * 1000;
            mTimer.start(timeLimit);
            mTimer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(final CountdownView cv) {
                    mTimer.stop();
                    // When the countdown ends, the cancel request is sent first and then a dialog
                    // is shown whose positive button closes the activity. The same steps run when
                    // the button is pressed while the status is not "0".
                    new CancelOrderRequest(CarUsingActivity.this, order.getOrderCode(), carId, order.getParkingCodeSCode()).send();
                    final AlertDialog dialog = new AlertDialog.Builder(CarUsingActivity.this).create();
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.layout_dialog);
                    TextView title = window.findViewById(R.id.dialog_title);
                    title.setText("取消订单");
                    TextView message = window.findViewById(R.id.dialog_message);
                    message.setText("该订单将被取消");
                    final Button positiveBtn = window.findViewById(R.id.dialog_btn_positive);
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            CarUsingActivity.this.finish();
                        }
                    });
                }
            });
        } else if (order.getOrderStatus().equals("0")) {
            mTimer.setVisibility(View.GONE);
            mCancelTextView.setVisibility(View.GONE);
            mGoingTextView.setVisibility(View.VISIBLE);
            mBtn.setText("还车");
        }
    }

    @Subscribe
    public void handleControlResult(String response) {
        // Any String posted on the bus lands here, since subscribers are matched by event type.
        // Any response other than "1" only shows a toast.
        if (response.equals("1")) {
            if (!currentAction.equals("")) {
                // Only a successful open while the status is "3" changes state. The order is
                // switched to "0" locally, and the controls are set as showOrder sets them for
                // "0". Successful search and close commands change nothing.
                if (currentAction.equals(openAction)) {
                    if (order.getOrderStatus().equals("3")) {
                        order.setOrderStatus("0");
                        mTimer.stop();
                        mTimer.setVisibility(View.GONE);
                        mCancelTextView.setVisibility(View.GONE);
                        mGoingTextView.setVisibility(View.VISIBLE);
                        mBtn.setText("还车");
                    }
                }
            }
        } else {
            Toast.makeText(this, "您与车的距离太远，操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.title_activity_car_using));
        // Registering here and unregistering in onPause means results posted while the activity is
        // paused are not delivered to it.
        App.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().getEventBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        locationClient.stopLocation();
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        locationClient = null;
        super.onDestroy();
    }

    @OnClick({R.id.car_booking_img_search, R.id.car_booking_img_open, R.id.car_booking_img_close, R.id.car_booking_btn, R.id.layout_location})
    public void onViewClicked(View view) {
        // Nothing to act on until the order has arrived
        if (order == null) {
            return;
        }
        // currentAction is set before each request so that the later String result can be matched
        // to it.
        switch (view.getId()) {
            case R.id.car_booking_img_search:
                currentAction = searchAction;
                new CarControlRequest(this, order, latitude, longitude).sendCommand(CarControlRequest.WHISTLE_URL, CarControlRequest.SEARCH_TAG);
                break;
            case R.id.car_booking_img_open:
                currentAction = openAction;
                new CarControlRequest(this, order, latitude, longitude).sendCommand(CarControlRequest.OPEN_DOOR_URL, CarControlRequest.OPEN_TAG);
                break;
            case R.id.car_booking_img_close:
                currentAction = closeAction;
                new CarControlRequest(this, order, latitude, longitude).sendCommand(CarControlRequest.LOCK_DOOR_URL, CarControlRequest.CLOSE_TAG);
                break;
            case R.id.car_booking_btn:
                // Status "0" hands the order, serialized in a bundle, to CheckCarActivity and
                // finishes this screen; any other status cancels the order.
                if (order.getOrderStatus().equals("0")) {
                    Intent checkCarIntent = new Intent(this, CheckCarActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    checkCarIntent.putExtras(bundle);
                    startActivity(checkCarIntent);
                    finish();
                } else {
                    mTimer.stop();
                    new CancelOrderRequest(CarUsingActivity.this, order.getOrderCode(), carId, order.getParkingCodeSCode()).send();
                    final AlertDialog dialog = new AlertDialog.Builder(CarUsingActivity.this).create();
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.layout_dialog);
                    TextView title = window.findViewById(R.id.dialog_title);
                    title.setText("取消订单");
                    TextView message = window.findViewById(R.id.dialog_message);
                    message.setText("该订单将被取消");
                    final Button positiveBtn = window.findViewById(R.id.dialog_btn_positive);
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            CarUsingActivity.this.finish();
                        }
                    });
                }
                break;
            case R.id.layout_location:
                // The first field of each entry is matched, and the third and second fields are
                // passed to navigateToMap in that order. The inner break ends only the loop, at
                // the first match; if no entry matches, nothing happens.
                for (String nameInfo : parkingNames) {
                    String[] items = nameInfo.split(",");
                    if (items[0].equals(order.getParkingCodeSName())) {
                        ApiUtils.navigateToMap(this, latitude, longitude, items[2], items[1], order.getParkingCodeSName());
                        this.overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
                        break;
                    }
                }
                break;
        }
    }
}
