/*
 * Lists gallery images, groups them into albums by parent folder, and decodes image files at
 * reduced size, either directly or on a background task. The constructor stores a context in a
 * static field that the gallery queries and the static decodeSampledBitmap depend on, so an
 * ImageUtils must be constructed before that static method is used. getImageFolders builds on
 * getGalleryImagePaths and getParentFolderName. loadImageAsync starts a BitmapLoadTask, which
 * decodes with decodeSampledBitmap off the main thread and hands any bitmap it gets to an
 * ImageLoadCallback.
 */
package com.garnevan.snail.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.garnevan.snail.models.FilePath;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ImageUtils {
    /**
     * Static, so it is shared by every instance and by the static decode methods, and each new
     * ImageUtils replaces it.
     */
    static Context appContext;

    public ImageUtils(Context context) {
        appContext = context;
    }

    /**
     * Returns one absolute path per MediaStore external image row, in the order of the cursor.
     */
    public ArrayList<String> getGalleryImagePaths() {
        Uri uri;
        Cursor cursor;
        ArrayList<String> picsList = new ArrayList<String>();
        String absolutePathOfImage;

        // The Intent is only used to carry EXTERNAL_CONTENT_URI; getData returns that same URI,
        // and nothing is started.
        uri = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        cursor = appContext.getContentResolver().query(uri, projection, null, null, null);

        try {
            while (cursor.moveToNext()) {
                // The DATA column is the only one projected.
                absolutePathOfImage = cursor.getString(0);
                File image = new File(absolutePathOfImage);
                absolutePathOfImage = image.getAbsolutePath();
                picsList.add(absolutePathOfImage);
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            cursor.close();
        }

        return picsList;
    }

    /**
     * Example: /sdcard/DCIM/a.jpg, /sdcard/Pictures/b.jpg and /sdcard/DCIM/c.jpg give the albums
     * DCIM holding a and c, then Pictures holding b. Grouping uses the folder name alone, so
     * same-named folders under different parents merge into one album.
     */
    public List<FilePath> getImageFolders() {
        List<FilePath> albums = new ArrayList<>();
        List<String> imagesList = getGalleryImagePaths();
        List<String> folderNames = new ArrayList<>();

        if (imagesList != null) {
            // The TreeSet drops duplicate folder names and sorts them in natural String order, so
            // albums come out in alphabetical order.
            Set<String> resultFolders = new TreeSet<>();

            for (int i = 0; i < imagesList.size(); i++) {
                folderNames.add(getParentFolderName(imagesList.get(i)));
            }

            for (int i = 0; i < folderNames.size(); i++) {
                resultFolders.add(folderNames.get(i));
            }

            String[] allFolders = resultFolders.toArray(new String[0]);

            for (int i = 0; i < allFolders.length; i++) {
                String folderName = allFolders[i];

                FilePath imageFolder = new FilePath();

                imageFolder.path = folderName;

                albums.add(imageFolder);
            }

            // Each image is checked against each album, so the folder name is re-extracted albums
            // × images times.
            for (int i = 0; i < albums.size(); i++) {
                for (int j = 0; j < imagesList.size(); j++) {
                    String folderFromPath = getParentFolderName(imagesList.get(j));
                    if (albums.get(i).path.equals(folderFromPath)) {
                        albums.get(i).pathList.add(imagesList.get(j));
                    }
                }
            }
        }

        return albums;
    }

    /**
     * reqWidth and reqHeight should be positive, since both are divisors in the scale calculation.
     */
    public static Bitmap decodeSampledBitmap(Uri selectedImage, int reqWidth, int reqHeight) throws IOException {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Each pass opens its own stream and closes it.
        InputStream stream = appContext.getContentResolver().openInputStream(selectedImage);
        try {
            BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }

        // Calculate inSampleSize
        int widthScale = (int) (Math.ceil((float) options.outWidth / (float) reqWidth));
        int heightScale = (int) (Math.ceil((float) options.outHeight / (float) reqHeight));

        int scaleValue;
        // Subsampling applies only when both ratios exceed 1; a 300×100 image with a 200×200
        // target gives 2 and 1, so it is decoded at full size.
        if (widthScale > 1 && heightScale > 1) {
            if (widthScale > heightScale) {
                scaleValue = widthScale;
            } else {
                scaleValue = heightScale;

            }
            options.inSampleSize = scaleValue;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // A new stream is opened because the bounds pass consumed the first one.
        stream = appContext.getContentResolver().openInputStream(selectedImage);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    /**
     * Returns the second-to-last '/'-separated segment: /sdcard/DCIM/a.jpg splits into "", sdcard,
     * DCIM, a.jpg and yields DCIM. filePath must contain at least one slash, or the index falls
     * below zero.
     */
    public String getParentFolderName(String filePath) {
        String parentFolderName = null;
        String[] splitPath = filePath.split("/");
        if (splitPath != null) {
            parentFolderName = splitPath[splitPath.length - 2];
        }
        return parentFolderName;
    }

    /**
     * Each call starts a new task; the callback runs on the main thread, and only if a bitmap was
     * decoded.
     */
    public void loadImageAsync(ImageView iv, ImageLoadCallback callback, String... imageFiles) {
        (new BitmapLoadTask(iv, callback)).execute(imageFiles);
    }

    /**
     * Subsamples by powers of two until both sides are at most 1000 pixels: a 4000×3000 file needs
     * two halvings, so inSampleSize is 4 and the result is about 1000×750.
     */
    public static Bitmap decodeBitmapFromFile(String path) throws IOException {
        //Decode image size only
        BufferedInputStream bis1 = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis1, null, o);
        bis1.close();
        int scale = 0;
        // Finds the smallest shift that brings both sides to 1000 or less; if the bounds pass
        // cannot read the image, both dimensions stay -1 and scale stays 0.
        while ((o.outWidth >> scale) > 1000 || (o.outHeight >> scale) > 1000) {
            scale++;
        }

        BufferedInputStream bis2 = new BufferedInputStream(new FileInputStream(new File(path)));
        o.inSampleSize = (int) Math.pow(2, scale);
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(bis2, null, o);
        bis2.close();

        return bitmap;
    }

    /**
     * An inner class, so each task holds a reference to its ImageUtils as well as the target view
     * and callback.
     */
    public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        ImageLoadCallback callback;

        BitmapLoadTask(ImageView iv, ImageLoadCallback cb) {
            this.imageView = iv;
            this.callback = cb;
        }

        protected Bitmap decodeInBackground(String... params) {
            Bitmap bitmap = null;

            try {
                if (params != null) {
                    // Each path overwrites the previous result, so only the last path's bitmap is
                    // returned; an IOException stops the loop and returns the bitmap of the path
                    // before it, or null.
                    for (int i = 0; i < params.length; i++) {
                        {
                            // Decoding bitmap with inSampleSize option.
                            bitmap = ImageUtils.decodeSampledBitmap(
                                    Uri.fromFile(new File(params[i])),
                                    200, 200);
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeInBackground(params);
        }

        protected void onBitmapReady(Bitmap bitmap) {
            // With a null bitmap the callback is skipped, so a failed decode leaves the view
            // unchanged and reports nothing.
            super.onPostExecute(bitmap);

            if (bitmap != null)
                this.callback.onBitmapLoaded(this.imageView, bitmap);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapReady(bitmap);
        }
    }
}
