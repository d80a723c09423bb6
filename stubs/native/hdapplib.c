/*
 * Stand-in for libhdapplib.so, the native side of com.welderex.request.repo.AppRequestNativeApi (the
 * library is not available). The apk id and soft id it hides are not guessed: both are empty.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_welderex_request_repo_AppRequestNativeApi_getapkid(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_welderex_request_repo_AppRequestNativeApi_getsoftid(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}
