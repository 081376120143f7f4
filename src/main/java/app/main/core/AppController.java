package app.main.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue and image loader of the app. The image loader keeps decoded
 * bitmaps in a memory cache sized to an eighth of the heap.
 */
public class AppController {

    public static AppController instance;

    public ImageLoader imageLoader;

    private AppController(Context context) {
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
    }

    /**
     * Built on first use from the application context, so it never holds on to an activity.
     */
    public static synchronized AppController getInstance(Context context) {
        if (instance == null) {
            instance = new AppController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Bitmap cache keyed by the loader's cache key, measured in kilobytes.
     */
    public static class BitmapCache implements ImageLoader.ImageCache {
        public LruCache<String, Bitmap> cache;

        public BitmapCache() {
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
            cache = new LruCache<String, Bitmap>(maxKb / 8) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }
}
