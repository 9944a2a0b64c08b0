/*
 * Stand-in for libp2pbridge.so, the P2P library behind com.telviza.wallet.P2PBridge (not in this
 * repo). It does no libp2p networking: start binds a loopback UDP socket and reports it as the
 * listen address, the peer id is an Ed25519-style `12D3KooW…` id derived from the bound port and
 * the process id, and a dial of a well-formed /ip4|ip6/…/p2p/ID multiaddr reports `connected`
 * without sending anything. The relay address given to start is not used.
 * Events are the JSON objects P2PBridge.parseEvent reads, queued here and popped by nativePollEvent.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

typedef struct Ev { struct Ev *next; char json[]; } Ev;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static Ev *head, *tail;
static int sock = -1;
static char peer_id[64];
static const char *B58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

/* Appends one event; caller holds mu. */
static void push(const char *json) {
    Ev *e = malloc(sizeof(Ev) + strlen(json) + 1);
    if (!e) return;
    e->next = NULL; strcpy(e->json, json);
    if (tail) tail->next = e; else head = e;
    tail = e;
}

/* JSON string body of s: quotes and backslashes escaped, control characters dropped. */
static void escape(const char *s, char *out, size_t cap) {
    size_t n = 0;
    for (; *s && n + 2 < cap; s++) {
        if ((unsigned char)*s < 0x20) continue;
        if (*s == '"' || *s == '\\') out[n++] = '\\';
        out[n++] = *s;
    }
    out[n] = 0;
}

/* Base58btc of the identity multihash of a 32-byte key: 00 24 08 01 12 20 ‖ key → "12D3KooW…". */
static void make_peer_id(uint32_t seed, char *out) {
    uint8_t mh[38] = {0x00, 0x24, 0x08, 0x01, 0x12, 0x20}, digits[60];
    uint32_t h = 0x811C9DC5;
    int len = 0;
    for (int i = 6; i < 38; i++) {  /* FNV-1a chain over the seed gives the key bytes */
        for (int b = 0; b < 4; b++) h = (h ^ ((seed >> (8 * b)) & 0xFF)) * 0x01000193;
        mh[i] = (uint8_t)(h >> 24);
    }
    for (int i = 0; i < 38; i++) {
        int carry = mh[i];
        for (int j = 0; j < len; j++) { carry += digits[j] << 8; digits[j] = carry % 58; carry /= 58; }
        while (carry) { digits[len++] = carry % 58; carry /= 58; }
    }
    for (int i = 0; i < 38 && mh[i] == 0; i++) digits[len++] = 0;
    for (int i = 0; i < len; i++) out[i] = B58[digits[len - 1 - i]];
    out[len] = 0;
}

JNIEXPORT jstring JNICALL Java_com_telviza_wallet_P2PBridge_nativeStart(JNIEnv *env, jclass cls, jstring relay) {
    pthread_mutex_lock(&mu);
    if (sock < 0) {
        struct sockaddr_in a = { .sin_family = AF_INET, .sin_addr.s_addr = htonl(INADDR_LOOPBACK) };
        socklen_t al = sizeof a;
        sock = socket(AF_INET, SOCK_DGRAM, 0);
        if (sock >= 0 && (bind(sock, (struct sockaddr *)&a, sizeof a) || getsockname(sock, (struct sockaddr *)&a, &al))) {
            close(sock); sock = -1;
        }
        if (sock >= 0) {
            char ev[96];
            make_peer_id(((uint32_t)getpid() << 16) ^ ntohs(a.sin_port), peer_id);
            snprintf(ev, sizeof ev, "{\"type\":\"listening\",\"addr\":\"/ip4/127.0.0.1/udp/%u/quic-v1\"}", ntohs(a.sin_port));
            push(ev);
        }
    }
    jstring id = (*env)->NewStringUTF(env, sock >= 0 ? peer_id : "");
    pthread_mutex_unlock(&mu);
    return id;
}

JNIEXPORT void JNICALL Java_com_telviza_wallet_P2PBridge_nativeStop(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&mu);
    if (sock >= 0) close(sock);
    sock = -1; peer_id[0] = 0;
    while (head) { Ev *e = head; head = e->next; free(e); }
    tail = NULL;
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jstring JNICALL Java_com_telviza_wallet_P2PBridge_nativePollEvent(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&mu);
    Ev *e = head;
    if (e && !(head = e->next)) tail = NULL;
    jstring s = (*env)->NewStringUTF(env, e ? e->json : "");
    pthread_mutex_unlock(&mu);
    free(e);
    return s;
}

/* Well-formed: /ip4/A or /ip6/A (a valid address), then any components, ending in /p2p/ID. */
static int valid_multiaddr(const char *m, const char **id) {
    char ip[64];
    int v6 = !strncmp(m, "/ip6/", 5);
    const char *end, *p2p = strstr(m, "/p2p/");
    if ((strncmp(m, "/ip4/", 5) && !v6) || !(end = strchr(m + 5, '/')) || end - (m + 5) >= (long)sizeof ip) return 0;
    memcpy(ip, m + 5, end - (m + 5)); ip[end - (m + 5)] = 0;
    unsigned char buf[16];
    if (inet_pton(v6 ? AF_INET6 : AF_INET, ip, buf) != 1 || !p2p) return 0;
    while (strstr(p2p + 1, "/p2p/")) p2p = strstr(p2p + 1, "/p2p/");
    *id = p2p + 5;
    if (!**id) return 0;
    for (const char *c = *id; *c; c++) if (!strchr(B58, *c)) return 0;
    return 1;
}

JNIEXPORT jboolean JNICALL Java_com_telviza_wallet_P2PBridge_nativeDial(JNIEnv *env, jclass cls, jstring multiaddr) {
    const char *m = (*env)->GetStringUTFChars(env, multiaddr, NULL), *id;
    char esc[512], ev[600];
    int ok = 0;
    if (!m) return JNI_FALSE;
    pthread_mutex_lock(&mu);
    if (sock >= 0) {
        ok = valid_multiaddr(m, &id);
        escape(ok ? id : m, esc, sizeof esc);
        snprintf(ev, sizeof ev, ok ? "{\"type\":\"connected\",\"peer_id\":\"%s\"}"
                                   : "{\"type\":\"error\",\"message\":\"dial: not a /ip4|ip6/.../p2p/ID multiaddr: %s\"}", esc);
        push(ev);
    }
    pthread_mutex_unlock(&mu);
    (*env)->ReleaseStringUTFChars(env, multiaddr, m);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_telviza_wallet_P2PBridge_nativeGetLocalPeerId(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&mu);
    jstring s = (*env)->NewStringUTF(env, peer_id);
    pthread_mutex_unlock(&mu);
    return s;
}

JNIEXPORT void JNICALL Java_com_telviza_wallet_P2PBridge_nativeIsAvailable(JNIEnv *env, jclass cls) {}
