/*
 * Feeds an adapter view of photo albums, each given as a string map holding a name, a file count
 * and an image path. getView builds or reuses a row, fills the two texts from the map and shows
 * the cover. The first time a position is drawn, its cover is loaded asynchronously through
 * ImageUtils and the result is kept in the bitmaps array at that position. Later calls for the
 * same position set the stored bitmap directly. Row views are kept in a list, and highestPosition
 * decides whether a stored one is reused.
 */
package com.garnevan.snail.view.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.snail.R;
import com.garnevan.snail.util.ImageLoadCallback;
import com.garnevan.snail.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    Context context;
    /**
     * Each map is read with the keys held in fileNameKey, fileCountKey and imagePathKey; a missing
     * key gives null for that text or path.
     */
    List<HashMap<String, String>> albums;
    ImageUtils imageLoader;

    public AlbumAdapter(Context context, List<HashMap<String, String>> albums) {
        this.context = context;
        this.albums = albums;
        // Sized once from the list at construction, so each position below that size has exactly
        // one cover slot.
        bitmaps = new Bitmap[albums.size()];
        this.imageLoader = new ImageUtils(context);
        this.views = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change if the list order changes.
        return position;
    }

    /**
     * Slot n holds the cover for position n once its load has finished; null means not loaded yet.
     */
    Bitmap[] bitmaps;
    /**
     * Indexed by position, so getting a row back relies on views having been appended in position
     * order.
     */
    List<View> views;
    int highestPosition = -1;
    String fileCountKey = "filecount";
    String fileNameKey = "filename";
    String imagePathKey = "imgpath";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        AlbumViewHolder holder;
        // With highestPosition at -1, position 0 and every later position take the inflate branch.
        if (position <= highestPosition) {
            holder = (AlbumViewHolder) views.get(position).getTag();
            convertView = views.get(position);
        } else {

            // highestPosition is never advanced here, so every later call inflates again and
            // appends another view.
            holder = new AlbumViewHolder();
            // The convertView handed in by the adapter view is replaced here, not recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_album, null);

            holder.coverImage = convertView.findViewById(R.id.album_image_view);
            holder.countText = convertView.findViewById(R.id.album_text_view_count);
            holder.nameText = convertView.findViewById(R.id.album_text_view_name);
            convertView.setTag(holder);
            views.add(convertView);
        }
        holder.nameText.setText(albums.get(position).get(fileNameKey));
        holder.countText.setText(albums.get(position).get(fileCountKey));
        // A position whose load is still running is also null here, so drawing it again starts a
        // second load for the same slot.
        if (bitmaps[position] == null) {
            imageLoader.loadImageAsync(holder.coverImage, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(ImageView viewToSetImage, Bitmap loadedBitmap) {
                    // The captured position picks the slot, so the result lands where getView
                    // looks it up on the next pass.
                    bitmaps[position] = loadedBitmap;
                    viewToSetImage.setImageBitmap(loadedBitmap);
                }
            }, albums.get(position).get(imagePathKey));
        } else {
            holder.coverImage.setImageBitmap(bitmaps[position]);
        }

        return convertView;

    }


    /**
     * Set as the row view's tag, so a reused row reaches its three child views without another
     * findViewById.
     */
    public static final class AlbumViewHolder {

        public ImageView coverImage;
        public TextView countText;
        public TextView nameText;

    }

}
