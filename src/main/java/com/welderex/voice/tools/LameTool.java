/*
 * Wraps a natively implemented encoder in static methods: the class initializer loads the
 * dictcnaudio library, init configures input and output audio settings, encode processes a source
 * path into a destination path, and destroy tears the encoder down. The wrappers add no logic, so
 * every argument and encode's int result pass straight through to native code.
 */
package com.welderex.voice.tools;

import com.welderex.log.api.WelderexLogApi;

public class LameTool {

    private static final String TAG = "LameTool";
    static {
        final String simpleName = LameTool.class.getSimpleName();
        try {
            WelderexLogApi.INSTANCE.nLog("[" + simpleName + "]" + "[loadLibrary]"
                    + "[dictcnaudio]");
            System.loadLibrary("dictcnaudio");
        } catch (Exception e) {
            WelderexLogApi.INSTANCE.exception(TAG, e);
        }
    }

    private native static void initEncoder(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality);

    private native static int encodeFile(String inSource, String outDest);

    private native static void destroyEncoder();

    public static void init( int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
        initEncoder(inSamplerate, inChannel, outSamplerate, outBitrate, quality);
    }

    public static int encode(String inSource, String outDest) {
        return encodeFile(inSource, outDest);
    }

    public static void destroy() {
        destroyEncoder();
    }

}
