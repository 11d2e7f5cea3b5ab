/*
 * Robolectric tests of the car-check screen that returning a car leads to. returnCar opens the car
 * screen, sends the open and lock commands and taps the return button. It then builds the check
 * screen from the intent that tap started and waits until the first check's results are shown. In
 * one test the checks pass, so a second tap starts WXPayEntryActivity with the order and the
 * phone's latitude and finishes the check screen. In the other test the car is reopened between
 * the two checks, so the second check fails and asks for another.
 */
package com.garnevan.snail.view;

import static com.garnevan.snail.TestSupport.assertRouteTo;
import static com.garnevan.snail.TestSupport.click;
import static com.garnevan.snail.TestSupport.colour;
import static com.garnevan.snail.TestSupport.login;
import static com.garnevan.snail.TestSupport.openCarScreen;
import static com.garnevan.snail.TestSupport.placePhone;
import static com.garnevan.snail.TestSupport.shownColour;
import static com.garnevan.snail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.snail.R;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class CheckCarActivityTest {

    @Before
    public void setUp() {
        // Logging out resets the singleton session, so each test's login stands alone.
        UserSession.getInstance().logout();
        // 53 m from 西单停车场 (parking 4), where the cars stand.
        placePhone(39.9140, 116.3745);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The colour of the icon shown in the view, once Glide has loaded it. */
    private static int icon(View screen, int id) {
        ImageView view = screen.findViewById(id);
        // shownColour reads 0 until the drawable has been loaded into the view, so the colour is
        // polled until it is nonzero.
        waitFor(() -> shownColour(view) != 0);
        return shownColour(view);
    }

    /** A car command from the car screen, waiting for the server's answer. */
    private static void command(CarUsingActivity car, int id) {
        click(car.findViewById(id));
        // Each command shows a dialog while the server answers; waiting for it to close means the
        // car has changed state before the next command is sent.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Books the car, opens and locks it, and returns it from the car screen: the check screen, its first check done. */
    private static ActivityController<CheckCarActivity> returnCar(int carId) {
        ActivityController<CarUsingActivity> car = openCarScreen(carId);
        command(car.get(), R.id.car_booking_img_open);
        command(car.get(), R.id.car_booking_img_close);
        click(car.get().findViewById(R.id.car_booking_btn));
        // The return tap starts the check screen instead of ending the order. Its intent is taken
        // here, and the car screen is destroyed before the check screen is built from that intent.
        Intent check = shadowOf(car.get()).getNextStartedActivity();
        car.pause().stop().destroy();
        ActivityController<CheckCarActivity> controller = Robolectric.buildActivity(CheckCarActivity.class, check).setup();
        View screen = controller.get().getWindow().getDecorView();
        // The button shows the end-order label only after the first check has finished, so the
        // caller receives the check screen in that state.
        waitFor(() -> text(screen, R.id.check_car_btn_check).equals("结束订单"));
        return controller;
    }

    @Test
    public void whenEveryCheckPassesASecondCheckOpensPayment() {
        login("13900000055");
        CheckCarActivity check = returnCar(6).get();
        View screen = check.getWindow().getDecorView();
        assertEquals("荣威ERX5", text(screen, R.id.text_view_type));
        // Lock, return and engine-off must show the success icon; the charging plug shows the no
        // icon and a more-checks label, yet the test still reaches payment after the second check.
        assertEquals(colour(R.drawable.ic_check_successful), icon(screen, R.id.check_car_img_lock));
        assertEquals(colour(R.drawable.ic_check_successful), icon(screen, R.id.check_car_img_return));
        assertEquals(colour(R.drawable.ic_check_successful), icon(screen, R.id.check_car_img_flame_out));
        // This car reports status 2 for its charging plug.
        assertEquals(colour(R.drawable.ic_check_no), icon(screen, R.id.check_car_img_charge));
        assertEquals("更多检测", text(screen, R.id.check_txt_charge));

        click(screen.findViewById(R.id.layout_location));
        // The route from the check screen leads to parking 4, the parking the phone was placed
        // near in setUp.
        assertRouteTo(check, "西单停车场", "39.913609", "116.374142");

        click(screen.findViewById(R.id.check_car_btn_check));
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call on
        // the next line still receives it.
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent pay = shadowOf(check).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("京AD10006", ((Order) pay.getSerializableExtra("order")).getPlateNumber());
        // The latitude extra must equal the latitude placed in setUp, to within 1e-9.
        assertEquals(39.9140, pay.getDoubleExtra("lat", 0), 1e-9);
        assertTrue(check.isFinishing());
    }

    @Test
    public void aFailedCheckAsksForAnotherOne() {
        login("13900000056");
        ActivityController<CheckCarActivity> check = returnCar(10);
        // The check screen is paused while a second car screen for the same car sends the open
        // command, and it is resumed only after that screen is paused.
        check.pause();
        // The driver opens the car again before ending the order.
        ActivityController<CarUsingActivity> car = openCarScreen(10);
        command(car.get(), R.id.car_booking_img_open);
        car.pause();
        check.resume();

        View screen = check.get().getWindow().getDecorView();
        click(screen.findViewById(R.id.check_car_btn_check));
        // With the car open again, the second check turns the button into the re-check label,
        // raises a toast asking for a new check and marks the lock check as failed.
        waitFor(() -> text(screen, R.id.check_car_btn_check).equals("重新检测"));
        assertEquals("亲，请重新检测还车", ShadowToast.getTextOfLatestToast());
        assertEquals(colour(R.drawable.ic_check_failed), icon(screen, R.id.check_car_img_lock));
    }
}
