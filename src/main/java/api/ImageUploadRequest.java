/*
 * Sends a bitmap as a raw JPEG POST with the client code in the query string, then handles the
 * JSON reply. handleResponse stores the returned "url" as the account's head portrait, saves the
 * account, and posts the URL string on the event bus. Subclasses pass another endpoint to the
 * protected constructor and override handleResponse. A signed-in session is needed, because the
 * client code comes from it.
 */
package api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.UserAccountStore;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// Uploads a new head portrait as a JPEG body and posts its URL
public class ImageUploadRequest {
    /**
     * Subclass uploads share this tag, so they sit in the queue under the same name as
     * head-portrait uploads.
     */
    public static final String REQUEST_TAG = "request_upload_image";
    private final String url;
    protected final Activity activity;
    /**
     * Protected so a subclass's handleResponse can update and save the same account.
     */
    protected UserSession session = UserSession.getInstance();

    public ImageUploadRequest(Activity activity) {
        this(activity, "https://prod.rental.example/rents/index.php/Common/uploadHeadPortrait");
    }

    // Another endpoint takes the same JPEG upload (DriverImageUploader)
    protected ImageUploadRequest(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void uploadImage(Bitmap image) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 out of 100, so the image is recompressed with some loss whatever its source
        // format.
        image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The body is only image bytes, so the client code goes in the URL; buildUpon keeps any
        // query the base URL already has.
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
                        // Upload failures are only logged; the account and screen stay as they
                        // were.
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
            String headPortrait = result.getJSONObject("data").getString("url");

            session.getUser().setHeadPortrait(headPortrait);
            UserAccountStore.saveUserAccount(activity, session.getUser());
            //event bus notify data update
            App.getInstance().getEventBus().post(headPortrait);
        } catch (JSONException | UnsupportedEncodingException e) {
            // A reply that is not UTF-8 JSON with data.url is dropped here, and the account is
            // left unchanged.
            e.printStackTrace();
        }
    }
}
