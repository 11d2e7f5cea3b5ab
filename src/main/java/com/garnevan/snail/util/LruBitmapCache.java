/*
 * Volley image cache backed by an LruCache whose budget is counted in bytes: each entry is charged
 * its row bytes times its height. The limit is three full-screen images at 4 bytes per pixel, and
 * Volley's ImageLoader reads and writes through getBitmap and putBitmap.
 */
package com.garnevan.snail.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;

public class LruBitmapCache extends LruCache implements ImageLoader.ImageCache {

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSize((String) key, (Bitmap) value);
    }

    private LruBitmapCache(int maxSizeInBytes) {
        super(maxSizeInBytes);
    }

    public LruBitmapCache(@NonNull Context ctx) {
        this(calculateMaxSize(ctx));
    }

    protected int bitmapSize(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap) get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    /**
     * Example: a 1080×1920 screen is 2 073 600 pixels, or 8 294 400 bytes at 4 each, so the cache
     * holds up to 24 883 200 bytes.
     */
    private static int calculateMaxSize(@NonNull Context ctx) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        final int screenBytes = screenWidth * screenHeight * 4;
        return screenBytes * 3;
    }
}
