package com.garnevan.snail.view.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garnevan.snail.R;
import com.garnevan.snail.util.ImageLoadCallback;
import com.garnevan.snail.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of photo paths; each row view and each loaded bitmap is cached by position for the
 * adapter's lifetime.
 */
public class PhotoGridAdapter extends BaseAdapter {
    /**
     * Sized once from the initial path list; positions past that size are out of range if the list
     * grows.
     */
    public Bitmap[] bitmaps;
    List<String> paths;
    Context context;
    ImageUtils imageLoader;
    OnPhotoClickListener listener;

    public interface OnPhotoClickListener {
        void onPhotoClick(View view, int position, CheckBox checkBox);
    }

    List<View> views;

    public PhotoGridAdapter(Context context, List<String> paths, OnPhotoClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
        // One slot per path; null means not loaded yet.
        this.bitmaps = new Bitmap[paths.size()];
        this.imageLoader = new ImageUtils(context);
        this.views = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Highest position inflated so far; -1 means none yet.
     */
    private int selectedPosition = -1;

    /**
     * Setting this above the number of cached views makes getView read past the end of views.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        // Each position is inflated once and cached in views; positions already seen reuse the cached view
        if (position == selectedPosition || position < selectedPosition) {
            holder = (PhotoViewHolder) views.get(position).getTag();
            convertView = views.get(position);
        } else {
            // Tracks the highest position seen so the next new position inflates a fresh view at
            // index position.
            selectedPosition = position;
            // Inflated without a parent, so the layout params of the item root come from the grid,
            // not the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, null);
            holder = new PhotoViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.photo_image_view);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.photo_checkbox);
            convertView.setTag(holder);
            views.add(convertView);
        }
        // Loads from disk only the first time; later calls reuse the cached bitmap.
        if (bitmaps[position] == null) {
            imageLoader.loadImageAsync(holder.image, new PhotoImageCallback(position), paths.get(position));
        } else {
            holder.image.setImageBitmap(bitmaps[position]);
        }

        // A fresh listener each call keeps position and checkbox in step with the returned view.
        convertView.setOnClickListener(new PhotoClickListener(position, holder.checkBox));
        return convertView;
    }

    class PhotoViewHolder {
        ImageView image;
        CheckBox checkBox;
    }

    class PhotoClickListener implements View.OnClickListener {
        int position;
        CheckBox checkBox;

        public PhotoClickListener(int position, CheckBox checkBox) {
            this.position = position;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when there is no listener.
            if (paths != null && listener != null) {
                listener.onPhotoClick(v, position, checkBox);
            }
        }

    }

    public class PhotoImageCallback implements ImageLoadCallback {

        public PhotoImageCallback(int position) {
            this.position = position;
        }

        int position;

        @Override
        public void onBitmapLoaded(ImageView viewToSetImage, Bitmap loadedBitmap) {
            // Stores the bitmap in the slot for the position the request was made for, not the
            // view's current row.
            bitmaps[position] = loadedBitmap;
            viewToSetImage.setImageBitmap(loadedBitmap);

        }
    }
}
