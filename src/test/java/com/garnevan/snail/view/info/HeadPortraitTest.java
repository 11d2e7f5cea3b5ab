/*
 * Tests changing the head portrait through the camera and through the photo album, and checks the
 * photo grid adapter. Both flows open the portrait popup through tapInPopup. On the first tap the
 * needed permission is requested; it is then granted and the tap repeated. The camera bitmap or
 * the chosen album file is uploaded, and the portrait then shows that colour. The album test seeds
 * media-store images with image(), then walks through folder list, photo grid and upload. The grid
 * test checks that the adapter keeps one view per position.
 */
package com.garnevan.snail.view.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnevan.snail.R;
import com.garnevan.snail.TestSupport;
import com.garnevan.snail.models.FilePath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import api.UserSession;

@RunWith(RobolectricTestRunner.class)
public class HeadPortraitTest {
    /**
     * Used for popups, permissions and the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before tapInPopup is called, since the helper clicks inside this profile.
     */
    private ActivityController<InfoActivity> info;

    @Before
    public void setUp() {
        UserSession.getInstance().logout();
    }

    @Test
    public void aCameraCaptureIsUploadedAndShownAsThePortrait() {
        TestSupport.login("13611000071");
        info = Robolectric.buildActivity(InfoActivity.class).setup();
        PopupWindow popup = tapInPopup(R.id.head_portrait_button_take_photo, Manifest.permission.CAMERA);
        // Once the permission has been granted, the second tap closes the popup and starts the
        // camera.
        assertFalse(popup.isShowing());
        Intent camera = shadowOf(info.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera result carries a 64x64 bitmap filled with a single colour in its data extra,
        // so the shown portrait can be recognised by that colour.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff404040);
        Intent captured = new Intent().putExtra("data", photo);
        // Receiving the result triggers the upload; the URL that awaitPosted returns must become
        // the session's portrait.
        String url = TestSupport.awaitPosted(String.class,
                () -> shadowOf(info.get()).receiveResult(camera, Activity.RESULT_OK, captured));
        assertEquals(url, UserSession.getInstance().getUser().getHeadPortrait());
        ImageView portrait = info.get().findViewById(R.id.info_image_view_head_portrait);
        TestSupport.waitFor(() -> TestSupport.shownColour(portrait) == 0xff404040);
    }

    @Test
    public void anAlbumPhotoIsPickedAloneUploadedAndTheProfileReopensWithIt() throws IOException {
        // Two images go in the camera folder and one in screens, so the album should list two
        // folders, with camera holding 2 photos.
        image("camera", "a.png", 0xffc0c0c0);
        image("camera", "b.png", 0xff808080);
        image("screens", "c.png", 0xff202020);
        TestSupport.login("13611000072");
        info = Robolectric.buildActivity(InfoActivity.class).setup();
        tapInPopup(R.id.head_portrait_button_take_photo_lib, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent albumIntent = shadowOf(info.get()).getNextStartedActivity();
        // Pausing the profile puts it in the back while the album screens are in front.
        info.pause();

        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class, albumIntent).setup().get();
        GridView folders = albums.findViewById(R.id.photo_album_grid_folder);
        assertEquals(2, folders.getCount());
        assertEquals("camera", ((TextView) folders.getChildAt(0).findViewById(R.id.album_text_view_name)).getText().toString());
        assertEquals("2", ((TextView) folders.getChildAt(0).findViewById(R.id.album_text_view_count)).getText().toString());
        // Choosing a folder finishes the album screen and starts the photo grid.
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        assertTrue(albums.isFinishing());

        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        GridView grid = photos.findViewById(R.id.photo_grid_view_photos);
        TestSupport.click(grid.getChildAt(0));
        // The second tap does not add a second pick: only the first photo stays checked, and the
        // done action is shown.
        TestSupport.click(grid.getChildAt(1));
        assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.photo_checkbox)).isChecked());
        assertFalse(((CheckBox) grid.getChildAt(1).findViewById(R.id.photo_checkbox)).isChecked());
        assertTrue(photos.findViewById(R.id.action_done).isShown());

        // Done uploads the picked photo; the grid then finishes and starts a fresh profile.
        TestSupport.awaitPosted(String.class, () -> TestSupport.click(photos.findViewById(R.id.action_done)));
        Intent reopened = shadowOf(photos).getNextStartedActivity();
        assertTrue(photos.isFinishing());
        InfoActivity profile = Robolectric.buildActivity(InfoActivity.class, reopened).setup().get();
        ImageView portrait = profile.findViewById(R.id.info_image_view_head_portrait);
        // The reopened profile must show a.png's colour, the photo picked in the grid.
        TestSupport.waitFor(() -> TestSupport.shownColour(portrait) == 0xffc0c0c0);
    }

    @Test
    public void thePhotoGridGivesEachPositionItsOwnViewWhenAFastScrollSkipsRows() {
        FilePath folder = new FilePath();
        // Sixty paths are more than the grid lays out on screen, so positions beyond the last
        // visible one have no view yet.
        for (int i = 0; i < 60; i++) {
            folder.pathList.add("/sdcard/Pictures/camera/" + i + ".png");
        }
        Bundle extras = new Bundle();
        extras.putParcelable("data", folder);
        GridView grid = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtras(extras)).setup().get()
                .findViewById(R.id.photo_grid_view_photos);
        Adapter photos = grid.getAdapter();
        int next = grid.getLastVisiblePosition() + 1;
        // Asking with a null convertView for a position nine past the first unlaid one stands in
        // for a fast scroll that skips rows. That position's view must differ from the one
        // returned for next, and asking for it again must return the same view.
        View far = photos.getView(next + 9, null, grid);
        assertNotSame(far, photos.getView(next, null, grid));
        assertSame(far, photos.getView(next + 9, null, grid));
    }

    /**
     * Opens the portrait popup and taps the button: without the permission it is asked for and the popup stays;
     * once granted, a second tap goes on. Returns the popup.
     */
    private PopupWindow tapInPopup(int button, String permission) {
        TestSupport.click(info.get().findViewById(R.id.info_image_view_head_portrait));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof HeadPortraitPopup && popup.isShowing());
        View tapped = popup.getContentView().findViewById(button);
        TestSupport.click(tapped);
        // Exactly one permission, the one passed in, must be requested, and the popup stays open
        // while it is pending.
        assertArrayEquals(new String[]{permission}, shadowOf(info.get()).getLastRequestedPermission().requestedPermissions);
        assertTrue(popup.isShowing());
        shadowOf(app).grantPermissions(permission);
        TestSupport.click(tapped);
        return popup;
    }

    /** Adds a picture to the media store's images, in a folder of the phone's pictures, and saves its file there. */
    private void image(String folder, String name, int colour) throws IOException {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/" + folder);
        // The media store works out the file path from RELATIVE_PATH; querying the DATA column of
        // the new row gives that path.
        Uri saved = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File file;
        try (Cursor cursor = app.getContentResolver().query(saved, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The folder may not exist yet, so it is created before the file is written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            // The PNG is written at quality 100; PNG compression is lossless, so the colour read
            // back is the one filled in.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
