/*
 * Stateless image helpers. Both decode functions make two passes, choosing a power-of-two sample
 * size from the bounds found in the first pass. getRotatedUri chains getBitmapDegree,
 * rotateBitmapByDegree and saveShareBitmap, which writes a PNG through BitmapHelper.
 * createQrCodeBitmap turns a zxing bit matrix into black and white pixels and can overlay a logo
 * from resources. saveImageToGallery and the logo lookup both use the application object as their
 * context.
 */
package welderex.hub

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.welderex.framework.base.AppBaseApplication
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Bitmap decoding, rotation, saving, stitching and QR codes.
 */
object BitmapUtils {

    private const val QR_SIZE = 400

    fun recycleBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * Quality 100 is passed, which PNG ignores and lossy formats use. When recycled is true, the
     * source is recycled after compressing, so the caller must not draw it afterwards.
     */
    fun compressBitmap(bitmap: Bitmap?, format: Bitmap.CompressFormat, recycled: Boolean): ByteArray? {
        bitmap ?: return null
        val out = ByteArrayOutputStream()
        bitmap.compress(format, 100, out)
        if (recycled) recycleBitmap(bitmap)
        return out.toByteArray()
    }

    fun getViewScreenShot(view: View?): Bitmap? {
        view ?: return null
        // A view that has not been laid out yet has zero size, and createBitmap would throw for
        // it, so null is returned instead.
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Returns the largest power of two that keeps both decoded sides at or above the requested
     * size. For example, 4000x3000 with 1000x700 requested gives 2 (2000x1500), then 4 (1000x750),
     * and stops because 8 would give 500. A non-positive request returns 1.
     */
    private fun sampleSize(width: Int, height: Int, reqWidth: Int, reqHeight: Int): Int {
        var sample = 1
        if (reqWidth <= 0 || reqHeight <= 0) return sample
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2
        }
        return sample
    }

    fun decodeBitmapFromResource(resources: Resources, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options()
        // The first pass only fills outWidth and outHeight without allocating pixels; the second
        // pass decodes at the chosen sample size.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, resId, options)
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(resources, resId, options)
    }

    fun decodeBitmapFromBuffer(buffer: ByteArray?, reqWidth: Int, reqHeight: Int): Bitmap? {
        buffer ?: return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(buffer, 0, buffer.size, options)
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.size, options)
    }

    fun getBitmapDegree(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        return try {
            // Only the three plain rotations are mapped. Every other orientation value, and any
            // failure reading EXIF, counts as 0.
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    fun rotateBitmapByDegree(bitmap: Bitmap?, angle: Int): Bitmap? {
        bitmap ?: return null
        // Any multiple of 360, including 0 and negative multiples, returns the same instance
        // rather than a copy.
        if (angle % 360 == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        // The matrix creates a new filtered bitmap; a 90 or 270 degree turn swaps width and
        // height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun rotateBitmapByDegree(path: String?, angle: Int): Bitmap? {
        if (path.isNullOrEmpty()) return null
        return rotateBitmapByDegree(BitmapFactory.decodeFile(path), angle)
    }

    /**
     * The photo turned upright by its EXIF orientation, saved beside the original; the original's
     * uri when it is upright already.
     */
    fun getRotatedUri(activity: Activity, srcPath: String?): Uri? {
        if (srcPath.isNullOrEmpty()) return null
        val degree = getBitmapDegree(srcPath)
        if (degree == 0) return Uri.fromFile(File(srcPath))
        val rotated = rotateBitmapByDegree(srcPath, degree) ?: return null
        // The copy goes to the activity's cache directory with a "rotated_" prefix, so rotating
        // the same source again overwrites it.
        val file = File(activity.cacheDir, "rotated_" + File(srcPath).name)
        if (!saveShareBitmap(rotated, file.path)) return null
        return Uri.fromFile(file)
    }

    fun saveShareBitmap(bitmap: Bitmap?, imagePath: String): Boolean {
        return BitmapHelper.saveToFile(bitmap, imagePath)
    }

    fun saveImageToGallery(bitmap: Bitmap?): Boolean {
        bitmap ?: return false
        val context = AppBaseApplication.application
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return try {
            // A null output stream gives false. use closes the stream whether or not compress
            // succeeds.
            context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The foreground drawn over the background, and the third bitmap centred at the bottom.
     */
    fun stitchingBitmap(context: Context, background: Bitmap?, foreground: Bitmap?, drawable: Bitmap?): Bitmap? {
        background ?: return null
        // The copy is mutable, so the canvas can draw on it while the background bitmap stays
        // unchanged.
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        foreground?.let {
            // The foreground is centred; a 1080x1920 background with an 800x800 foreground puts it
            // at (140, 560). A larger foreground gets negative offsets and is clipped.
            canvas.drawBitmap(it, ((result.width - it.width) / 2).toFloat(), ((result.height - it.height) / 2).toFloat(), null)
        }
        drawable?.let {
            // The third bitmap is centred horizontally with its bottom edge 16dp above the
            // result's bottom.
            val margin = DisplayUtils.dip2px(context, 16f)
            canvas.drawBitmap(it, ((result.width - it.width) / 2).toFloat(), (result.height - it.height - margin).toFloat(), null)
        }
        return result
    }

    /**
     * The bitmaps one under another, as wide as the widest.
     */
    fun stitchingAnyBitmap(vararg bitmaps: Bitmap): Bitmap? {
        if (bitmaps.isEmpty()) return null
        val width = bitmaps.maxOf { it.width }
        val height = bitmaps.sumOf { it.height }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // Bitmaps narrower than the widest are drawn at the left edge, with white filling the rest
        // of their band.
        canvas.drawColor(Color.WHITE)
        var top = 0f
        for (bitmap in bitmaps) {
            canvas.drawBitmap(bitmap, 0f, top, null)
            top += bitmap.height
        }
        return result
    }

    /**
     * A QR code of the content, with the logo drawable (0 for none) at a fifth of its size in
     * the middle.
     */
    fun createQrCodeBitmap(content: String?, widthPx: Int, heightPx: Int, logoBitmap: Int): Bitmap? {
        if (content.isNullOrEmpty() || widthPx <= 0 || heightPx <= 0) return null
        return try {
            val hints = mapOf(
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                EncodeHintType.MARGIN to 1
            )
            // Level H error correction lets the code still scan with part of it covered by the
            // centre logo, and a margin of 1 keeps the quiet zone narrow.
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPx, heightPx, hints)
            val pixels = IntArray(widthPx * heightPx)
            for (y in 0 until heightPx) {
                for (x in 0 until widthPx) {
                    // Pixels are stored row by row, so (x, y) is at index y * widthPx + x.
                    pixels[y * widthPx + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(pixels, widthPx, heightPx, Bitmap.Config.ARGB_8888)
            if (logoBitmap == 0) return bitmap
            val logo = BitmapFactory.decodeResource(AppBaseApplication.application.resources, logoBitmap) ?: return bitmap
            // At 400x400, the logo becomes 80x80 and is drawn at (160, 160).
            val logoSize = minOf(widthPx, heightPx) / 5
            val scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true)
            val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            Canvas(result).drawBitmap(scaled, ((widthPx - logoSize) / 2).toFloat(), ((heightPx - logoSize) / 2).toFloat(), null)
            result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Produces a 400x400 code without a logo.
     */
    fun smartGenerateQrCode(content: String?): Bitmap? = createQrCodeBitmap(content, QR_SIZE, QR_SIZE, 0)
}
