package com.garnevan.snail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.garnevan.snail.models.Account;
import com.garnevan.snail.util.App;
import com.garnevan.snail.view.CarUsingActivity;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import api.SecurityCodeRequest;
import api.UserSession;

/** What the tests share: waiting for the server stand-in's replies, logging in, the phone's position. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Replies arrive from Volley's network threads on the main looper: idle it until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The app's clock runs with the wait: Volley's image loader delivers its bitmaps 100 ms after they arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through UserSession as LoginActivity does, with the code the server sent to that mobile. */
    public static Account login(String mobile) {
        String code = requestCode(mobile, () -> new SecurityCodeRequest(RuntimeEnvironment.getApplication(), mobile).requestSecurityCode());
        final AtomicBoolean done = new AtomicBoolean();
        UserSession.getInstance().login(RuntimeEnvironment.getApplication(), new UserSession.LoginListener() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        }, mobile, code);
        waitFor(done::get);
        return UserSession.getInstance().getUser();
    }

    /** Grants the location permissions and puts the phone at the given place, as its GPS would. */
    public static void placePhone(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Opens the car screen as the booking popup's button does: the logged-in client books the car; waits for the order. */
    public static ActivityController<CarUsingActivity> openCarScreen(int carId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarUsingActivity.class).putExtra("car_id", carId);
        ActivityController<CarUsingActivity> controller = Robolectric.buildActivity(CarUsingActivity.class, intent).setup();
        TextView number = controller.get().findViewById(R.id.text_view_number);
        waitFor(() -> number.length() > 0);
        return controller;
    }

    /** The screen asked a map app for a route to that parking. */
    public static void assertRouteTo(Activity activity, String parking, String latitude, String longitude) {
        Uri route = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals(parking, route.getQueryParameter("dname"));
        assertEquals(latitude, route.getQueryParameter("dlat"));
        assertEquals(longitude, route.getQueryParameter("dlon"));
    }

    /** A user's tap: the click, then what it posts (ButterKnife takes one click per frame). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action and returns the first event of that type the app then posts on its bus. */
    public static <T> T awaitPosted(Class<T> type, Runnable action) {
        final List<Object> posted = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onEvent(Object event) {
                posted.add(event);
            }
        };
        App.getInstance().getEventBus().register(listener);
        action.run();
        waitFor(() -> posted.stream().anyMatch(type::isInstance));
        App.getInstance().getEventBus().unregister(listener);
        return type.cast(posted.stream().filter(type::isInstance).findFirst().get());
    }

    /** Runs what asks for a code and returns the code the server then sent to the mobile, as the user reads the SMS. */
    public static String requestCode(String mobile, Runnable request) {
        String inbox = "stub.sms." + mobile;
        System.clearProperty(inbox);
        request.run();
        waitFor(() -> System.getProperty(inbox) != null);
        return System.getProperty(inbox);
    }

    /** The picture that Glide has put in the view (past its cross-fade), or null while there is none. */
    public static Bitmap shownPicture(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown != null && shown.getCurrent() instanceof GlideBitmapDrawable
                ? ((GlideBitmapDrawable) shown.getCurrent()).getBitmap() : null;
    }

    /**
     * The colour in the middle of the picture that Glide has put in the view, or 0 while there is none. The host draws
     * no pixels into a scaled copy, so the pictures read this way have the view's size in pixels.
     */
    public static int shownColour(ImageView view) {
        Bitmap bitmap = shownPicture(view);
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour of one of the app's drawables, each one solid colour. */
    public static int colour(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }
}
