/*
 * Queries the live state of an order's car and publishes four status codes on the app event bus.
 * send() shows a blocking progress dialog, posts the car id, order code, SIM number and user
 * position as form fields under REQUEST_TAG, and dismisses the dialog when either listener fires.
 * cancel() both drops pending requests with the tag and dismisses the dialog, because Volley
 * delivers no callback for a cancelled request.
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

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCarRequest {
    public static final String REQUEST_TAG = "request_check_car";
    private final String url = "https://prod.rental.example/rents/index.php/Common/car_status";

    private final Context context;
    private Order order;
    private double latitude;
    private double longitude;
    private ProgressDialog progressDialog;

    public CheckCarRequest(Context context, Order order, double latitude, double longitude) {
        this.context = context;
        this.order = order;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void send() {
        progressDialog = ProgressDialog.show(context, null, "加载中", true);

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", order.getCarid());
        paramsMap.put("order_code", order.getOrderCode());
        paramsMap.put("sim_no", order.getSimNo());
        // As in the other requests, longitude goes under "precision" and latitude under
        // "latitude".
        paramsMap.put("precision", String.valueOf(longitude));
        paramsMap.put("latitude", String.valueOf(latitude));

        FormPostRequest jsObjRequest = new FormPostRequest(url, FormPostRequest.buildQueryString(url, paramsMap),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("#MyJsonObjectRequest#", response.toString());
                        // The dialog is dismissed before handling here, so it closes even if
                        // handleResponse() throws something other than JSONException.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        handleResponse(response);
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
        App.addToRequestQueue(jsObjRequest, REQUEST_TAG);
    }

    public void cancel() {
        App.getInstance().cancelPendingRequests(REQUEST_TAG);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * All four keys must be integers. If any is missing or non-numeric, the JSONException stops
     * the method and nothing is posted, not even the keys already read. On success subscribers get
     * a map such as {door_status=1, stop_status=0, charging_status=0, acc_status=1} with Integer
     * values.
     */
    public void handleResponse(JSONObject result) {
        try {
            //event bus notify data update
            Map<String,Object> datas = new HashMap<String, Object>();
            datas.put("door_status", result.getInt("door_status"));
            datas.put("stop_status", result.getInt("stop_status"));
            datas.put("charging_status", result.getInt("charging_status"));
            datas.put("acc_status", result.getInt("acc_status"));
            App.getInstance().getEventBus().post(datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
