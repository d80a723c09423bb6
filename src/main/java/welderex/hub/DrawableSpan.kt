package welderex.hub

import android.content.Context
import android.graphics.Bitmap
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * Shows a drawable or a bitmap in place of the text it spans.
 *
 * @param alignment a DynamicDrawableSpan alignment: 0 bottom, 1 baseline, 2 centre
 */
class DrawableSpan : ImageSpan {

    /**
     * Both constructors pass the alignment to ImageSpan as it is, without checking its range.
     */
    constructor(context: Context, @DrawableRes drawableRes: Int, alignment: Int) :
            super(context, drawableRes, alignment)

    constructor(context: Context, bitmap: Bitmap, alignment: Int) :
            super(context, bitmap, alignment)
}
