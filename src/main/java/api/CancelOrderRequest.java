/*
 * Asks the server to close an order, identified by the order code, parking id and parking code
 * sent as form fields. send() queues a FormPostRequest under a private tag, and the success
 * listener hands the reply to handleResponse(); failures are only logged. cancel() removes pending
 * requests with that tag.
 */
package api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.util.App;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderRequest {
    /**
     * This tag is private, so outside code can only cancel these requests through cancel() on an
     * instance of this class.
     */
    private static final String REQUEST_TAG = "request_cancel_order";
    private final String url = "https://prod.rental.example/rents/index.php/Common/closeOrder";
    private final Context context;
    private String orderCode;
    private int parkingId;
    private String parkingCode;

    public CancelOrderRequest(Context context, String orderCode, int parkingId, String parkingCode) {
        this.context = context;
        this.orderCode = orderCode;
        this.parkingId = parkingId;
        this.parkingCode = parkingCode;
    }

    public void send() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("order_code", orderCode);
        // The parking id goes out under the generic key "id" as a decimal string, so parking 7 is
        // sent as id=7.
        paramsMap.put("id", String.valueOf(parkingId));
        paramsMap.put("parking_code", parkingCode);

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
        // Nothing is posted or shown after the order is closed; the reply reaches only the debug
        // log, plus a printed stack trace if it has no "message" key.
        Logger.debug("Result: %s", result.toString());
        try {
            result.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
