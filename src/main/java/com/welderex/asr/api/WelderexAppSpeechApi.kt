/*
 * Gives the app one entry point for speech features: a single shared speech recognizer and a
 * single shared speech evaluator, PCM volume helpers, lookup of error messages, and factories for
 * audio players and MP3 recorders. Each start method builds its engine on first use and stores it
 * in a private field. It then registers an application close callback that releases the engine and
 * nulls the field, and only after that starts it. End, cancel and release act on whatever instance
 * is stored, and only log when none exists. When an activity is passed, starting runs behind a
 * RECORD_AUDIO permission check.
 */
package com.welderex.asr.api

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.WorkerThread
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppPermissionApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppDispatcherActivity
import com.welderex.log.api.WelderexLogApi
import com.huawei.hiai.asr.AsrRecognizer
import welderex.hub.AppAudioPlayer
import welderex.hub.AppAudioTrackPlayer
import welderex.hub.AppMp3Recorder
import welderex.hub.AppSetting
import welderex.hub.AppSpeechEvaluator
import welderex.hub.AudioPlayer
import welderex.hub.AudioPlayerCallback
import welderex.hub.AudioTrackPlayer
import welderex.hub.DefaultSpeechRecognizer
import welderex.hub.HiAiSpeechRecognizer
import welderex.hub.Mp3Recorder
import welderex.hub.Mp3RecorderCallback
import welderex.hub.R
import welderex.hub.SpeechEvaluator
import welderex.hub.SpeechListener
import welderex.hub.SpeechRecognizer

object WelderexAppSpeechApi {

    private val TAG:String by lazy{
        WelderexAppSpeechApi::class.java.simpleName
    }
    var AUDIO_PLAY_INTERVAL_INMILLIS = 500L//in Millis
    var pcmAudioPlayerTimeInMillis:Long = 0

    /**
     * Returns true only when the AsrRecognizer class can be loaded and the hiaiPkg package is
     * installed with a version code of at least 1000000000. A null context, a missing class or a
     * missing package each give false.
     */
    private fun isSupportHiAIPlugin(context: Context?): Boolean {
        val packageManager = context?.packageManager
        WelderexLogApi.nLog("$TAG->isSupportHiAIPlugin() context=$context packageManager=$packageManager")
        if (packageManager == null) {
            return false
        }

        //包名
        val hiaiPkg = "com.huawei.hiai"
        var supportHiAIPlugin = false
        var SupportAsrRecognizer = true
        try {
            // Referencing the class literal forces the class to load, so NoClassDefFoundError here
            // means the HiAI library is absent and the package lookup is skipped.
            AsrRecognizer::class.java
        }catch (e:NoClassDefFoundError){
            SupportAsrRecognizer = false
            WelderexLogApi.exception(TAG, e)
        }

        if(SupportAsrRecognizer){
            try {
                val packageInfo = packageManager.getPackageInfo(hiaiPkg, 0)
                // longVersionCode exists from API 28 (P) on; older devices use the int versionCode
                // widened to Long.
                val longVersionCode: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    packageInfo.versionCode.toLong()
                }

                WelderexLogApi.info(TAG, "isSupportHiAIPlugin() ["+hiaiPkg+"] versionCode="+longVersionCode+"->1000000000L")
                // Example: a version code of 999999999 leaves the result false, while 1000000000
                // makes it true.
                if (longVersionCode >= 1000000000) {
                    supportHiAIPlugin = true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                supportHiAIPlugin = false
            }
        }

        WelderexLogApi.nLog(TAG+"->isSupportHiAIPlugin() ["+hiaiPkg+"] supportHiAIPlugin="+supportHiAIPlugin)
        return supportHiAIPlugin
    }

    // Peak amplitude of 16-bit little-endian PCM data, scaled down to roughly 0..100
    fun calculateVolume(data: ByteArray?, size: Int): Double {
        // Null data gives 0.0, and so does size 0, since the loop then never runs.
        if (data == null) {
            return 0.0
        }
        var maxAmplitude = 0
        // Bytes are read in pairs, low byte first, so index + 1 must stay inside data. Size should
        // therefore be even and no larger than data.size.
        for (index in 0 until size step 2) {
            var unsignedByte = (data[index].toInt() and 0xff) or ((data[index + 1].toInt() and 0xff) shl 8)

            // Negative samples (bit patterns 0x8000 and up) fold to 0xffff minus the pattern. For
            // example, -1 (0xffff) becomes 0 and -32768 (0x8000) becomes 32767.
            if (unsignedByte >= 0x8000) {
                unsignedByte = 0xffff - unsignedByte
            }

            if (unsignedByte > maxAmplitude) {
                maxAmplitude = unsignedByte
            }
        }
        // Shifting right by 7 maps 0..32767 to 0..255, and dividing by 2.55 maps that to 0..100. A
        // peak of 32767 gives 255 and then 100.0; a peak of 12800 gives 100 and then about 39.2.
        return (maxAmplitude shr 7).toDouble() / 2.55
    }

    /**
     * Uses the same folding and 0..100 scaling as the byte version, but each short is already one
     * whole sample.
     */
    fun calculateVolume(data: ShortArray?, size: Int): Double {
        if (data == null) {
            return 0.0
        }
        var maxAmplitude = 0

        for (index in 0 until size) {
            // Each short is one 16-bit sample, read as its unsigned bit pattern. Size must be no
            // larger than data.size.
            var unsignedByte = data[index].toInt() and 0xffff

            if (unsignedByte >= 0x8000) {
                unsignedByte = 0xffff - unsignedByte
            }

            if (unsignedByte > maxAmplitude) {
                maxAmplitude = unsignedByte
            }
        }

        return (maxAmplitude shr 7).toDouble() / 2.55
    }


    /**
     * Maps codes 1 to 9 to localized strings from the application resources. Any other code,
     * including 0 or a negative one, gets the generic message. The start methods pass code 9 to
     * their listener when RECORD_AUDIO is denied.
     */
    fun getSpeechErrorMessage(errorId:Int):String{
        val application = AppBaseApplication.application
        when(errorId){
            1->return application.getString(R.string.speech_error_network_timeout)
            2->return application.getString(R.string.speech_error_network)
            3->return application.getString(R.string.speech_error_audio)
            4->return application.getString(R.string.speech_error_server)
            5->return application.getString(R.string.speech_error_client)
            6->return application.getString(R.string.speech_error_speech_timeout)
            7->return application.getString(R.string.speech_error_no_match)
            8->return application.getString(R.string.speech_error_engine_busy)
            9->return application.getString(R.string.speech_error_permission)
            else -> return application.getString(R.string.speech_error_other)
        }
    }


    /**
     * Null until a start path initializes a recognizer successfully, and null again after release.
     */
    private var speechRecognizer:SpeechRecognizer? = null
    /**
     * Reached through the close callback registered when the recognizer is created. A second call
     * after release only logs.
     */
    internal fun onSpeechRecognizerRelease(){
        if(speechRecognizer == null){
            WelderexLogApi.error(TAG, "onSpeechRecognizerRelease() speechRecognizer not init!")
            return
        }
        speechRecognizer!!.release()
        speechRecognizer = null
    }

    /**
     * Returns silently unless the protocol has been agreed. With a null activity it starts without
     * a permission check; otherwise it starts inside the permission check, using request code
     * 1001.
     */
    @Synchronized
    fun onSpeechRecognizerStart(activity:AppDispatcherActivity?,
                                language: String,
                                isRealTimeAsr: Boolean=false,
                                listener: SpeechListener?=null){
        if(!WelderexAppEnvApi.isAgreeWelderexProtocol()){
            WelderexLogApi.wLog("$TAG->onSpeechRecognizerInit() failed with not agree welderex protocol")
            return
        }
        if(activity == null) {
            if (speechRecognizer == null) {
                WelderexLogApi.error(TAG, "onSpeechRecognizerStart() speechRecognizer not init!")
                // Setting "0043" is read through the delegate, defaulting to false.
                val isMandarinApp by AppSetting("0043", false)
                val application = AppBaseApplication.application
                // The HiAI engine is chosen only when the channel is "zhy", the plugin check
                // passes and the setting is true; otherwise the default engine is used.
                val recognizer = if(WelderexAppEnvApi.getChannel() == "zhy"
                    && isSupportHiAIPlugin(application)&& isMandarinApp) HiAiSpeechRecognizer() else DefaultSpeechRecognizer()
                // When initialize fails, nothing is stored and the listener is not called, so the
                // next start tries creation again.
                if(!recognizer.initialize(application)){
                    return
                }
                speechRecognizer = recognizer

                // The close callback is registered only when a new recognizer is stored, so each
                // instance gets exactly one.
                AppBaseApplication.application.addCloseCallback(onRelease = {
                    onSpeechRecognizerRelease()
                })
            }

            speechRecognizer!!.start(language, isRealTimeAsr, listener)
        }else{
            // On grant, the same lazy creation runs. Then the activity's pauseCallback is
            // replaced, so pausing that activity cancels recognition before start is called.
            WelderexAppPermissionApi.doSomethingWithCheckPermissionInActivity(activity, "android.permission.RECORD_AUDIO", 1001, permissionGrantCallBack = {
                if (speechRecognizer == null) {
                    WelderexLogApi.error(TAG, "onSpeechRecognizerStart() speechRecognizer not init!")
                    val isMandarinApp by AppSetting("0043", false)
                    val application = AppBaseApplication.application
                    val recognizer = if(WelderexAppEnvApi.getChannel() == "zhy"
                        && isSupportHiAIPlugin(application)&& isMandarinApp) HiAiSpeechRecognizer() else DefaultSpeechRecognizer()
                    if(!recognizer.initialize(application)){
                        return@doSomethingWithCheckPermissionInActivity
                    }
                    speechRecognizer = recognizer

                    AppBaseApplication.application.addCloseCallback(onRelease = {
                        onSpeechRecognizerRelease()
                    })
                }
                activity.pauseCallback = {
                    onSpeechRecognizerCancle()
                }

                speechRecognizer!!.start(language, isRealTimeAsr, listener)
            }, permissionDeniedCallBack = {
                listener?.onError(9)
            })
        }
    }
        /**
         * Ends the stored recognizer but keeps the instance, so the next start reuses it.
         */
        fun onSpeechRecognizerEnd(){
        if(speechRecognizer == null){
            WelderexLogApi.error(TAG, "onSpeechRecognizerEnd() speechRecognizer not init!")
            return
        }
        speechRecognizer!!.end()
    }
    /**
     * Cancels the stored recognizer and likewise keeps the instance for reuse.
     */
    fun onSpeechRecognizerCancle(){
        if(speechRecognizer == null){
            WelderexLogApi.error(TAG, "onSpeechRecognizerCancle() speechRecognizer not init!")
            return
        }
        speechRecognizer!!.cancel()
    }



    /**
     * Built on the first evaluator start and cleared again by onSpeechEvaluatorRelease.
     */
    private var speechEvaluator: SpeechEvaluator? = null
    internal fun onSpeechEvaluatorRelease(){
        if(speechEvaluator == null){
            WelderexLogApi.error(TAG, "onSpeechEvaluatorRelease() speechEvaluator not init!")
            return
        }
        speechEvaluator!!.release()
        speechEvaluator = null
    }
    /**
     * Uses request code 1002 for the permission check. The listener is set again on every call
     * before start, so events go to the most recent caller.
     */
    @Synchronized
    fun onSpeechEvaluatorStart(activity:AppDispatcherActivity?,
                               language: String,
                               evaText:String,
                               evaTextPhoneme:String?=null,
                               evaFilePath:String?=null,
                               listener: SpeechListener){
        if(activity == null) {
            if (speechEvaluator == null) {
                // The instance is stored before init is called and kept whatever init does.
                speechEvaluator = AppSpeechEvaluator()
                speechEvaluator?.init(AppBaseApplication.application)
                AppBaseApplication.application.addCloseCallback(onRelease = {
                    onSpeechEvaluatorRelease()
                })
            }
            speechEvaluator?.setListener(listener)
            speechEvaluator?.start(language, evaText,evaTextPhoneme,evaFilePath)
        }else{
            WelderexAppPermissionApi.doSomethingWithCheckPermissionInActivity(activity, "android.permission.RECORD_AUDIO", 1002, permissionGrantCallBack = {
                if (speechEvaluator == null) {
                    speechEvaluator = AppSpeechEvaluator()
                    speechEvaluator?.init(AppBaseApplication.application)
                    AppBaseApplication.application.addCloseCallback(onRelease = {
                        onSpeechEvaluatorRelease()
                    })
                }
                activity.pauseCallback = {
                    onSpeechEvaluatorCancle()
                }
                speechEvaluator?.setListener(listener)
                speechEvaluator?.start(language, evaText,evaTextPhoneme,evaFilePath)
            }, permissionDeniedCallBack = {
                listener.onError(9)
            })
        }
    }
    /**
     * Ends the stored evaluator, or only logs when none exists.
     */
    fun onSpeechEvaluatorEnd(){
        if(speechEvaluator == null){
            WelderexLogApi.error(TAG, "onSpeechEvaluatorEnd() speechEvaluator not init!")
            return
        }
        speechEvaluator!!.end()
    }
    /**
     * Cancels the stored evaluator; this is the same call that the activity's pauseCallback makes.
     */
    fun onSpeechEvaluatorCancle(){
        if(speechEvaluator == null){
            WelderexLogApi.error(TAG, "onSpeechEvaluatorCancle() speechEvaluator not init!")
            return
        }
        speechEvaluator!!.cancel()
    }

    /**
     * Evaluates through AppSpeechEvaluator's static evaluateAacFile rather than the shared
     * evaluator, so no earlier start is needed. It returns that call's Int directly.
     */
    @WorkerThread
    fun startAudioAacFileEvaluator(evaFilePath:String,
                                   evaText:String,
                                   language: String): Int{
        return AppSpeechEvaluator.evaluateAacFile(evaFilePath, evaText, language)
    }


    /**
     * Each call builds a new player, separate from sharedAppAudioPlayer.
     */
    fun getAppAudioPlayer(callback: AudioPlayerCallback?): AudioPlayer {
        return AppAudioPlayer(callback)
    }
    fun getAppAudioTrackPlayer(callback: AudioPlayerCallback?): AudioTrackPlayer {
        return AppAudioTrackPlayer(callback)
    }

    /**
     * A public view of one player, built without a callback and shared by every caller.
     */
    val sharedAppAudioPlayer:AudioPlayer
        get() = sharedAudioPlayer


    /**
     * Lazy builds the player on first access and keeps that one instance afterwards.
     */
    private val sharedAudioPlayer:AudioPlayer by lazy{getAppAudioPlayer(null)}


    /**
     * Each call builds a new recorder with the given callback.
     */
    fun getAppMp3Recorder(callback: Mp3RecorderCallback?): Mp3Recorder {
        return AppMp3Recorder(callback)
    }
}
