/*
 * Lists the device's image folders, obtained from ImageUtils, in a grid. For each folder it builds
 * a map holding the image count, the first image's path and the folder path for AlbumAdapter.
 * Tapping a folder opens PhotoActivity with that folder's FilePath under "data", and this screen
 * finishes.
 */
package com.garnevan.snail.view.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevan.snail.R;
import com.garnevan.snail.models.FilePath;
import com.garnevan.snail.util.ImageUtils;
import com.garnevan.snail.util.SecondActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoAlbumActivity extends SecondActivity
        implements AdapterView.OnItemClickListener {
    @BindView(R.id.photo_album_grid_folder)
    GridView mPhotoAlbumGridFolder;

    private List<FilePath> folders;
    private ImageUtils albumLoader;
    private AlbumAdapter albumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        ButterKnife.bind(this);
        initHomeToolbar();

        albumLoader =new ImageUtils(this);
        folders = albumLoader.getImageFolders();
        List<HashMap<String, String>> albums = new ArrayList<>();
        // When the folder list is null, the adapter gets an empty list and the grid shows nothing.
        if (folders != null) {
            for (int i = 0; i < folders.size(); i++) {
                HashMap<String, String> h = new HashMap<String, String>();
                // For example, a folder with 12 images gets "filecount" "12", and its first image
                // path goes under "imgpath".
                h.put("filecount", "" + folders.get(i).pathList.size());
                // Each folder must have at least one image path, or get(0) throws.
                h.put("imgpath", folders.get(i).pathList.get(0));
                h.put("filename", folders.get(i).path);

                albums.add(h);
            }
        }
        albumAdapter = new AlbumAdapter(this, albums);
        mPhotoAlbumGridFolder.setAdapter(albumAdapter);
        mPhotoAlbumGridFolder.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.title_activity_album));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PhotoActivity.class);

        Bundle bundle = new Bundle();

        // The albums list was built in the same order as folders, so the grid position indexes
        // folders directly.
        bundle.putParcelable("data", folders.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing here means Back from PhotoActivity does not return to the album list.
        finish();
    }
}
