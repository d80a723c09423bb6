/*
 * A singleton wrapper whose compressBitmap forwards unchanged to BitmapUtils.compressBitmap.
 */
package welderex.hub

import android.graphics.Bitmap

class BitmapUtil private constructor() {

    fun compressBitmap(bitmap: Bitmap?, format: Bitmap.CompressFormat, recycled: Boolean): ByteArray? =
        BitmapUtils.compressBitmap(bitmap, format, recycled)

    companion object {
        val instance = BitmapUtil()
    }
}
