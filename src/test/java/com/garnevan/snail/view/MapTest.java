/*
 * Robolectric tests of the map screen MainActivity on the AMap 2D map, with the phone placed 53 m
 * from parking 4. openMap sets the screen up and zooms out to level 9, then waits until five
 * markers are on screen. Marker taps go through the marker click listener the screen registered on
 * the map, found by reflection. Popups are read as the latest popup window recorded for the
 * application. RecordingMap keeps every marker view the screen builds, so a test can count the
 * rebuilds across pause and resume. The tests cover marker counts and icons, the parking popup and
 * its closing, the nearest-parking button, redirection to an open order, and booking a car from
 * its detail popup.
 */
package com.garnevan.snail.view;

import static com.garnevan.snail.TestSupport.assertRouteTo;
import static com.garnevan.snail.TestSupport.click;
import static com.garnevan.snail.TestSupport.login;
import static com.garnevan.snail.TestSupport.placePhone;
import static com.garnevan.snail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.garnevan.snail.R;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.models.Parking;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    // The phone stands 53 m from 西单停车场 (parking 4), 12.94 km from 望京SOHO停车场 (parking 1).
    private static final double LAT = 39.9140;
    private static final double LON = 116.3745;
    /**
     * markerAt compares positions with LatLng.equals, so these coordinates must match the marker
     * positions exactly.
     */
    private static final LatLng PARKING_1 = new LatLng(39.996994, 116.480983);
    private static final LatLng PARKING_3 = new LatLng(39.983424, 116.316833);

    /** The map screen, keeping each marker view it builds (Otto finds a class's own handlers only). */
    public static class RecordingMap extends MainActivity {
        /**
         * One view is added per createMarkerView call and the list is never cleared, so its size
         * counts every marker view built during the test.
         */
        final List<View> markerViews = new ArrayList<>();

        @Override
        @Subscribe
        public void showSpotMarkers(ArrayList<Parking> spots) {
            // This only delegates to MainActivity; the annotated override is what lets this
            // subclass receive the parking list at all.
            super.showSpotMarkers(spots);
        }

        @Override
        protected View createMarkerView(String mapIconNumber) {
            View view = super.createMarkerView(mapIconNumber);
            markerViews.add(view);
            return view;
        }
    }

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
        placePhone(LAT, LON);
    }

    /** The map as the user sees it once zoomed out over Beijing, with the server's parkings on it. */
    private static <T extends MainActivity> T openMap(ActivityController<T> controller) {
        T map = controller.setup().get();
        zoomOut(map);
        return map;
    }

    private static void zoomOut(MainActivity map) {
        map.aMap.moveCamera(CameraUpdateFactory.zoomTo(9F));
        // Five screen markers means the four parking markers plus the phone's own position are all
        // on the map.
        waitFor(() -> map.aMap.getMapScreenMarkers().size() == 5);
    }

    private static Marker markerAt(MainActivity map, LatLng position) {
        for (Marker marker : map.aMap.getMapScreenMarkers()) {
            if (marker.getPosition().equals(position)) {
                return marker;
            }
        }
        // Fails the test when no screen marker sits at exactly that position.
        throw new AssertionError("no marker at " + position);
    }

    /** Taps a marker as the map does: through the marker click listener the screen set on it. */
    private static void tap(MainActivity map, LatLng position) throws Exception {
        // The AMap's private field named a holds an object, and every field on it declared as
        // OnMarkerClickListener is called with the marker found at the position.
        Field delegate = AMap.class.getDeclaredField("a");
        delegate.setAccessible(true);
        Object impl = delegate.get(map.aMap);
        for (Field field : impl.getClass().getDeclaredFields()) {
            if (field.getType() == AMap.OnMarkerClickListener.class) {
                field.setAccessible(true);
                ((AMap.OnMarkerClickListener) field.get(impl)).onMarkerClick(markerAt(map, position));
            }
        }
    }

    private static PopupWindow latestPopup() {
        // Returns the most recent popup window Robolectric recorded for the application, or null
        // before any has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(PopupWindow popup, int id) {
        return text(popup.getContentView(), id);
    }

    /** A finger's tap in the middle of a row of a list. */
    private static void tap(RecyclerView list, View row) {
        // The tap lands on the row's centre in the list's coordinates; for example, a row with
        // left 0 and width 400 gives x = 200.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down event and an up event 50 ms later at the same point form a single tap that the
        // list's touch handling turns into a row click.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void markersShowEachParkingsFreeCarsAndComeBackOnReturn() {
        ActivityController<RecordingMap> controller = Robolectric.buildActivity(RecordingMap.class);
        // The theme is set on the activity before setup builds and inflates it.
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        RecordingMap map = openMap(controller);
        // The phone's own position is the fifth marker.
        markerAt(map, new LatLng(LAT, LON));
        markerAt(map, PARKING_1);
        // Four views, one per parking: the phone's marker is the fifth marker but is not built
        // through createMarkerView.
        assertEquals(4, map.markerViews.size());
        // The third view belongs to a parking with no free cars, so it shows a white 0 and the
        // no-parking icon, while the first view shows a positive count and the normal parking
        // icon.
        View empty = map.markerViews.get(2);
        TextView count = empty.findViewById(R.id.marker_txt);
        assertEquals("0", count.getText().toString());
        assertEquals(Color.WHITE, count.getCurrentTextColor());
        ImageView icon = empty.findViewById(R.id.marker_img);
        assertEquals(R.drawable.ic_parking_no, shadowOf(icon.getDrawable()).getCreatedFromResId());
        TextView full = map.markerViews.get(0).findViewById(R.id.marker_txt);
        assertTrue(Integer.parseInt(full.getText().toString()) > 0);
        ImageView fullIcon = map.markerViews.get(0).findViewById(R.id.marker_img);
        assertEquals(R.drawable.ic_parking, shadowOf(fullIcon.getDrawable()).getCreatedFromResId());

        controller.pause();
        // Pausing the screen removes every marker from the map.
        assertEquals(0, map.aMap.getMapScreenMarkers().size());
        controller.resume();
        zoomOut(map);
        // The resume builds the four parking views again, so the cumulative count goes from 4 to
        // 8.
        assertEquals(8, map.markerViews.size());

        // The list asked for before a quick pause arrives with the next one: only the newest markers stay.
        controller.pause().resume().pause().resume();
        // Sixteen is the 8 already built plus 4 for each of the two resumes; zoomOut then checks
        // that only five markers remain on screen.
        waitFor(() -> map.markerViews.size() == 16);
        zoomOut(map);
    }

    @Test
    public void aTapOnAMarkerListsThatParkingsCarsAndATapOnTheMapClosesThem() throws Exception {
        login("13622000001");
        MainActivity map = openMap(Robolectric.buildActivity(MainActivity.class));
        tap(map, PARKING_1);
        waitFor(() -> latestPopup() != null);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertEquals("望京SOHO停车场", text(popup, R.id.available_car_popup_txt_parking));
        // The distance is shown in kilometres with two decimals, so the 12.94 km from the header
        // reads as shown.
        assertEquals("距您12.94公里", text(popup, R.id.available_car_popup_txt_distance));
        RecyclerView cars = popup.getContentView().findViewById(R.id.available_car_popup_recycler);
        assertTrue(cars.getAdapter().getItemCount() > 0);

        // A map click at parking 3's position, not through its marker, still closes the open
        // popup.
        map.onMapClick(PARKING_3);
        assertFalse(popup.isShowing());

        tap(map, PARKING_3);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Parking 3 has no free cars, so its tap raises a toast instead of a popup.
        assertEquals("该停车场无可用车辆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFloatingButtonListsTheCarsOfTheNearestParking() {
        login("13622000002");
        MainActivity map = openMap(Robolectric.buildActivity(MainActivity.class));
        map.findViewById(R.id.fab).performClick();
        waitFor(() -> latestPopup() != null);
        PopupWindow popup = latestPopup();
        assertEquals("西单停车场", text(popup, R.id.available_car_popup_txt_parking));
        // The nearest parking is parking 4, so the 53 m distance reads as 0.05 km.
        assertEquals("距您0.05公里", text(popup, R.id.available_car_popup_txt_distance));
    }

    @Test
    public void withAnOpenOrderTheButtonAndMarkersOpenItsScreen() throws Exception {
        login("13900000058");
        ActivityController<CarUsingActivity> car = TestSupport.openCarScreen(7);
        // The car screen for car 7 is paused so the map screen can be set up and brought to the
        // foreground on top of it.
        car.pause();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity map = openMap(controller);
        map.findViewById(R.id.fab).performClick();
        // With an order open, the button starts the car screen with car_id 7 instead of showing a
        // popup.
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(CarUsingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("car_id", 0));
        tap(map, PARKING_1);
        assertEquals(CarUsingActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedCarIsShownAndItsButtonBooksIt() throws Exception {
        login("13900000051");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity map = openMap(controller);
        tap(map, PARKING_1);
        waitFor(() -> latestPopup() != null);
        RecyclerView list = latestPopup().getContentView().findViewById(R.id.available_car_popup_recycler);
        View row = null;
        // Only the list's current child views are searched; if no row shows that plate, row stays
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.available_car_image_text_view_number).equals("京AD10002")) {
                row = list.getChildAt(i);
            }
        }
        tap(list, row);
        // The wait ends only when the latest popup is the car detail popup, which replaces the
        // parking list.
        waitFor(() -> latestPopup() instanceof CarBookingPopup);
        View popup = latestPopup().getContentView();
        assertEquals("比亚迪e5", text(popup, R.id.using_car_text_view_type));
        assertEquals("京AD10002", text(popup, R.id.using_car_text_view_number));
        assertEquals("望京SOHO停车场", text(popup, R.id.using_car_text_view_address));
        assertEquals("距您12.94公里", text(popup, R.id.using_car_text_view_current_distance));
        assertEquals("续航280公里", text(popup, R.id.using_car_text_view_distance));
        assertEquals("0.6元/分钟,1.2元/公里,起步价12元", text(popup, R.id.using_car_text_view_price_info));

        click(popup.findViewById(R.id.using_car_layout_location));
        assertRouteTo(map, "望京SOHO停车场", "39.996994", "116.480983");

        click(popup.findViewById(R.id.using_car_btn));
        // Booking closes the detail popup and starts the car screen; the map is paused before that
        // screen is built from the intent.
        assertFalse(latestPopup().isShowing());
        Intent next = shadowOf(map).getNextStartedActivity();
        controller.pause();
        View screen = Robolectric.buildActivity(CarUsingActivity.class, next).setup().get().getWindow().getDecorView();
        // The plate field stays empty until the car's data has loaded, so its text length is the
        // signal to read the other fields.
        waitFor(() -> text(screen, R.id.text_view_number).length() > 0);
        assertEquals("比亚迪e5", text(screen, R.id.text_view_type));
        assertEquals("望京SOHO停车场", text(screen, R.id.text_view_address));
        assertEquals("0.6元/分钟,1.2元/公里,起步价12元", text(screen, R.id.text_view_price_info));
        assertEquals("取消用车", text(screen, R.id.car_booking_btn));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.car_booking_count_down_view_timer).getVisibility());
        String left = text(screen, R.id.car_booking_count_down_view_timer);
        // The pattern accepts 14:xx or 15:xx, so the countdown must start at 15 minutes or just
        // below; the shown value becomes the failure message.
        assertTrue(left, left.matches("1[45]:[0-5]\\d"));
    }
}
