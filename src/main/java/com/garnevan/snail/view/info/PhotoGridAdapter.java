package com.garnevan.snail.view.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garnevan.snail.R;
import com.garnevan.snail.util.ImageLoadCallback;
import com.garnevan.snail.util.ImageUtils;

import java.util.List;

/**
 * Grid of photo paths; each row view is cached by position for the adapter's lifetime, loaded
 * bitmaps up to a share of the heap.
 */
public class PhotoGridAdapter extends BaseAdapter {
    /**
     * Holds bitmaps up to an eighth of the heap, the least recently used dropped first; a dropped
     * one is loaded from disk again.
     */
    public LruCache<Integer, Bitmap> bitmaps;
    List<String> paths;
    Context context;
    ImageUtils imageLoader;
    OnPhotoClickListener listener;

    public interface OnPhotoClickListener {
        void onPhotoClick(View view, int position, CheckBox checkBox);
    }

    /**
     * Row views by position; each keeps its checkbox state.
     */
    SparseArray<View> views;

    public PhotoGridAdapter(Context context, List<String> paths, OnPhotoClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
        // Sized by bytes; a missing position means not loaded yet.
        this.bitmaps = new LruCache<Integer, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(Integer position, Bitmap bitmap) {
                return bitmap.getByteCount();
            }

            @Override
            protected void entryRemoved(boolean evicted, Integer position, Bitmap oldBitmap, Bitmap newBitmap) {
                // The row view lets go of a dropped bitmap too; getView loads it again.
                if (evicted && views.get(position) != null) {
                    ((PhotoViewHolder) views.get(position).getTag()).image.setImageResource(R.drawable.image_gray);
                }
            }
        };
        this.imageLoader = new ImageUtils(context);
        this.views = new SparseArray<>();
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
     * Set by setSelectedPosition only; -1 means none.
     */
    private int selectedPosition = -1;

    /**
     * Only recorded; getView looks its cached views up by position.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        // Each position is inflated once and cached in views; positions already seen reuse the cached view
        if (views.get(position) != null) {
            holder = (PhotoViewHolder) views.get(position).getTag();
            convertView = views.get(position);
        } else {
            // The fresh view is cached under its own position, whatever positions were skipped.
            // Inflated without a parent, so the layout params of the item root come from the grid,
            // not the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, null);
            holder = new PhotoViewHolder();
            holder.image = convertView.findViewById(R.id.photo_image_view);
            holder.checkBox = convertView.findViewById(R.id.photo_checkbox);
            convertView.setTag(holder);
            views.put(position, convertView);
        }
        // Loads from disk while the bitmap is not cached; later calls reuse the cached bitmap.
        if (bitmaps.get(position) == null) {
            imageLoader.loadImageAsync(holder.image, new PhotoImageCallback(position), paths.get(position));
        } else {
            holder.image.setImageBitmap(bitmaps.get(position));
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
            bitmaps.put(position, loadedBitmap);
            viewToSetImage.setImageBitmap(loadedBitmap);

        }
    }
}
