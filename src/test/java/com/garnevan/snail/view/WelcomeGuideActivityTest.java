/*
 * Pages through the welcome guide's three pages and taps the last one, which must start
 * MainActivity and finish the guide.
 */
package com.garnevan.snail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnevan.snail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideActivityTest {

    @Test
    public void guidePagesThroughThreePagesAndTheLastTapOpensTheMap() {
        WelcomeGuideActivity activity = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.guide_vp);
        assertEquals(3, pager.getAdapter().getCount());

        View lastPage = null;
        for (int page = 0; page < 3; page++) {
            // Passing false for smooth scrolling makes each page current at once, with no
            // animation to wait for.
            pager.setCurrentItem(page, false);
            assertEquals(page, pager.getCurrentItem());
        }
        // The tappable page is taken to be the pager child that has a click listener; if several
        // have one, the last wins. If none has one, lastPage stays null and the click below
        // throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                lastPage = pager.getChildAt(i);
            }
        }
        lastPage.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
