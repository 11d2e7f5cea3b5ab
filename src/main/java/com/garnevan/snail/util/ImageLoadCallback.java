/*
 * Receives a decoded bitmap together with the ImageView it was loaded for.
 */
package com.garnevan.snail.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {
    void onBitmapLoaded(ImageView imageView, Bitmap bitmap);
}
