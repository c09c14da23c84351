/* Stand-in for the monitor's native traceroute library (libksc-monitor). For com.melsatix.monitor.core.TraceRouteManager:
 * startJNITraceRoute(ip) sends one UDP probe per TTL (1..30) to a closed port of ip and times it; the target answers
 * "port unreachable" (ECONNREFUSED), which ends the trace. Each step is handed back through the manager's callbacks
 * tracePrint / traceUpdate(hop, ip or "***", ms) / traceError / traceFinish, and printed. releaseNative has nothing
 * to free. Only loopback targets are used in runs and tests. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <errno.h>
#include <unistd.h>
#include <sys/time.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>

static void print(JNIEnv *env, jobject thiz, jmethodID m, const char *s) {
    jstring js = (*env)->NewStringUTF(env, s);
    (*env)->CallVoidMethod(env, thiz, m, js);
    (*env)->DeleteLocalRef(env, js);
}

JNIEXPORT jint JNICALL Java_com_melsatix_monitor_core_TraceRouteManager_startJNITraceRoute(JNIEnv *env, jobject thiz, jstring remoteIP) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    jmethodID mPrint = (*env)->GetMethodID(env, c, "tracePrint", "(Ljava/lang/String;)V");
    jmethodID mUpdate = (*env)->GetMethodID(env, c, "traceUpdate", "(ILjava/lang/String;I)V");
    jmethodID mError = (*env)->GetMethodID(env, c, "traceError", "(ILjava/lang/String;)V");
    jmethodID mFinish = (*env)->GetMethodID(env, c, "traceFinish", "()V");
    const char *ip = (*env)->GetStringUTFChars(env, remoteIP, NULL);
    char line[128];
    struct sockaddr_in addr;
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    printf("ksc-monitor: startJNITraceRoute(%s)\n", ip);
    fflush(stdout);
    if (inet_pton(AF_INET, ip, &addr.sin_addr) != 1) {
        jstring msg = (*env)->NewStringUTF(env, "invalid host");
        (*env)->CallVoidMethod(env, thiz, mError, -1, msg);
        (*env)->CallVoidMethod(env, thiz, mFinish);
        (*env)->ReleaseStringUTFChars(env, remoteIP, ip);
        return -1;
    }
    snprintf(line, sizeof line, "traceroute to %s, 30 hops max", ip);
    print(env, thiz, mPrint, line);
    int reached = 0;
    for (int ttl = 1; ttl <= 30 && !reached; ttl++) {
        int s = socket(AF_INET, SOCK_DGRAM, 0);
        struct timeval tv = {1, 0}, t0, t1;
        setsockopt(s, IPPROTO_IP, IP_TTL, &ttl, sizeof ttl);
        setsockopt(s, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
        addr.sin_port = htons(33434 + ttl);
        char buf[16] = {0};
        gettimeofday(&t0, NULL);
        int r = connect(s, (struct sockaddr *) &addr, sizeof addr) == 0 && send(s, buf, sizeof buf, 0) >= 0
                ? (int) recv(s, buf, sizeof buf, 0) : -1;
        int err = errno;
        gettimeofday(&t1, NULL);
        close(s);
        int ms = (int) ((t1.tv_sec - t0.tv_sec) * 1000 + (t1.tv_usec - t0.tv_usec) / 1000);
        reached = r >= 0 || err == ECONNREFUSED;
        jstring hop = (*env)->NewStringUTF(env, reached ? ip : "***");
        printf("ksc-monitor: hop %d %s %d ms\n", ttl, reached ? ip : "***", ms);
        fflush(stdout);
        (*env)->CallVoidMethod(env, thiz, mUpdate, ttl, hop, ms);
        (*env)->DeleteLocalRef(env, hop);
    }
    (*env)->CallVoidMethod(env, thiz, mFinish);
    (*env)->ReleaseStringUTFChars(env, remoteIP, ip);
    return reached ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_melsatix_monitor_core_TraceRouteManager_releaseNative(JNIEnv *env, jobject thiz) {
    printf("ksc-monitor: releaseNative\n");
    fflush(stdout);
}
