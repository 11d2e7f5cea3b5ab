/*
 * Robolectric tests of the navigation drawer on the map screen. openMap builds MainActivity and
 * keeps its drawer. choose opens the drawer without animation, taps the entry with a given title,
 * lets the close run and returns the started intent, or null. Logged out, the profile, orders and
 * feedback entries only toast a login prompt, while help and about-us open their screens. Logged
 * in, those three entries open their screens. A back press closes an open drawer before it
 * finishes the activity.
 */
package com.garnevan.snail.view;

import static com.garnevan.snail.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.garnevan.snail.R;
import com.garnevan.snail.view.info.InfoActivity;
import com.garnevan.snail.view.order.OrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * activity and drawer are set by openMap, so it must run before choose or settle.
     */
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
    }

    private void openMap() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawer_layout);
        // The map asks for the location permissions first.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Opens the drawer, taps the entry with that title and lets the drawer settle; gives the screen started. */
    private Intent choose(int title) {
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        ArrayList<View> found = new ArrayList<>();
        // The click goes to the parent of the first view whose text matches the title, which is
        // the row that handles the tap.
        nav.findViewsWithText(found, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        settle();
        // The drawer must close after any choice, whether a screen was started or only a toast was
        // shown.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // getNextStartedActivity returns null when the tap started nothing; the logged-out test
        // relies on that.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Robolectric draws no frames by itself: let the drawer's slide run its time, then draw a frame. */
    private void settle() {
        // One second of looper time covers the slide, drawing one frame into a bitmap the size of
        // the window lets the drawer finish its motion, and the last idle runs whatever the frame
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void loggedOutOnlyHelpAndAboutUsOpen() {
        openMap();
        // The toast is reset before each entry, so the assertion reads only the toast raised by
        // that entry.
        for (int title : new int[]{R.string.nav_info, R.string.nav_order, R.string.nav_feedback}) {
            ShadowToast.reset();
            assertNull(choose(title));
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        }
        assertOpens(HelpActivity.class, choose(R.string.nav_help));
        assertOpens(AboutUsActivity.class, choose(R.string.nav_about_us));
    }

    @Test
    public void loggedInProfileOrdersAndFeedbackOpen() {
        login("13900000063");
        openMap();
        assertOpens(InfoActivity.class, choose(R.string.nav_info));
        assertOpens(OrderActivity.class, choose(R.string.nav_order));
        assertOpens(FeedBackActivity.class, choose(R.string.nav_feedback));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        openMap();
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the drawer, and settle lets it finish closing; the
        // second press finishes the activity.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
