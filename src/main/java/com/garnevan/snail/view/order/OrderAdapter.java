/*
 * Draws one order per RecyclerView row. onCreateViewHolder inflates a row and caches its child
 * views in OrderViewHolder. onBindViewHolder fills those views from the Order at that position and
 * loads the car picture with Glide. The list is the one given to the constructor or to setOrders,
 * held by reference and not copied, so a caller that changes it must notify the adapter itself.
 */
package com.garnevan.snail.view.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnevan.snail.R;
import com.garnevan.snail.models.Order;

import java.util.Collections;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty default is replaced by the constructor's argument, so getItemCount reads the
     * caller's list.
     */
    private List<Order> orders = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public OrderAdapter(Context context, List<Order> orders) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the RecyclerView's layout params without
        // attaching, because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderViewHolder)
            if (orders != null && !orders.isEmpty()) {
                Order order = orders.get(position);

                OrderViewHolder orderHolder = (OrderViewHolder) holder;
                // A blank image URL loads the gray drawable itself, so a recycled row does not
                // keep the previous order's picture.
                if (order.getCarImg() != null && !order.getCarImg().isEmpty()) {
                    Glide.with(context).load(order.getCarImg()).placeholder(R.drawable.image_gray).into(orderHolder.orderImage);
                    orderHolder.orderImage.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(context).load(R.drawable.image_gray).into(orderHolder.orderImage);

                }
                // Brand and model are joined with no separator between them.
                orderHolder.typeText.setText(order.getBrand() + order.getModel());
                orderHolder.numberText.setText(order.getPlateNumber());

                // Labels per code: "2" cancelled, "0" in progress, "1" finished, "3" reserved, "4"
                // unpaid; these match the codes OrderActivity routes on.
                if (order.getOrderStatus().equals("2")) {
                    orderHolder.statusText.setText("取消");
                } else if (order.getOrderStatus().equals("0")) {
                    orderHolder.statusText.setText("进行中");
                } else if (order.getOrderStatus().equals("1")) {
                    orderHolder.statusText.setText("完成");
                } else if (order.getOrderStatus().equals("3")) {
                    orderHolder.statusText.setText("预定中");
                } else if (order.getOrderStatus().equals("4")) {
                    orderHolder.statusText.setText("未付款");
                }

                // Amount, parking name and creation time are shown as the Order returns them,
                // without formatting.
                orderHolder.priceText.setText(order.getAmount());

                orderHolder.addressText.setText(order.getParkingCodeSName());

                orderHolder.dateText.setText(order.getCreateTime());


            }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards.
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    /**
     * Looks up the seven child views once per inflated row, so binding only sets their content.
     */
    public static final class OrderViewHolder extends RecyclerView.ViewHolder {
        private ImageView orderImage;
        private TextView typeText;
        private TextView numberText;
        private TextView statusText;
        private TextView priceText;
        private TextView addressText;
        private TextView dateText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderImage = itemView.findViewById(R.id.order_image);
            typeText = itemView.findViewById(R.id.order_text_view_type);
            numberText = itemView.findViewById(R.id.order_text_view_number);
            statusText = itemView.findViewById(R.id.order_text_view_status);
            priceText = itemView.findViewById(R.id.order_text_view_price);
            addressText = itemView.findViewById(R.id.order_text_view_address);
            dateText = itemView.findViewById(R.id.order_text_view_date);
        }
    }
}
