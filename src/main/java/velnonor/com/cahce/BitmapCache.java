/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by the string it passes. The
 * least recently used ones are evicted once their total bytes pass an eighth of the heap limit.
 */
package velnonor.com.cahce;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片内存缓存：Volley ImageLoader 的缓存，按图片字节数计算大小
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> cache;

    public BitmapCache() {
        // 八分之一的最大内存
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // With a 256 MB heap limit the cap is 32 MB.
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts bytes so it matches the byte cap; a 100x100 ARGB_8888 bitmap gives 400 *
                // 100 = 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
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
