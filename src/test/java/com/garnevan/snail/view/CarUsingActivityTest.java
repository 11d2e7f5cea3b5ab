/*
 * Robolectric tests of the car-in-use screen. Each test logs the shared UserSession out, places
 * the phone, logs in and opens the screen for a numbered car through TestSupport. It then clicks
 * views and waits for toasts, button labels or dialogs. The tests check four things: commands are
 * refused far from the car, opening it nearby starts the trip, a screen with no order ignores
 * taps, and both the cancel button and an expired countdown cancel the booking. The second of
 * those bookings leaves two cancelled rows in the order list.
 */
package com.garnevan.snail.view;

import static com.garnevan.snail.TestSupport.assertRouteTo;
import static com.garnevan.snail.TestSupport.click;
import static com.garnevan.snail.TestSupport.login;
import static com.garnevan.snail.TestSupport.openCarScreen;
import static com.garnevan.snail.TestSupport.placePhone;
import static com.garnevan.snail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnevan.snail.R;
import com.garnevan.snail.view.order.OrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class CarUsingActivityTest {

    @Before
    public void setUp() {
        // UserSession is a process-wide singleton, so without this logout one test's login would
        // carry into the next.
        UserSession.getInstance().logout();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The cancel dialog shows; its button closes the screen. */
    private static void confirmCancel(ActivityController<CarUsingActivity> screen) {
        // The dialog appears after asynchronous work, so this polls until the latest dialog exists
        // and is showing before its views are read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("取消订单", text(dialog.findViewById(R.id.dialog_title)));
        click(dialog.findViewById(R.id.dialog_btn_positive));
        assertTrue(screen.get().isFinishing());
        // Destroying the finished screen lets a later openCarScreen in the same test start from a
        // fresh activity.
        screen.pause().stop().destroy();
    }

    @Test
    public void commandsAreRefusedFarFromTheCarAndOpeningItNearStartsTheTrip() {
        placePhone(39.913609, 116.374142);
        login("13900000052");
        CarUsingActivity screen = openCarScreen(8).get();
        // The toast is reset before each of the three commands, so the wait below passes only on
        // the toast this click raised, not on one left by the previous command.
        for (int command : new int[]{R.id.car_booking_img_search, R.id.car_booking_img_open, R.id.car_booking_img_close}) {
            ShadowToast.reset();
            click(screen.findViewById(command));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("您与车的距离太远，操作失败", ShadowToast.getTextOfLatestToast());
        }
        // The refusals leave the booking unstarted, so the main button still carries the cancel
        // label.
        assertEquals("取消用车", text(screen.findViewById(R.id.car_booking_btn)));

        placePhone(39.9975, 116.4815);
        // The new position lies within a few metres of the parking asserted as the route target
        // below; idling the main looper delivers that location before the open command is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.findViewById(R.id.car_booking_img_open));
        // Once the trip starts, the button switches to the return label, the countdown is hidden
        // and the in-trip view is shown.
        waitFor(() -> text(screen.findViewById(R.id.car_booking_btn)).equals("还车"));
        assertEquals(View.GONE, screen.findViewById(R.id.car_booking_count_down_view_timer).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.car_booking_txt_view_going).getVisibility());

        click(screen.findViewById(R.id.layout_location));
        assertRouteTo(screen, "望京SOHO停车场", "39.996994", "116.480983");
    }

    @Test
    public void withoutAnOrderTheButtonsDoNothing() {
        // The screen is built with no intent extras and no login, so it has no order to act on.
        CarUsingActivity screen = Robolectric.buildActivity(CarUsingActivity.class).setup().get();
        for (int id : new int[]{R.id.car_booking_btn, R.id.car_booking_img_open, R.id.layout_location}) {
            click(screen.findViewById(id));
        }
        // No started activity and a screen that is not finishing together show that all three taps
        // were ignored.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theCancelButtonAndTheCountdownRunningOutCancelTheBooking() {
        placePhone(39.9975, 116.4815);
        login("13900000053");
        // Car 11 is booked twice, and the first booking is cancelled before the second screen is
        // opened.
        ActivityController<CarUsingActivity> screen = openCarScreen(11);
        click(screen.get().findViewById(R.id.car_booking_btn));
        confirmCancel(screen);

        ActivityController<CarUsingActivity> again = openCarScreen(11);
        // Advancing the main looper's clock by 16 minutes runs the booking countdown out with no
        // tap, and the same cancel dialog the button raised is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        confirmCancel(again);

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.order_recycler);
        // The wait requires exactly two rows, one per cancelled booking, before the status of each
        // visible row is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("取消", text(list.getLayoutManager().findViewByPosition(i).findViewById(R.id.order_text_view_status)));
        }
    }
}
