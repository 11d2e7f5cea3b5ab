package api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.UserAccountStore;
import com.garnevan.snail.view.MainActivity;
import com.garnevan.snail.view.info.DepositActivity;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// Uploads the driving licence photo as a JPEG body, then goes on as after a login
public class DriverImageUploader {
    public static final String REQUEST_TAG = "request_upload_driver_license";
    private final String url = "http://prod.rental.example/rents/index.php/Common/uploadDriverLicense";
    private final Activity activity;
    private UserSession session = UserSession.getInstance();

    public DriverImageUploader(Activity activity) {
        this.activity = activity;
    }

    public void uploadImage(Bitmap image) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String uploadUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("client_code", session.getUser().getClientCode())
                .build().toString();

        RawRequest request = new RawRequest(uploadUrl, null, "image/jpeg", jpeg.toByteArray(),
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        handleResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("#RawRequest:Error#", String.valueOf(error.getMessage()));
                    }
                }
        );
        App.addToRequestQueue(request, REQUEST_TAG);
    }

    public void handleResponse(NetworkResponse response) {
        try {
            JSONObject result = new JSONObject(new String(response.data, "UTF-8"));
            Logger.debug("Result: %s", result.toString());
            int auditingStatus = result.getJSONObject("data").getInt("auditing_status");

            session.getUser().setAuditingStatus(auditingStatus);
            UserAccountStore.saveUserAccount(activity, session.getUser());

            // The deposit comes next while none is paid
            Intent intent = new Intent();
            if (session.getUser().getDepositStatus() == 0) {
                intent.setClass(activity, DepositActivity.class);
            } else {
                intent.setClass(activity, MainActivity.class);
            }
            activity.startActivity(intent);
            activity.finish();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
