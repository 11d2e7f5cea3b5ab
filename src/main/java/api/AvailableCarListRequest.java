/*
 * Asks the server for the cars available at one parking lot and publishes the result on the app
 * event bus. The constructor captures the parking lot and the user's own position. send() turns
 * these, plus the signed-in user's client code from UserSession, into form fields and queues a
 * FormPostRequest under REQUEST_TAG. On success handleResponse() builds the car list, and cancel()
 * drops pending requests with that tag.
 */
package api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.models.AvailableCar;
import com.garnevan.snail.models.Parking;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailableCarListRequest {
    public static final String REQUEST_TAG = "request_available_car_list";
    private final String url = "https://prod.rental.example/rents/index.php/Common/getParkingById";
    private final Context context;
    /**
     * send() reads the current user from this session, so the session needs a user by the time
     * send() runs.
     */
    private UserSession session = UserSession.getInstance();

    private Parking parking;
    private double myLongitude;
    private double myLatitude;

    public AvailableCarListRequest(Context context, Parking parking, double longitude, double latitude) {
        this.context = context;
        this.parking = parking;
        this.myLongitude = longitude;
        this.myLatitude = latitude;
    }

    public void send() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", String.valueOf(parking.getId()));
        // The server names longitude "precision". A lot at longitude 121.47 and latitude 31.23 is
        // therefore sent as precision=121.47 and latitude=31.23.
        paramsMap.put("precision", String.valueOf(parking.getLongitude()));
        paramsMap.put("latitude", String.valueOf(parking.getLatitude()));


        // The user's own position follows the same naming with a _my suffix. Note that the
        // constructor takes longitude before latitude.
        paramsMap.put("precision_my", String.valueOf(myLongitude));
        paramsMap.put("latitude_my", String.valueOf(myLatitude));
        paramsMap.put("client_code", session.getUser().getClientCode());

        FormPostRequest jsObjRequest = new FormPostRequest(url, FormPostRequest.buildQueryString(url, paramsMap),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("#MyJsonObjectRequest#", response.toString());
                        handleResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("#MyJson...:Error#", String.valueOf(error.getMessage()));
                    }
                }
        );
        App.addToRequestQueue(jsObjRequest, REQUEST_TAG);
    }

    public void cancel() {
        App.getInstance().cancelPendingRequests(REQUEST_TAG);
    }

    /**
     * Requires a numeric "distance" and a "data" array. If either is missing or mistyped, the
     * JSONException is only printed, so subscribers get nothing and no toast appears.
     */
    public void handleResponse(JSONObject result) {
        Logger.debug("Result: %s", result.toString());
        List<AvailableCar> carList = new ArrayList<>();
        Map<String,Object> datas = new HashMap<String, Object>();
        try {
            double distance = result.getDouble("distance");

            JSONArray response = result.getJSONArray("data");
            // Each array element is turned into an AvailableCar. "precision", "latitude" and
            // "proportion" are read as doubles, "id" as an int, and the rest as strings.
            for(int i = 0; i < response.length(); i++){
                JSONObject jsonObject = response.getJSONObject(i);
                AvailableCar car = new AvailableCar(ApiUtils.getInt(jsonObject, "id"),
                        ApiUtils.getString(jsonObject, "brand"),
                        ApiUtils.getString(jsonObject, "model"),
                        ApiUtils.getString(jsonObject, "plate_number"),
                        ApiUtils.getString(jsonObject, "car_type"),
                        ApiUtils.getString(jsonObject, "km_price"),
                        ApiUtils.getString(jsonObject, "time_price"),
                        ApiUtils.getString(jsonObject, "flag_fall_price"),
                        ApiUtils.getString(jsonObject, "wait_time"),
                        ApiUtils.getString(jsonObject, "mileage"),
                        ApiUtils.getString(jsonObject, "car_img"),
                        ApiUtils.getString(jsonObject, "parking_name"),
                        ApiUtils.getDouble(jsonObject, "precision"),
                        ApiUtils.getDouble(jsonObject, "latitude"),
                        ApiUtils.getDouble(jsonObject, "proportion"),
                        ApiUtils.getString(jsonObject, "sim_no")
                        );

                carList.add(car);
            }

            //event bus notify data update
            if (carList == null || carList.isEmpty()) {
                // An empty list gets a fixed toast and no event. Otherwise the posted map carries
                // the list under "list" and the distance, boxed as a Double, under "distance", and
                // subscribers must expect that shape.
                Toast.makeText(context, "该停车场无可用车辆", Toast.LENGTH_SHORT).show();
            } else {
                datas.put("list", carList);
                datas.put("distance", distance);
                App.getInstance().getEventBus().post(datas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
