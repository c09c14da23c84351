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
