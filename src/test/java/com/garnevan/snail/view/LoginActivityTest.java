/*
 * Robolectric tests of the login screen. logIn types a mobile, taps the code button and gets the
 * code the server sent through TestSupport.requestCode. It then types that code, taps login and
 * waits for the next screen, returning that screen's class name. The tests cover where a login
 * leads for each account state, the code button's countdown and the stored account. They also
 * check that a malformed mobile and an empty or wrong code are refused, and that the skip and
 * protocol links work.
 */
package com.garnevan.snail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.garnevan.snail.R;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.models.Account;
import com.garnevan.snail.util.UserAccountStore;
import com.garnevan.snail.view.info.DepositActivity;
import com.garnevan.snail.view.info.LicenseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
        // Every test starts logged out, on a freshly built login screen.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void theServersCodeLogsInAndAnUnauditedUserGoesToTheLicence() {
        String next = logIn("17800000003");

        assertEquals(LicenseActivity.class.getName(), next);
        Button codeButton = activity.findViewById(R.id.login_btn_security_code);
        // After a code request, the button shows a countdown ending in the seconds sign and is not
        // clickable.
        assertTrue(codeButton.getText().toString().endsWith("秒"));
        assertFalse(codeButton.isClickable());
        assertEquals("C0003", UserSession.getInstance().getUser().getClientCode());
        // The account stored on the device keeps the logged-in mobile and an auditing status of 0.
        Account stored = UserAccountStore.loadUserAccount(activity);
        assertEquals("17800000003", stored.getMobile());
        assertEquals(0, stored.getAuditingStatus());
    }

    @Test
    public void anAuditedUserGoesToTheDepositUntilPaidThenToTheMap() {
        assertEquals(DepositActivity.class.getName(), logIn("15800000002"));
        // A fresh screen is built because the first login left the code button counting down and
        // not clickable.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), logIn("13800000001"));
    }

    @Test
    public void aBadMobileAndAWrongOrEmptyCodeAreRefused() {
        ((EditText) activity.findViewById(R.id.login_edit_mobile)).setText("12345678901");
        // The malformed mobile is refused with a toast that is read at once, with no wait.
        TestSupport.click(activity.findViewById(R.id.login_btn_security_code));
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.login_edit_mobile)).setText("13611000001");
        String code = requestCode("13611000001");
        // Both the empty code and the real code with an extra digit appended must give the same
        // wrong-code toast.
        for (String typed : new String[]{"", code + "0"}) {
            ShadowToast.reset();
            ((EditText) activity.findViewById(R.id.login_edit_security_code)).setText(typed);
            TestSupport.click(activity.findViewById(R.id.login_button));
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        }
        // Neither failed attempt sets a session user or starts another screen.
        assertNull(UserSession.getInstance().getUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void skipOpensTheMapAndTheProtocolLinkTheAgreement() {
        TestSupport.click(activity.findViewById(R.id.login_text_view_protocol));
        assertEquals(AgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.click(activity.findViewById(R.id.login_text_view_skip));
        // Skip opens the map and also finishes the login screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Taps the code button; returns the code the server sent to the mobile. */
    private String requestCode(String mobile) {
        return TestSupport.requestCode(mobile, () -> TestSupport.click(activity.findViewById(R.id.login_btn_security_code)));
    }

    /** Types the mobile, gets the code, types it and logs in; returns the screen the login opened. */
    private String logIn(String mobile) {
        ((EditText) activity.findViewById(R.id.login_edit_mobile)).setText(mobile);
        String code = requestCode(mobile);
        ((EditText) activity.findViewById(R.id.login_edit_security_code)).setText(code);
        TestSupport.click(activity.findViewById(R.id.login_button));
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // two lines down.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(mobile, UserSession.getInstance().getUser().getMobile());
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
