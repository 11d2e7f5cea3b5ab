/*
 * Changes the signed-in user's mobile number using a security code the user entered. send() posts
 * the new mobile and the code, plus the user id and client code from UserSession. On a "Success"
 * reply, handleResponse() rebuilds the Account from the returned data, stores it in both the
 * session and UserAccountStore, opens InfoActivity and finishes the current activity. Other
 * replies become toasts, and network errors are only logged.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.models.Account;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.UserAccountStore;
import com.garnevan.snail.view.info.InfoActivity;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMobileRequest {
    public static final String REQUEST_TAG = "request_change_mobile";
    private final String url = "https://prod.rental.example/rents/index.php/Common/updateClient_mobile";
    private final Context context;
    /**
     * send() reads the current user from this session and handleResponse() replaces that user, so
     * a user must be set before send() is called.
     */
    private UserSession session = UserSession.getInstance();
    String mobile;
    String securityCode;

    public ChangeMobileRequest(Context context, String mobile, String securityCode) {
        this.context = context;
        this.mobile = mobile;
        this.securityCode = securityCode;
    }

    public void send() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", securityCode);
        // The account's numeric id travels as a decimal string next to its client code.
        paramsMap.put("id", String.valueOf(session.getUser().getId()));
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

            if (msg.equals("Success")) {

                JSONArray accountArray = result.getJSONArray("data");
                JSONObject object = accountArray.getJSONObject(0);
                // Only the first "data" element is read. An empty array throws JSONException,
                // which is printed, and then neither the session nor the store changes.
                Account account = new Account(
                        ApiUtils.getInt(object, "id"),
                        ApiUtils.getString(object, "client_code"),
                        ApiUtils.getString(object, "client_name"),
                        ApiUtils.getString(object, "mobile"),
                        ApiUtils.getString(object, "driver_code"),
                        ApiUtils.getString(object, "head_portrait"),
                        ApiUtils.getInt(object, "deposit_sta"),
                        ApiUtils.getInt(object, "auditing_status")
                );

                // The session and the saved store are both updated before the activity switch
                // below.
                session.setUser(account);
                UserAccountStore.saveUserAccount(context, account);

                // The cast after startActivity requires context to be an Activity. A plain Context
                // would throw ClassCastException after InfoActivity has already been started.
                Intent intent = new Intent();
                intent.setClass(context, InfoActivity.class);
                context.startActivity(intent);
                ((Activity)context).finish();

            } else if (msg.contains("电话号码已经存在")){
                // When the message contains this phrase, the toast shows only the phrase, not the
                // full server message. Any other failure message is shown as received.
                Toast.makeText(context, "电话号码已经存在", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
