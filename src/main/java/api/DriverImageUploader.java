/*
 * Reuses the JPEG upload of ImageUploadRequest against the licence endpoint and reads the audit
 * result from the reply. It stores auditing_status on the session account and saves it, then
 * replaces the current activity with the deposit screen or the main screen.
 */
package api;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.garnevan.snail.util.UserAccountStore;
import com.garnevan.snail.view.MainActivity;
import com.garnevan.snail.view.info.DepositActivity;

import java.io.UnsupportedEncodingException;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// Uploads the driving licence photo as ImageUploadRequest does, then goes on as after a login
public class DriverImageUploader extends ImageUploadRequest {

    public DriverImageUploader(Activity activity) {
        // Only the target URL differs from the head-portrait upload; the client code query and the
        // JPEG body come from uploadImage.
        super(activity, "https://prod.rental.example/rents/index.php/Common/uploadDriverLicense");
    }

    @Override
    public void handleResponse(NetworkResponse response) {
        try {
            JSONObject result = new JSONObject(new String(response.data, "UTF-8"));
            Logger.debug("Result: %s", result.toString());
            // auditing_status is required: if it is missing, the catch below runs and the activity
            // stays open.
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
            // Finishing removes the upload screen, so Back does not return to it.
            activity.finish();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
