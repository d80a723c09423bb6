/*
 * Stand-in for libhdnclib.so, the native side of com.welderex.request.repo.AppNcNativeApi (the
 * library is not available). It decodes nothing and holds no host or key: the cipher calls
 * dcalc1/dcalc2 pass the first dataLen bytes through unchanged and leave the in/out flag as given,
 * the transform dcalc3 returns its first argument unchanged, and the bundled hosts, DNS table and
 * Aliyun app id/key are empty, so the Java side uses its own settings.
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

JNIEXPORT jbyteArray JNICALL Java_com_welderex_request_repo_AppNcNativeApi_dcalc1(JNIEnv *env, jobject thiz,
        jbyteArray data, jint dataLen, jstring key, jint isGzip, jint isLength, jint isCrc, jint isJpeg, jint type)
{
    return copy_bytes(env, data, dataLen);
}

JNIEXPORT jbyteArray JNICALL Java_com_welderex_request_repo_AppNcNativeApi_dcalc2(JNIEnv *env, jobject thiz,
        jbyteArray data, jint dataLen, jstring key, jintArray isGzip, jint type)
{
    return copy_bytes(env, data, dataLen);
}

JNIEXPORT jstring JNICALL Java_com_welderex_request_repo_AppNcNativeApi_dcalc3(JNIEnv *env, jobject thiz,
        jstring url, jstring vercode, jstring deviceId, jstring time, jstring sign)
{
    return url;
}

JNIEXPORT jstring JNICALL Java_com_welderex_request_repo_AppNcNativeApi_getaliappid(JNIEnv *env, jobject thiz, jint isShangdii)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_welderex_request_repo_AppNcNativeApi_getaliappkey(JNIEnv *env, jobject thiz, jint isShangdii)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_welderex_request_repo_AppNcNativeApi_getmaindomain(JNIEnv *env, jobject thiz, jint isShangdii)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_welderex_request_repo_AppNcNativeApi_getsecondarydomain(JNIEnv *env, jobject thiz, jint isShangdii)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_welderex_request_repo_AppNcNativeApi_getdnsdata(JNIEnv *env, jobject thiz, jint isShangdii)
{
    return (*env)->NewStringUTF(env, "");
}
