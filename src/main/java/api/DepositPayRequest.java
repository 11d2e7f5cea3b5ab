/*
 * Fetches the deposit payment details of the signed-in client and hands them to the app event bus.
 * requestDepositPay sends the client code from the shared UserSession as a form post. The reply is
 * passed to handleResponse, which puts the "alipay" string and the "wechat" object from "data"
 * into one map and posts that map. A user must be signed in before the call.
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

public class DepositPayRequest {
    public static final String REQUEST_TAG = "request_deposit_pay";
    private final String url = "https://prod.rental.example/rents/index.php/Common/depositPay";
    private final Context context;
    private UserSession session = UserSession.getInstance();

    public DepositPayRequest(Context context) {
        this.context = context;
    }

    public void requestDepositPay() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // UserSession holds a null user while nobody is signed in, so this must run only after
        // login.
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
                        // A failed request is only logged: nothing is posted, and bus subscribers
                        // get no event.
                        Log.d("#MyJson...:Error#", String.valueOf(error.getMessage()));
                    }
                }
        );
        App.addToRequestQueue(jsObjRequest, REQUEST_TAG);
    }

    public void handleResponse(JSONObject result) {
        Logger.debug("Result: %s", result.toString());
        try {
            JSONObject data = result.getJSONObject("data");
            HashMap<String, Object> payParams = new HashMap<>();
            payParams.put("ali", data.getString("alipay"));
            // The map values have mixed types, so subscribers read "ali" as a String and "wechat"
            // as a JSONObject.
            payParams.put("wechat", data.getJSONObject("wechat"));
            //event bus notify data update
            App.getInstance().getEventBus().post(payParams);
        } catch (JSONException e) {
            // If the reply lacks data, alipay or wechat, it ends here and nothing is posted.
            e.printStackTrace();
        }
    }
}
