package welderex.hub

object ScreenUtils {

    /**
     * A dialog takes 4/5 of the shorter screen side.
     */
    fun dialogWidth(width: Int, height: Int): Int = minOf(width, height) * 4 / 5
}
