/*
 * Decodes or downloads bitmaps on a three-thread pool and shows them through one display step that
 * applies centre crop, circle or corner rounding and falls back to the default resource. File,
 * network and video loads go through loadInto, which tags the view with a cache key, answers from
 * the shared memory cache when it can, and shows the default image meanwhile. Back on the main
 * thread, a result whose key no longer matches the view's tag is not shown. pauseImageLoad only
 * holds back new work until resumeImageLoad hands it to the pool.
 */
package welderex.hub

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.widget.ImageViewCompat
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * Shows images from resources, bitmaps, files, video frames and the network in ImageViews:
 * centre-cropped, round or with round corners, the default image while loading or when nothing
 * loads. Network images are kept in the cache folder; while loading is paused, new loads wait for
 * resume.
 */
object ImageLoader {

    /**
     * At most three loads run at once; further tasks wait in the pool's queue.
     */
    private val executor = Executors.newFixedThreadPool(3)

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Created on the first network load only.
     */
    private val client by lazy { OkHttpClient() }

    /**
     * Holds about 8 MiB of decoded pixels, counted in bytes by sizeOf; a bitmap larger than that
     * is evicted as soon as it is put.
     */
    private val memory = object : LruCache<String, Bitmap>(8 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    /**
     * Tasks held while paused; every access synchronizes on the list itself.
     */
    private val waiting = ArrayList<Runnable>()

    @Volatile
    private var paused = false

    fun setTint(imageView: ImageView?, tintColor: Int?) {
        imageView ?: return
        // A null colour clears any tint.
        ImageViewCompat.setImageTintList(imageView, tintColor?.let { ColorStateList.valueOf(it) })
    }

    /**
     * The context is not used; tasks already handed to the pool keep running.
     */
    fun pauseImageLoad(context: Context?) {
        paused = true
    }

    fun resumeImageLoad(context: Context?) {
        paused = false
        // The list is copied and cleared under the lock, and the tasks are submitted outside it,
        // so load is not blocked meanwhile.
        val runs = synchronized(waiting) {
            val copy = ArrayList(waiting)
            waiting.clear()
            copy
        }
        runs.forEach { executor.execute(it) }
    }

    private fun load(task: Runnable) {
        if (paused) {
            synchronized(waiting) { waiting.add(task) }
        } else {
            executor.execute(task)
        }
    }

    private fun drawableOf(imageView: ImageView, bitmap: Bitmap, isCircle: Boolean, roundRadius: Int): Drawable? {
        // Plain images get null, so show falls back to setImageBitmap; when both are given, the
        // circle wins over the radius.
        if (!isCircle && roundRadius <= 0) return null
        val drawable = RoundedBitmapDrawableFactory.create(imageView.resources, bitmap)
        if (isCircle) {
            drawable.isCircular = true
        } else {
            drawable.cornerRadius = roundRadius.toFloat()
        }
        return drawable
    }

    private fun show(imageView: ImageView, bitmap: Bitmap?, defaultResourceId: Int, centerCrop: Boolean,
                     isCircle: Boolean, roundRadius: Int, showDialog: Boolean) {
        // Without centerCrop the view keeps whatever scale type it already had.
        if (centerCrop) imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // A missing bitmap falls back to decoding the default resource; id 0 means no default, and
        // the view is cleared.
        val shown = bitmap ?: if (defaultResourceId != 0) BitmapFactory.decodeResource(imageView.resources, defaultResourceId) else null
        if (shown == null) {
            imageView.setImageDrawable(null)
            return
        }
        val drawable = drawableOf(imageView, shown, isCircle, roundRadius)
        if (drawable != null) imageView.setImageDrawable(drawable) else imageView.setImageBitmap(shown)
        // The full-screen viewer is set only for a real bitmap, not the default image; a view that
        // got it keeps the listener through later loads that don't set one.
        if (showDialog && bitmap != null) {
            // A tap shows the image over the whole screen; a tap on it closes it.
            imageView.setOnClickListener {
                val dialog = Dialog(imageView.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                val big = ImageView(imageView.context)
                big.scaleType = ImageView.ScaleType.FIT_CENTER
                big.setImageBitmap(bitmap)
                big.setOnClickListener { dialog.dismiss() }
                // -1 is MATCH_PARENT, for both width and height.
                dialog.setContentView(big, ViewGroup.LayoutParams(-1, -1))
                dialog.show()
            }
        }
    }

    fun loadResImage(imageView: ImageView?, defaultResourceId: Int, centerCrop: Boolean, isCircle: Boolean,
                     roundRadius: Int, showDialog: Boolean) {
        imageView ?: return
        // Decoded on the calling thread; the same id also serves as the fallback inside show.
        val bitmap = if (defaultResourceId != 0) BitmapFactory.decodeResource(imageView.resources, defaultResourceId) else null
        show(imageView, bitmap, defaultResourceId, centerCrop, isCircle, roundRadius, showDialog)
    }

    fun loadBitmapImage(imageView: ImageView?, bitmap: Bitmap?, defaultResourceId: Int, centerCrop: Boolean,
                        isCircle: Boolean, roundRadius: Int, showDialog: Boolean) {
        imageView ?: return
        show(imageView, bitmap, defaultResourceId, centerCrop, isCircle, roundRadius, showDialog)
    }

    fun loadBitmapImage(imageView: ImageView?, bitmap: Bitmap?, defaultResourceId: Int, centerCrop: Boolean,
                        isCircle: Boolean, roundRadius: Int, showDialog: Boolean, width: Int, height: Int) {
        imageView ?: return
        // Scaled to exactly width by height, ignoring aspect ratio; a null bitmap or a
        // non-positive size is shown as given.
        val sized = if (bitmap != null && width > 0 && height > 0) Bitmap.createScaledBitmap(bitmap, width, height, true) else bitmap
        show(imageView, sized, defaultResourceId, centerCrop, isCircle, roundRadius, showDialog)
    }

    private fun decodeFile(path: String, width: Int, height: Int): Bitmap? {
        val options = BitmapFactory.Options()
        // The first pass reads only the size. The sample is then doubled while the halved image
        // still covers the target both ways: a 4000x3000 file for a 900x600 view gets sample 4 and
        // decodes at 1000x750, since halving again to 500x375 would be too small.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        // A zero width or height, as for a view not yet laid out, decodes at full size.
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * The image is shown once loaded, unless the view was given another image meanwhile.
     */
    private fun loadInto(imageView: ImageView, key: String, defaultResourceId: Int, centerCrop: Boolean, isCircle: Boolean,
                         roundRadius: Int, showDialog: Boolean, produce: () -> Bitmap?) {
        // The tag is set first, so a later load into the same view, for example a recycled list
        // row, makes this load's result stale.
        imageView.tag = key
        memory.get(key)?.let {
            show(imageView, it, defaultResourceId, centerCrop, isCircle, roundRadius, showDialog)
            return
        }
        // The placeholder never gets the full-screen viewer.
        show(imageView, null, defaultResourceId, centerCrop, isCircle, roundRadius, false)
        load(Runnable {
            // Any exception while producing counts as no image, so the default is shown.
            val bitmap = try {
                produce()
            } catch (e: Exception) {
                null
            }
            // Cached even when the view has moved on, so the next request for the key is answered
            // from memory.
            bitmap?.let { memory.put(key, it) }
            mainHandler.post {
                // == on the tag compares with equals, so an equal key string counts as a match.
                if (imageView.tag == key) {
                    show(imageView, bitmap, defaultResourceId, centerCrop, isCircle, roundRadius, showDialog)
                }
            }
        })
    }

    fun loadFileImage(imageView: ImageView?, filePath: String?, defaultResourceId: Int, centerCrop: Boolean,
                      isCircle: Boolean, roundRadius: Int, showDialog: Boolean) {
        imageView ?: return
        if (filePath.isNullOrEmpty()) {
            show(imageView, null, defaultResourceId, centerCrop, isCircle, roundRadius, false)
            return
        }
        // The key holds only the path while the decode uses the view's size, so the bitmap decoded
        // for the first view is reused for every later view of that file.
        loadInto(imageView, "file:$filePath", defaultResourceId, centerCrop, isCircle, roundRadius, showDialog) {
            // Width and height are read on the worker thread; before layout they are 0 and the
            // full image is decoded.
            decodeFile(filePath, imageView.width, imageView.height)
        }
    }

    fun loadNetImage(imageView: ImageView?, url: String?, defaultResourceId: Int, centerCrop: Boolean, isCircle: Boolean,
                     roundRadius: Int, showDialog: Boolean, width: Int, height: Int) {
        imageView ?: return
        if (url.isNullOrEmpty()) {
            show(imageView, null, defaultResourceId, centerCrop, isCircle, roundRadius, false)
            return
        }
        val cacheDir = File(imageView.context.cacheDir, "images")
        // The key includes the requested size, so one address at two sizes is decoded and cached
        // twice while sharing one downloaded file.
        loadInto(imageView, "net:$url:$width:$height", defaultResourceId, centerCrop, isCircle, roundRadius, showDialog) {
            // Named by StringUtils.md5String of the address, or by the address's hashCode when
            // that gives null.
            val file = File(cacheDir, StringUtils.md5String(url) ?: url.hashCode().toString())
            // A file already present is used without asking the server again.
            if (!file.isFile) {
                cacheDir.mkdirs()
                // execute blocks this worker thread until the response arrives; use closes the
                // response even when copying throws.
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (response.isSuccessful && body != null) {
                        // Written under a .tmp name and renamed afterwards, so a copy that throws
                        // partway never leaves a file under the final name.
                        val temp = File(cacheDir, file.name + ".tmp")
                        temp.outputStream().use { out -> body.byteStream().copyTo(out) }
                        temp.renameTo(file)
                    }
                }
            }
            // A failed request leaves no file, so null is returned and the view is handled like
            // any load that gave no image.
            if (file.isFile) decodeFile(file.path, width, height) else null
        }
    }

    /**
     * A frame of the video, scaled to the video size given; blurred when asked.
     */
    fun loadFileThumbnail(imageView: ImageView?, filePath: String?, videoWidth: Int, videoHeight: Int, centerCrop: Boolean,
                          roundRadius: Int, videoBlur: Boolean) {
        imageView ?: return
        if (filePath.isNullOrEmpty()) return
        // No default resource here, so a missing frame clears the view.
        loadInto(imageView, "video:$filePath:$videoBlur", 0, centerCrop, false, roundRadius, false) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(filePath)
                // Without a time, the retriever picks a representative frame itself.
                var frame = retriever.frameAtTime
                if (frame != null && videoWidth > 0 && videoHeight > 0) {
                    // Scaled to exactly the given size, so a different aspect ratio stretches the
                    // frame.
                    frame = Bitmap.createScaledBitmap(frame, videoWidth, videoHeight, true)
                }
                if (frame != null && videoBlur) {
                    // Down to a tenth and back gives a soft blur.
                    val small = Bitmap.createScaledBitmap(frame, maxOf(1, frame.width / 10), maxOf(1, frame.height / 10), true)
                    frame = Bitmap.createScaledBitmap(small, frame.width, frame.height, true)
                }
                frame
            } finally {
                // In finally so the retriever is released even when reading the file throws.
                retriever.release()
            }
        }
    }

    fun getFileImageSize(filePath: String?): Point? {
        if (filePath.isNullOrEmpty()) return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        // A file that cannot be decoded leaves the bounds at zero or below, which gives null.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        return Point(options.outWidth, options.outHeight)
    }
}
