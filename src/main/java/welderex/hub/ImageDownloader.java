package welderex.hub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.welderex.framework.api.WelderexAppRequestApi;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.telleto.android.digitize.imagecache.AsyncImageView;

/**
 * Images fetched from the network: kept as files in the picture folder (named by their hash, or
 * by their address when there is none) and, once decoded, in a memory cache.
 */
public class ImageDownloader {
    private static final String TAG = "ImageDownloader";

    public interface Callback {
        void onFailed(String imageId, String url);

        void onSuccess(String imageId, String url, String path);
    }

    private static ImageDownloader instance = null;

    /**
     * Two worker threads, so at most two downloads run at once.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Sizes are counted in KB to match the budget unit.
                    return value.getByteCount() / 1024;
                }
            };

    /**
     * Synchronized so two threads never create two instances, each with its own pool.
     */
    public static synchronized ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    private String getCachePath(String url, String hash) {
        // A given hash names the file; without one the name comes from the url, so one url always
        // maps to one file.
        String name = StringUtils2.isEmpty(hash) ? FileNamesKt.toCacheName(url) : hash;
        return FileManagerTool.getPictureDir() + name;
    }

    /**
     * The cached file of the image, downloaded first when there is none; null on failure.
     */
    private String fetch(String url, String hash) {
        String path = getCachePath(url, hash);
        if (FileManagerTool.fileExists(path)) {
            return path;
        }
        // The folder may not exist yet, and the download writes into it.
        new File(FileManagerTool.getPictureDir()).mkdirs();
        String ret = WelderexAppRequestApi.Companion.downloadFileRequest(url, path, null, false);
        // Success needs both a result from the request and the file on disk.
        return ret != null && FileManagerTool.fileExists(path) ? path : null;
    }

    public void loadImage(final String imageId, final String url, final String hash, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String path = StringUtils2.isEmpty(url) ? null : fetch(url, hash);
                // The download still runs without a callback and fills the disk cache.
                if (callback == null) {
                    return;
                }
                // Callbacks run on a worker thread, not the main thread.
                if (path == null) {
                    callback.onFailed(imageId, url);
                } else {
                    callback.onSuccess(imageId, url, path);
                }
            }
        });
    }

    /**
     * The image of the view if it is in memory or on disk; otherwise null, and the view is given
     * the image once it has been downloaded.
     */
    public Bitmap loadBitmap(final AsyncImageView view) {
        final String url = view.imageUrl;
        if (StringUtils2.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        // Only the url-named file is looked up, so files saved under a hash are not found here.
        String path = getCachePath(url, null);
        if (FileManagerTool.fileExists(path)) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String file = fetch(url, null);
                Bitmap loaded = file == null ? null : BitmapFactory.decodeFile(file);
                if (loaded != null) {
                    memoryCache.put(url, loaded);
                    // Called on a worker thread; the view hears only of successful loads.
                    view.onBitmapLoaded(url, loaded);
                }
            }
        });
        return null;
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }
}
