/*
 * Sends an order code with a position to the pay-info endpoint and turns a successful reply into
 * an OrderPayInfo posted on the event bus. Any message other than "Success" is shown as a toast
 * instead, and nothing is posted. Trip, price and parking fields come from "data"; the WeChat pay
 * fields come from its nested "wechat" object. The object is built once per call of
 * requestPayInfo, with the order and coordinates fixed at construction.
 */
package api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.models.OrderPayInfo;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// For an order in use the server ends the trip at the given place and prices it
public class OrderPayInfoRequest {
    public static final String REQUEST_TAG = "request_order_pay_info";
    private final String url = "https://prod.rental.example/rents/index.php/Common/getPayInfo";
    private final Context context;
    /**
     * Only the order code is read from this order.
     */
    private Order order;
    private double latitude;
    private double longitude;

    public OrderPayInfoRequest(Context context, Order order, double latitude, double longitude) {
        this.context = context;
        this.order = order;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void requestPayInfo() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("order_code", order.getOrderCode());
        // The server takes longitude under the key "precision", the same key the parking list
        // reply uses beside latitude.
        paramsMap.put("precision", String.valueOf(longitude));
        paramsMap.put("latitude", String.valueOf(latitude));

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
                        // On network failure only a log line is written, so no toast appears and
                        // no event is posted.
                        Log.d("#MyJson...:Error#", String.valueOf(error.getMessage()));
                    }
                }
        );
        App.addToRequestQueue(jsObjRequest, REQUEST_TAG);
    }

    public void handleResponse(JSONObject result) {
        Logger.debug("Result: %s", result.toString());
        try {
            String msg = result.getString("message");
            // The check is exact and case-sensitive: "success" or a trailing space also ends here
            // with a toast.
            if (!msg.equals("Success")) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // data must be present; if it is missing, JSONException is thrown and neither a toast
            // nor an event follows.
            JSONObject data = result.getJSONObject("data");
            // optJSONObject gives null when wechat is missing, and getStringOrEmpty turns every
            // WeChat field into "" instead of throwing.
            JSONObject wechat = data.optJSONObject("wechat");
            // Arguments are positional and all Strings, so the compiler will not catch a swap; the
            // order must follow the OrderPayInfo constructor.
            OrderPayInfo payInfo = new OrderPayInfo(
                    ApiUtils.getStringOrEmpty(data, "all_time"),
                    ApiUtils.getStringOrEmpty(data, "time_amount"),
                    ApiUtils.getStringOrEmpty(data, "all_km"),
                    ApiUtils.getStringOrEmpty(data, "km_amount"),
                    ApiUtils.getStringOrEmpty(data, "flag_fall_price"),
                    ApiUtils.getStringOrEmpty(data, "amount"),
                    ApiUtils.getStringOrEmpty(data, "start_time"),
                    ApiUtils.getStringOrEmpty(data, "end_time"),
                    ApiUtils.getStringOrEmpty(data, "viol_status"),
                    ApiUtils.getStringOrEmpty(data, "parking_name"),
                    ApiUtils.getStringOrEmpty(data, "alipay"),
                    ApiUtils.getStringOrEmpty(wechat, "mch_id"),
                    ApiUtils.getStringOrEmpty(wechat, "prepayid"),
                    ApiUtils.getStringOrEmpty(wechat, "nonce_str"),
                    ApiUtils.getStringOrEmpty(wechat, "timeStamp"),
                    ApiUtils.getStringOrEmpty(wechat, "sign")
            );

            //event bus notify data update
            App.getInstance().getEventBus().post(payInfo);
        } catch (JSONException e) {
            // Only a malformed message or data field reaches here; missing inner fields have
            // already become "".
            e.printStackTrace();
        }
    }
}
