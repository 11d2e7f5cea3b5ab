/*
 * Checks the server's rules for parkings, cars, bookings, car commands and payment through the
 * app's own request classes under Robolectric. Each answer is read as the first event of the
 * expected type posted on the app's bus, via TestSupport.awaitPosted. Cancelling posts nothing, so
 * it is awaited with replies.settle. The helpers build Parking values with 国贸's coordinates for id
 * 2 and 西单's for any other id. Phone positions are the parkings' own coordinates shifted by small
 * offsets in degrees. The booking tests follow an order's status through its codes and the car's
 * free listing through each step.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garnevan.snail.TestSupport;
import com.garnevan.snail.models.AvailableCar;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.models.OrderPayInfo;
import com.garnevan.snail.models.Parking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The server's rules for parkings, cars, bookings, car commands and paying, through the app's own request classes. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    // Parkings as res parking_list_names has them: longitude, latitude
    private static final double[] WANGJING = {116.480983, 39.996994};
    private static final double[] GUOMAO = {116.461841, 39.909187};
    private static final double[] XIDAN = {116.374142, 39.913609};
    /**
     * The index is the parking id. Index 0 is empty, so ids 1 to 4 map straight to their names.
     */
    private static final String[] PARKING_NAMES = {"", "望京SOHO停车场", "国贸停车场", "中关村停车场", "西单停车场"};

    private Activity activity;
    private Replies replies;

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        replies = new Replies();
    }

    @Test
    public void nearCarsComeFromTheParkingNearestThePhoneWithItsDistance() {
        TestSupport.login("13900000034");
        // 0.01 degree of latitude (1.11 km) south of 望京SOHO, then 0.001 degree of longitude (85 m) east of 西单
        Map<?, ?> near = TestSupport.awaitPosted(HashMap.class,
                () -> new NearCarListRequest(activity, WANGJING[0], WANGJING[1] - 0.01).fetchNearCars());
        // The distance is in kilometres, measured to the same parking whose cars are listed.
        assertEquals(1.11, (Double) near.get("distance"), 0.001);
        assertAllAt("望京SOHO停车场", near.get("list"));

        near = TestSupport.awaitPosted(HashMap.class,
                () -> new NearCarListRequest(activity, XIDAN[0] + 0.001, XIDAN[1]).fetchNearCars());
        // 85 m rounds to 0.08 or 0.09 km, and the 0.011 tolerance accepts either.
        assertEquals(0.08, (Double) near.get("distance"), 0.011);
        assertAllAt("西单停车场", near.get("list"));
    }

    @Test
    public void eachParkingListsItsOwnFreeCarsWithTheDistanceToThePhone() {
        TestSupport.login("13900000034");
        // For a chosen parking, the distance runs from the phone (0.01° north of 国贸, 1.11 km), not
        // to the nearest parking.
        Map<?, ?> atGuomao = TestSupport.awaitPosted(HashMap.class, () -> new AvailableCarListRequest(activity,
                parking(2), GUOMAO[0], GUOMAO[1] + 0.01).send());
        assertEquals(1.11, (Double) atGuomao.get("distance"), 0.001);
        assertAllAt("国贸停车场", atGuomao.get("list"));
        List<Integer> guomaoCars = ids(atGuomao.get("list"));

        List<Integer> xidanCars = ids(freeCars(4));
        assertAllAt("西单停车场", freeCars(4));
        // No car is listed both at 国贸 and at 西单.
        assertTrue(xidanCars.stream().noneMatch(guomaoCars::contains));
    }

    @Test
    public void aBookingHoldsTheCarForItsWaitTimeUntilCancelled() {
        TestSupport.login("13900000031");
        AvailableCar car = freeCars(2).get(0);
        // Entry 1 of the parking list is read as the booked car's parking, id 2, whose free count
        // the booking lowers by one.
        int freeBefore = Integer.parseInt(parkingList().get(1).getUseNumber());

        Order order = TestSupport.awaitPosted(Order.class, () -> new CreateOrderRequest(activity, car.getId()).submitOrder());
        // A fresh booking has status "3". The other tests see it become "0" once a door opens, "2"
        // when cancelled and "4" once the trip is priced.
        assertEquals("3", order.getOrderStatus());
        // getTimeDiff is "minutes,seconds". For example, "14,55" is 895 s, which fits a 15-minute
        // wait (900 s) because it lies no more than 10 s below it.
        String[] left = order.getTimeDiff().split(",");
        int secondsLeft = Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]);
        int waitSeconds = Integer.parseInt(car.getWaitTime()) * 60;
        assertTrue(order.getTimeDiff(), secondsLeft <= waitSeconds && secondsLeft > waitSeconds - 10);
        assertFalse(ids(freeCars(2)).contains(car.getId()));
        assertEquals(freeBefore - 1, Integer.parseInt(parkingList().get(1).getUseNumber()));

        // After cancelling, the order reads "2" and the car is listed free at its parking again.
        replies.settle(() -> new CancelOrderRequest(activity, order.getOrderCode(), 2, "P002").send());
        assertEquals("2", detail(order).getOrderStatus());
        assertTrue(ids(freeCars(2)).contains(car.getId()));
    }

    @Test
    public void aBookedCarAnswersNearItsParkingAndOnATripGoesWithItsRenter() {
        TestSupport.login("13900000032");
        // The order is for the first free car at 国贸.
        Order order = book(freeCars(2).get(0));

        // The booked car stands at 国贸: from 西单 it does not open
        assertEquals("0", command(order, XIDAN[0], XIDAN[1], CarControlRequest.OPEN_DOOR_URL));
        assertEquals("3", detail(order).getOrderStatus());
        // Opening from 国贸 succeeds with "1" and moves the order to "0". door_status is then 0, and
        // it becomes 1 after locking.
        assertEquals("1", command(order, GUOMAO[0], GUOMAO[1], CarControlRequest.OPEN_DOOR_URL));
        assertEquals("0", detail(order).getOrderStatus());
        assertEquals(0, carStatus(order).get("door_status"));

        // Locked 0.01 degree north of 国贸, 1.1 km from every parking, it is stopped at none
        assertEquals("1", command(order, GUOMAO[0], GUOMAO[1] + 0.01, CarControlRequest.LOCK_DOOR_URL));
        assertEquals(1, carStatus(order).get("door_status"));
        // stop_status 0 means the car is stopped at no parking.
        assertEquals(0, carStatus(order).get("stop_status"));

        // Driven on to 西单 and locked there, it is stopped there and the trip ends there
        assertEquals("1", command(order, XIDAN[0], XIDAN[1], CarControlRequest.LOCK_DOOR_URL));
        assertEquals(1, carStatus(order).get("stop_status"));
        // Pay info asked from 西单 names 西单 as the end parking and moves the order to "4".
        assertEquals("西单停车场", payInfo(order, XIDAN[0], XIDAN[1]).getParkingName());
        assertEquals("4", detail(order).getOrderStatus());
    }

    @Test
    public void payInfoEndsTheTripAtTheNearestParkingAndPricesIt() {
        TestSupport.login("13900000033");
        List<AvailableCar> atXidan = freeCars(4);
        AvailableCar car = atXidan.get(atXidan.size() - 1);
        Order order = book(car);
        assertEquals("1", command(order, XIDAN[0], XIDAN[1], CarControlRequest.OPEN_DOOR_URL));

        // The trip is paid with the phone 0.002 degree from 国贸 (7.5 km from 西单)
        OrderPayInfo pay = payInfo(order, GUOMAO[0] + 0.002, GUOMAO[1]);
        // The bill's start and end match the order's detail, so the end time the bill uses is the
        // one stored on the order.
        assertEquals(detail(order).getStartTime(), pay.getStart());
        assertEquals(detail(order).getEndTime(), pay.getEnd());
        assertEquals("国贸停车场", pay.getParkingName());
        double minutes = Double.parseDouble(pay.getTimeCost());
        double km = Double.parseDouble(pay.getDistanceCost());
        assertEquals(7.5, km, 0.1);
        // Each part is its rate times its measure, for example 10 minutes at 0.5 per minute gives
        // 5.00, within half a cent. The amount is the time, distance and flag-fall money added
        // together.
        assertEquals(minutes * Double.parseDouble(order.getTimePrice()), Double.parseDouble(pay.getTimeMoney()), 0.005);
        assertEquals(km * Double.parseDouble(order.getKmPrice()), Double.parseDouble(pay.getDistanceMoney()), 0.005);
        assertEquals(Double.parseDouble(order.getFlagFallPrice()), Double.parseDouble(pay.getStartingMoney()), 0.005);
        assertEquals(Double.parseDouble(pay.getTimeMoney()) + Double.parseDouble(pay.getDistanceMoney())
                + Double.parseDouble(pay.getStartingMoney()), Double.parseDouble(pay.getAmount()), 0.005);
        assertEquals("4", detail(order).getOrderStatus());
        // The car is listed free at 国贸, the parking where the trip ended.
        assertTrue(ids(freeCars(2)).contains(car.getId()));

        // Asked again from elsewhere, the ended trip answers its own figures
        OrderPayInfo again = payInfo(order, WANGJING[0], WANGJING[1]);
        // The ended trip keeps its end, minutes and amount rather than being priced again from the
        // new position.
        assertEquals(pay.getEnd(), again.getEnd());
        assertEquals(pay.getTimeCost(), again.getTimeCost());
        assertEquals(pay.getAmount(), again.getAmount());
    }

    private static Parking parking(int id) {
        // Only the id, name and coordinates are filled; the other fields are left empty.
        return new Parking(id, PARKING_NAMES[id], "", id == 2 ? GUOMAO[0] : XIDAN[0], id == 2 ? GUOMAO[1] : XIDAN[1], "");
    }

    private List<AvailableCar> freeCars(int parkingId) {
        Parking parking = parking(parkingId);
        // The phone is placed at the parking's own coordinates.
        Map<?, ?> reply = TestSupport.awaitPosted(HashMap.class, () -> new AvailableCarListRequest(activity, parking,
                parking.getLongitude(), parking.getLatitude()).send());
        @SuppressWarnings("unchecked")
        List<AvailableCar> cars = (List<AvailableCar>) reply.get("list");
        return cars;
    }

    @SuppressWarnings("unchecked")
    private List<Parking> parkingList() {
        return TestSupport.awaitPosted(ArrayList.class, () -> new ParkingListRequest(activity).requestParkingList());
    }

    private Order book(AvailableCar car) {
        return TestSupport.awaitPosted(Order.class, () -> new CreateOrderRequest(activity, car.getId()).submitOrder());
    }

    private Order detail(Order order) {
        return TestSupport.awaitPosted(Order.class, () -> new OrderDetailRequest(activity, order.getOrderCode()).fetchDetail());
    }

    private String command(Order order, double longitude, double latitude, String url) {
        // CarControlRequest takes latitude before longitude, while this helper takes longitude
        // first, like the constants. The answer is "1" when the command is carried out and "0"
        // when it is refused.
        return TestSupport.awaitPosted(String.class,
                () -> new CarControlRequest(activity, order, latitude, longitude).sendCommand(url, "test_command"));
    }

    private Map<?, ?> carStatus(Order order) {
        // door_status and stop_status are read from the posted map as integers.
        return TestSupport.awaitPosted(HashMap.class, () -> new CheckCarRequest(activity, order, 0, 0).send());
    }

    private OrderPayInfo payInfo(Order order, double longitude, double latitude) {
        // Latitude is passed before longitude here as well.
        return TestSupport.awaitPosted(OrderPayInfo.class,
                () -> new OrderPayInfoRequest(activity, order, latitude, longitude).requestPayInfo());
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> ids(Object cars) {
        // Cars are compared by id across separate replies.
        return ((List<AvailableCar>) cars).stream().map(AvailableCar::getId).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static void assertAllAt(String parkingName, Object cars) {
        // An empty list fails, so an all-at check can never pass with no cars.
        assertFalse(((List<AvailableCar>) cars).isEmpty());
        for (AvailableCar car : (List<AvailableCar>) cars) {
            assertEquals(parkingName, car.getParkingName());
        }
    }
}
