/*
 * Shows one order's details and its pay breakdown, both read from the intent extras "order" and
 * "order_pay_info" that OrderActivity puts there. onCreate always hides the location layout. Only
 * when a pay info extra is present does it fill the car image, plate, model and parking name, a
 * price line built from the order's unit prices, and the cost, start, end and regulation texts
 * from the pay info. The activity is registered on the event bus from onResume to onPause.
 */
package com.garnevan.snail.view.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garnevan.snail.R;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.models.OrderPayInfo;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.SecondActivity;

public class OrderItemInfoActivity extends SecondActivity {
    @BindView(R.id.car_img)
    ImageView mCarImg;
    @BindView(R.id.text_view_number)
    TextView mNumberTextView;
    @BindView(R.id.text_view_type)
    TextView mTypeTextView;
    @BindView(R.id.text_view_address)
    TextView mAddressTextView;
    @BindView(R.id.layout_location)
    RelativeLayout mLocationLayout;
    @BindView(R.id.order_info_txt_time_cost)
    TextView mTimeCostTxt;
    @BindView(R.id.order_info_txt_time_money)
    TextView mTimeMoneyTxt;
    @BindView(R.id.order_info_txt_distance_cost)
    TextView mDistanceCostTxt;
    @BindView(R.id.order_info_txt_distance_money)
    TextView mDistanceMoneyTxt;
    @BindView(R.id.order_info_txt_starting_money)
    TextView mStartingMoneyTxt;
    @BindView(R.id.order_info_txt_amount)
    TextView mAmountTxt;
    @BindView(R.id.order_info_txt_start)
    TextView mStartTxt;
    @BindView(R.id.order_info_txt_end)
    TextView mEndTxt;
    @BindView(R.id.order_info_txt_regulations)
    TextView mRegulationsTxt;
    @BindView(R.id.text_view_price_info)
    TextView mPriceInfoTextView;
    private OrderPayInfo payInfo;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_item_info);
        ButterKnife.bind(this);
        toolbar = initHomeToolbar();

        // Hidden on every start, whether or not pay info is present.
        mLocationLayout.setVisibility(View.GONE);
        // With no pay info extra nothing below runs, and the views keep their layout values.
        if (getIntent().getExtras().getSerializable("order_pay_info") != null) {
            order = (Order)getIntent().getExtras().getSerializable("order");
            payInfo = (OrderPayInfo) getIntent().getExtras().getSerializable("order_pay_info");

            // The same rule as the order list: a blank image URL shows the gray drawable, and any
            // other URL shows it as a placeholder.
            if (order.getCarImg() != null && !order.getCarImg().isEmpty()) {
                Glide.with(this).load(order.getCarImg()).placeholder(R.drawable.image_gray).into(mCarImg);

            } else {
                Glide.with(this).load(R.drawable.image_gray).into(mCarImg);

            }
            mTypeTextView.setText(order.getBrand() + order.getModel());
            mNumberTextView.setText(order.getPlateNumber());

            mAddressTextView.setText(order.getParkingCodeSName());

            // Builds a per-minute, per-kilometre and starting-price line; with a time price of
            // 0.5, a km price of 2 and a flag fall of 10 it reads "0.5元/分钟,2元/公里,起步价10元".
            String info = order.getTimePrice() + "元/分钟," + order.getKmPrice() + "元/公里," + "起步价" + order.getFlagFallPrice() + "元";
            mPriceInfoTextView.setText(info);

            // Pay info values are shown as returned, with no unit or currency added.
            mTimeCostTxt.setText(payInfo.getTimeCost());
            mTimeMoneyTxt.setText(payInfo.getTimeMoney());
            mDistanceCostTxt.setText(payInfo.getDistanceCost());
            mDistanceMoneyTxt.setText(payInfo.getDistanceMoney());

            mStartingMoneyTxt.setText(payInfo.getStartingMoney());
            mAmountTxt.setText(payInfo.getAmount());

            mStartTxt.setText(payInfo.getStart());
            mEndTxt.setText(payInfo.getEnd());
            // Only "0" shows the still-checking text; every other value shows the check-finished
            // text.
            if (payInfo.getRegulationsStatus().equals("0")) {
                mRegulationsTxt.setText("正在查询违章...");
            } else {
                mRegulationsTxt.setText("违章查询已完成");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on each resume, after SecondActivity has set up the toolbar in
        // onCreate.
        toolbar.setTitle(getString(R.string.title_activity_order_info));
        App.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().getEventBus().unregister(this);
    }
}
