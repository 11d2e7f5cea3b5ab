/*
 * Fetches the current user's order list. fetchOrders shows a progress dialog and posts the client
 * code, or a fixed placeholder when no user is logged in or the code is empty. Either listener
 * closes the dialog when the reply comes back. handleResponse then turns each element of the data
 * array into an Order and posts the whole list on the app event bus, while a non-success message
 * or a network error is shown as a toast. cancelRequests removes queued requests under requestTag
 * and closes the dialog itself, since cancelled requests reach no listener.
 */
package api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;

import java.util.ArrayList;
import java.util.HashMap;

import logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListRequest {
    private final String url;
    private final Context context;
    /**
     * Holds the dialog from the most recent fetchOrders call; both listeners and cancelRequests
     * dismiss it through this field.
     */
    private ProgressDialog progressDialog;

    public static final String requestTag = "request_order_list";

    public OrderListRequest(Context context) {
        this.url = "https://rentals.example/car_rents/index.php/Common/getOrderList";
        this.context = context;
    }

    public void fetchOrders() {
        // Shown before the request is queued, so it is already up even if the reply is delivered
        // at once.
        progressDialog = ProgressDialog.show(context, null, "加载中", true);

        UserSession session = UserSession.getInstance();

        HashMap<String, String> params = new HashMap<>();
        // The placeholder goes out both when getUser() is null and when its client code is empty.
        // The null check has to come first, or getClientCode() would be called on null.
        if (session.getUser() != null && !session.getUser().getClientCode().isEmpty()) {
            params.put("client_code", session.getUser().getClientCode());
        } else {
            params.put("client_code", "用户没登录");
        }

        App.addToRequestQueue(new FormPostRequest(url, FormPostRequest.buildQueryString(url, params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("#MyJsonObjectRequest#", response.toString());
                // Closed before parsing, so a JSON error inside handleResponse cannot leave the
                // dialog showing.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("#MyJson...:Error#", String.valueOf(error.getMessage()));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Also reached with a ParseError when the reply body is not a JSON object.
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }
        }), requestTag);
    }

    public void cancelRequests() {
        App.getInstance().cancelPendingRequests(requestTag);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void handleResponse(JSONObject result) {
        Logger.log("Result: %s", result.toString());

        // Built fresh for each reply, so a posted list is never shared between two responses.
        ArrayList<Order> orders = new ArrayList<>();

        try {
            String message = result.getString("message");

            // Case-sensitive. With Success a data array is required, and an empty array still
            // posts an empty list.
            if (message.equals("Success")) {
                JSONArray data = result.getJSONArray("data");

                // Orders keep the server's sequence. A single malformed element throws and
                // discards the whole list, so nothing is posted.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject currentOrder = data.getJSONObject(i);

                    // Reset for every order so one order's time never carries into the next; min
                    // "12" and sec "5" give "12,5".
                    String timeDiff = "";
                    if (currentOrder.has("time_diff")) {
                        JSONObject timeDiffJsonObject = currentOrder.getJSONObject("time_diff");
                        timeDiff = timeDiffJsonObject.getString("min") + "," + timeDiffJsonObject.getString("sec");
                    }

                    // 34 positional arguments in the same order as in OrderDetailRequest, with
                    // timeDiff as the 31st.
                    orders.add(new Order(
                            ApiUtils.getStringOrEmpty(currentOrder, "parking_code_s_name"),
                            ApiUtils.getStringOrEmpty(currentOrder, "model"),
                            ApiUtils.getStringOrEmpty(currentOrder, "time_amount"),
                            ApiUtils.getStringOrEmpty(currentOrder, "flag_fall_price"),
                            ApiUtils.getStringOrEmpty(currentOrder, "engine_type"),
                            ApiUtils.getStringOrEmpty(currentOrder, "parking_code_e_name"),
                            ApiUtils.getStringOrEmpty(currentOrder, "plate_number"),
                            ApiUtils.getStringOrEmpty(currentOrder, "order_code"),
                            ApiUtils.getStringOrEmpty(currentOrder, "pay_status"),
                            ApiUtils.getStringOrEmpty(currentOrder, "amount"),
                            ApiUtils.getStringOrEmpty(currentOrder, "start_km"),
                            ApiUtils.getStringOrEmpty(currentOrder, "car_img"),
                            ApiUtils.getStringOrEmpty(currentOrder, "km_price"),
                            ApiUtils.getStringOrEmpty(currentOrder, "driver_code"),
                            ApiUtils.getStringOrEmpty(currentOrder, "time_price"),
                            ApiUtils.getStringOrEmpty(currentOrder, "client_name"),
                            ApiUtils.getStringOrEmpty(currentOrder, "complete_time"),
                            ApiUtils.getStringOrEmpty(currentOrder, "wait_time"),
                            ApiUtils.getStringOrEmpty(currentOrder, "all_km"),
                            ApiUtils.getStringOrEmpty(currentOrder, "order_status"),
                            ApiUtils.getStringOrEmpty(currentOrder, "cancel_time"),
                            ApiUtils.getStringOrEmpty(currentOrder, "end_km"),
                            ApiUtils.getStringOrEmpty(currentOrder, "end_time"),
                            ApiUtils.getStringOrEmpty(currentOrder, "add_amount"),
                            ApiUtils.getStringOrEmpty(currentOrder, "oil_amount"),
                            ApiUtils.getStringOrEmpty(currentOrder, "create_time"),
                            ApiUtils.getStringOrEmpty(currentOrder, "start_time"),
                            ApiUtils.getStringOrEmpty(currentOrder, "brand"),
                            ApiUtils.getStringOrEmpty(currentOrder, "mobile"),
                            ApiUtils.getStringOrEmpty(currentOrder, "car_type"),
                            timeDiff,
                            ApiUtils.getStringOrEmpty(currentOrder, "carid"),
                            ApiUtils.getStringOrEmpty(currentOrder, "parking_code_s_code"),
                            ApiUtils.getStringOrEmpty(currentOrder, "sim_no")
                    ));
                }

                // Posted as an ArrayList of Order, a different event type from the single Order
                // posted by the detail and create requests.
                App.getInstance().getEventBus().post(orders);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
