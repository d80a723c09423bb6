package welderex.hub

import android.text.TextPaint
import android.text.style.CharacterStyle
import androidx.annotation.ColorInt

/**
 * Draws the spanned text in color with a shadow of shadowColor blurred by radius pixels around it.
 */
class ShadowSpan(
    @ColorInt private val color: Int,
    @ColorInt private val shadowColor: Int,
    private val radius: Int
) : CharacterStyle() {

    override fun updateDrawState(tp: TextPaint) {
        tp.color = color
        tp.setShadowLayer(radius.toFloat(), 0f, 0f, shadowColor)
    }
}
