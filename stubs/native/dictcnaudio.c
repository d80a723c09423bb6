/*
 * Stand-in for libdictcnaudio.so, the native side of com.welderex.voice.tools.LameTool (a LAME MP3
 * encoder; the library is not available). encodeFile writes the 16-bit PCM it is given into a WAV
 * container with the input rate and channels from initEncoder, which MediaPlayer plays. Returns 0 on
 * success, -1 when a file cannot be read or written.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

static int in_samplerate;
static int in_channel;

static void put32(unsigned char *p, uint32_t v)
{
    p[0] = v & 0xff;
    p[1] = (v >> 8) & 0xff;
    p[2] = (v >> 16) & 0xff;
    p[3] = (v >> 24) & 0xff;
}

static void put16(unsigned char *p, uint16_t v)
{
    p[0] = v & 0xff;
    p[1] = (v >> 8) & 0xff;
}

JNIEXPORT void JNICALL Java_com_welderex_voice_tools_LameTool_initEncoder(JNIEnv *env, jclass cls,
        jint inSamplerate, jint inChannel, jint outSamplerate, jint outBitrate, jint quality)
{
    in_samplerate = inSamplerate;
    in_channel = inChannel;
}

JNIEXPORT void JNICALL Java_com_welderex_voice_tools_LameTool_destroyEncoder(JNIEnv *env, jclass cls)
{
    in_samplerate = 0;
    in_channel = 0;
}

JNIEXPORT jint JNICALL Java_com_welderex_voice_tools_LameTool_encodeFile(JNIEnv *env, jclass cls, jstring inSource, jstring outDest)
{
    if (inSource == NULL || outDest == NULL || in_samplerate <= 0 || in_channel <= 0)
        return -1;
    const char *in_path = (*env)->GetStringUTFChars(env, inSource, NULL);
    const char *out_path = (*env)->GetStringUTFChars(env, outDest, NULL);
    FILE *in = fopen(in_path, "rb");
    FILE *out = in != NULL ? fopen(out_path, "wb") : NULL;
    (*env)->ReleaseStringUTFChars(env, inSource, in_path);
    (*env)->ReleaseStringUTFChars(env, outDest, out_path);
    if (out == NULL) {
        if (in != NULL)
            fclose(in);
        return -1;
    }

    unsigned char header[44] = "RIFF\0\0\0\0WAVEfmt \20\0\0\0\1\0\0\0\0\0\0\0\0\0\0\0\0\0\20\0data";
    fwrite(header, 1, sizeof header, out);
    unsigned char buf[8192];
    uint32_t size = 0;
    size_t n;
    while ((n = fread(buf, 1, sizeof buf, in)) > 0) {
        fwrite(buf, 1, n, out);
        size += n;
    }
    fclose(in);

    put32(header + 4, 36 + size);
    put16(header + 22, in_channel);
    put32(header + 24, in_samplerate);
    put32(header + 28, in_samplerate * in_channel * 2);
    put16(header + 32, in_channel * 2);
    put32(header + 40, size);
    fseek(out, 0, SEEK_SET);
    fwrite(header, 1, sizeof header, out);
    int failed = ferror(out);
    fclose(out);
    return failed ? -1 : 0;
}
