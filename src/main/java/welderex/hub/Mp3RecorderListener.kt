/*
 * Mp3Recorder events; onVolumeChanged and some onError calls come from its recording thread.
 */
package welderex.hub

/**
 * 录音机状态回调
 */
interface Mp3RecorderListener {
    fun onStart()
    fun onVolumeChanged(volume: Double)
    fun onStop()
    fun onCancel()
    fun onError(error: String)
}
