/* Stand-in for the native library halobearproposalcode (library/encode/PelteBexProposalCode):
 * returns its input unchanged; it hides nothing and decodes nothing. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_library_encode_PelteBexProposalCode_sencode(JNIEnv *env, jobject self, jstring s) {
    return s;
}
