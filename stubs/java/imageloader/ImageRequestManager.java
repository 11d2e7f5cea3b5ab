// Stand-in for the outside image loading library (imageloader.ImageRequestManager); not available
// here. Written from its callers only: URLs are handed on to the Volley ImageLoader that App holds,
// a drawable resource id is set directly.
package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.garnevan.snail.util.App;

public class ImageRequestManager {
    private String url;
    private Integer resId;
    private int placeholderResId;

    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager();
    }

    public ImageRequestManager load(String url) {
        this.url = url;
        this.resId = null;
        return this;
    }

    public ImageRequestManager load(Integer resId) {
        this.resId = resId;
        this.url = null;
        return this;
    }

    public ImageRequestManager placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    /**
     * A resource id is shown at once. A URL shows the placeholder (if any) until the bitmap
     * arrives, and again if the download fails.
     */
    public void into(ImageView view) {
        if (resId != null) {
            view.setImageResource(resId);
            return;
        }
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        App.getInstance().getImageLoader().get(url,
                ImageLoader.getImageListener(view, placeholderResId, placeholderResId));
    }
}
