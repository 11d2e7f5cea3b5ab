/*
 * Opens the profile from the drawer menu and checks that it shows the logged-in account. It reads
 * the mobile, the deposit and licence rows, and the portrait colour loaded from the server. Then
 * it taps exit and checks that the session, the stored account and a restarted MainActivity all
 * stay logged out.
 */
package com.garnevan.snail.view.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.snail.R;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.util.UserAccountStore;
import com.garnevan.snail.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
    }

    @Test
    public void theDrawerOpensTheProfileWhichShowsTheAccountAndLogsOut() {
        TestSupport.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_info, 0);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("13800000001", text(info, R.id.info_txt_view_mobile));
        // The deposit row shows the amount and a refund prompt for an account that has paid.
        assertEquals("999元，押金退回", text(info, R.id.info_txt_view_deposit));
        assertEquals("已认证", text(info, R.id.info_txt_view_license));
        ImageView portrait = info.findViewById(R.id.info_image_view_head_portrait);
        // The seeded portrait (stubs/server/data/img/head.png)
        TestSupport.waitFor(() -> TestSupport.shownColour(portrait) == 0xff9e9e9e);

        TestSupport.click(info.findViewById(R.id.info_btn_exit));
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Logging out leaves a stored account with id 0.
        assertEquals(0, UserAccountStore.loadUserAccount(info).getId());
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Restarting MainActivity from the exit intent must not log back in from storage.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    /**
     * Reads the text of the TextView with the given id; ChangeMobileActivityTest and DepositTest
     * import it statically.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
