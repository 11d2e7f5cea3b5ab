/*
 * Asks the server to send a verification code to a mobile number. A reply whose message is not
 * "Success" is shown as a toast, and success gives no feedback. The code is not returned to the
 * app; UserSession.login later sends what the user types.
 */
package api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.util.App;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityCodeRequest {
    public static final String REQUEST_TAG = "request_security_code";
    private final String url = "https://prod.rental.example/rents/index.php/Common/getSecurityCode";
    private final Context context;
    /**
     * Sent as given; the number's format is not checked here.
     */
    private String mobile;

    public SecurityCodeRequest(Context context, String mobile) {
        this.context = context;
        this.mobile = mobile;
    }

    public void requestSecurityCode() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);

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
                        // Network failures are only logged, so the user gets no message and may
                        // simply retry.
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
            // The code itself goes to the phone by SMS; the server checks it at login or at a mobile change
            if (!msg.equals("Success")) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply without "message" ends here silently.
            e.printStackTrace();
        }
    }
}
