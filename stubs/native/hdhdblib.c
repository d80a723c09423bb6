/*
 * Stand-in for libhdhdblib.so, the native side of com.welderex.framework.repo.lexicon.dao.DaoAppLocalHdb
 * (the library is not available). It decodes nothing: a slot counts as loaded when the app holds an
 * hdb token (DaoAppLocalHdb.getHdbToken(), issued by the server) and the file can be read; the patch
 * likewise. Versions are not read from the files: 0.
 */
#include <jni.h>
#include <stdio.h>

#define SLOTS 64

struct slot {
    int used;
    jint handle;
    int loaded;
    int patch_loaded;
};

static struct slot slots[SLOTS];

static struct slot *find(jint handle, int create)
{
    struct slot *free_slot = NULL;
    for (int i = 0; i < SLOTS; i++) {
        if (slots[i].used && slots[i].handle == handle)
            return &slots[i];
        if (!slots[i].used && free_slot == NULL)
            free_slot = &slots[i];
    }
    if (create && free_slot != NULL) {
        free_slot->used = 1;
        free_slot->handle = handle;
        free_slot->loaded = 0;
        free_slot->patch_loaded = 0;
        return free_slot;
    }
    return NULL;
}

static int readable(JNIEnv *env, jstring path)
{
    if (path == NULL)
        return 0;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL)
        return 0;
    fclose(f);
    return 1;
}

static int has_token(JNIEnv *env, jobject thiz)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "getHdbToken", "()Ljava/lang/String;");
    if (m == NULL)
        return 0;
    jstring token = (jstring) (*env)->CallStaticObjectMethod(env, cls, m);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return token != NULL && (*env)->GetStringUTFLength(env, token) > 0;
}

JNIEXPORT jboolean JNICALL Java_com_welderex_framework_repo_lexicon_dao_DaoAppLocalHdb_load_1hdb(JNIEnv *env, jobject thiz,
        jint handle, jstring filePath, jstring patchFilePath)
{
    struct slot *s = find(handle, 1);
    if (s == NULL)
        return JNI_FALSE;
    s->loaded = has_token(env, thiz) && readable(env, filePath);
    s->patch_loaded = s->loaded && readable(env, patchFilePath);
    return s->loaded ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_welderex_framework_repo_lexicon_dao_DaoAppLocalHdb_is_1hdb_1loaded(JNIEnv *env, jobject thiz, jint handle)
{
    struct slot *s = find(handle, 0);
    return s != NULL && s->loaded ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_welderex_framework_repo_lexicon_dao_DaoAppLocalHdb_is_1hdb_1patch_1loaded(JNIEnv *env, jobject thiz, jint handle)
{
    struct slot *s = find(handle, 0);
    return s != NULL && s->patch_loaded ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_welderex_framework_repo_lexicon_dao_DaoAppLocalHdb_get_1hdb_1version(JNIEnv *env, jobject thiz, jint handle)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_welderex_framework_repo_lexicon_dao_DaoAppLocalHdb_get_1hdb_1patch_1version(JNIEnv *env, jobject thiz, jint handle)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_welderex_framework_repo_lexicon_dao_DaoAppLocalHdb_release_1hdb(JNIEnv *env, jobject thiz, jint handle)
{
    struct slot *s = find(handle, 0);
    if (s != NULL)
        s->used = 0;
}

JNIEXPORT void JNICALL Java_com_welderex_framework_repo_lexicon_dao_DaoAppLocalHdb_reset_1hdb(JNIEnv *env, jobject thiz, jint handle)
{
    struct slot *s = find(handle, 0);
    if (s != NULL) {
        s->loaded = 0;
        s->patch_loaded = 0;
    }
}
