/*
 * Stand-in for libhdlib.so, the native side of com.welderex.tools.WelderexAsrTool (the library is not
 * available). There is no ASR client here: initialising it fails, the ticket and cookie it would hold
 * are absent, and the codecs pass the bytes through unchanged.
 */
#include <jni.h>

static jbyteArray copy_bytes(JNIEnv *env, jbyteArray data, jint len)
{
    if (data == NULL)
        return NULL;
    jsize n = (*env)->GetArrayLength(env, data);
    if (len >= 0 && len < n)
        n = len;
    jbyteArray out = (*env)->NewByteArray(env, n);
    if (out == NULL)
        return NULL;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return out;
}

static jobject message_info(JNIEnv *env, jbyteArray data)
{
    jclass cls = (*env)->FindClass(env, "com/welderex/tools/AppSocketMessageInfo");
    if (cls == NULL)
        return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;)V");
    jmethodID set_data = (*env)->GetMethodID(env, cls, "setData", "([B)V");
    jobject info = (*env)->NewObject(env, cls, init, (*env)->NewStringUTF(env, ""));
    if (info != NULL)
        (*env)->CallVoidMethod(env, info, set_data, copy_bytes(env, data, -1));
    return info;
}

JNIEXPORT jint JNICALL Java_com_welderex_tools_WelderexAsrTool_asrReleaseClient(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_welderex_tools_WelderexAsrTool_asrInitClient(JNIEnv *env, jobject thiz,
        jstring atype, jstring ver, jstring cid, jstring ts, jint time)
{
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_welderex_tools_WelderexAsrTool_getWebSocketTicket(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jobject JNICALL Java_com_welderex_tools_WelderexAsrTool_encodeWebSocketData(JNIEnv *env, jobject thiz, jbyteArray data)
{
    return message_info(env, data);
}

JNIEXPORT jobject JNICALL Java_com_welderex_tools_WelderexAsrTool_decodeWebSocketData(JNIEnv *env, jobject thiz, jbyteArray data)
{
    return message_info(env, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_welderex_tools_WelderexAsrTool_encodeAudioData(JNIEnv *env, jobject thiz,
        jint type, jint flags, jbyteArray data, jint dataLen, jstring sn, jstring fn, jstring ids)
{
    return copy_bytes(env, data, dataLen);
}

JNIEXPORT jbyteArray JNICALL Java_com_welderex_tools_WelderexAsrTool_decodeServerData(JNIEnv *env, jobject thiz,
        jbyteArray data, jint dataLen, jstring deskey)
{
    return copy_bytes(env, data, dataLen);
}

JNIEXPORT jstring JNICALL Java_com_welderex_tools_WelderexAsrTool_initWebSocketCk(JNIEnv *env, jobject thiz)
{
    return NULL;
}
