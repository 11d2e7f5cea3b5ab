/*
 * Checks the payment screen WXPayEntryActivity end to end: a trip is booked, opened and returned
 * through the car screen, and the check screen's extras plus the phone's position start the
 * payment screen. PayTask is shadowed for the whole class. ShadowPayTask records which thread
 * called payV2 so tests can wait for that call to end. It then either passes the call on to
 * PayTask's own payV2 or, once a test sets paid, answers at once. Its fields are static and shared
 * across tests, so setUp resets them together with the session before each test.
 */
package com.garnevan.snail.wxapi;

import static com.garnevan.snail.TestSupport.assertRouteTo;
import static com.garnevan.snail.TestSupport.click;
import static com.garnevan.snail.TestSupport.login;
import static com.garnevan.snail.TestSupport.openCarScreen;
import static com.garnevan.snail.TestSupport.placePhone;
import static com.garnevan.snail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps2d.MapView;
import com.garnevan.snail.R;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.models.OrderPayInfo;
import com.garnevan.snail.view.CarUsingActivity;
import com.garnevan.snail.view.MainActivity;
import com.garnevan.snail.view.order.OrderItemInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import api.OrderDetailRequest;
import api.UserSession;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.ShadowPayTask.class)
public class PaymentTest {

    /** Alipay as the tests see it: the billing stand-in answers, unless a test has set it to paid. */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        /**
         * Static because Robolectric makes one shadow per PayTask object, while the tests set and
         * read these values from outside any of them.
         */
        static boolean paid;
        static Thread payer;
        @RealObject
        PayTask real;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // Recorded before answering; payByAlipay waits until this thread has ended, and a
            // payer still null shows payV2 was never called.
            payer = Thread.currentThread();
            if (!paid) {
                // Going through the reflector runs PayTask's own payV2 past this shadow; calling
                // real.payV2 here would land back in this method.
                return reflector(PayTaskReflector.class, real).payV2(orderInfo, showLoading);
            }
            // A map holding only resultStatus "9000", the answer the paid test expects to open the
            // order screen.
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean showLoading);
    }

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
        ShadowPayTask.paid = false;
        ShadowPayTask.payer = null;
    }

    private static String text(WXPayEntryActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Books the car, opens it and returns it where the phone is: the payment screen, as the check screen opens it. */
    private static ActivityController<WXPayEntryActivity> tripPaidAt(int carId, double latitude, double longitude) {
        // The phone is placed before the car screen opens, so the return and later the payment
        // screen both see this position.
        placePhone(latitude, longitude);
        ActivityController<CarUsingActivity> car = openCarScreen(carId);
        click(car.get().findViewById(R.id.car_booking_img_open));
        TextView button = car.get().findViewById(R.id.car_booking_btn);
        // The return click is made only once the button shows this text, which comes after the
        // open-door request has answered.
        waitFor(() -> button.getText().toString().equals("还车"));
        click(button);
        // Clicking return starts the check screen; only its intent is kept, for the extras it
        // carries.
        Intent check = shadowOf(car.get()).getNextStartedActivity();
        car.pause().stop().destroy();
        // The payment screen gets the check intent's extras plus lat and lon, the same position
        // the phone was placed at.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(check)
                .putExtra("lat", latitude).putExtra("lon", longitude);
        ActivityController<WXPayEntryActivity> payment = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        // An empty amount means the pay info has not arrived yet; the screen is returned only once
        // it has.
        waitFor(() -> text(payment.get(), R.id.payment_txt_amount).length() > 0);
        return payment;
    }

    private static void payByAlipay(WXPayEntryActivity screen) {
        click(screen.findViewById(R.id.payment_img_ali_pay));
        // The shadow records the pay call's thread, and waiting until that thread has ended means
        // payV2 has returned its answer.
        waitFor(() -> ShadowPayTask.payer != null && !ShadowPayTask.payer.isAlive());
    }

    @Test
    public void theTripIsPricedAndTheBillingStandInsAnswerUnpaid() {
        login("13900000057");
        ActivityController<WXPayEntryActivity> controller = tripPaidAt(13, 39.9140, 116.3745);
        WXPayEntryActivity screen = controller.get();
        assertEquals("西单停车场", text(screen, R.id.text_view_address));
        assertEquals("1", text(screen, R.id.payment_txt_time_cost));
        assertEquals("0.80", text(screen, R.id.payment_txt_time_money));
        assertEquals("0.0", text(screen, R.id.payment_txt_distance_cost));
        assertEquals("0.00", text(screen, R.id.payment_txt_distance_money));
        assertEquals("15", text(screen, R.id.payment_txt_starting_money));
        // The amount is starting money plus time money plus distance money: 15 + 0.80 + 0.00 =
        // 15.80, for one minute and no distance.
        assertEquals("15.80", text(screen, R.id.payment_txt_amount));

        click(screen.findViewById(R.id.layout_location));
        assertRouteTo(screen, "西单停车场", "39.913609", "116.374142");

        payByAlipay(screen);
        // PayTask's own payV2 answers "6001", so paying this way starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen.findViewById(R.id.payment_img_we_chat_pay));
        // The we-chat click starts WXPayEntryActivity again, single top, with the answer in its
        // extras; Robolectric only records that start, so newIntent hands it to the open screen.
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        controller.newIntent(answer);
        // The errCode -2 in that intent reaches onResp through handleIntent; the screen shows a
        // toast and starts nothing.
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        controller.pause();

        // Back on the map, the unpaid order leads to payment again.
        MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView mapView = map.findViewById(R.id.map);
        // Waits for more than one marker on the map before clicking, so the map screen has loaded
        // its data.
        waitFor(() -> mapView.getMap().getMapScreenMarkers().size() > 1);
        click(map.findViewById(R.id.fab));
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
        // The order is still in status "4", so the fab leads back to payment with it.
        assertEquals("4", ((Order) next.getSerializableExtra("order")).getOrderStatus());
    }

    @Test
    public void untilItsPayInfoArrivesTheScreensButtonsWait() {
        // A cancelled order: the server prices no trip for it, so no pay info arrives
        placePhone(39.9140, 116.3745);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No one is signed in: the order is fetched by its code and awaited as the Order posted on
        // the bus.
        Order cancelled = TestSupport.awaitPosted(Order.class, () -> new OrderDetailRequest(host, "SN20240305183000002").fetchDetail());
        Intent intent = new Intent(host, WXPayEntryActivity.class).putExtra("order", (Serializable) cancelled);
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // The clicks wait for the first toast, so they come after the screen's pay info request
        // has answered.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        for (int id : new int[]{R.id.payment_img_ali_pay, R.id.payment_img_we_chat_pay, R.id.layout_location}) {
            click(screen.findViewById(id));
        }
        // A null payer shows payV2 never ran; no started activity shows neither the we-chat button
        // nor the location row opened anything.
        assertNull(ShadowPayTask.payer);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aPaidAnswerOpensTheOrderWithItsPayInfo() {
        login("13900000054");
        WXPayEntryActivity screen = tripPaidAt(14, 39.9975, 116.4815).get();
        // Set after the trip is priced and before paying, so only this payV2 call answers paid.
        ShadowPayTask.paid = true;
        payByAlipay(screen);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderItemInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("京AD20014", ((Order) next.getSerializableExtra("order")).getPlateNumber());
        // The pay info passed on carries the same amount the payment screen showed.
        assertEquals(text(screen, R.id.payment_txt_amount), ((OrderPayInfo) next.getSerializableExtra("order_pay_info")).getAmount());
    }
}
