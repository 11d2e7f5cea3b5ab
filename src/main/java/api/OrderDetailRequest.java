/*
 * Loads one order by its code. fetchDetail posts order_code as the only form field, and
 * handleResponse builds an Order from the reply's data object and posts it on the app event bus.
 * Success is judged by the presence of data, not by the message text, and a reply without data
 * shows its message as a toast. Network errors are toasted, and cancelRequests removes pending
 * requests queued under requestTag.
 */
package api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;

import java.util.HashMap;

import logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRequest {
    private final String url;
    private final Context context;

    public static final String requestTag = "request_order_detail_info";

    /**
     * Fixed per instance, so fetching a different order needs a new OrderDetailRequest.
     */
    private String orderCode;

    public OrderDetailRequest(Context context, String orderCode) {
        this.url = "https://rentals.example/car_rents/index.php/Common/getOrderByCode";
        this.context = context;

        this.orderCode = orderCode;
    }

    public void fetchDetail() {
        HashMap<String, String> params = new HashMap<>();
        // The body becomes order_code followed by the URL-encoded code.
        params.put("order_code", orderCode);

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
                // Covers timeouts, HTTP errors and replies that FormPostRequest could not parse as
                // a JSON object.
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }
        }), requestTag);
    }

    /**
     * A cancelled request reaches neither listener, so no toast and no event follow.
     */
    public void cancelRequests() {
        App.getInstance().cancelPendingRequests(requestTag);
    }

    public void handleResponse(JSONObject result) {
        Logger.log("Result: %s", result.toString());

        try {
            // A failure reply has no data; checked by data, as ParkingListRequest hands on replies without a message
            if (!result.has("data")) {
                // optString returns an empty string when message is absent, so the toast can be
                // blank instead of throwing.
                Toast.makeText(context, result.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            // If data is present but is not an object, this throws, the catch below prints it, and
            // no event is posted.
            JSONObject jsonObject = result.getJSONObject("data");

            // Empty unless time_diff exists; min "0" and sec "42" give "0,42". A time_diff object
            // without min or sec throws, and then no order is posted.
            String timeDiff = "";
            if (jsonObject.has("time_diff")) {
                JSONObject timeDiffJsonObject = jsonObject.getJSONObject("time_diff");
                timeDiff = timeDiffJsonObject.getString("min") + "," + timeDiffJsonObject.getString("sec");
            }

            // Same 34-argument order as in CreateOrderRequest, with timeDiff 31st, so both lists
            // have to change together if the Order constructor changes.
            Order order = new Order(
                    ApiUtils.getStringOrEmpty(jsonObject, "parking_code_s_name"),
                    ApiUtils.getStringOrEmpty(jsonObject, "model"),
                    ApiUtils.getStringOrEmpty(jsonObject, "time_amount"),
                    ApiUtils.getStringOrEmpty(jsonObject, "flag_fall_price"),
                    ApiUtils.getStringOrEmpty(jsonObject, "engine_type"),
                    ApiUtils.getStringOrEmpty(jsonObject, "parking_code_e_name"),
                    ApiUtils.getStringOrEmpty(jsonObject, "plate_number"),
                    ApiUtils.getStringOrEmpty(jsonObject, "order_code"),
                    ApiUtils.getStringOrEmpty(jsonObject, "pay_status"),
                    ApiUtils.getStringOrEmpty(jsonObject, "amount"),
                    ApiUtils.getStringOrEmpty(jsonObject, "start_km"),
                    ApiUtils.getStringOrEmpty(jsonObject, "car_img"),
                    ApiUtils.getStringOrEmpty(jsonObject, "km_price"),
                    ApiUtils.getStringOrEmpty(jsonObject, "driver_code"),
                    ApiUtils.getStringOrEmpty(jsonObject, "time_price"),
                    ApiUtils.getStringOrEmpty(jsonObject, "client_name"),
                    ApiUtils.getStringOrEmpty(jsonObject, "complete_time"),
                    ApiUtils.getStringOrEmpty(jsonObject, "wait_time"),
                    ApiUtils.getStringOrEmpty(jsonObject, "all_km"),
                    ApiUtils.getStringOrEmpty(jsonObject, "order_status"),
                    ApiUtils.getStringOrEmpty(jsonObject, "cancel_time"),
                    ApiUtils.getStringOrEmpty(jsonObject, "end_km"),
                    ApiUtils.getStringOrEmpty(jsonObject, "end_time"),
                    ApiUtils.getStringOrEmpty(jsonObject, "add_amount"),
                    ApiUtils.getStringOrEmpty(jsonObject, "oil_amount"),
                    ApiUtils.getStringOrEmpty(jsonObject, "create_time"),
                    ApiUtils.getStringOrEmpty(jsonObject, "start_time"),
                    ApiUtils.getStringOrEmpty(jsonObject, "brand"),
                    ApiUtils.getStringOrEmpty(jsonObject, "mobile"),
                    ApiUtils.getStringOrEmpty(jsonObject, "car_type"),
                    timeDiff,
                    ApiUtils.getStringOrEmpty(jsonObject, "carid"),
                    ApiUtils.getStringOrEmpty(jsonObject, "parking_code_s_code"),
                    ApiUtils.getStringOrEmpty(jsonObject, "sim_no")
            );

            // CreateOrderRequest posts the same Order type, so a subscriber gets the same event
            // type from both requests.
            App.getInstance().getEventBus().post(order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
