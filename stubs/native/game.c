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

#include <stdarg.h>
/* 007_selsato and 008_sq: each call is printed on Java's System.out, so the game's log and the Java side's agree. */
static void ws_say(JNIEnv *e, const char *fmt, ...) {
    char b[1024];
    va_list a;
    va_start(a, fmt);
    vsnprintf(b, sizeof b, fmt, a);
    va_end(a);
    jclass s = (*e)->FindClass(e, "java/lang/System");
    jobject out = (*e)->GetStaticObjectField(e, s, (*e)->GetStaticFieldID(e, s, "out", "Ljava/io/PrintStream;"));
    (*e)->CallVoidMethod(e, out, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, out), "println", "(Ljava/lang/String;)V"), (*e)->NewStringUTF(e, b));
}
static const char *ws_str(JNIEnv *e, jstring s) { return s ? (*e)->GetStringUTFChars(e, s, 0) : 0; }
static void ws_free(JNIEnv *e, jstring s, const char *p) { if (p) (*e)->ReleaseStringUTFChars(e, s, p); }

/* 007_selsato (com.selsato.nativeCode): the Cocos2d-x game hears the SDK's results. */
static void ws_sdk(JNIEnv *e, const char *what, jint result, jstring code, jstring msg, jstring id) {
    const char *c = ws_str(e, code), *m = ws_str(e, msg), *u = ws_str(e, id);
    ws_say(e, "native %s result=%d code=%s msg=%s%s%s", what, result, c ? c : "", m ? m : "", u ? " id=" : "", u ? u : "");
    ws_free(e, code, c); ws_free(e, msg, m); ws_free(e, id, u);
}
JNIEXPORT void JNICALL Java_com_selsato_nativeCode_onSDKInitCallback(JNIEnv *e, jclass c, jint r, jstring code, jstring msg) { ws_sdk(e, "SDKInit", r, code, msg, 0); }
JNIEXPORT void JNICALL Java_com_selsato_nativeCode_onSDKLoginCallback(JNIEnv *e, jclass c, jint r, jstring code, jstring msg, jstring id) { ws_sdk(e, "SDKLogin", r, code, msg, id); }
JNIEXPORT void JNICALL Java_com_selsato_nativeCode_onSDKPayCallBack(JNIEnv *e, jclass c, jint r, jstring code, jstring msg) { ws_sdk(e, "SDKPay", r, code, msg, 0); }
JNIEXPORT void JNICALL Java_com_selsato_nativeCode_onSDKLogoutCallback(JNIEnv *e, jclass c, jint r, jstring code, jstring msg) { ws_sdk(e, "SDKLogout", r, code, msg, 0); }

/* 008_sq (com.sq.jni.jni): the GL game. It draws frames until it is told to exit, asks for the exit
   prompt on the back key, and holds the server and user ids of its signed-in player. */
static int sq_exit, sq_frames;
static jint sq_log(JNIEnv *e, const char *what, jint a, jint b, jint ret) {
    ws_say(e, "native %s %d %d -> %d", what, a, b, ret);
    return ret;
}
static jint sq_path(JNIEnv *e, const char *what, jstring s) {
    const char *p = ws_str(e, s);
    ws_say(e, "native %s %s", what, p ? p : "(null)");
    ws_free(e, s, p);
    return 0;
}
static jint sq_touches(JNIEnv *e, const char *what, jintArray ids, jfloatArray xs, jfloatArray ys) {
    char b[512];
    int o = 0;
    jsize n = (*e)->GetArrayLength(e, ids);
    jint *i = (*e)->GetIntArrayElements(e, ids, 0);
    jfloat *x = (*e)->GetFloatArrayElements(e, xs, 0), *y = (*e)->GetFloatArrayElements(e, ys, 0);
    for (jsize k = 0; k < n && o < 400; k++) o += snprintf(b + o, sizeof b - o, " %d:(%.0f,%.0f)", i[k], x[k], y[k]);
    (*e)->ReleaseIntArrayElements(e, ids, i, JNI_ABORT);
    (*e)->ReleaseFloatArrayElements(e, xs, x, JNI_ABORT);
    (*e)->ReleaseFloatArrayElements(e, ys, y, JNI_ABORT);
    ws_say(e, "native %s%s", what, b);
    return 0;
}
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeOnCreate(JNIEnv *e, jclass c, jint w, jint h) { sq_exit = 0; sq_frames = 0; return sq_log(e, "OnCreate", w, h, 0); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeOnSize(JNIEnv *e, jclass c, jint w, jint h) { return sq_log(e, "OnSize", w, h, 0); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeOnDestroy(JNIEnv *e, jclass c) { return sq_log(e, "OnDestroy", sq_frames, 0, 0); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeOnPause(JNIEnv *e, jclass c) { return sq_log(e, "OnPause", 0, 0, 0); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeOnResume(JNIEnv *e, jclass c) { return sq_log(e, "OnResume", 0, 0, 0); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeOnRender(JNIEnv *e, jclass c) { return sq_log(e, "OnRender frame", ++sq_frames, sq_exit, 0); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeGetStatus(JNIEnv *e, jclass c) { return sq_exit; }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeOnExit(JNIEnv *e, jclass c) { sq_exit = 1; return sq_log(e, "OnExit", 0, 0, 0); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeTouchesBegin(JNIEnv *e, jclass c, jint id, jfloat x, jfloat y) { return sq_log(e, "TouchesBegin", (jint) x, (jint) y, id); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeTouchesEnd(JNIEnv *e, jclass c, jint id, jfloat x, jfloat y) { return sq_log(e, "TouchesEnd", (jint) x, (jint) y, id); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeTouchesMove(JNIEnv *e, jclass c, jintArray i, jfloatArray x, jfloatArray y) { return sq_touches(e, "TouchesMove", i, x, y); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeTouchesCancel(JNIEnv *e, jclass c, jintArray i, jfloatArray x, jfloatArray y) { return sq_touches(e, "TouchesCancel", i, x, y); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeOnKeyDown(JNIEnv *e, jclass c, jint key) {
    sq_log(e, "OnKeyDown", key, 0, key == 4 || key == 82);
    if (key == 4) { /* back: the game asks for its exit prompt */
        jclass pc = (*e)->FindClass(e, "com/sq/jni/PlatformCenter");
        (*e)->CallStaticIntMethod(e, pc, (*e)->GetStaticMethodID(e, pc, "exit", "()I"));
    }
    return key == 4 || key == 82;
}
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeOnKeyUp(JNIEnv *e, jclass c, jint key) { return sq_log(e, "OnKeyUp", key, 0, key == 4 || key == 82); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeSetRunPath(JNIEnv *e, jclass c, jstring p) { return sq_path(e, "SetRunPath", p); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_nativeSetPackPath(JNIEnv *e, jclass c, jstring p) { return sq_path(e, "SetPackPath", p); }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_getServerID(JNIEnv *e, jclass c) { return 1; }
JNIEXPORT jint JNICALL Java_com_sq_jni_jni_getUserID(JNIEnv *e, jclass c) { return 10001; }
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
