/*
 * Shows the photos of one folder, which PhotoAlbumActivity passes as a FilePath under "data", and
 * lets the user check at most one of them. The Done menu item is visible only while exactly one
 * photo is checked. Done decodes that file down to about 300×300 and hands the bitmap to
 * ImageUploadRequest. Any String posted on the Otto bus while the screen is resumed opens
 * InfoActivity with that value as "photo_url", and this screen then finishes.
 */
package com.garnevan.snail.view.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevan.snail.R;
import com.garnevan.snail.models.FilePath;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.ImageUtils;
import com.garnevan.snail.util.SecondActivity;
import com.squareup.otto.Subscribe;

import api.ImageUploadRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoActivity extends SecondActivity {
    @BindView(R.id.photo_grid_view_photos)
    GridView mPhotoGridView;

    /**
     * Holds the "data" extra that was used to build the grid.
     */
    private Bundle extras;
    private FilePath folder;
    private PhotoGridAdapter photoAdapter;
    /**
     * Paths checked in the grid; the click listener keeps it at zero or one entries.
     */
    private ArrayList<String> selectedPaths;
    private Toolbar screenToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        initHomeToolbar();
        // Taken after initHomeToolbar so that onResume and the click listener can reach the Done
        // menu item.
        screenToolbar = super.getToolbar();

        extras = getIntent().getExtras();
        // The launching intent must carry extras holding a FilePath under "data"; otherwise the
        // next lines fail on null.
        folder = extras.getParcelable("data");
        photoAdapter = new PhotoGridAdapter(this, folder.pathList, photoSelectListener);
        mPhotoGridView.setAdapter(photoAdapter);
        selectedPaths = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenToolbar.setTitle(getString(R.string.title_activity_photo));
        App.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().getEventBus().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.done, menu);
//        Done button is set visibility false by default
        menu.getItem(0).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home handling is left to SecondActivity through the call to super at the end.
        if (android.R.id.home == id) {
//            Home is left to super
        } else if (R.id.action_done == id && selectedPaths != null) {
            if (!selectedPaths.isEmpty()) {
                sendSelectedPhoto();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void sendSelectedPhoto() {
        Bitmap bitmap = null;
        try {
            // Only the first path is decoded, with 300 and 300 passed as the target size. A read
            // failure is printed and leaves bitmap null.
            bitmap = ImageUtils.decodeSampledBitmap(
                    Uri.fromFile(new File(selectedPaths.get(0))),
                    300, 300);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // A photo that cannot be read is not uploaded.
        if (bitmap != null) {
            new ImageUploadRequest(this).uploadImage(bitmap);
        }
    }

    private void openInfoWithPhoto(String photo_url) {
        Intent intent = new Intent(this, InfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_url", photo_url);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing here means Back from InfoActivity skips the photo grid.
        finish();
    }

    @Subscribe
    public void onPhotoChosen(String url) {
        // Photo url posted on the event bus
        openInfoWithPhoto(url);
    }

    PhotoGridAdapter.OnPhotoClickListener photoSelectListener = new PhotoGridAdapter.OnPhotoClickListener() {
        @Override
        public void onPhotoClick(View v, int pos, CheckBox checkbox) {
            // Tapping a checked photo unchecks it, while tapping an unchecked one checks it only
            // if nothing is selected yet. For example, with A checked, a tap on B does nothing,
            // and a tap on A clears the selection and hides Done.
            String path = folder.pathList.get(pos);
            if (checkbox.isChecked()) {
//                previously checked
                checkbox.setChecked(false);
                selectedPaths.remove(path);
            } else if (selectedPaths.size() == 0){
                checkbox.setChecked(true);
                selectedPaths.add(path);
            }
//          Set-if-done visibility
            if (selectedPaths.size() == 1) {
                screenToolbar.getMenu().findItem(R.id.action_done)
                        .setVisible(true);
            } else {
                screenToolbar.getMenu().findItem(R.id.action_done)
                        .setVisible(false);
            }
        }
    };
}
