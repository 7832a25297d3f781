/*
 * Stand-in for the maker's native J2534 pass-thru library libj2534, which can't be had here.
 * Built by the Maven build with the machine's gcc and loaded by J2534JNI's System.loadLibrary("j2534").
 *
 * It holds the J2534 state (the open device, its channels with their config, filters and receive
 * queues) and reaches the adapter only through the app's BLEManager (J2534JNI.bleManager):
 * scanForBleDevices, bleOpen, write and bleClose; the adapter's results come back through
 * BLEManager's onConnect, onWrite and onRead. A frame on the characteristic is a command byte and
 * its data:
 *   0x01                   version          -> 0x01 firmware version text
 *   0x02                   battery voltage  -> 0x02 millivolts, 4 bytes little-endian
 *   0x03 CAN id + data     to the vehicle   -> 0x04 CAN id + data, for each answer of the vehicle
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* Status codes of Consts.kt */
#define STATUS_NOERROR 0x00
#define ERR_INVALID_CHANNEL_ID 0x02
#define ERR_INVALID_PROTOCOL_ID 0x03
#define ERR_NULL_PARAMETER 0x04
#define ERR_FAILED 0x07
#define ERR_DEVICE_NOT_CONNECTED 0x08
#define ERR_TIMEOUT 0x09
#define ERR_INVALID_MSG 0x0A
#define ERR_EXCEEDED_LIMIT 0x0C
#define ERR_DEVICE_IN_USE 0x0E
#define ERR_INVALID_IOCTL_ID 0x0F
#define ERR_BUFFER_EMPTY 0x10
#define ERR_MSG_PROTOCOL_ID 0x15
#define ERR_INVALID_DEVICE_ID 0x1A
#define ERR_FILTER_TYPE_NOT_SUPPORTED 0x1D
#define JAVA_EXCEPTION (-1) /* a Java exception is pending: the caller returns it as it is */

#define GET_CONFIG 1
#define SET_CONFIG 2
#define READ_VBATT 3
#define DATA_RATE 1
#define CAN_29BIT_ID 0x100
#define STATE_CONNECTED 2

#define CMD_VERSION 0x01
#define CMD_VBATT 0x02
#define CMD_SEND 0x03
#define CMD_RECEIVE 0x04

#define DLL_VERSION "1.0.0"
#define API_VERSION "04.04"
#define CONNECT_TIMEOUT 5000
#define ANSWER_TIMEOUT 1000

#define MAX_CHANNELS 4
#define MAX_FILTERS 10
#define MAX_CONFIG 32
#define QUEUE_SIZE 64
#define MSG_SIZE 4128
#define FILTER_SIZE 12

typedef struct { int size; unsigned char data[MSG_SIZE]; unsigned int timestamp; } message;
typedef struct { int type, size; unsigned char mask[FILTER_SIZE], pattern[FILTER_SIZE]; } filter;
typedef struct {
    int id, protocol, flags, baud, configs;
    unsigned int config[MAX_CONFIG][2];
    filter filters[MAX_FILTERS];
    int head, count;
    message queue[QUEUE_SIZE];
} channel;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;
static int next_id = 1;
static int device_id;       /* the open device, 0 when none */
static int connected;       /* 1 once the adapter is ready, -1 when it failed or went away */
static int written;         /* status of the last write, -1 while it runs */
static int awaited;         /* the command whose answer a request waits for */
static message answer;
static int answered;
static struct timespec opened;
static channel channels[MAX_CHANNELS];

/* ---- helpers ---- */

static struct timespec deadline(int ms) {
    struct timespec until;
    clock_gettime(CLOCK_REALTIME, &until);
    until.tv_sec += ms / 1000;
    until.tv_nsec += (long) (ms % 1000) * 1000000;
    if (until.tv_nsec >= 1000000000) { until.tv_sec++; until.tv_nsec -= 1000000000; }
    return until;
}

static int flag_set(int *flag, int unset, int ms) { /* waits, lock held, until *flag != unset */
    struct timespec until = deadline(ms);
    while (*flag == unset && !pthread_cond_timedwait(&changed, &lock, &until)) {}
    return *flag != unset;
}

static channel *find_channel(int id) {
    for (int i = 0; id && i < MAX_CHANNELS; i++)
        if (channels[i].id == id) return &channels[i];
    return NULL;
}

static unsigned int le32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (unsigned) p[3] << 24; }
static void put_le32(unsigned char *p, unsigned int v) { for (int i = 0; i < 4; i++) p[i] = v >> (8 * i); }

static jobject new_result(JNIEnv *env, const char *name, int status) {
    jclass cls = (*env)->FindClass(env, name);
    jobject obj = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "status", "I"), status);
    return obj;
}

static void set_int(JNIEnv *env, jobject obj, const char *name, int value) {
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I"), value);
}

static void set_object(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject value) {
    (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig), value);
}

static jbyteArray new_bytes(JNIEnv *env, const unsigned char *data, int size) {
    jbyteArray array = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, array, 0, size, (const jbyte *) data);
    return array;
}

static jobject ble_manager(JNIEnv *env, jobject jni) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, jni), "bleManager", "Lcom/selnoto/device/BLEManager;");
    return (*env)->GetObjectField(env, jni, field);
}

static jmethodID ble_method(JNIEnv *env, jobject ble, const char *name, const char *sig) {
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, ble), name, sig);
}

static void ble_close(JNIEnv *env, jobject jni) {
    jobject ble = ble_manager(env, jni);
    (*env)->CallVoidMethod(env, ble, ble_method(env, ble, "bleClose", "()V"));
}

/* Writes a frame to the adapter; waits for the write, and for the answer to `expect` unless 0. */
static int request(JNIEnv *env, jobject jni, const unsigned char *frame, int size, int expect, int timeout) {
    pthread_mutex_lock(&lock);
    int ready = connected == 1;
    written = -1;
    awaited = expect;
    answered = 0;
    pthread_mutex_unlock(&lock);
    if (!ready) return ERR_DEVICE_NOT_CONNECTED;

    jobject ble = ble_manager(env, jni);
    jbyteArray value = new_bytes(env, frame, size);
    (*env)->CallVoidMethod(env, ble, ble_method(env, ble, "write", "([B)V"), value);
    (*env)->DeleteLocalRef(env, value);
    if ((*env)->ExceptionCheck(env)) return JAVA_EXCEPTION;

    pthread_mutex_lock(&lock);
    int status = !flag_set(&written, -1, timeout) ? ERR_TIMEOUT
               : written != 0 ? ERR_FAILED
               : expect && !flag_set(&answered, 0, timeout) ? ERR_TIMEOUT : STATUS_NOERROR;
    awaited = 0;
    pthread_mutex_unlock(&lock);
    return status;
}

static int read_msg(JNIEnv *env, jobject msg, unsigned char *out, int max) {
    jclass cls = (*env)->GetObjectClass(env, msg);
    int size = (*env)->GetIntField(env, msg, (*env)->GetFieldID(env, cls, "dataSize", "I"));
    jbyteArray data = (*env)->GetObjectField(env, msg, (*env)->GetFieldID(env, cls, "data", "[B"));
    if (size < 0 || size > max || size > (*env)->GetArrayLength(env, data)) return -1;
    (*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *) out);
    return size;
}

static int passes(const channel *ch, const message *msg) {
    int pass = 0;
    for (int i = 0; i < MAX_FILTERS; i++) {
        const filter *f = &ch->filters[i];
        if (!f->type || msg->size < f->size) continue;
        int match = 1;
        for (int j = 0; j < f->size; j++) match &= (msg->data[j] & f->mask[j]) == f->pattern[j];
        if (match && f->type == 2) return 0; /* BLOCK_FILTER */
        pass |= match;
    }
    return pass;
}

/* ---- J2534JNI ---- */

JNIEXPORT jobjectArray JNICALL Java_com_selnoto_j2534_J2534JNI_ptScanForDevices(JNIEnv *env, jobject jni, jbyte link, jlong timeout) {
    jobject ble = ble_manager(env, jni);
    return (*env)->CallObjectMethod(env, ble, ble_method(env, ble, "scanForBleDevices", "(J)[Ljava/lang/String;"), timeout);
}

JNIEXPORT jobject JNICALL Java_com_selnoto_j2534_J2534JNI_ptOpen(JNIEnv *env, jobject jni, jstring name) {
    jobject res = new_result(env, "com/selnoto/j2534/ResOpen", STATUS_NOERROR);
    const char *text = (*env)->GetStringUTFChars(env, name, NULL);
    const char *mark = strstr(text, ";m");
    jstring address = mark ? (*env)->NewStringUTF(env, mark + 2) : NULL;
    (*env)->ReleaseStringUTFChars(env, name, text);
    if (!address) { set_int(env, res, "status", ERR_DEVICE_NOT_CONNECTED); return res; }

    pthread_mutex_lock(&lock);
    int busy = device_id, id = busy ? busy : (device_id = next_id++);
    if (!busy) connected = 0;
    pthread_mutex_unlock(&lock);
    set_int(env, res, "devId", id);
    if (busy) { set_int(env, res, "status", ERR_DEVICE_IN_USE); return res; }

    jobject ble = ble_manager(env, jni);
    (*env)->CallVoidMethod(env, ble, ble_method(env, ble, "bleOpen", "(Ljava/lang/String;I)V"), address, id);
    int thrown = (*env)->ExceptionCheck(env);
    pthread_mutex_lock(&lock);
    int ready = !thrown && flag_set(&connected, 0, CONNECT_TIMEOUT) && connected == 1;
    if (ready) clock_gettime(CLOCK_MONOTONIC, &opened);
    else device_id = 0;
    pthread_mutex_unlock(&lock);
    if (thrown) return NULL;
    if (!ready) {
        ble_close(env, jni);
        set_int(env, res, "status", ERR_DEVICE_NOT_CONNECTED);
    }
    return res;
}

JNIEXPORT jobject JNICALL Java_com_selnoto_j2534_J2534JNI_ptClose(JNIEnv *env, jobject jni, jint dev) {
    pthread_mutex_lock(&lock);
    int known = dev && dev == device_id;
    if (known) {
        device_id = connected = 0;
        for (int i = 0; i < MAX_CHANNELS; i++) channels[i].id = 0;
    }
    pthread_mutex_unlock(&lock);
    if (known) ble_close(env, jni);
    return (*env)->ExceptionCheck(env) ? NULL
        : new_result(env, "com/selnoto/j2534/ResClose", known ? STATUS_NOERROR : ERR_INVALID_DEVICE_ID);
}

JNIEXPORT jobject JNICALL Java_com_selnoto_j2534_J2534JNI_ptReadVersion(JNIEnv *env, jobject jni, jint dev) {
    pthread_mutex_lock(&lock);
    int known = dev && dev == device_id;
    pthread_mutex_unlock(&lock);
    jobject res = new_result(env, "com/selnoto/j2534/ResReadVersion", known ? STATUS_NOERROR : ERR_INVALID_DEVICE_ID);
    if (!known) return res;
    unsigned char frame[] = {CMD_VERSION};
    int status = request(env, jni, frame, 1, CMD_VERSION, ANSWER_TIMEOUT);
    if (status == JAVA_EXCEPTION) return NULL;
    set_int(env, res, "status", status);
    if (status) return res;
    char firmware[MSG_SIZE];
    pthread_mutex_lock(&lock);
    memcpy(firmware, answer.data + 1, answer.size - 1);
    firmware[answer.size - 1] = 0;
    pthread_mutex_unlock(&lock);
    set_object(env, res, "firmwareVersion", "Ljava/lang/String;", (*env)->NewStringUTF(env, firmware));
    set_object(env, res, "dllVersion", "Ljava/lang/String;", (*env)->NewStringUTF(env, DLL_VERSION));
    set_object(env, res, "apiVersion", "Ljava/lang/String;", (*env)->NewStringUTF(env, API_VERSION));
    return res;
}

JNIEXPORT jobject JNICALL Java_com_selnoto_j2534_J2534JNI_ptConnect(JNIEnv *env, jobject jni, jint dev, jint protocol, jint flags, jint baud) {
    int status = ERR_EXCEEDED_LIMIT, id = 0;
    pthread_mutex_lock(&lock);
    if (!dev || dev != device_id) status = ERR_INVALID_DEVICE_ID;
    else if (connected != 1) status = ERR_DEVICE_NOT_CONNECTED;
    else if (protocol != 5 && protocol != 6 && protocol != 0x8004 && protocol != 0x8005)
        status = ERR_INVALID_PROTOCOL_ID; /* the adapter speaks CAN and ISO15765, pin-switched too */
    else for (int i = 0; i < MAX_CHANNELS; i++) {
        channel *ch = &channels[i];
        if (ch->id) continue;
        memset(ch, 0, sizeof *ch);
        ch->id = id = next_id++;
        ch->protocol = protocol;
        ch->flags = flags;
        ch->baud = baud;
        status = STATUS_NOERROR;
        break;
    }
    pthread_mutex_unlock(&lock);
    jobject res = new_result(env, "com/selnoto/j2534/ResConnect", status);
    set_int(env, res, "chnlId", id);
    return res;
}

JNIEXPORT jobject JNICALL Java_com_selnoto_j2534_J2534JNI_ptDisconnect(JNIEnv *env, jobject jni, jint chnl) {
    pthread_mutex_lock(&lock);
    channel *ch = find_channel(chnl);
    if (ch) ch->id = 0;
    pthread_mutex_unlock(&lock);
    return new_result(env, "com/selnoto/j2534/ResDisconnect", ch ? STATUS_NOERROR : ERR_INVALID_CHANNEL_ID);
}

JNIEXPORT jobject JNICALL Java_com_selnoto_j2534_J2534JNI_ptIoctl(JNIEnv *env, jobject jni, jint chnl, jint ioctl, jint count, jbyteArray input) {
    jobject res = new_result(env, "com/selnoto/j2534/ResIoctl", STATUS_NOERROR);
    int status = STATUS_NOERROR, size = 0;
    unsigned char out[MAX_CONFIG * 8];
    if (ioctl == READ_VBATT) {
        pthread_mutex_lock(&lock);
        int known = device_id && (chnl == device_id || find_channel(chnl)); /* the device, or one of its channels */
        pthread_mutex_unlock(&lock);
        unsigned char frame[] = {CMD_VBATT};
        status = !known ? ERR_INVALID_DEVICE_ID : request(env, jni, frame, 1, CMD_VBATT, ANSWER_TIMEOUT);
        if (status == JAVA_EXCEPTION) return NULL;
        if (!status && answer.size >= 5) memcpy(out, answer.data + 1, size = 4);
    } else if (ioctl == GET_CONFIG || ioctl == SET_CONFIG) {
        if (!input || count < 0 || count > MAX_CONFIG || (*env)->GetArrayLength(env, input) < count * 8) status = ERR_NULL_PARAMETER;
        else (*env)->GetByteArrayRegion(env, input, 0, count * 8, (jbyte *) out);
        pthread_mutex_lock(&lock);
        channel *ch = find_channel(chnl);
        if (!ch) status = ERR_INVALID_CHANNEL_ID;
        for (int i = 0; !status && i < count; i++) {
            unsigned int param = le32(out + 8 * i), *value = NULL;
            if (param == DATA_RATE) value = (unsigned int *) &ch->baud;
            for (int j = 0; !value && j < ch->configs; j++)
                if (ch->config[j][0] == param) value = &ch->config[j][1];
            if (!value && ch->configs < MAX_CONFIG) {
                unsigned int *slot = ch->config[ch->configs++];
                slot[0] = param;
                slot[1] = 0;
                value = &slot[1];
            }
            if (!value) { status = ERR_EXCEEDED_LIMIT; break; }
            if (ioctl == SET_CONFIG) *value = le32(out + 8 * i + 4);
            else put_le32(out + 8 * i + 4, *value);
        }
        pthread_mutex_unlock(&lock);
        if (!status && ioctl == GET_CONFIG) size = count * 8;
    } else status = ERR_INVALID_IOCTL_ID;
    set_int(env, res, "status", status);
    if (size) set_object(env, res, "ouput", "[B", new_bytes(env, out, size));
    return res;
}

JNIEXPORT jobject JNICALL Java_com_selnoto_j2534_J2534JNI_ptStartMsgFilter(JNIEnv *env, jobject jni, jint chnl, jint type,
        jobject maskMsg, jobject patternMsg, jobject flowMsg) {
    filter f = {.type = type};
    unsigned char flow[FILTER_SIZE];
    int status = STATUS_NOERROR, id = 0;
    if (type < 1 || type > 3) status = ERR_FILTER_TYPE_NOT_SUPPORTED;
    else if (!maskMsg || !patternMsg || (type == 3 && !flowMsg)) status = ERR_NULL_PARAMETER;
    else {
        f.size = read_msg(env, maskMsg, f.mask, FILTER_SIZE);
        int pattern = read_msg(env, patternMsg, f.pattern, FILTER_SIZE);
        int flowSize = type == 3 ? read_msg(env, flowMsg, flow, FILTER_SIZE) : f.size;
        if (f.size <= 0 || pattern != f.size || flowSize != f.size) status = ERR_INVALID_MSG;
    }
    pthread_mutex_lock(&lock);
    channel *ch = find_channel(chnl);
    if (!status && !ch) status = ERR_INVALID_CHANNEL_ID;
    for (id = 0; !status && id < MAX_FILTERS && ch->filters[id].type; id++) {}
    if (!status && id == MAX_FILTERS) status = ERR_EXCEEDED_LIMIT;
    if (!status) ch->filters[id] = f;
    pthread_mutex_unlock(&lock);
    jobject res = new_result(env, "com/selnoto/j2534/ResStartMsgFilter", status);
    set_int(env, res, "filterId", status ? 0 : id);
    return res;
}

JNIEXPORT jobject JNICALL Java_com_selnoto_j2534_J2534JNI_ptWriteMsgs(JNIEnv *env, jobject jni, jint chnl, jobjectArray msgs, jint timeout) {
    pthread_mutex_lock(&lock);
    channel *ch = find_channel(chnl);
    int protocol = ch ? ch->protocol : 0;
    pthread_mutex_unlock(&lock);
    int status = ch ? STATUS_NOERROR : ERR_INVALID_CHANNEL_ID, sent = 0;
    int count = ch && msgs ? (*env)->GetArrayLength(env, msgs) : 0;
    unsigned char frame[MSG_SIZE + 1];
    for (; !status && sent < count; sent++) {
        jobject msg = (*env)->GetObjectArrayElement(env, msgs, sent);
        jclass cls = (*env)->GetObjectClass(env, msg);
        int size = read_msg(env, msg, frame + 1, MSG_SIZE);
        if ((*env)->GetIntField(env, msg, (*env)->GetFieldID(env, cls, "protocolID", "I")) != protocol) status = ERR_MSG_PROTOCOL_ID;
        else if (size < 4) status = ERR_INVALID_MSG; /* a CAN id first */
        else {
            frame[0] = CMD_SEND;
            status = request(env, jni, frame, size + 1, 0, timeout);
            if (status == JAVA_EXCEPTION) return NULL;
        }
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, msg);
        if (status) break;
    }
    jobject res = new_result(env, "com/selnoto/j2534/ResWriteMsgs", status);
    set_int(env, res, "numMsgs", sent);
    return res;
}

JNIEXPORT jobject JNICALL Java_com_selnoto_j2534_J2534JNI_ptReadMsgs(JNIEnv *env, jobject jni, jint chnl, jint wanted, jint timeout) {
    jobject res = new_result(env, "com/selnoto/j2534/ResReadMsgs", STATUS_NOERROR);
    pthread_mutex_lock(&lock);
    channel *ch = find_channel(chnl);
    if (!ch) {
        pthread_mutex_unlock(&lock);
        set_int(env, res, "status", ERR_INVALID_CHANNEL_ID);
        return res;
    }
    /* Waits until `wanted` messages are queued or the timeout has passed. */
    struct timespec until = deadline(timeout);
    while (ch->count < wanted && !pthread_cond_timedwait(&changed, &lock, &until)) {}
    int enough = ch->count >= wanted;
    int n = enough ? wanted : ch->count;
    message *got = malloc(sizeof(message) * (n ? n : 1));
    for (int i = 0; i < n; i++) {
        got[i] = ch->queue[ch->head];
        ch->head = (ch->head + 1) % QUEUE_SIZE;
        ch->count--;
    }
    int protocol = ch->protocol, rx = ch->flags & CAN_29BIT_ID;
    pthread_mutex_unlock(&lock);

    jclass cls = (*env)->FindClass(env, "com/selnoto/j2534/PassThruMsg");
    jobjectArray array = (*env)->NewObjectArray(env, n, cls, NULL);
    for (int i = 0; i < n; i++) {
        jobject msg = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
        set_int(env, msg, "protocolID", protocol);
        set_int(env, msg, "rxStatus", rx);
        set_int(env, msg, "timestamp", (int) got[i].timestamp);
        set_int(env, msg, "dataSize", got[i].size);
        set_object(env, msg, "data", "[B", new_bytes(env, got[i].data, got[i].size));
        (*env)->SetObjectArrayElement(env, array, i, msg);
        (*env)->DeleteLocalRef(env, msg);
    }
    free(got);
    set_object(env, res, "msgs", "[Lcom/selnoto/j2534/PassThruMsg;", array);
    set_int(env, res, "status", enough ? STATUS_NOERROR : n ? ERR_TIMEOUT : ERR_BUFFER_EMPTY);
    return res;
}

/* ---- BLEManager's callbacks: the adapter's answers ---- */

JNIEXPORT void JNICALL Java_com_selnoto_device_BLEManager_onConnect(JNIEnv *env, jobject ble, jint dev, jint status, jint state) {
    pthread_mutex_lock(&lock);
    if (dev == device_id) connected = state == STATE_CONNECTED && status == 0 ? 1 : -1;
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_selnoto_device_BLEManager_onWrite(JNIEnv *env, jobject ble, jint dev, jint status) {
    pthread_mutex_lock(&lock);
    if (dev == device_id) written = status;
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_selnoto_device_BLEManager_onRead(JNIEnv *env, jobject ble, jint dev, jint status, jbyteArray value) {
    static message msg;
    int size = (*env)->GetArrayLength(env, value);
    if (status || size < 1 || size > MSG_SIZE) return;
    pthread_mutex_lock(&lock);
    (*env)->GetByteArrayRegion(env, value, 0, size, (jbyte *) msg.data);
    if (dev == device_id && msg.data[0] == CMD_RECEIVE) {
        struct timespec now;
        clock_gettime(CLOCK_MONOTONIC, &now);
        msg.size = size - 1;
        memmove(msg.data, msg.data + 1, msg.size);
        msg.timestamp = (now.tv_sec - opened.tv_sec) * 1000000u + (now.tv_nsec - opened.tv_nsec) / 1000;
        for (int i = 0; i < MAX_CHANNELS; i++) {
            channel *ch = &channels[i];
            if (!ch->id || !passes(ch, &msg) || ch->count == QUEUE_SIZE) continue;
            ch->queue[(ch->head + ch->count++) % QUEUE_SIZE] = msg;
        }
    } else if (dev == device_id && msg.data[0] == awaited && !answered) {
        answer.size = size;
        memcpy(answer.data, msg.data, size);
        answered = 1;
    }
    pthread_cond_broadcast(&changed);
    pthread_mutex_unlock(&lock);
}
