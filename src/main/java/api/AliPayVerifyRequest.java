/*
 * Reports a finished payment to the server for checking, then reads the server's reply as a car
 * list. checkPay() parses the raw result string held by the PayResult, flattens the nested
 * response fields and the top-level signature fields into one form, and queues a FormPostRequest
 * under REQUEST_TAG. The success listener passes the reply to handleResponse(), which builds
 * AvailableCar objects and then either shows a toast or posts a map on the app event bus. Failures
 * are only logged, and cancel() drops pending requests with the same tag.
 */
package api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.models.AvailableCar;
import com.garnevan.snail.util.ApiUtils;
import com.garnevan.snail.util.App;
import com.garnevan.snail.view.pay.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliPayVerifyRequest {
    public static final String REQUEST_TAG = "request_check_ali_pay";
    private final String url = "https://prod.rental.example/rents/index.php/Alipay/checkPay";
    private final Context context;
    private Map<String, String> params;
    /**
     * Source of the raw JSON result string and of the memo and resultStatus values that checkPay()
     * sends.
     */
    private PayResult payResult;

    public AliPayVerifyRequest(Context context, PayResult payResult, Map<String, String> params) {
        this.context = context;
        this.payResult = payResult;
        this.params = params;
    }

    public void checkPay() {
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // getResult() must hold JSON object text. If it does not parse, or lacks the
            // "alipay_trade_app_pay_response" object, the JSONException is caught below and no
            // request is queued.
            String result = payResult.getResult();
            JSONObject jsonObject = new JSONObject(result);
            JSONObject response = jsonObject.getJSONObject("alipay_trade_app_pay_response");

            // memo and resultStatus come from the PayResult getters themselves, not from the
            // parsed JSON.
            paramsMap.put("memo", payResult.getMemo());
            paramsMap.put("resultStatus", payResult.getResultStatus());

            // These ten fields are read from the nested response object, while sign and sign_type
            // below sit at the top level beside it. A result shaped
            // {"alipay_trade_app_pay_response":{...},"sign":...,"sign_type":...} therefore feeds
            // both levels into the same flat map.
            paramsMap.put("code", ApiUtils.getString(response, "code"));
            paramsMap.put("msg", ApiUtils.getString(response, "msg"));
            paramsMap.put("app_id", ApiUtils.getString(response, "app_id"));
            paramsMap.put("auth_app_id", ApiUtils.getString(response, "auth_app_id"));
            paramsMap.put("charset", ApiUtils.getString(response, "charset"));
            paramsMap.put("timestamp", ApiUtils.getString(response, "timestamp"));
            paramsMap.put("total_amount", ApiUtils.getString(response, "total_amount"));
            paramsMap.put("trade_no", ApiUtils.getString(response, "trade_no"));
            paramsMap.put("seller_id", ApiUtils.getString(response, "seller_id"));
            paramsMap.put("out_trade_no", ApiUtils.getString(response, "out_trade_no"));

            paramsMap.put("sign", ApiUtils.getString(jsonObject, "sign"));
            paramsMap.put("sign_type", ApiUtils.getString(jsonObject, "sign_type"));

            // The same url is both the request target and the base handed to buildQueryString
            // along with the form fields.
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        App.getInstance().cancelPendingRequests(REQUEST_TAG);
    }

    public void handleResponse(JSONObject result) {
        Logger.debug("Result: %s", result.toString());
        List<AvailableCar> carList = new ArrayList<>();
        Map<String,Object> datas = new HashMap<String, Object>();
        try {
            // "distance" and "data" are both required. If either is missing or has the wrong type,
            // the JSONException skips everything after it, so neither the toast nor the event is
            // produced.
            double distance = result.getDouble("distance");

            JSONArray response = result.getJSONArray("data");
            // Each array entry becomes one AvailableCar. An entry that is not an object throws and
            // abandons the whole list, not just that entry.
            for(int i = 0; i < response.length(); i++){
                JSONObject jsonObject = response.getJSONObject(i);
                AvailableCar car = new AvailableCar(ApiUtils.getInt(jsonObject, "id"),
                        ApiUtils.getString(jsonObject, "brand"),
                        ApiUtils.getString(jsonObject, "model"),
                        ApiUtils.getString(jsonObject, "plate_number"),
                        ApiUtils.getString(jsonObject, "car_type"),
                        ApiUtils.getString(jsonObject, "km_price"),
                        ApiUtils.getString(jsonObject, "time_price"),
                        ApiUtils.getString(jsonObject, "flag_fall_price"),
                        ApiUtils.getString(jsonObject, "wait_time"),
                        ApiUtils.getString(jsonObject, "mileage"),
                        ApiUtils.getString(jsonObject, "car_img"),
                        ApiUtils.getString(jsonObject, "parking_name"),
                        ApiUtils.getDouble(jsonObject, "precision"),
                        ApiUtils.getDouble(jsonObject, "latitude"),
                        ApiUtils.getDouble(jsonObject, "proportion"),
                        ApiUtils.getString(jsonObject, "sim_no")
                );

                carList.add(car);
            }

            //event bus notify data update
            if (carList == null || carList.isEmpty()) {
                // An empty "data" array ends with a fixed toast and no event. Otherwise
                // subscribers receive a map with the car list under "list" and the distance, boxed
                // as a Double, under "distance".
                Toast.makeText(context, "该停车场无可用车辆", Toast.LENGTH_SHORT).show();
            } else {
                datas.put("list", carList);
                datas.put("distance", distance);
                App.getInstance().getEventBus().post(datas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
