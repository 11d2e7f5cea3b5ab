/*
 * Sends user feedback (selected items, free text and contact) with the session's client code as a
 * form POST. A Success reply closes the screen that made the request, and any other reply or a
 * network error is shown as a toast.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.util.App;

import java.util.HashMap;

import logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest {
    private final String url;
    private final Context context;

    String feedbackList;
    String content;
    String contact;

    public static final String requestTag = "request_feedback";

    public FeedbackRequest(Context context, String feedbackList, String content, String contact) {
        this.url = "https://rentals.example/car_rents/index.php/Common/setFeedback";
        this.context = context;

        this.feedbackList = feedbackList;
        this.contact = contact;
        this.content = content;
    }

    public void submitFeedback() {
        UserSession session = UserSession.getInstance();

        HashMap<String, String> params = new HashMap<>();
        params.put("feedback_list", feedbackList);
        params.put("feedback_content", content);
        params.put("contact", contact);

        // Without a logged-in user, a fixed placeholder string is sent as client_code so the
        // request can still go out.
        if (session.getUser() == null) {
            params.put("client_code", "用户没登录");
        } else {
            params.put("client_code", session.getUser().getClientCode());
        }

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
     * Cancelled requests reach neither listener, so no toast and no finish follow.
     */
    public void cancelRequests() {
        App.getInstance().cancelPendingRequests(requestTag);
    }

    /**
     * A missing message key throws JSONException, which is only printed.
     */
    public void handleResponse(JSONObject result) {
        Logger.log("Result: %s", result.toString());

        try {
            String message = result.getString("message");

            // On success the context is cast to Activity and finished, so the class must be built
            // with an Activity context and not an application context.
            if (message.equals("Success")) {
                ((Activity) context).finish();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
