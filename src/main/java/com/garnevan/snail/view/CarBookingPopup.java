/*
 * Shows one car's booking details in a full-width popup: its picture, brand and model, plate,
 * parking, distance, a battery bar, its range and its prices. The constructor inflates the layout,
 * binds the views with ButterKnife and then fills them, so the fields can be used only after the
 * bind. The close icon dismisses the popup. The location row finds the car's parking in the
 * parking_list_names array and passes that entry's coordinates to ApiUtils.navigateToMap. The
 * button starts CarUsingActivity with the car's id and then dismisses the popup.
 */
package com.garnevan.snail.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garnevan.snail.R;
import com.garnevan.snail.models.AvailableCar;
import com.garnevan.snail.util.ApiUtils;

/**
 * 车辆预订弹窗：显示所选车辆的信息，点击用车后进入用车界面
 */
public class CarBookingPopup extends PopupWindow {

    @BindView(R.id.using_car_img_close)
    ImageView mCloseImgView;
    @BindView(R.id.using_car_img)
    ImageView mCarImgView;
    @BindView(R.id.using_car_text_view_type)
    TextView mCarTypeTextView;
    @BindView(R.id.using_car_text_view_number)
    TextView mCarNumberTextView;
    @BindView(R.id.using_car_text_view_address)
    TextView mAddressTextView;
    @BindView(R.id.using_car_text_view_current_distance)
    TextView mCurrentDistanceTextView;
    @BindView(R.id.using_car_layout_location)
    LinearLayout mLocationView;
    @BindView(R.id.using_car_progressbar_progress)
    ProgressBar mProgressbar;
    @BindView(R.id.using_car_text_view_distance)
    TextView mDistanceTextView;
    @BindView(R.id.using_car_btn)
    Button mBtn;
    @BindView(R.id.using_car_text_view_price_info)
    TextView mPriceInfoTextView;

    private Activity activity;
    private AvailableCar car;
    private double longitude;
    private double latitude;

    public CarBookingPopup(Activity activity, AvailableCar car, double longitude, double latitude, double distance) {
        super(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.car = car;
        this.longitude = longitude;
        this.latitude = latitude;
        setFocusable(true);
        setOutsideTouchable(true);
        View contentView = activity.getLayoutInflater().inflate(R.layout.layout_popup_car_booking, null);
        setContentView(contentView);
        // bind must come after setContentView and before any use of the bound fields below. It
        // also connects onViewClicked to the three clicked ids.
        ButterKnife.bind(this, contentView);

        // A null or empty URL loads the gray drawable itself; otherwise the gray drawable only
        // fills the view until the URL's picture arrives.
        if (car.getCarImg() != null && !car.getCarImg().isEmpty()) {
            Glide.with(activity).load(car.getCarImg()).placeholder(R.drawable.image_gray).into(mCarImgView);
        } else {
            Glide.with(activity).load(R.drawable.image_gray).into(mCarImgView);
        }
        // Brand and model are joined with no separator between them.
        mCarTypeTextView.setText(car.getBrand() + car.getModel());
        mCarNumberTextView.setText(car.getPlateNumber());
        mAddressTextView.setText(car.getParkingName());
        mCurrentDistanceTextView.setText("距您" + distance + "公里");
        // 电量百分比及续航里程
        mProgressbar.setProgress((int) car.getProportion());
        mDistanceTextView.setText("续航" + car.getMileage() + "公里");
        // Each price is concatenated raw, for example 0.5元/分钟,2.0元/公里,起步价10.0元.
        mPriceInfoTextView.setText(car.getTimePrice() + "元/分钟," + car.getKmPrice() + "元/公里,起步价" + car.getFlagFallPrice() + "元");
    }

    @OnClick({R.id.using_car_img_close, R.id.using_car_layout_location, R.id.using_car_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.using_car_img_close:
                dismiss();
                break;
            case R.id.using_car_layout_location:
                // 在停车场列表中按名字找到车辆所在停车场，导航过去
                for (String nameInfo : activity.getResources().getStringArray(R.array.parking_list_names)) {
                    // Each entry is split on commas. items[0] must equal the car's parking name,
                    // and items[2] then items[1] are passed as the destination after the phone's
                    // latitude and longitude.
                    String[] items = nameInfo.split(",");
                    if (items[0].equals(car.getParkingName())) {
                        ApiUtils.navigateToMap(activity, latitude, longitude, items[2], items[1], car.getParkingName());
                        activity.overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
                        // This break leaves only the loop, at the first matching entry. If no
                        // entry matches, the tap does nothing.
                        break;
                    }
                }
                break;
            case R.id.using_car_btn:
                Intent intent = new Intent(activity, CarUsingActivity.class);
                // The car_id extra carries the id of the car shown in this popup. The popup is
                // dismissed only after the activity has been started.
                intent.putExtra("car_id", car.getId());
                activity.startActivity(intent);
                dismiss();
                break;
        }
    }
}
