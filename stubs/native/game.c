/* Stand-in for the native game library "game" (libgame.so) that several parts load.
 * Each function prints what the game engine is handed; none pretends an engine runs. */
#include <jni.h>
#include <stdio.h>

/* 010_welbelix: com.welbelix.jni.JniTransfer, told how a diamond purchase ended */
JNIEXPORT void JNICALL Java_com_welbelix_jni_JniTransfer_paySuccess(JNIEnv *env, jclass cls) {
    printf("native game: paySuccess\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_welbelix_jni_JniTransfer_payFail(JNIEnv *env, jclass cls) {
    printf("native game: payFail\n");
    fflush(stdout);
}
