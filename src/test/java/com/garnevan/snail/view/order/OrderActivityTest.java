/*
 * Drives the order list screen under Robolectric against the app's backend: each test signs a
 * client in, opens OrderActivity, waits for its load to settle, then checks what the rows show or
 * which screen a tapped row starts. Posts collects what the request classes post on the app's
 * event bus. That lets the third test create orders, open a car door and fetch pay info in turn,
 * waiting for each answer before opening the list. Posts is registered in setUp and unregistered
 * in tearDown around every test.
 */
package com.garnevan.snail.view.order;

import static com.garnevan.snail.TestSupport.login;
import static com.garnevan.snail.TestSupport.shownPicture;
import static com.garnevan.snail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.snail.R;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.models.OrderPayInfo;
import com.garnevan.snail.util.App;
import com.garnevan.snail.view.CarUsingActivity;
import com.garnevan.snail.wxapi.WXPayEntryActivity;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import api.CarControlRequest;
import api.CreateOrderRequest;
import api.OrderPayInfoRequest;
import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    // 国贸停车场 (parking 2): car 15 stands there; car 16 stands at 西单停车场 (parking 4).
    private static final double LAT_2 = 39.909187;
    private static final double LON_2 = 116.461841;

    /** What the request classes post on the app's bus. */
    public static class Posts {
        /**
         * Posts are kept in arrival order and never cleared, so within one test the positions run
         * on across separate requests.
         */
        final List<Object> items = new ArrayList<>();

        @Subscribe
        public void order(Order order) {
            items.add(order);
        }

        @Subscribe
        public void status(String status) {
            items.add(status);
        }

        @Subscribe
        public void payInfo(OrderPayInfo payInfo) {
            items.add(payInfo);
        }

        /**
         * Blocks until at least count posts have arrived, then returns the count-th one, counting
         * from 1; next(2) is the second post of the whole test, not the second since the last
         * call.
         */
        Object next(int count) {
            waitFor(() -> items.size() >= count);
            return items.get(count - 1);
        }
    }

    private final Posts posts = new Posts();

    @Before
    public void setUp() {
        // Each test starts signed out, so a session left by an earlier test cannot decide whose
        // orders load.
        UserSession.getInstance().logout();
        App.getInstance().getEventBus().register(posts);
    }

    @After
    public void tearDown() {
        // JUnit makes a new test instance, and so a new Posts, for each test; unregistering keeps
        // this one from also collecting the next test's posts.
        App.getInstance().getEventBus().unregister(posts);
    }

    private static OrderActivity openOrders() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The wait ends once either the list or the no-order view is no longer visible, taken as
        // the sign that the load has settled; the tests then check which of the two remains.
        waitFor(() -> activity.findViewById(R.id.order_recycler).getVisibility() != View.VISIBLE
                || activity.findViewById(R.id.order_no).getVisibility() != View.VISIBLE);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger's tap in the middle of the row at that position. */
    private static Intent tap(OrderActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.order_recycler);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Centre of the row in the list's coordinates; for a row at left 0 with width 720, x is 0
        // + 720 / 2 = 360.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are sent through the list itself, so
        // its touch handling sees a tap and not a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waits until a start has been recorded; getNextStartedActivity then removes it, so a
        // later tap returns its own intent and not this one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheClientsOrdersAndAFinishedOneOpensItsPayInfo() {
        login("13800000001");
        OrderActivity activity = openOrders();
        RecyclerView list = activity.findViewById(R.id.order_recycler);
        assertEquals(View.GONE, activity.findViewById(R.id.order_no).getVisibility());
        // This client has two orders: the cancelled one at position 0 and the finished one at
        // position 1.
        assertEquals(2, list.getAdapter().getItemCount());

        View cancelled = list.getLayoutManager().findViewByPosition(0);
        assertEquals("取消", text(cancelled, R.id.order_text_view_status));
        View finished = list.getLayoutManager().findViewByPosition(1);
        assertEquals("北汽EV160", text(finished, R.id.order_text_view_type));
        assertEquals("京AD10001", text(finished, R.id.order_text_view_number));
        assertEquals("完成", text(finished, R.id.order_text_view_status));
        assertEquals("40.90", text(finished, R.id.order_text_view_price));
        assertEquals("望京SOHO停车场", text(finished, R.id.order_text_view_address));
        assertEquals("2024-03-01 09:00:00", text(finished, R.id.order_text_view_date));
        ImageView image = finished.findViewById(R.id.order_image);
        // The car picture arrives later than the texts, so the test waits for it instead of
        // checking at once.
        waitFor(() -> shownPicture(image) != null);

        Intent info = tap(activity, 1);
        assertEquals(OrderItemInfoActivity.class.getName(), info.getComponent().getClassName());
        // The intent the row started is fed to a fresh OrderItemInfoActivity, so the detail screen
        // is checked with exactly the extras the row passed.
        Activity screen = Robolectric.buildActivity(OrderItemInfoActivity.class, info).setup().get();
        assertEquals("42", ((TextView) screen.findViewById(R.id.order_info_txt_time_cost)).getText().toString());
        assertEquals("40.90", ((TextView) screen.findViewById(R.id.order_info_txt_amount)).getText().toString());
        assertEquals("2024-03-01 09:05:00", ((TextView) screen.findViewById(R.id.order_info_txt_start)).getText().toString());
        assertEquals("2024-03-01 09:47:00", ((TextView) screen.findViewById(R.id.order_info_txt_end)).getText().toString());
        assertEquals("违章查询已完成", ((TextView) screen.findViewById(R.id.order_info_txt_regulations)).getText().toString());
    }

    @Test
    public void withNoOrdersTheNoOrderViewShows() {
        login("13633000001");
        OrderActivity activity = openOrders();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_no).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.order_recycler).getVisibility());
    }

    @Test
    public void aBookedOrderOpensTheCarAndAnUnpaidOneOpensPayment() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        login("13900000061");
        // Booking car 16 makes the new Order the first post of the test; status "3" is the booked
        // state, and a booked row opens the car screen with its car id.
        new CreateOrderRequest(context, 16).submitOrder();
        assertEquals("3", ((Order) posts.next(1)).getOrderStatus());
        Intent car = tap(openOrders(), 0);
        assertEquals(CarUsingActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(16, car.getIntExtra("car_id", 0));

        // Signing out before the second login makes the next list show only the second client's
        // order at position 0.
        UserSession.getInstance().logout();
        login("13900000062");
        new CreateOrderRequest(context, 15).submitOrder();
        Order order = (Order) posts.next(2);
        // The door is opened at parking 2, where car 15 stands; the request posts its status as a
        // String, the third post of the test.
        new CarControlRequest(context, order, LAT_2, LON_2).sendCommand(CarControlRequest.OPEN_DOOR_URL, CarControlRequest.OPEN_TAG);
        assertEquals("1", posts.next(3));
        new OrderPayInfoRequest(context, order, LAT_2, LON_2).requestPayInfo();
        // The fourth post, the pay info, is only awaited, not checked, so the order is priced
        // before the list loads.
        posts.next(4);
        Intent pay = tap(openOrders(), 0);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        Order shown = (Order) pay.getSerializableExtra("order");
        assertEquals(order.getOrderCode(), shown.getOrderCode());
        // Status "4" is the unpaid state this test expects after pricing; the row passes the Order
        // itself as the "order" extra.
        assertEquals("4", shown.getOrderStatus());
    }
}
