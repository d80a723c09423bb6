package welderex.hub

/**
 * Feature switches the framework is started with.
 */
object AppFeatureConfig {

    @Volatile
    var isEnabled: Boolean = false
        private set

    @Volatile
    var isShangdi: Boolean = false
        private set

    /**
     * The fields are volatile, so other threads see each new value; the two are written one after
     * the other, not together.
     */
    fun init(enabled: Boolean, isShangdi: Boolean) {
        this.isEnabled = enabled
        this.isShangdi = isShangdi
    }
}
