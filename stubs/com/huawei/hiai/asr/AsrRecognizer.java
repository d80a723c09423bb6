// Stand-in for Huawei HiAI's com.huawei.hiai.asr.AsrRecognizer, for compiling only: WelderexAppSpeechApi
// probes for the class, so it is removed from the classes after compiling and the probe finds no HiAI.
package com.huawei.hiai.asr;

public class AsrRecognizer {

    private AsrRecognizer() {
    }
}
