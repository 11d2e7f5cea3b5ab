/*
 * Loads the parking spot list and posts it on the event bus as an ArrayList of Parking. The
 * request works signed in or not. When the reply's res_type is "1", the client's open order in the
 * same reply is also handed to OrderDetailRequest.handleResponse, after the list is posted.
 */
package api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.models.Parking;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingListRequest {
    public static final String REQUEST_TAG = "request_parking_list";
    private final String url = "https://prod.rental.example/rents/index.php/Common/getParkingList";
    private final Context context;
    private UserSession session = UserSession.getInstance();

    public ParkingListRequest(Context context) {
        this.context = context;
    }

    public void requestParkingList() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // A signed-out user sends an empty client code instead of reading the null account.
        paramsMap.put("client_code", session.isLoggedIn() ? session.getUser().getClientCode() : "");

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

    public void handleResponse(JSONObject result) {
        Logger.debug("Result: %s", result.toString());
        ArrayList<Parking> spots = new ArrayList<>();
        try {
            JSONArray response = result.getJSONArray("data");
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                // id, name, address and both coordinates are required. One bad entry throws and
                // drops the whole list, and nothing is posted.
                spots.add(new Parking(ApiUtils.getInt(jsonObject, "id"),
                        ApiUtils.getString(jsonObject, "parking_name"),
                        ApiUtils.getString(jsonObject, "parking_address"),
                        ApiUtils.getDouble(jsonObject, "precision"),
                        ApiUtils.getDouble(jsonObject, "latitude"),
                        ApiUtils.getString(jsonObject, "use_number")
                ));
            }

            //event bus notify data update
            App.getInstance().getEventBus().post(spots);

            // res_type "1": the reply carries the client's open order, built as OrderDetailRequest does
            if (ApiUtils.getStringOrEmpty(result, AppConstants.resTypeKey).equals("1")) {
                JSONObject order = result.getJSONObject(AppConstants.orderKey);
                // The order object is wrapped under "data" so that handleResponse receives it in
                // the same shape as the data of a full reply.
                new OrderDetailRequest(context, ApiUtils.getStringOrEmpty(order, "order_code"))
                        .handleResponse(new JSONObject().put("data", order));
            }
        } catch (JSONException e) {
            // A failure in the order part lands here after the list has already been posted.
            e.printStackTrace();
        }
    }
}
