/*
 * Fetches one car's details by id and publishes them as an AvailableCar on the app event bus.
 * send() posts the id as a form field under REQUEST_TAG, and the success listener passes the reply
 * to handleResponse(), which checks the reply's message before parsing. Network errors are only
 * logged, and cancel() drops pending requests with the tag.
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

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoRequest {
    public static final String REQUEST_TAG = "request_car_info";
    private final String url = "https://prod.rental.example/rents/index.php/Common/getCarById";
    private final Context context;
    private int carId;

    public CarInfoRequest(Context context, int carId) {
        this.context = context;
        this.carId = carId;
    }

    public void send() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // carId is sent as a decimal string, so car 42 goes out as id=42.
        paramsMap.put("id", String.valueOf(carId));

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

    public void handleResponse(JSONObject result) {
        Logger.debug("Result: %s", result.toString());
        try {
            String msg = result.getString("message");
            // Any message other than exactly "Success" is shown as a toast and nothing is posted.
            // The comparison is case-sensitive, so "success" also takes this path.
            if (!msg.equals("Success")) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray carArray = result.getJSONArray("data");
            // Only the first array element is used and any others are ignored. An empty "data"
            // array makes getJSONObject(0) throw JSONException, which is printed, and nothing is
            // posted.
            JSONObject carObject = carArray.getJSONObject(0);
            // Built from the same keys as the car-list requests, so a single lookup gives
            // subscribers the same AvailableCar type.
            AvailableCar car = new AvailableCar(ApiUtils.getInt(carObject, "id"),
                    ApiUtils.getString(carObject, "brand"),
                    ApiUtils.getString(carObject, "model"),
                    ApiUtils.getString(carObject, "plate_number"),
                    ApiUtils.getString(carObject, "car_type"),
                    ApiUtils.getString(carObject, "km_price"),
                    ApiUtils.getString(carObject, "time_price"),
                    ApiUtils.getString(carObject, "flag_fall_price"),
                    ApiUtils.getString(carObject, "wait_time"),
                    ApiUtils.getString(carObject, "mileage"),
                    ApiUtils.getString(carObject, "car_img"),
                    ApiUtils.getString(carObject, "parking_name"),
                    ApiUtils.getDouble(carObject, "precision"),
                    ApiUtils.getDouble(carObject, "latitude"),
                    ApiUtils.getDouble(carObject, "proportion"),
                    ApiUtils.getString(carObject, "sim_no")
            );

            //event bus notify data update
            App.getInstance().getEventBus().post(car);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
