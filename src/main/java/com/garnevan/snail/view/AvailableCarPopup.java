/*
 * Builds a full-width popup that lists the cars of one parking. The popup is headed by the name of
 * the first car's parking and by the phone's distance in kilometres. Each row comes from an
 * AvailableCarAdapter over the same list. Tapping a row sends a CarInfoRequest for that car's id,
 * and long presses do nothing.
 */
package com.garnevan.snail.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnevan.snail.R;
import com.garnevan.snail.models.AvailableCar;
import com.garnevan.snail.models.Parking;
import com.garnevan.snail.util.RecyclerItemClickListener;

import api.CarInfoRequest;

import java.util.ArrayList;

/**
 * 可用车辆弹窗：列出停车场里的车辆，点击车辆后请求其信息，由MainActivity弹出预订窗口
 */
public class AvailableCarPopup extends PopupWindow {

    public AvailableCarPopup(final Activity activity, final ArrayList<AvailableCar> cars, Parking parking,
                             double longitude, double latitude, double distance) {
        super(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        View contentView = activity.getLayoutInflater().inflate(R.layout.layout_popup_available_car, null);
        setContentView(contentView);

        TextView parkingText = contentView.findViewById(R.id.available_car_popup_txt_parking);
        TextView distanceText = contentView.findViewById(R.id.available_car_popup_txt_distance);
        // 列表里的车都在同一个停车场；附近车辆的列表没有选中的停车场
        parkingText.setText(cars.get(0).getParkingName());
        // The double is concatenated as it stands, with no rounding, so 1.11 shows as 距您1.11公里.
        distanceText.setText("距您" + distance + "公里");

        RecyclerView recyclerView = contentView.findViewById(R.id.available_car_popup_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new AvailableCarAdapter(activity, cars));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes the same list the adapter was built from, so the id
                        // sent belongs to the tapped row.
                        new CarInfoRequest(activity, cars.get(position).getId()).send();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
    }
}
