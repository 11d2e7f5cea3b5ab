package com.garnevan.snail;

import com.bumptech.glide.Glide;
import com.garnevan.snail.util.App;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as the tests run it (robolectric.properties): after each test Glide starts anew, with an empty disk cache.
 * The host empties the main looper between tests, so a picture still loading at a test's end would never be
 * delivered, and a later load of the same picture would wait on it; a picture read back from the cache is a JPEG copy
 * whose colours are off by a little.
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Thread clear = new Thread(() -> Glide.get(this).clearDiskCache());
        clear.start();
        try {
            clear.join();
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (InterruptedException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
