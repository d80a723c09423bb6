/*
 * Stand-in for libhdhublib.so, the native side of com.welderex.framework.repo.config.AppNativeApi
 * (the library is not available). Every token and key it hides is absent (empty), no debugger is
 * reported, and a token signature it cannot check is reported invalid.
 */
#include <jni.h>

#define EMPTY(name) \
    JNIEXPORT jstring JNICALL Java_com_welderex_framework_repo_config_AppNativeApi_##name(JNIEnv *env, jobject thiz) \
    { \
        return (*env)->NewStringUTF(env, ""); \
    }

#define EMPTY_BY_INT(name) \
    JNIEXPORT jstring JNICALL Java_com_welderex_framework_repo_config_AppNativeApi_##name(JNIEnv *env, jobject thiz, jint arg) \
    { \
        return (*env)->NewStringUTF(env, ""); \
    }

JNIEXPORT jint JNICALL Java_com_welderex_framework_repo_config_AppNativeApi_isdebuggerattachedbyptrace(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_welderex_framework_repo_config_AppNativeApi_getaliappkey(JNIEnv *env, jobject thiz,
        jint isDebugVersion, jint largeOrVideo)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_welderex_framework_repo_config_AppNativeApi_issignaturevalid(JNIEnv *env, jobject thiz, jstring token)
{
    return 0;
}

EMPTY_BY_INT(getaliauthtoken)
EMPTY(getdatatoken)
EMPTY_BY_INT(gethonorappid)
EMPTY_BY_INT(gethonorcpid)
EMPTY(getlogtoken)
EMPTY(getsharetoken)
EMPTY(getzykey1offline)
EMPTY(getzykey1online)
EMPTY(getzykey2offline)
EMPTY(getzykey2online)
EMPTY(getzykey3offline)
EMPTY(getzykey3online)
