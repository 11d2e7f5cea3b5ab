/*
 * Sends remote car commands for an order and publishes the car's resulting status. One instance
 * holds the order and the user's position. sendCommand() is given a target URL and a queue tag,
 * shows a blocking progress dialog, posts the car id, order code, SIM number and position as form
 * fields, and dismisses the dialog when either listener fires. On success handleResponse() posts
 * the "dest_status" string to the app event bus.
 */
package api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.util.App;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CarControlRequest {
    /**
     * Queue tags that a caller passes to sendCommand(). The request is grouped under that tag,
     * which is what tag-based cancellation through App acts on.
     */
    public static final String SEARCH_TAG = "request_search_car";
    public static final String OPEN_TAG = "request_open_car";
    public static final String CLOSE_TAG = "request_close_car";
    public static final String WHISTLE_URL = "https://prod.rental.example/rents/index.php/Common/whistle";
    public static final String OPEN_DOOR_URL = "https://prod.rental.example/rents/index.php/Common/openDoor";
    public static final String LOCK_DOOR_URL = "https://prod.rental.example/rents/index.php/Common/lockDoor";
    private ProgressDialog progressDialog;

    private final Context context;
    private Order order;
    private double latitude;
    private double longitude;

    public CarControlRequest(Context context, Order order, double latitude, double longitude) {
        this.context = context;
        this.order = order;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void sendCommand(String url, String tag) {
        // The dialog is shown before the request is built and queued, and the final true makes it
        // indeterminate. It is kept in a field so the listeners can dismiss it.
        progressDialog = ProgressDialog.show(context, null, "加载中", true);

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", order.getCarid());
        paramsMap.put("order_code", order.getOrderCode());
        paramsMap.put("sim_no", order.getSimNo());
        // Longitude goes under "precision", matching the key naming of the other requests.
        paramsMap.put("precision", String.valueOf(longitude));
        paramsMap.put("latitude", String.valueOf(latitude));

        FormPostRequest jsObjRequest = new FormPostRequest(url, FormPostRequest.buildQueryString(url, paramsMap),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("#MyJsonObjectRequest#", response.toString());
                        // Handling runs before dismissal here. handleResponse() catches its own
                        // JSONException, so a reply missing "dest_status" still reaches the
                        // dismiss below.
                        handleResponse(response);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("#MyJson...:Error#", String.valueOf(error.getMessage()));
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }
        );
        App.addToRequestQueue(jsObjRequest, tag);
    }

    public void handleResponse(JSONObject result) {
        Logger.debug("Result: %s", result.toString());
        try {
            String destStatus = result.getString("dest_status");
            //event bus notify data update
            App.getInstance().getEventBus().post(destStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
