/*
 * Fetches a payment signing string from the server with a GET request and passes it to the rest of
 * the app over the event bus. send() queues a JSON request under REQUEST_TAG, and its success
 * listener logs the reply and hands it to handleResponse(). cancel() drops any pending request
 * that carries the same tag.
 */
package api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayDataRequest {
    public static final String REQUEST_TAG = "request_ali_pay_data";
    private final String url = "https://prod.rental.example/rents/index.php/Alipay/pay";
    private final Context context;
    private Uri uri;

    public AliPayDataRequest(Context context) {
        this.context = context;
        // Parsing and rebuilding adds no query parameters, so uri holds exactly url; it is built
        // once per instance and reused by every send().
        uri = Uri.parse(url).buildUpon().build();
    }

    public void send() {
        Logger.debug("Build URI = %s", uri.toString());
        App.addToRequestQueue(ApiUtils.createJsonRequest(Request.Method.GET, uri, "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.debug("On Received Response: %s", response.toString());
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }), REQUEST_TAG);
    }

    public void handleResponse(JSONObject result) {
        Logger.debug("Result: %s", result.toString());
        // A reply without "data" is ignored, and an empty string is not posted either, so
        // subscribers only ever receive a non-empty String.
        if (result.has("data")) {
            try {
                String requestSign = result.getString("data");
                if (requestSign != null && !requestSign.isEmpty()) {
                    App.getInstance().getEventBus().post(requestSign);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void cancel() {
        App.getInstance().cancelPendingRequests(REQUEST_TAG);
    }

}
