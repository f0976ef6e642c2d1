/* Stand-in for the native library halobearcodes (library/encode/PelteBexCodeS): returns its
 * input unchanged; it hides nothing and decodes nothing. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_library_encode_PelteBexCodeS_sencode_1w(JNIEnv *env, jobject self, jstring s) {
    return s;
}

JNIEXPORT jstring JNICALL Java_library_encode_PelteBexCodeS_sencode(JNIEnv *env, jobject self, jstring s) {
    return s;
}
