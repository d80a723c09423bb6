package welderex.hub;

/**
 * The memory caches of the app.
 */
public class CacheManager {

    public static void clear() {
        // Clears only the image downloader's memory cache.
        ImageDownloader.getInstance().clearMemoryCache();
    }
}
