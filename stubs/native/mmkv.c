/* Stands in for MMKV's native library (libmmkv, com.tencent:mmkv 1.3.14) on the host JVM.
 * Each store lives in memory, named by the root dir given to jniInitialize plus its mmap id;
 * a handle is the address of its store. Nothing is written to disk, hidden or encrypted. */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

enum { T_INT, T_REAL, T_STR };

struct entry {
    struct entry *next;
    char *key;
    int type;
    jlong i;
    jdouble d;
    char *s;
};

struct store {
    struct store *next;
    char *name;
    struct entry *entries;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct store *stores;
static char *root;

static char *utf(JNIEnv *env, jstring str) {
    const char *c = (*env)->GetStringUTFChars(env, str, NULL);
    char *copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, str, c);
    return copy;
}

/* The store named r (or the root) + "/" + id, made empty on first use; its address is the handle. */
static jlong open_store(const char *r, const char *id) {
    pthread_mutex_lock(&lock);
    if (!r) r = root ? root : "";
    char *name = malloc(strlen(r) + strlen(id) + 2);
    strcat(strcat(strcpy(name, r), "/"), id);
    struct store *s = stores;
    while (s && strcmp(s->name, name)) s = s->next;
    if (s) {
        free(name);
    } else {
        s = calloc(1, sizeof *s);
        s->name = name;
        s->next = stores;
        stores = s;
    }
    pthread_mutex_unlock(&lock);
    return (jlong) (intptr_t) s;
}

static struct entry **find(jlong handle, const char *key) {
    struct entry **e = &((struct store *) (intptr_t) handle)->entries;
    while (*e && strcmp((*e)->key, key)) e = &(*e)->next;
    return e;
}

static void drop(struct entry **e) {
    struct entry *gone = *e;
    *e = gone->next;
    free(gone->key);
    free(gone->s);
    free(gone);
}

/* Sets key to a value of that type (s: owned copy of a string). */
static jboolean put(JNIEnv *env, jlong handle, jstring key, int type, jlong i, jdouble d, char *s) {
    char *k = utf(env, key);
    pthread_mutex_lock(&lock);
    struct entry **e = find(handle, k);
    if (*e) drop(e);
    struct entry *n = calloc(1, sizeof *n);
    n->key = k;
    n->type = type;
    n->i = i;
    n->d = d;
    n->s = s;
    n->next = *e;
    *e = n;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

/* Copies the value of key into out if it has that type. */
static int get(JNIEnv *env, jlong handle, jstring key, int type, struct entry *out) {
    char *k = utf(env, key);
    pthread_mutex_lock(&lock);
    struct entry *e = *find(handle, k);
    int found = e && e->type == type;
    if (found) {
        *out = *e;
        if (e->s) out->s = strdup(e->s);
    }
    pthread_mutex_unlock(&lock);
    free(k);
    return found;
}

static jlong handle_of(JNIEnv *env, jobject mmkv) {
    jclass c = (*env)->GetObjectClass(env, mmkv);
    return (*env)->GetLongField(env, mmkv, (*env)->GetFieldID(env, c, "nativeHandle", "J"));
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_jniInitialize(JNIEnv *env, jclass c, jstring rootDir,
                                                                 jstring cacheDir, jint logLevel, jboolean wantLog) {
    char *r = utf(env, rootDir);
    pthread_mutex_lock(&lock);
    free(root);
    root = r;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_getMMKVWithID(JNIEnv *env, jclass c, jstring id, jint mode,
                                                                  jstring cryptKey, jstring rootPath, jlong capacity) {
    char *i = utf(env, id), *r = rootPath ? utf(env, rootPath) : NULL;
    jlong h = open_store(r, i);
    free(i);
    free(r);
    return h;
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_getDefaultMMKV(JNIEnv *env, jclass c, jint mode, jstring cryptKey) {
    return open_store(NULL, "mmkv.default");
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_checkProcessMode(JNIEnv *env, jclass c, jlong handle) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeBool(JNIEnv *env, jobject o, jlong h, jstring key, jboolean v) {
    return put(env, h, key, T_INT, v, 0, NULL);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeInt(JNIEnv *env, jobject o, jlong h, jstring key, jint v) {
    return put(env, h, key, T_INT, v, 0, NULL);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeLong(JNIEnv *env, jobject o, jlong h, jstring key, jlong v) {
    return put(env, h, key, T_INT, v, 0, NULL);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeFloat(JNIEnv *env, jobject o, jlong h, jstring key, jfloat v) {
    return put(env, h, key, T_REAL, 0, v, NULL);
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeDouble(JNIEnv *env, jobject o, jlong h, jstring key, jdouble v) {
    return put(env, h, key, T_REAL, 0, v, NULL);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_removeValueForKey(JNIEnv *env, jobject o, jlong h, jstring key) {
    char *k = utf(env, key);
    pthread_mutex_lock(&lock);
    struct entry **e = find(h, k);
    if (*e) drop(e);
    pthread_mutex_unlock(&lock);
    free(k);
}

/* A null value removes the key, as putString(key, null) does in MMKV. */
JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeString(JNIEnv *env, jobject o, jlong h, jstring key, jstring v) {
    if (!v) {
        Java_com_tencent_mmkv_MMKV_removeValueForKey(env, o, h, key);
        return JNI_TRUE;
    }
    return put(env, h, key, T_STR, 0, 0, utf(env, v));
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_decodeBool(JNIEnv *env, jobject o, jlong h, jstring key, jboolean def) {
    struct entry e;
    return get(env, h, key, T_INT, &e) ? e.i != 0 : def;
}

JNIEXPORT jint JNICALL Java_com_tencent_mmkv_MMKV_decodeInt(JNIEnv *env, jobject o, jlong h, jstring key, jint def) {
    struct entry e;
    return get(env, h, key, T_INT, &e) ? (jint) e.i : def;
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_decodeLong(JNIEnv *env, jobject o, jlong h, jstring key, jlong def) {
    struct entry e;
    return get(env, h, key, T_INT, &e) ? e.i : def;
}

JNIEXPORT jfloat JNICALL Java_com_tencent_mmkv_MMKV_decodeFloat(JNIEnv *env, jobject o, jlong h, jstring key, jfloat def) {
    struct entry e;
    return get(env, h, key, T_REAL, &e) ? (jfloat) e.d : def;
}

JNIEXPORT jdouble JNICALL Java_com_tencent_mmkv_MMKV_decodeDouble(JNIEnv *env, jobject o, jlong h, jstring key, jdouble def) {
    struct entry e;
    return get(env, h, key, T_REAL, &e) ? e.d : def;
}

JNIEXPORT jstring JNICALL Java_com_tencent_mmkv_MMKV_decodeString(JNIEnv *env, jobject o, jlong h, jstring key, jstring def) {
    struct entry e;
    if (!get(env, h, key, T_STR, &e)) return def;
    jstring v = (*env)->NewStringUTF(env, e.s);
    free(e.s);
    return v;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_containsKey(JNIEnv *env, jobject o, jlong h, jstring key) {
    char *k = utf(env, key);
    pthread_mutex_lock(&lock);
    jboolean found = *find(h, k) != NULL;
    pthread_mutex_unlock(&lock);
    free(k);
    return found;
}

JNIEXPORT jobjectArray JNICALL Java_com_tencent_mmkv_MMKV_allKeys(JNIEnv *env, jobject o, jlong h, jboolean nonExpired) {
    jsize n = 0;
    struct entry *e;
    pthread_mutex_lock(&lock);
    for (e = ((struct store *) (intptr_t) h)->entries; e; e = e->next) n++;
    jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    n = 0;
    for (e = ((struct store *) (intptr_t) h)->entries; e; e = e->next) {
        jstring k = (*env)->NewStringUTF(env, e->key);
        (*env)->SetObjectArrayElement(env, a, n++, k);
        (*env)->DeleteLocalRef(env, k);
    }
    pthread_mutex_unlock(&lock);
    return a;
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_clearAll(JNIEnv *env, jobject o) {
    jlong h = handle_of(env, o);
    pthread_mutex_lock(&lock);
    struct entry **e = &((struct store *) (intptr_t) h)->entries;
    while (*e) drop(e);
    pthread_mutex_unlock(&lock);
}

/* Nothing to flush: stores live in memory. */
JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_sync(JNIEnv *env, jobject o, jboolean sync) {
}
