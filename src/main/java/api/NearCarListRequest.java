/*
 * Asks the server for cars near a position. fetchNearCars posts the longitude, the latitude and
 * the session's client code as a form body. handleResponse turns the data array into AvailableCar
 * objects. When at least one car comes back, the list and the reply's distance are posted together
 * in a single map on the app event bus; an empty list or a non-success message becomes a toast
 * instead. Network errors are toasted, and cancelRequests drops pending requests under requestTag.
 */
package api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.models.AvailableCar;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;

import java.util.ArrayList;
import java.util.HashMap;

import logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearCarListRequest {
    private final String url;
    private final Context context;
    private UserSession sessionManager;

    public static final String requestTag = "request_near_car_list";

    /**
     * Fixed per instance, so a new position needs a new request object.
     */
    private double longitude;
    private double latitude;

    public NearCarListRequest(Context context, double longitude, double latitude) {
        this.url = "https://rentals.example/car_rents/index.php/Common/getNearestParkingInfo";
        sessionManager = UserSession.getInstance();

        this.context = context;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void fetchNearCars() {

        HashMap<String, String> params = new HashMap<>();
        // The longitude is sent under the key precision. Each car's precision value is read back
        // the same way into AvailableCar.
        params.put("precision", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        // getUser() is dereferenced without a check, so this requires a logged-in user.
        params.put("client_code", sessionManager.getUser().getClientCode());

        App.addToRequestQueue(new FormPostRequest(url, FormPostRequest.buildQueryString(url, params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("#MyJsonObjectRequest#", response.toString());
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("#MyJson...:Error#", String.valueOf(error.getMessage()));
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }
        }), requestTag);
    }

    public void cancelRequests() {
        App.getInstance().cancelPendingRequests(requestTag);
    }

    public void handleResponse(JSONObject result) {
        Logger.log("Result: %s", result.toString());

        ArrayList<AvailableCar> carList = new ArrayList<>();
        // Key "list" holds the ArrayList of AvailableCar and key "distance" holds the double from
        // the top level of the reply; subscribers read the map by these two keys.
        HashMap<String, Object> carsWithDistance = new HashMap<>();

        try {
            String msg = result.getString("message");
            if (!msg.equals("Success")) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // A single distance covers the whole reply, not each car. If the key is missing, the
            // JSONException skips everything after it and nothing is posted.
            double distance = result.getDouble("distance");

            JSONArray cars = result.getJSONArray("data");
            // A data element that is not an object throws and abandons the whole list, including
            // cars already parsed.
            for (int i = 0; i < cars.length(); i++) {
                JSONObject currentCar = cars.getJSONObject(i);

                // AvailableCar takes 16 positional arguments. id comes from getIntOrZero and
                // precision, latitude and proportion from getDoubleOrZero; the rest come from
                // getStringOrEmpty.
                carList.add(new AvailableCar(
                        ApiUtils.getIntOrZero(currentCar, "id"),
                        ApiUtils.getStringOrEmpty(currentCar, "brand"),
                        ApiUtils.getStringOrEmpty(currentCar, "model"),
                        ApiUtils.getStringOrEmpty(currentCar, "plate_number"),
                        ApiUtils.getStringOrEmpty(currentCar, "car_type"),
                        ApiUtils.getStringOrEmpty(currentCar, "km_price"),
                        ApiUtils.getStringOrEmpty(currentCar, "time_price"),
                        ApiUtils.getStringOrEmpty(currentCar, "flag_fall_price"),
                        ApiUtils.getStringOrEmpty(currentCar, "wait_time"),
                        ApiUtils.getStringOrEmpty(currentCar, "mileage"),
                        ApiUtils.getStringOrEmpty(currentCar, "car_img"),
                        ApiUtils.getStringOrEmpty(currentCar, "parking_name"),
                        ApiUtils.getDoubleOrZero(currentCar, "precision"),
                        ApiUtils.getDoubleOrZero(currentCar, "latitude"),
                        ApiUtils.getDoubleOrZero(currentCar, "proportion"),
                        ApiUtils.getStringOrEmpty(currentCar, "sim_no")
                ));
            }

            // An empty data array is reported to the user rather than posted, so subscribers never
            // receive an empty list.
            if (carList != null && !carList.isEmpty()) {
                carsWithDistance.put("list", carList);
                carsWithDistance.put("distance", distance);

                App.getInstance().getEventBus().post(carsWithDistance);
            } else {
                Toast.makeText(context, "该停车场无可用车辆", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
