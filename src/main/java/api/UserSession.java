/*
 * Holds the single signed-in account of the process and performs the login call. getInstance
 * creates the one instance lazily. loadSession replaces the account with the stored one, and login
 * sends mobile and code, builds an Account from the first entry of the reply's data array, saves
 * it, and then calls the listener. A null user means signed out; logout clears it and stores an
 * empty Account.
 */
package api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.models.Account;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.UserAccountStore;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account of this process. It is kept in UserAccountStore too, so a later start
 * loads it back; nobody is signed in while the account is null.
 */
public class UserSession {
    public static final String REQUEST_TAG = "request_login";
    private final String url = "https://prod.rental.example/rents/index.php/Common/login";
    /**
     * Created on first use by getInstance and never replaced afterwards.
     */
    private static UserSession instance;
    private Account user;

    public interface LoginListener {
        void onSuccess();

        void onError(String errorMessage);
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public Account getUser() {
        return user;
    }

    public void setUser(Account user) {
        this.user = user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * Overwrites any in-memory account with the stored one, so calling it after login reloads what
     * login saved.
     */
    public void loadSession(Context context) {
        user = UserAccountStore.loadUserAccount(context);
    }

    // Asks the server for the account of this mobile, proven by the code sent to it; an unknown mobile is registered there
    public void login(final Context context, final LoginListener listener, String mobile, String securityCode) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", securityCode);

        FormPostRequest jsObjRequest = new FormPostRequest(url, FormPostRequest.buildQueryString(url, paramsMap),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("#MyJsonObjectRequest#", response.toString());
                        handleResponse(context, listener, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("#MyJson...:Error#", String.valueOf(error.getMessage()));
                        // Network failures reach the listener as a fixed message instead of the
                        // server's text.
                        listener.onError("网络错误");
                    }
                }
        );
        App.addToRequestQueue(jsObjRequest, REQUEST_TAG);
    }

    private void handleResponse(Context context, LoginListener listener, JSONObject result) {
        Logger.debug("Result: %s", result.toString());
        try {
            String msg = result.getString("message");
            // Only an exact "Success" signs in; any other message goes to onError unchanged.
            if (msg.equals("Success")) {
                JSONArray accountArray = result.getJSONArray("data");
                // Only the first element is used; an empty array throws and is reported as a login
                // failure.
                JSONObject object = accountArray.getJSONObject(0);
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

                // The account is set before onSuccess, so the listener already sees isLoggedIn()
                // as true and getUser() as filled.
                user = account;
                UserAccountStore.saveUserAccount(context, account);
                listener.onSuccess();
            } else {
                listener.onError(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing or mistyped account field ends the login here with a fixed message.
            listener.onError("登录失败");
        }
    }

    // Forgets the account here and in the store; a stored id of 0 reads as nobody
    public void logout() {
        user = null;
        // Saving an empty Account overwrites the stored one, so a later loadSession does not
        // restore the old user.
        UserAccountStore.saveUserAccount(App.getInstance(), new Account());
    }
}
