/*
 * Adapts a list of AvailableCar objects to RecyclerView rows, one CarViewHolder per row built from
 * item_available_car. Each bind loads the car picture with Glide and fills the brand-and-model,
 * plate number and mileage text views from the car at that position. The list is held by
 * reference, so whatever list the constructor or setCars receives is what the rows read.
 */
package com.garnevan.snail.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnevan.snail.R;
import com.garnevan.snail.models.AvailableCar;

import java.util.Collections;
import java.util.List;

public class AvailableCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<AvailableCar> cars = Collections.emptyList();

    public AvailableCarAdapter(Context context, List<AvailableCar> cars) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.cars = cars;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's size attributes are resolved against it. viewType is ignored, so
        // every row is a CarViewHolder.
        View itemView = inflater.inflate(R.layout.item_available_car, parent, false);
        return new CarViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //if there is no car
        if (!(holder instanceof CarViewHolder) || cars == null || cars.isEmpty()) {
            // Returns without touching the holder, so a recycled row would keep the values it
            // showed last.
            return;
        }

        AvailableCar car = cars.get(position);
        CarViewHolder carViewHolder = (AvailableCarAdapter.CarViewHolder) holder;

        // A null or empty image URL shows the gray drawable directly instead of asking Glide to
        // load nothing.
        if (car.getCarImg() == null || car.getCarImg().isEmpty()) {
            Glide.with(context)
                    .load(R.drawable.image_gray)
                    .into(carViewHolder.carImage);
        } else {
            // The gray drawable stays as a placeholder until the remote image arrives.
            Glide.with(context)
                    .load(car.getCarImg())
                    .placeholder(R.drawable.image_gray)
                    .into(carViewHolder.carImage);
            carViewHolder.carImage.setVisibility(View.VISIBLE);
        }
        // Brand and model are joined with no separator, so brand "X" and model "Y" show as "XY".
        carViewHolder.typeText.setText(car.getBrand()+car.getModel());
        carViewHolder.numberText.setText(car.getPlateNumber());
        carViewHolder.distanceText.setText(car.getMileage());
    }

    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this has no null check, so the list passed to the constructor
        // or setCars must not be null.
        return cars.size();
    }

    public void setCars(List<AvailableCar> cars) {
        // Only the reference is swapped; RecyclerView redraws the rows only after a notify call on
        // this adapter.
        this.cars = cars;
    }

    public static final class CarViewHolder extends RecyclerView.ViewHolder {
        private ImageView carImage;
        private TextView typeText;
        private TextView numberText;
        private TextView distanceText;

        public CarViewHolder(View itemView) {
            super(itemView);
            carImage = itemView.findViewById(R.id.available_car_image);
            typeText = itemView.findViewById(R.id.available_car_image_text_view_type);
            numberText = itemView.findViewById(R.id.available_car_image_text_view_number);
            distanceText = itemView.findViewById(R.id.available_car_text_view_distance);
        }
    }
}
