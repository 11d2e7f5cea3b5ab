/*
 * Shows the user's orders and routes a tapped order by its status code. onCreate starts
 * OrderListRequest, and the list comes back as an Otto bus event to onOrdersLoaded, which fills or
 * refreshes the RecyclerView or shows the empty-order view. A tap stores selectedOrder. A finished
 * order requests pay info, whose reply reaches onPayInfo and opens OrderItemInfoActivity with both
 * objects. Bus events reach this activity only while it is registered, between onResume and
 * onPause.
 */
package com.garnevan.snail.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevan.snail.R;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.models.OrderPayInfo;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.RecyclerItemClickListener;
import com.garnevan.snail.util.SecondActivity;
import com.garnevan.snail.view.CarUsingActivity;
import com.garnevan.snail.wxapi.WXPayEntryActivity;
import com.squareup.otto.Subscribe;

import api.OrderListRequest;
import api.OrderPayInfoRequest;

import logging.Logger;

import java.util.ArrayList;

public class OrderActivity extends SecondActivity {
    @BindView(R.id.order_recycler)
    RecyclerView mOrderRecycler;
    private LinearLayoutManager layoutManager;
    /**
     * Starts empty. The first non-empty list replaces it, and later lists are copied into it, so
     * the adapter and the click handler index the same list object.
     */
    private ArrayList<Order> orders = new ArrayList<>();
    /**
     * Written on each tap and read later, when the pay info reply arrives at onPayInfo.
     */
    private Order selectedOrder;
    private OrderAdapter adapter;
    @BindView(R.id.order_no)
    View mNoOrderView;
    private OrderPayInfo payInfo;

    /**
     * Both objects travel as Serializable extras under "order" and "order_pay_info", the keys
     * OrderItemInfoActivity reads back.
     */
    @Subscribe
    public void onPayInfo(OrderPayInfo payInfo) {
        this.payInfo = payInfo;
        Intent intent = new Intent(OrderActivity.this, OrderItemInfoActivity.class);
        Bundle bundle = new Bundle();
        // selectedOrder is the row clicked most recently, the only one whose reply is still awaited.
        bundle.putSerializable("order", selectedOrder);
        bundle.putSerializable("order_pay_info", this.payInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);

        toolbar = initHomeToolbar();

        // The request returns nothing here; its list arrives through the bus at onOrdersLoaded.
        OrderListRequest orderRequest = new OrderListRequest(this);
        orderRequest.fetchOrders();

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrderRecycler.setLayoutManager(layoutManager);
        mOrderRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, mOrderRecycler, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes this.orders, which is the same list the adapter draws
                // after the first load.
                selectedOrder = orders.get(position);
                // A pay info reply for an earlier click is cancelled, so one that arrives belongs to selectedOrder.
                App.getInstance().cancelPendingRequests(OrderPayInfoRequest.REQUEST_TAG);
                // "1" finished: load pay info; "0"/"3" in progress or reserved: show the car; "4" unpaid: go to payment
                if (selectedOrder.getOrderStatus().equals("1")) {
                    // The two 0.0 values are passed as given; the reply comes back through
                    // onPayInfo rather than from this call.
                    OrderPayInfoRequest orderPayInfoRequest = new OrderPayInfoRequest(OrderActivity.this, selectedOrder, 0.0, 0.0);
                    orderPayInfoRequest.requestPayInfo();
                } else if (selectedOrder.getOrderStatus().equals("0") || selectedOrder.getOrderStatus().equals("3")) {
                    Intent intent = new Intent(OrderActivity.this, CarUsingActivity.class);
                    // The car id is passed as an Integer extra under "car_id".
                    intent.putExtra("car_id", Integer.valueOf(selectedOrder.getCarid()));
                    startActivity(intent);
                } else if (selectedOrder.getOrderStatus().equals("4")) {
                    Intent intent = new Intent(OrderActivity.this, WXPayEntryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", selectedOrder);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            // Long presses are accepted and ignored.
            @Override
            public void onItemLongClick(View childView, int position) {

            }
        }));


    }

    /**
     * The first delivery with orders creates the adapter around the received list. Later
     * deliveries refill the existing list and notify the adapter, so the adapter never needs
     * replacing. An empty delivery shows mNoOrderView and hides the list.
     */
    @Subscribe
    public void onOrdersLoaded(ArrayList<Order> orders) {
        Logger.debug("Received list: " + orders.toString());
        if (adapter == null) {
            // Before any adapter exists, a null or empty list only swaps visibility; no adapter is
            // created until a list with orders arrives.
            if (!(orders == null || orders.isEmpty())) {
                mOrderRecycler.setVisibility(View.VISIBLE);
                mNoOrderView.setVisibility(View.GONE);
                this.orders = orders;
                adapter = new OrderAdapter(this, this.orders);
                mOrderRecycler.setAdapter(adapter);
            }else {
                mOrderRecycler.setVisibility(View.GONE);
                mNoOrderView.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty refresh only hides the list; this.orders and the adapter keep the previous
            // rows.
            if (!orders.isEmpty()) {
                mOrderRecycler.setVisibility(View.VISIBLE);
                mNoOrderView.setVisibility(View.GONE);
                this.orders.clear();
                this.orders.addAll(orders);
                // After the first load the adapter already holds this list, so setOrders keeps
                // them the same; notifyDataSetChanged then redraws every row.
                adapter.setOrders(this.orders);
                adapter.notifyDataSetChanged();
            }else {
                mOrderRecycler.setVisibility(View.GONE);
                mNoOrderView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.title_activity_order));
        // Registration here is paired with unregister in onPause, so each resume registers once
        // and is undone before the next.
        App.getInstance().getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getInstance().getEventBus().unregister(this);
    }
}
