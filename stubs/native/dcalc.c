/*
 * Stand-in for libdcalc.so, the native side of cn.telleto.android.dcalc.Dcalc (the library is not
 * available). It decodes nothing: dcalc1/dcalc2 pass the bytes through unchanged, dcalc3 returns its
 * data unchanged, getProperty reports whether this process is 64-bit, and LocalDict.cryptDict2CDB
 * copies the downloaded dictionary file unchanged.
 */
#include <jni.h>
#include <stdio.h>

static jbyteArray copy_bytes(JNIEnv *env, jbyteArray data)
{
    if (data == NULL)
        return NULL;
    jsize n = (*env)->GetArrayLength(env, data);
    jbyteArray out = (*env)->NewByteArray(env, n);
    if (out == NULL)
        return NULL;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_cn_telleto_android_dcalc_Dcalc_dcalc1(JNIEnv *env, jclass cls,
        jbyteArray data, jint unit, jstring magic, jint one, jint two, jint three, jint four, jint mode)
{
    return copy_bytes(env, data);
}

JNIEXPORT jbyteArray JNICALL Java_cn_telleto_android_dcalc_Dcalc_dcalc2(JNIEnv *env, jclass cls,
        jbyteArray data, jint unit, jstring magic, jintArray shuffle, jint mode)
{
    return copy_bytes(env, data);
}

JNIEXPORT jstring JNICALL Java_cn_telleto_android_dcalc_Dcalc_dcalc3(JNIEnv *env, jclass cls,
        jstring data, jstring s1, jstring s2, jstring s3, jstring s4)
{
    return data;
}

JNIEXPORT jint JNICALL Java_cn_telleto_android_dcalc_Dcalc_getProperty(JNIEnv *env, jclass cls)
{
    return sizeof(void *) == 8 ? 1 : -1;
}

JNIEXPORT jboolean JNICALL Java_cn_telleto_android_dcalc_LocalDict_cryptDict2CDB(JNIEnv *env, jclass cls,
        jstring srcPath, jstring dstPath)
{
    const char *src = (*env)->GetStringUTFChars(env, srcPath, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, dstPath, NULL);
    FILE *in = fopen(src, "rb");
    FILE *out = in ? fopen(dst, "wb") : NULL;
    jboolean ok = in != NULL && out != NULL;
    char buf[8192];
    size_t n;
    while (ok && (n = fread(buf, 1, sizeof buf, in)) > 0)
        ok = fwrite(buf, 1, n, out) == n;
    if (in) fclose(in);
    if (out) fclose(out);
    (*env)->ReleaseStringUTFChars(env, srcPath, src);
    (*env)->ReleaseStringUTFChars(env, dstPath, dst);
    return ok;
}
