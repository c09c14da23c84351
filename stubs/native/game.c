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

/* 011_zenranex: com.zenranex.PlatformHandler, the MT game's side of the platform bridge. Each call
 * is printed on Java's System.out as "native MT <call> <args>". getGameData answers the game's own
 * data: the JSON text of the file that the JVM setting game.data names ("{}" without one). */
#include <stdlib.h>
#include <string.h>
static void zx_say(JNIEnv *e, const char *what, jstring s, const char *tail) {
    const char *p = s ? (*e)->GetStringUTFChars(e, s, 0) : 0;
    size_t n = strlen(what) + (p ? strlen(p) : 0) + strlen(tail) + 16;
    char *b = malloc(n);
    snprintf(b, n, "native MT %s%s%s%s", what, p ? " " : "", p ? p : "", tail);
    if (p) (*e)->ReleaseStringUTFChars(e, s, p);
    jclass sys = (*e)->FindClass(e, "java/lang/System");
    jobject out = (*e)->GetStaticObjectField(e, sys, (*e)->GetStaticFieldID(e, sys, "out", "Ljava/io/PrintStream;"));
    (*e)->CallVoidMethod(e, out, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, out), "println", "(Ljava/lang/String;)V"), (*e)->NewStringUTF(e, b));
    free(b);
}
static void zx_int(JNIEnv *e, const char *what, jstring s, long a, long b, int count) {
    char t[64] = "";
    if (count == 1) snprintf(t, sizeof t, " %ld", a);
    if (count == 2) snprintf(t, sizeof t, " %ld %ld", a, b);
    zx_say(e, what, s, t);
}
#define ZX(name) JNICALL Java_com_zenranex_PlatformHandler_##name
JNIEXPORT jint ZX(SetPlatformInfo)(JNIEnv *e, jclass c, jstring v) { zx_say(e, "SetPlatformInfo", v, ""); return 0; }
JNIEXPORT void ZX(setEasyAssistResourcePath)(JNIEnv *e, jclass c, jstring p) { zx_say(e, "setEasyAssistResourcePath", p, ""); }
JNIEXPORT void ZX(setHDResourcePath)(JNIEnv *e, jclass c, jstring p) { zx_say(e, "setHDResourcePath", p, ""); }
JNIEXPORT void ZX(setExResourcePath)(JNIEnv *e, jclass c, jstring p) { zx_say(e, "setExResourcePath", p, ""); }
JNIEXPORT void ZX(downloadHDResourceStatus)(JNIEnv *e, jclass c, jint s) { zx_int(e, "downloadHDResourceStatus", 0, s, 0, 1); }
JNIEXPORT void ZX(downloadHDResourceFailed)(JNIEnv *e, jclass c, jint s) { zx_int(e, "downloadHDResourceFailed", 0, s, 0, 1); }
JNIEXPORT void ZX(doanloadHDResourceSchedule)(JNIEnv *e, jclass c, jint a, jint b) { zx_int(e, "doanloadHDResourceSchedule", 0, a, b, 2); }
JNIEXPORT void ZX(downloadHDResourceSuccess)(JNIEnv *e, jclass c, jint s) { zx_int(e, "downloadHDResourceSuccess", 0, s, 0, 1); }
JNIEXPORT jint ZX(CkMTRegister)(JNIEnv *e, jclass c, jint r) { zx_int(e, "CkMTRegister", 0, r, 0, 1); return r; }
JNIEXPORT void ZX(LJRegisterResultCB)(JNIEnv *e, jclass c, jstring k, jstring n, jstring u) {
    zx_say(e, "LJRegisterResultCB type", k, ""); zx_say(e, "LJRegisterResultCB name", n, ""); zx_say(e, "LJRegisterResultCB id", u, "");
}
JNIEXPORT void ZX(PayResultCB)(JNIEnv *e, jclass c, jstring order, jstring id, jint ok) {
    const char *p = id ? (*e)->GetStringUTFChars(e, id, 0) : 0;
    char t[256];
    snprintf(t, sizeof t, " %s %d", p ? p : "null", ok);
    if (p) (*e)->ReleaseStringUTFChars(e, id, p);
    zx_say(e, "PayResultCB", order, t);
}
JNIEXPORT jint ZX(RealNameDataPlatformResultCB)(JNIEnv *e, jclass c, jint s) { zx_int(e, "RealNameDataPlatformResultCB", 0, s, 0, 1); return s; }
JNIEXPORT jint ZX(LoginPlatformResultCB)(JNIEnv *e, jclass c, jstring r) { zx_say(e, "LoginPlatformResultCB", r, ""); return 0; }
JNIEXPORT void ZX(ackPermissions)(JNIEnv *e, jclass c, jstring p, jint r) { zx_int(e, "ackPermissions", p, r, 0, 1); }
JNIEXPORT void ZX(RecognizeOnEndOfSpeech)(JNIEnv *e, jclass c) { zx_say(e, "RecognizeOnEndOfSpeech", 0, ""); }
JNIEXPORT void ZX(RecognizeOnBeginOfSpeech)(JNIEnv *e, jclass c) { zx_say(e, "RecognizeOnBeginOfSpeech", 0, ""); }
JNIEXPORT void ZX(RecognizeOnResult)(JNIEnv *e, jclass c, jstring r) { zx_say(e, "RecognizeOnResult", r, ""); }
JNIEXPORT void ZX(RecognizeOnError)(JNIEnv *e, jclass c, jint code, jstring m) { zx_int(e, "RecognizeOnError", m, code, 0, 1); }
JNIEXPORT void ZX(RecognizeStartError)(JNIEnv *e, jclass c, jint code) { zx_int(e, "RecognizeStartError", 0, code, 0, 1); }
JNIEXPORT void ZX(RecognizeInit)(JNIEnv *e, jclass c, jint code) { zx_int(e, "RecognizeInit", 0, code, 0, 1); }
JNIEXPORT void ZX(PcmPlayStatus)(JNIEnv *e, jclass c, jint s) { zx_int(e, "PcmPlayStatus", 0, s, 0, 1); }
JNIEXPORT jstring ZX(getGameData)(JNIEnv *e, jclass c) {
    jclass sys = (*e)->FindClass(e, "java/lang/System");
    jstring key = (*e)->NewStringUTF(e, "game.data");
    jstring path = (*e)->CallStaticObjectMethod(e, sys, (*e)->GetStaticMethodID(e, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"), key);
    const char *p = path ? (*e)->GetStringUTFChars(e, path, 0) : 0;
    FILE *f = p ? fopen(p, "rb") : 0;
    if (p) (*e)->ReleaseStringUTFChars(e, path, p);
    if (!f) return (*e)->NewStringUTF(e, "{}");
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *b = malloc(n + 1);
    b[fread(b, 1, n, f)] = 0;
    fclose(f);
    jstring r = (*e)->NewStringUTF(e, b);
    free(b);
    return r;
}
