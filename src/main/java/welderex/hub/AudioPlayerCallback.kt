package welderex.hub

/**
 * 播放器状态回调
 */
interface AudioPlayerCallback {
    fun onAudioPrepare()
    fun onAudioStart()
    fun onAudioStop()
    /**
     * This is sent when a new play() replaces one still running, unlike onAudioStop, which comes
     * from stop().
     */
    fun onAudioCancel()
    fun onAudioComplete()
    fun onAudioError()
}
