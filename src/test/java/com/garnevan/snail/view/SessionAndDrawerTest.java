/*
 * Checks how MainActivity picks up the login state, using Robolectric. The first test stores an
 * account before the activity starts, opens the drawer through the toolbar's navigation button and
 * checks that the drawer header shows that account's mobile. The second test starts with no stored
 * account. It checks that tapping the header opens LoginActivity, and that both the floating
 * button and a tap on a map marker only toast a request to log in.
 */
package com.garnevan.snail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;
import com.garnevan.snail.R;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.models.Account;
import com.garnevan.snail.util.UserAccountStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SessionAndDrawerTest {

    @Before
    public void setUp() {
        // UserSession is a process-wide singleton, so logging out before each test stops a login
        // left by another test from leaking in.
        UserSession.getInstance().logout();
    }

    @Test
    public void storedAccountIsLoadedAndTheOpenedDrawerShowsItsMobile() {
        // The account is saved before the activity is built, so MainActivity finds it at startup;
        // the next assertion shows the session then holds client code C0008.
        UserAccountStore.saveUserAccount(RuntimeEnvironment.getApplication(),
                new Account(8, "C0008", "赵敏", "13900000041", "", "head.png", 1, 1));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("C0008", UserSession.getInstance().getUser().getClientCode());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The navigation toggle has no id of its own here, so every ImageButton child of the
        // toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides open frame by frame: each frame idles and scrolls it as drawing would.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Header view 0 is the drawer header, and its textView carries the logged-in mobile.
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("13900000041", ((TextView) header.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void withNobodyStoredTheHeaderOpensLoginAndFabAndMarkersAskToLogIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.fab).performClick();
        assertEquals("亲，请先登录", ShadowToast.getTextOfLatestToast());

        // Clearing the fab's toast means the toast read at the end can only have come from the
        // marker tap.
        ShadowToast.reset();
        // Markers reach the map asynchronously, so the test blocks until at least one is on
        // screen.
        TestSupport.waitFor(() -> !activity.aMap.getMapScreenMarkers().isEmpty());
        Marker marker = activity.aMap.getMapScreenMarkers().get(0);
        Point at = activity.aMap.getProjection().toScreenLocation(marker.getPosition());
        View map = activity.findViewById(R.id.map);
        long now = SystemClock.uptimeMillis();
        // Down and up land on the same spot, 10 pixels above the marker's projected position and
        // 50 ms apart, which together form a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 10, 0));
        // Idling the main looper for a second lets the map run its tap handling before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("亲，请先登录", ShadowToast.getTextOfLatestToast());
    }
}
