/*
 * Application object that publishes itself through a static field once onCreate runs and hands out
 * shared networking and messaging objects. A Volley request queue, an ImageLoader built on that
 * queue with an in-memory LruBitmapCache, and an Otto Bus are each created on first request and
 * then reused. The static helpers tag a request, give it a single-attempt 15-second retry policy
 * and enqueue it, or cancel requests by that same tag. isNetworkAvailable reports whether a mobile
 * or Wi-Fi connection is currently connected.
 */
package com.garnevan.snail.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.squareup.otto.Bus;

import okhttp3.OkHttpClient;

public class App extends MultiDexApplication {
    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application; every static helper reaches the queue through it.
     */
    private static App instance;

    private RequestQueue requestQueue;

    private LruBitmapCache bitmapCache;

    private ImageLoader imageLoader;

    private Bus eventBus;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built on the first call and reused afterwards, so all requests and image loads share one
        // queue running over a ClientHttpStack that wraps a new OkHttpClient.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, new ClientHttpStack(new OkHttpClient()));
        }
        return requestQueue;
    }

    private static void addRequestWithDefaultRetry(@NonNull final Request<?> req) {
        RequestQueue requestQueue = getInstance().getRequestQueue();
        // A 15 000 ms timeout with zero retries gives each request exactly one attempt; the
        // backoff multiplier only scales the timeout between retries, so it has no effect here.
        req.setRetryPolicy(new DefaultRetryPolicy(
                15 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(req);
    }

    public static void addToRequestQueue(@NonNull Request<?> req, @NonNull String tag) {
        // The tag is set before enqueueing so that cancelPendingRequests with the same tag can
        // find this request later.
        req.setTag(tag);
        addRequestWithDefaultRetry(req);
    }

    public static void cancelPendingRequests(@NonNull String tag) {
        if (getInstance().getRequestQueue() != null) {
            // Reaching the queue through its getter creates it if nothing has been queued yet, so
            // cancelling never meets a missing queue.
            getInstance().getRequestQueue().cancelAll(tag);
        }
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Shares the request queue with plain requests and caches decoded bitmaps in the
            // lazily built LruBitmapCache, which is sized from the screen of the static instance.
            imageLoader = new ImageLoader(getRequestQueue(), getInstance().getBitmapCache());
        }
        return imageLoader;
    }

    private LruBitmapCache getBitmapCache() {
        if (bitmapCache == null) {
            bitmapCache = new LruBitmapCache(instance);
        }
        return bitmapCache;
    }

    public Bus getEventBus() {
        if (eventBus == null) {
            eventBus = new Bus();
        }
        return eventBus;
    }

    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile is checked first, and Wi-Fi only when mobile is absent or not CONNECTED; no
            // other network type is consulted, so those report false.
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (!(netInfo != null && (netInfo.getState() == NetworkInfo.State.CONNECTED))) {
                netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && (netInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            // A failure while querying connectivity is logged and then treated as no network.
            e.printStackTrace();
        } catch (Throwable ignored) {
            // Any other failure counts as no network.
        }
        return false;
    }
}
