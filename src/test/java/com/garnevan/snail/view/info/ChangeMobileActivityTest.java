/*
 * Tests the mobile-number change screen, opened from the profile's mobile row. A correct code sent
 * to the new number updates the session, the stored account and the server account. The refusals
 * come in turn: a malformed number, a wrong code, a code sent to a different number, and a number
 * already taken. The confirm helper clears the last toast before tapping, then waits for a new
 * one.
 */
package com.garnevan.snail.view.info;

import static com.garnevan.snail.view.info.InfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garnevan.snail.R;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.util.UserAccountStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ChangeMobileActivityTest {

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
    }

    @Test
    public void theRightCodeChangesTheMobileAndTheProfileReopensWithIt() {
        TestSupport.login("13900000042");
        ChangeMobileActivity activity = openFromProfile();
        ((EditText) activity.findViewById(R.id.change_mobile_edit_mobile)).setText("13611000042");
        // TestSupport.requestCode runs the tap on the code button and returns the code that was
        // sent to this number, which is then typed in.
        String code = requestCode(activity, "13611000042");
        ((EditText) activity.findViewById(R.id.change_mobile_edit_security_code)).setText(code);
        TestSupport.click(activity.findViewById(R.id.change_mobile_button));
        // The change is confirmed asynchronously; the test waits until the screen starts the next
        // activity.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The new number must reach both the live session and the account saved on the device.
        assertEquals("13611000042", UserSession.getInstance().getUser().getMobile());
        assertEquals("13611000042", UserAccountStore.loadUserAccount(activity).getMobile());
        Intent next = shadowOf(activity).getNextStartedActivity();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
        assertEquals("13611000042", text(info, R.id.info_txt_view_mobile));
        // Logging in with the new number gives back client code C0009, so the same server account
        // now carries the new mobile.
        assertEquals("C0009", TestSupport.login("13611000042").getClientCode());
    }

    @Test
    public void aTakenNumberABadMobileAndACodeNotSentToItAreRefused() {
        TestSupport.login("13900000041");
        ChangeMobileActivity activity = openFromProfile();
        EditText mobile = activity.findViewById(R.id.change_mobile_edit_mobile);
        EditText code = activity.findViewById(R.id.change_mobile_edit_security_code);

        // A ten-digit number is refused with a toast as soon as a code is requested.
        mobile.setText("1380000000");
        TestSupport.click(activity.findViewById(R.id.change_mobile_btn_security_code));
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());

        mobile.setText("13800000001");
        String sent = requestCode(activity, "13800000001");
        // Appending a digit makes the typed code wrong for a number that did get a code.
        code.setText(sent + "1");
        assertEquals("验证码错误", confirm(activity));
        // The code was sent to another number than the one typed now
        mobile.setText("13611000041");
        code.setText(sent);
        assertEquals("验证码错误", confirm(activity));

        // With spaces around it, the typed number still matches a registered number, so it is
        // refused as already existing.
        mobile.setText(" 13800000001 ");
        assertEquals("电话号码已经存在", confirm(activity));
        // None of the refusals starts a screen or changes the session's mobile.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("13900000041", UserSession.getInstance().getUser().getMobile());
    }

    private static String requestCode(ChangeMobileActivity activity, String mobile) {
        return TestSupport.requestCode(mobile, () -> TestSupport.click(activity.findViewById(R.id.change_mobile_btn_security_code)));
    }

    /** Taps the confirm button; returns the message the user is then shown. */
    private static String confirm(ChangeMobileActivity activity) {
        // Without clearing, the waitFor below could return at once with the toast from an earlier
        // tap.
        ShadowToast.reset();
        TestSupport.click(activity.findViewById(R.id.change_mobile_button));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the profile, taps its mobile row and opens the screen it starts, the profile going to the back. */
    private ChangeMobileActivity openFromProfile() {
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class).setup();
        TestSupport.click(info.get().findViewById(R.id.info_txt_view_mobile));
        Intent next = shadowOf(info.get()).getNextStartedActivity();
        // Pausing the profile puts it in the back, as it would be once the change screen covers
        // it.
        info.pause();
        return Robolectric.buildActivity(ChangeMobileActivity.class, next).setup().get();
    }
}
