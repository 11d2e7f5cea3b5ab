/*
 * Drives the secondary screens: the feedback form, the help page, About Us and the licence
 * details. The feedback test checks that the three type buttons act as a single choice, that blank
 * content is refused and that a filled form closes the screen after sending. The help test checks
 * the loaded URL, that JavaScript is on, and that followed links load in the same WebView. The
 * helpers read toolbar titles, check a button's pressed look and find visible text anywhere in a
 * window.
 */
package com.garnevan.snail.view;

import static com.garnevan.snail.TestSupport.click;
import static com.garnevan.snail.TestSupport.login;
import static com.garnevan.snail.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnevan.snail.R;
import com.garnevan.snail.view.info.LicenseInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
    }

    /**
     * Reads the title that the screen set on its toolbar with id toolbar.
     */
    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * A pressed button has the button_press background and text_black text; an unpressed one has
     * button_nopress and textGrayColor. Both the drawable's source resource and the text colour
     * are checked.
     */
    private static void assertPressed(Activity activity, Button button, boolean pressed) {
        assertEquals(pressed ? R.drawable.button_press : R.drawable.button_nopress,
                shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(pressed ? R.color.text_black : R.color.textGrayColor), button.getCurrentTextColor());
    }

    @Test
    public void feedbackSelectsOneTypeAsksForContentAndClosesOnceSent() {
        login("13900000063");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Button[] types = {activity.findViewById(R.id.feed_back_button1), activity.findViewById(R.id.feed_back_button2),
                activity.findViewById(R.id.feed_back_button3)};
        // The first type is selected when the screen opens.
        assertPressed(activity, types[0], true);
        // Going from the third button down to the first moves the selection on every click,
        // including back onto the button that started selected. After each click, exactly the
        // chosen button must look pressed.
        for (int chosen = 2; chosen >= 0; chosen--) {
            click(types[chosen]);
            for (int i = 0; i < 3; i++) {
                assertPressed(activity, types[i], i == chosen);
            }
        }

        Button send = activity.findViewById(R.id.feed_back_button);
        ((EditText) activity.findViewById(R.id.feed_back_edit_text_content)).setText("  ");
        click(send);
        assertEquals("请您填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Sent form-encoded, a content with '&', '=', '+' and '%' is taken by the server
        ((EditText) activity.findViewById(R.id.feed_back_edit_text_content)).setText("车门关不上 & 油量=10%+");
        ((EditText) activity.findViewById(R.id.feed_back_edit_text_contact)).setText("13900000063");
        click(send);
        // Sending is asynchronous, and the screen only finishes once it is done, so the test waits
        // for isFinishing.
        waitFor(activity::isFinishing);
    }

    @Test
    public void helpLoadsTheHelpPageWithJavaScriptAndKeepsLinksInside() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("帮助中心", title(activity));
        WebView web = activity.findViewById(R.id.web_view_help);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://app-server.example/public/help-center-n.html", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadow.getWebViewClient();
        // Returning true means the client handles the link itself, and the shadow shows that it
        // loaded the link into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://app-server.example/public/faq.html"));
        assertEquals("http://app-server.example/public/faq.html", shadow.getLastLoadedUrl());
    }

    @Test
    public void aboutUsAndLicenceInfoShowTheirScreens() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", title(about));
        assertTrue(textShown(about, R.string.about_us_text));

        Activity licence = Robolectric.buildActivity(LicenseInfoActivity.class).setup().get();
        assertEquals("驾照信息", title(licence));
        for (int id : new int[]{R.id.license_info_text_view_name, R.id.license_info_text_view_type,
                R.id.license_info_text_view_start, R.id.license_info_text_view_end}) {
            // Each detail field must exist and be shown, meaning it and all its ancestors are
            // visible.
            assertNotNull(licence.findViewById(id));
            assertTrue(licence.findViewById(id).isShown());
        }
        for (int label : new int[]{R.string.license_name, R.string.license_type, R.string.license_start, R.string.license_end}) {
            assertTrue(textShown(licence, label));
        }
    }

    /**
     * FIND_VIEWS_WITH_TEXT collects every view under the decor view whose text contains the given
     * string. Only the first match is checked, and it must be a TextView that is shown. If nothing
     * matches, the result is false.
     */
    private static boolean textShown(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown() && found.get(0) instanceof TextView;
    }
}
