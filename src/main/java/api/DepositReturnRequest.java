/*
 * Asks the server to return the signed-in client's deposit and shows the server's message in a
 * toast. On status "1" it marks the local account as holding no deposit, saves it, and restarts
 * the profile screen in place of the current activity. It reads the client code from the shared
 * UserSession, so a user must be signed in.
 */
package api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.UserAccountStore;
import com.garnevan.snail.view.info.InfoActivity;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositReturnRequest {
    public static final String REQUEST_TAG = "request_deposit_return";
    private final String url = "https://prod.rental.example/rents/index.php/Common/depositReturn";
    private final Activity activity;
    private UserSession session = UserSession.getInstance();

    public DepositReturnRequest(Activity activity) {
        this.activity = activity;
    }

    public void requestDepositReturn() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Requires a signed-in user, since UserSession keeps null for the user when signed out.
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
                        // Network failures are only logged, so the user sees no toast in that
                        // case.
                        Log.d("#MyJson...:Error#", String.valueOf(error.getMessage()));
                    }
                }
        );
        App.addToRequestQueue(jsObjRequest, REQUEST_TAG);
    }

    public void handleResponse(JSONObject result) {
        Logger.debug("Result: %s", result.toString());
        try {
            // The message is shown whatever the status, so the server text covers both success and
            // refusal.
            Toast.makeText(activity, result.getString("message"), Toast.LENGTH_LONG).show();
            // Only the exact string "1" counts as success; any other status leaves the account and
            // screen unchanged.
            if (result.getString("status").equals("1")) {
                // Deposit status 0 is the state DriverImageUploader reads as "none paid", so the
                // next licence upload routes to DepositActivity again.
                session.getUser().setDepositStatus(0);
                // Saving persists the change, so a later UserSession.loadSession sees the returned
                // deposit.
                UserAccountStore.saveUserAccount(activity, session.getUser());

                // Reopen the profile so it shows the deposit as returned
                activity.startActivity(new Intent(activity, InfoActivity.class));
                // Finishing keeps the old profile, which still shows the deposit, off the back
                // stack.
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
