/*
 * Shows a rented car's details and a status checklist before the order is ended, while tracking
 * the device's location the whole time. onCreate fills the views from the serialized Order extra,
 * starts location updates every 2000 ms that overwrite the shared latitude and longitude fields,
 * and sends a first CheckCarRequest. Status arrives as a HashMap on the event bus, and
 * onStatusChanged receives it only between onResume and onPause. The checkStarted flag and the
 * button's label together decide whether a click sends another check or opens WXPayEntryActivity
 * with the order and the latest coordinates.
 */
package com.garnevan.snail.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.garnevan.snail.wxapi.WXPayEntryActivity;
import com.squareup.otto.Subscribe;

import api.CheckCarRequest;

import java.util.HashMap;

/**
 * 检车界面
 */

public class CheckCarActivity extends SecondActivity {

    @BindView(R.id.car_img)
    ImageView mCarImg; // 车辆图片
    @BindView(R.id.text_view_number)
    TextView mNumberTextView; // 车牌号
    @BindView(R.id.text_view_type)
    TextView mTypeTextView; // 车型
    @BindView(R.id.text_view_address)
    TextView mAddressTextView; // 停车点名字
    @BindView(R.id.check_car_img_return)
    ImageView mReturnImg; // 还车图片
    @BindView(R.id.check_car_img_flame_out)
    ImageView mFlameOutImg; // 熄火图片
    @BindView(R.id.check_car_img_lock)
    ImageView mLockImg; // 锁车图片
    @BindView(R.id.check_car_img_charge)
    ImageView mChargeImg; // 充电线图片
    @BindView(R.id.check_car_btn_check)
    Button mCheckBtn; // 检车按钮
    @BindView(R.id.check_txt_charge)
    TextView mChargeTextView; //充电未连接
    @BindView(R.id.text_view_price_info)
    TextView mPriceInfoTextView; // 价格信息

    /**
     * Set when a click on the 结束订单 button sends a check. It is cleared when a later status event
     * fails, so only a pass that arrives after a click goes on to payment.
     */
    private boolean checkStarted = false; // 检车是否已经开始
    AMapLocationClient locationClient = null;
    AMapLocationClientOption locationOption = null;
    /**
     * Both start at 0.0. They are overwritten first by the last known fix and then by every
     * error-free location callback. Each request and hand-off reads whatever values are current at
     * that moment.
     */
    private double latitude;
    private double longitude;
    /**
     * Each entry is a comma-separated string. onLocationClicked matches field 0 against the
     * order's parking name and passes fields 2 and 1 to map navigation.
     */
    private String[] parkingNames;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_car);
        ButterKnife.bind(this);
        //初始化导行条，添加返回按钮及标题
        toolbar = initHomeToolbar();

        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        // The listener and every option are set before startLocation. The options take effect only
        // through setLocationOption.
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 其他定位选项
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        if (locationOption.isOnceLocationLatest()) {
            locationOption.setOnceLocationLatest(true);
        }
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        // Continuous updates every 2000 ms, not a single fix, keep the coordinates fresh while the
        // screen is open. Mock locations are refused.
        locationOption.setInterval(2000L);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();

        parkingNames = getResources().getStringArray(R.array.parking_list_names);
        //初始化
        if (getIntent().getExtras().getSerializable("order") != null) {
            // Everything that follows depends on the order. When the extra is absent, the screen
            // shows no car data and no first check is sent.
            order = (Order) getIntent().getExtras().getSerializable("order");
            // A null or empty image URL loads the grey drawable directly instead of handing Glide
            // an empty URL.
            if (order.getCarImg() != null && !order.getCarImg().isEmpty()) {
                Glide.with(this).load(order.getCarImg()).placeholder(R.drawable.image_gray).into(mCarImg);
            } else {
                Glide.with(this).load(R.drawable.image_gray).into(mCarImg);
            }
            mTypeTextView.setText(order.getBrand() + order.getModel());
            mNumberTextView.setText(order.getPlateNumber());
            mAddressTextView.setText(order.getParkingCodeSName());
            String priceStr = order.getTimePrice() + "元/分钟," + order.getKmPrice() + "元/公里,起步价" + order.getFlagFallPrice() + "元";
            mPriceInfoTextView.setText(priceStr);
            // 首次定位回调之前，用最后已知的位置
            AMapLocation last = locationClient.getLastKnownLocation();
            // The first location callback may not have arrived yet, so the cached fix is used.
            // With no cached fix, the request goes out with 0.0, 0.0.
            if (last != null) {
                latitude = last.getLatitude();
                longitude = last.getLongitude();
            }
            // Sent while checkStarted is still false, so any status event that follows can at most
            // relabel the button to 结束订单.
            new CheckCarRequest(this, order, latitude, longitude).send();
        }
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation loc) {
            if (loc != null) {
                // Only fixes with error code 0 replace the coordinates. A failed fix is logged and
                // the previous values stay.
                if (loc.getErrorCode() == 0) {
                    latitude = loc.getLatitude();
                    longitude = loc.getLongitude();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:" + loc.getErrorCode() + ", errInfo:" + loc.getErrorInfo());
                }
            }
        }
    };

    /**
     * 车况信息监听
     */
    @Subscribe
    public void onStatusChanged(HashMap<String, Integer> map) {
        // 车门，熄火，充电插口，还车，
        int doorStatus = map.get("door_status");
        // Each get is unboxed to int. The event map must therefore hold door_status, stop_status,
        // charging_status and acc_status, or a NullPointerException is thrown here.
        int stopStatus = map.get("stop_status");
        int chargingStatus = map.get("charging_status");
        int accStatus = map.get("acc_status");
        // Charging value 2 sets the label to 更多检测, and any other value sets 连接充电. Below, 2 counts
        // as passing just like 1.
        if (chargingStatus == 2) {
            mChargeTextView.setText("更多检测");
        } else {
            mChargeTextView.setText("连接充电");
        }
        if (checkStarted) { // 已经开始检测
            // A pass needs door, stop and acc all equal to 1 and charging equal to 1 or 2. After a
            // check has been sent, a pass opens payment with the current coordinates and closes
            // this screen. A fail shows a toast, relabels the button 重新检测 and clears checkStarted.
            if (doorStatus == 1 && stopStatus == 1 && (chargingStatus == 1 || chargingStatus == 2) && accStatus == 1) {
                // 检测成功
                Intent intent = new Intent(this, WXPayEntryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", order);
                bundle.putDouble("lat", latitude);
                bundle.putDouble("lon", longitude);
                intent.putExtras(bundle);
                this.startActivity(intent);
                finish();
            } else { // 检测未成功
                Toast.makeText(this, "亲，请重新检测还车", Toast.LENGTH_LONG).show();
                mCheckBtn.setText("重新检测");
                checkStarted = false;
            }
        } else { // 还未开始检测
            // Before any check, a pass only sets the label that onViewClicked tests for. A fail
            // leaves the label as it was.
            if (doorStatus == 1 && stopStatus == 1 && (chargingStatus == 1 || chargingStatus == 2) && accStatus == 1) {
                // 改变按钮文字
                mCheckBtn.setText("结束订单");
            }

        }
        // 根据状态更新UI
        if (doorStatus == 1) {
            // The indicators are drawn whatever the pass or fail result above: door drives the
            // lock icon, stop drives the return icon and acc drives the flame-out icon.
            Glide.with(this).load(R.drawable.ic_check_successful).into(mLockImg);
        } else {
            Glide.with(this).load(R.drawable.ic_check_failed).into(mLockImg);
        }
        if (stopStatus == 1) {
            Glide.with(this).load(R.drawable.ic_check_successful).into(mReturnImg);
        } else {
            Glide.with(this).load(R.drawable.ic_check_failed).into(mReturnImg);
        }
        if (accStatus == 1) {
            Glide.with(this).load(R.drawable.ic_check_successful).into(mFlameOutImg);
        } else {
            Glide.with(this).load(R.drawable.ic_check_failed).into(mFlameOutImg);
        }
        // Charging has three outcomes: 1 shows the success icon, 2 shows ic_check_no and any other
        // value shows the failed icon.
        if (chargingStatus == 1) {
            Glide.with(this).load(R.drawable.ic_check_successful).into(mChargeImg);
        }else if(chargingStatus == 2){
            Glide.with(this).load(R.drawable.ic_check_no).into(mChargeImg);

        } else {
            Glide.with(this).load(R.drawable.ic_check_failed).into(mChargeImg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.title_activity_check_car));
        // Because registration lasts only while the screen is resumed, this instance gets no
        // status events posted while it is paused.
        App.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().getEventBus().unregister(this);
    }

    /**
     * 销毁定位
     */
    @Override
    protected void onDestroy() {
        locationClient.stopLocation();
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        locationClient = null;
        super.onDestroy();
    }

    @OnClick(R.id.check_car_btn_check)
    public void onViewClicked() {
        // The branch depends on the button's visible text. Trace: a first pass sets 结束订单; a click
        // then sends a check and sets checkStarted; the next passing event, or a second click,
        // opens payment. Any other label sends a check without setting checkStarted.
        if (mCheckBtn.getText().equals("结束订单")) { // 结束订单
            if (checkStarted) { // 已经开始检测,进入完成还车界面
                Intent intent = new Intent(this, WXPayEntryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", order);
                bundle.putDouble("lat", latitude);
                bundle.putDouble("lon", longitude);
                intent.putExtras(bundle);
                this.startActivity(intent);
                finish();
            } else {
                new CheckCarRequest(this, order, latitude, longitude).send();
                checkStarted = true;
            }
        } else { // 重新检测
            new CheckCarRequest(this, order, latitude, longitude).send();
        }
    }

    @OnClick(R.id.layout_location)
    public void onLocationClicked() { // 点击地址的处理
        // Scans the list for the first entry whose field 0 equals the order's parking name, starts
        // navigation with the current coordinates and stops scanning. No match does nothing, and a
        // matching entry with fewer than three fields throws ArrayIndexOutOfBoundsException.
        for (String parkingName:parkingNames) {
            String[] nameInfo = parkingName.split(",");
            if (nameInfo[0].equals(order.getParkingCodeSName())){
                ApiUtils.navigateToMap(this,latitude,longitude,nameInfo[2],nameInfo[1],order.getParkingCodeSName());
                overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
                break;
            }
        }

    }
}
