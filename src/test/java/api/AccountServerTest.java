/*
 * Sends the app's own account and image requests to the server under Robolectric and checks what
 * the app ends up with: toasts, UserSession's user, the stored account and events posted on the
 * bus. Every test starts logged out, with a fresh Activity and a new Replies counter. Requests
 * that post nothing are awaited through replies.settle, and those that post an event are awaited
 * through TestSupport.awaitPosted. code returns the security code the server sent to a mobile, and
 * loginOutcome reduces a login to "answered" or to its error message.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.models.AvailableCar;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.UserAccountStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The server's rules for accounts and images, and the app's network path to it. */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
    private Activity activity;
    private Replies replies;

    @Before
    public void setUp() {
        // UserSession is a single shared instance, so logging out here keeps one test's user out
        // of the next test.
        UserSession.getInstance().logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Replies registers on the queue when it is built, so it counts only requests queued after
        // this point.
        replies = new Replies();
    }

    @Test
    public void onlyTheLastCodeSentToAMobileLogsItInAndOnlyOnce() {
        String first = code("13644000001");
        String second = code("13644000001");
        // A code is exactly six digits, and a second request for the same mobile yields a
        // different one.
        assertTrue(first.matches("\\d{6}"));
        assertNotEquals(first, second);
        // Once a newer code is sent, the older one is refused. The newer code is refused for
        // another mobile, logs its own mobile in once, and is refused on reuse.
        assertEquals("验证码错误", loginOutcome("13644000001", first));
        assertEquals("验证码错误", loginOutcome("13644000004", second));
        assertEquals("answered", loginOutcome("13644000001", second));
        assertEquals("验证码错误", loginOutcome("13644000001", second));
    }

    @Test
    public void aMobileAnotherClientHasIsRefusedAndANewOneKept() {
        // The client code is kept so the test can later check that changing the mobile moved it
        // rather than creating a new client.
        String clientCode = TestSupport.login("13644000002").getClientCode();
        String taken = code("13800000001");
        // 13800000001 belongs to another client, so the change is refused with a toast and the
        // session keeps its old mobile.
        replies.settle(() -> new ChangeMobileRequest(activity, "13800000001", taken).send());
        assertEquals("电话号码已经存在", ShadowToast.getTextOfLatestToast());
        assertEquals("13644000002", UserSession.getInstance().getUser().getMobile());

        String free = code("13644000003");
        replies.settle(() -> new ChangeMobileRequest(activity, "13644000003", free).send());
        assertEquals("13644000003", UserSession.getInstance().getUser().getMobile());
        UserSession.getInstance().logout();
        // Logging in with the new mobile returns the same client code as before the change.
        assertEquals(clientCode, TestSupport.login("13644000003").getClientCode());
    }

    @Test
    public void aDepositIsRefundedOnce() {
        TestSupport.login("13900000034");
        replies.settle(() -> new DepositReturnRequest(activity).requestDepositReturn());
        assertEquals("押金已退还", ShadowToast.getTextOfLatestToast());
        // After a refund, the deposit status is 0 both in the session and in the account saved
        // through UserAccountStore.
        assertEquals(0, UserSession.getInstance().getUser().getDepositStatus());
        assertEquals(0, UserAccountStore.loadUserAccount(activity).getDepositStatus());

        replies.settle(() -> new DepositReturnRequest(activity).requestDepositReturn());
        // A second refund is refused with 未缴纳押金.
        assertEquals("未缴纳押金", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadedPortraitsAndCarImagesAreServedAtTheirUrls() {
        TestSupport.login("13900000034");
        // An 8×6 picture is used so that its size, checked after the round trip, shows the served
        // image is the uploaded one.
        Bitmap portrait = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // The upload posts the new URL as a String and sets it as the session user's head
        // portrait.
        String url = TestSupport.awaitPosted(String.class, () -> new ImageUploadRequest(activity).uploadImage(portrait));
        assertEquals(url, UserSession.getInstance().getUser().getHeadPortrait());
        Bitmap served = fetchImage(url);
        assertEquals(8, served.getWidth());
        assertEquals(6, served.getHeight());
        UserSession.getInstance().logout();
        // A fresh login after logout still returns the uploaded URL, so the server stored it on
        // the account.
        assertEquals(url, TestSupport.login("13900000034").getHeadPortrait());

        // Car 1's info carries a picture URL that must load as a bitmap through the app's image
        // loader.
        AvailableCar car = TestSupport.awaitPosted(AvailableCar.class, () -> new CarInfoRequest(activity, 1).send());
        assertNotNull(fetchImage(car.getCarImg()));
    }

    @Test
    public void requestsReachTheServerOnlyOverTlsThroughTheProxySetting() throws Exception {
        // Refused first: the HTTP client keeps a connection open for the requests after it.
        String port = System.getProperty("https.proxyPort");
        // A port taken from a ServerSocket that is closed straight away has nothing listening on
        // it, so routing through it fails and login reports 网络错误.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        try {
            assertEquals("网络错误", loginOutcome("13900000034", "000000"));
        } finally {
            // The proxy port is restored even if the assertion fails, so the next login and the
            // later tests reach the server.
            System.setProperty("https.proxyPort", port);
        }

        // With the proxy restored, a fresh code logs in, so the failed connection leaves nothing
        // behind.
        assertEquals("answered", loginOutcome("13900000034", code("13900000034")));
    }

    private String code(String mobile) {
        return TestSupport.requestCode(mobile, () -> new SecurityCodeRequest(activity, mobile).requestSecurityCode());
    }

    private String loginOutcome(String mobile, String code) {
        // Either callback sets the outcome, so the wait below ends on success and on error alike.
        AtomicReference<String> outcome = new AtomicReference<>();
        UserSession.getInstance().login(activity, new UserSession.LoginListener() {
            @Override
            public void onSuccess() {
                outcome.set("answered");
            }

            @Override
            public void onError(String errorMessage) {
                outcome.set(errorMessage);
            }
        }, mobile, code);
        // waitFor idles the main looper, which is where the login listener gets called.
        TestSupport.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    private static Bitmap fetchImage(String url) {
        AtomicReference<Object> got = new AtomicReference<>();
        App.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                // A call may carry no bitmap yet, so only a real bitmap or an error ends the wait.
                if (container.getBitmap() != null) {
                    got.set(container.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                got.set(error);
            }
        });
        TestSupport.waitFor(() -> {
            // The loader hands its answers on 100 ms later by the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return got.get() != null;
        });
        // If an error arrived instead of a bitmap, the assertion message shows that error.
        assertTrue(String.valueOf(got.get()), got.get() instanceof Bitmap);
        return (Bitmap) got.get();
    }
}
