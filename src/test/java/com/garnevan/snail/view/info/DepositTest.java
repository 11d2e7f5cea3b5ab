/*
 * Covers paying and refunding the deposit. The payment test builds the deposit screen and captures
 * the pay parameters it fetches. It taps Alipay and then WeChat, passes the WeChat answer to
 * WXPayEntryActivity, and checks the deposit status stays unpaid (0). The refund test opens the
 * profile's deposit popup twice: cancel only closes it, and confirm refunds the deposit in the
 * session, the stored account and the server.
 */
package com.garnevan.snail.view.info;

import static com.garnevan.snail.view.info.InfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.PopupWindow;

import com.garnevan.snail.R;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.util.UserAccountStore;
import com.garnevan.snail.view.MainActivity;
import com.garnevan.snail.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
    }

    @Test
    public void theDepositScreenFetchesPayParamsAndBothPaymentsStayUnpaid() {
        TestSupport.login("13611000005");
        // A lambda can only capture effectively final locals, so the screen built inside it is
        // passed out through a one-element array.
        DepositActivity[] screen = new DepositActivity[1];
        // awaitPosted returns the HashMap posted while the screen is built. It holds an Alipay
        // order string under ali and a WeChat JSON object under wechat.
        HashMap<?, ?> params = TestSupport.awaitPosted(HashMap.class,
                () -> screen[0] = Robolectric.buildActivity(DepositActivity.class).setup().get());
        DepositActivity activity = screen[0];
        assertTrue(((String) params.get("ali")).contains("total_amount=999.00"));
        assertTrue(((JSONObject) params.get("wechat")).has("prepayid"));

        TestSupport.click(activity.findViewById(R.id.deposit_button_ali));
        // Tapping Alipay gives no result to wait on, so the test lets half a second pass and then
        // checks that nothing closed or started.
        long until = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestSupport.click(activity.findViewById(R.id.deposit_button_we));
        // The WeChat tap starts an intent, which is fed to WXPayEntryActivity as the pay answer.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
        // After the WeChat answer the user goes back to the map, but the deposit status is still
        // 0.
        assertEquals(0, UserSession.getInstance().getUser().getDepositStatus());

        TestSupport.click(activity.findViewById(R.id.deposit_text_view_skip));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProfilesDepositRowRefundsOnConfirmAndCancelOnlyCloses() {
        TestSupport.login("13900000041");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();

        // The logged-in user has paid (status 1), and cancelling leaves that as it is.
        PopupWindow popup = openRefundPopup(info);
        TestSupport.click(popup.getContentView().findViewById(R.id.deposit_return_button_cancel));
        assertFalse(popup.isShowing());
        assertEquals(1, UserSession.getInstance().getUser().getDepositStatus());

        popup = openRefundPopup(info);
        TestSupport.click(popup.getContentView().findViewById(R.id.deposit_return_button_confirm));
        // The refund runs asynchronously; when it completes the profile starts itself again.
        TestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals("押金已退还", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserSession.getInstance().getUser().getDepositStatus());
        assertEquals(0, UserAccountStore.loadUserAccount(info).getDepositStatus());
        InfoActivity reopened = Robolectric.buildActivity(InfoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The reopened profile shows a deposit of 0元, and a fresh login below confirms the server
        // also holds status 0.
        assertEquals("0元", text(reopened, R.id.info_txt_view_deposit));
        assertEquals(0, TestSupport.login("13900000041").getDepositStatus());
    }

    /**
     * Taps the deposit row and returns the newest popup, which must be a DepositReturnPopup that
     * is showing.
     */
    private static PopupWindow openRefundPopup(InfoActivity info) {
        TestSupport.click(info.findViewById(R.id.info_txt_view_deposit));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof DepositReturnPopup && popup.isShowing());
        return popup;
    }
}
