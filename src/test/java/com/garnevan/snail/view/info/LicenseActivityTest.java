/*
 * Tests the driving-licence screen. Without a photo, submitting is refused, and tapping the image
 * asks for the camera permission. With the permission granted, the image opens the camera and the
 * returned bitmap is shown. Submitting then sends the screen on to DepositActivity, with auditing
 * status 1 in the session, the stored account and the server account.
 */
package com.garnevan.snail.view.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.garnevan.snail.R;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.util.UserAccountStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {
    /**
     * Set by each test when it builds the screen.
     */
    private LicenseActivity activity;

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
    }

    @Test
    public void submitWithoutAPhotoIsRefusedAndTheCameraPermissionIsAskedFor() {
        TestSupport.login("13611000061");
        activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        // Submitting before any photo is taken only toasts.
        TestSupport.click(activity.findViewById(R.id.license_button_submit));
        assertEquals("请提交驾照", ShadowToast.getTextOfLatestToast());

        // The camera permission has not been granted in this test, so tapping the image requests
        // it.
        TestSupport.click(activity.findViewById(R.id.license_image));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aCapturedLicenceIsShownSubmittedAuditedAndTheDepositComesNext() {
        TestSupport.login("13611000062");
        // The permission is granted before the screen is built, so the first tap on the image
        // starts the camera at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        TestSupport.click(activity.findViewById(R.id.license_image));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // assertSame shows the image displays the very bitmap from the camera result.
        assertSame(photo, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.license_image)).getDrawable()).getBitmap());

        TestSupport.click(activity.findViewById(R.id.license_button_submit));
        // Submission is asynchronous; the test waits until the screen starts the next activity.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DepositActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Status 1 must be set in the session, in storage and, going by a fresh login, on the
        // server.
        assertEquals(1, UserSession.getInstance().getUser().getAuditingStatus());
        assertEquals(1, UserAccountStore.loadUserAccount(activity).getAuditingStatus());
        assertEquals(1, TestSupport.login("13611000062").getAuditingStatus());
    }
}
