/*
 * Native part of com.galvilio.quality.InterfaceProberNative: one network check made of UDP echo
 * probes.
 *
 * nativeDoCheck sends numPings datagrams to pingServerAddress:pingServerPort, one every
 * pingInterval ms, and waits up to pingTimeout ms for each one to come back. Probes sent during
 * the first ignoreTime ms are sent but left out of the figures. The CheckResult gets the mean
 * round trip (latency, ms), the mean difference between consecutive round trips (jitter, ms),
 * the share of probes without an echo (packetLoss, %), successful and errorString.
 * It also gets the quality score (qns) on the 0-100 scale of the policy's quality thresholds
 * (Poor 0, Average 33, Good 67): each of the three measurements takes its share off a full score,
 *   qns = 100 * (1 - loss) * (1 - latency / pingTimeout) * (1 - jitter / pingTimeout),
 * latency and jitter capped at pingTimeout, so no loss on a fast, steady link gives 100 and no
 * echo at all gives 0.
 * Returns 0 when at least one echo came back, non-zero otherwise.
 */
#include <jni.h>

#include <errno.h>
#include <netdb.h>
#include <poll.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/types.h>
#include <time.h>
#include <unistd.h>

#define PROBE_MAGIC 0x47505242u /* "GPRB" */

struct probe
{
    uint32_t magic;
    uint32_t seq;
    int64_t sent_us;
};

static int64_t now_us(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (int64_t) ts.tv_sec * 1000000 + ts.tv_nsec / 1000;
}

static jint get_int(JNIEnv *env, jobject obj, const char *name)
{
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
    return (*env)->GetIntField(env, obj, id);
}

static void set_int(JNIEnv *env, jobject obj, const char *name, jint value)
{
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
    (*env)->SetIntField(env, obj, id, value);
}

static void set_outcome(JNIEnv *env, jobject result, int ok, const char *error)
{
    jclass cls = (*env)->GetObjectClass(env, result);
    jfieldID successful = (*env)->GetFieldID(env, cls, "successful", "Z");
    jfieldID errorString = (*env)->GetFieldID(env, cls, "errorString", "Ljava/lang/String;");

    (*env)->SetBooleanField(env, result, successful, ok ? JNI_TRUE : JNI_FALSE);
    (*env)->SetObjectField(env, result, errorString, error != NULL ? (*env)->NewStringUTF(env, error) : NULL);
}

static jint fail(JNIEnv *env, jobject result, const char *error)
{
    set_outcome(env, result, 0, error);
    return -1;
}

JNIEXPORT jint JNICALL
Java_com_galvilio_quality_InterfaceProberNative_nativeDoCheck(JNIEnv *env, jobject self, jobject config,
                                                              jobject result)
{
    char error[256];
    const int num_pings = get_int(env, config, "numPings");
    const int interval = get_int(env, config, "pingInterval");
    const int port = get_int(env, config, "pingServerPort");
    const int timeout = get_int(env, config, "pingTimeout");
    const int ignore_time = get_int(env, config, "ignoreTime");
    jfieldID address_id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, config), "pingServerAddress",
                                             "Ljava/lang/String;");
    jstring address_str = (jstring) (*env)->GetObjectField(env, config, address_id);

    (void) self;

    if (address_str == NULL) {
        return fail(env, result, "No ping server address");
    }
    if (num_pings <= 0 || port <= 0 || port > 65535 || timeout <= 0) {
        snprintf(error, sizeof(error), "Bad probe config: numPings=%d port=%d timeout=%d", num_pings, port, timeout);
        return fail(env, result, error);
    }

    /* Resolve the server and open a UDP socket connected to it, so only its datagrams arrive. */
    const char *address = (*env)->GetStringUTFChars(env, address_str, NULL);
    char service[16];
    struct addrinfo hints, *info = NULL;
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_DGRAM;
    snprintf(service, sizeof(service), "%d", port);
    int rc = getaddrinfo(address, service, &hints, &info);
    if (rc != 0) {
        snprintf(error, sizeof(error), "Cannot resolve %s: %s", address, gai_strerror(rc));
        (*env)->ReleaseStringUTFChars(env, address_str, address);
        return fail(env, result, error);
    }
    (*env)->ReleaseStringUTFChars(env, address_str, address);

    int sock = socket(info->ai_family, info->ai_socktype, info->ai_protocol);
    if (sock < 0 || connect(sock, info->ai_addr, info->ai_addrlen) < 0) {
        snprintf(error, sizeof(error), "Cannot open socket: %s", strerror(errno));
        if (sock >= 0) {
            close(sock);
        }
        freeaddrinfo(info);
        return fail(env, result, error);
    }
    freeaddrinfo(info);

    int64_t *sent_at = calloc((size_t) num_pings, sizeof(int64_t));
    int64_t *rtt_us = calloc((size_t) num_pings, sizeof(int64_t));
    if (sent_at == NULL || rtt_us == NULL) {
        free(sent_at);
        free(rtt_us);
        close(sock);
        return fail(env, result, "Out of memory");
    }
    for (int i = 0; i < num_pings; i++) {
        rtt_us[i] = -1;
    }

    /* Send each probe at its slot and collect echoes until the last probe's wait is over. */
    const int64_t start = now_us();
    const int64_t step = (int64_t) (interval > 0 ? interval : 0) * 1000;
    const int64_t wait = (int64_t) timeout * 1000;
    int sent = 0;
    int64_t end = start + wait;

    for (;;) {
        int64_t now = now_us();

        while (sent < num_pings && now >= start + sent * step) {
            struct probe p;
            p.magic = PROBE_MAGIC;
            p.seq = (uint32_t) sent;
            p.sent_us = now;
            sent_at[sent] = now;
            /* A failed send (e.g. after an ICMP error) just counts as a lost probe. */
            (void) send(sock, &p, sizeof(p), 0);
            end = now + wait;
            sent++;
        }

        if (sent == num_pings && now >= end) {
            break;
        }

        int64_t until = end;
        if (sent < num_pings && start + sent * step < until) {
            until = start + sent * step;
        }
        int poll_ms = (int) ((until - now + 999) / 1000);
        struct pollfd pfd;
        pfd.fd = sock;
        pfd.events = POLLIN;
        pfd.revents = 0;
        if (poll(&pfd, 1, poll_ms < 0 ? 0 : poll_ms) > 0) {
            struct probe p;
            ssize_t n = recv(sock, &p, sizeof(p), 0);
            int64_t arrived = now_us();
            /* Stale or foreign datagrams and echoes later than pingTimeout are not counted. */
            if (n == (ssize_t) sizeof(p) && p.magic == PROBE_MAGIC && p.seq < (uint32_t) sent
                    && rtt_us[p.seq] < 0 && p.sent_us == sent_at[p.seq] && arrived - p.sent_us <= wait) {
                rtt_us[p.seq] = arrived - p.sent_us;
            }
        }
    }
    close(sock);

    /* Figures from the probes sent after ignoreTime, in order of sending. */
    int counted = 0, received = 0;
    int64_t rtt_sum = 0, jitter_sum = 0, previous = -1;
    int jitter_count = 0;
    for (int i = 0; i < num_pings; i++) {
        if (sent_at[i] - start < (int64_t) (ignore_time > 0 ? ignore_time : 0) * 1000) {
            continue;
        }
        counted++;
        if (rtt_us[i] < 0) {
            continue;
        }
        received++;
        rtt_sum += rtt_us[i];
        if (previous >= 0) {
            jitter_sum += llabs(rtt_us[i] - previous);
            jitter_count++;
        }
        previous = rtt_us[i];
    }
    free(sent_at);
    free(rtt_us);

    if (counted == 0) {
        return fail(env, result, "All probes fell within the ignore time");
    }

    set_int(env, result, "packetLoss", (jint) ((counted - received) * 100 / counted));
    if (received == 0) {
        set_int(env, result, "qns", 0);
        snprintf(error, sizeof(error), "No echo from the ping server for %d probe(s)", counted);
        return fail(env, result, error);
    }

    const int64_t latency = rtt_sum / received;
    const int64_t jitter = jitter_count > 0 ? jitter_sum / jitter_count : 0;
    set_int(env, result, "latency", (jint) (latency / 1000));
    set_int(env, result, "jitter", (jint) (jitter / 1000));
    set_int(env, result, "qns", (jint) (100.0 * received / counted
            * (1.0 - (double) (latency < wait ? latency : wait) / wait)
            * (1.0 - (double) (jitter < wait ? jitter : wait) / wait)));
    set_outcome(env, result, 1, NULL);
    return 0;
}
