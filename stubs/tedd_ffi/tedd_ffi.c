/*
 * Stand-in for the real tedd_ffi rules core (a Rust library, not in this project).
 * It exports the C symbols the UniFFI binding in src/main/java/uniffi/tedd_ffi binds, answers its
 * checksums and contract version, and does the plain work its callers need: a journal of JSON
 * envelopes kept in <dir>/journal.jsonl, a snapshot whose revisions schedule flashcards over the
 * Leitner intervals, one reaction per fact, a fixed recommendation rule, and journal sync through
 * the EventTransport callback interface. Plain C, no outside libraries.
 */
#include <errno.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int32_t len; const uint8_t *data; } ForeignBytes;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef struct {
    void (*free)(uint64_t);
    uint64_t (*clone)(uint64_t);
    void (*publish)(uint64_t, RustBuffer, RustBuffer *, RustCallStatus *);
    void (*fetch_after)(uint64_t, uint64_t, RustBuffer *, RustCallStatus *);
} TransportVTable;

static TransportVTable vtable;
static const uint32_t INTERVALS[] = {1, 3, 7, 14, 30};
#define BOXES 5

typedef struct {
    pthread_mutex_t lock;
    long refs;
    char *dir, *device;
    char **lines;
    uint64_t count, cap, pushed_local, last_global;
} Core;

/* ---- byte buffers, written big-endian as the binding reads them ---- */

typedef struct { uint8_t *p; uint64_t len, cap; } Buf;

static void put(Buf *b, const void *src, uint64_t n) {
    if (b->len + n > b->cap) {
        b->cap = (b->len + n) * 2 + 16;
        b->p = realloc(b->p, b->cap);
    }
    memcpy(b->p + b->len, src, n);
    b->len += n;
}
static void put_u32(Buf *b, uint32_t v) {
    uint8_t x[4] = {v >> 24, v >> 16, v >> 8, v};
    put(b, x, 4);
}
static void put_u64(Buf *b, uint64_t v) { put_u32(b, v >> 32); put_u32(b, (uint32_t)v); }
static void put_str(Buf *b, const char *s) { put_u32(b, strlen(s)); put(b, s, strlen(s)); }
static void puts_(Buf *b, const char *s) { put(b, s, strlen(s)); }

static RustBuffer to_rb(Buf b) {
    RustBuffer r = {b.cap, b.len, b.p ? b.p : malloc(1)};
    return r;
}
static RustBuffer rb_str(const char *s) {
    Buf b = {0};
    put(&b, s, strlen(s));
    return to_rb(b);
}
static char *rb_take(RustBuffer r) { /* a lowered string, now owned here */
    char *s = malloc(r.len + 1);
    memcpy(s, r.data, r.len);
    s[r.len] = 0;
    free(r.data);
    return s;
}
static uint32_t get_u32(const uint8_t *p) { return (uint32_t)p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]; }

/* A sequence<string> as a NULL-terminated array; the buffer is freed. */
static char **rb_strings(RustBuffer r, uint32_t *n) {
    const uint8_t *p = r.data;
    *n = r.len >= 4 ? get_u32(p) : 0;
    char **out = calloc(*n + 1, sizeof(char *));
    p += 4;
    for (uint32_t i = 0; i < *n; i++) {
        uint32_t len = get_u32(p);
        out[i] = malloc(len + 1);
        memcpy(out[i], p + 4, len);
        out[i][len] = 0;
        p += 4 + len;
    }
    free(r.data);
    return out;
}

static void fail(RustCallStatus *st, const char *detail) { /* TeddFfiError::Storage(detail) */
    Buf b = {0};
    put_u32(&b, 1);
    put_str(&b, detail);
    st->code = 1;
    st->error_buf = to_rb(b);
}

/* ---- JSON: the value of the first "key": as text (strings unquoted), or NULL ---- */

static const char *skip_value(const char *p) {
    int depth = 0, in_str = 0;
    for (; *p; p++) {
        if (in_str) {
            if (*p == '\\' && p[1]) p++;
            else if (*p == '"') { in_str = 0; if (!depth) return p + 1; }
        } else if (*p == '"') in_str = 1;
        else if (*p == '{' || *p == '[') depth++;
        else if (*p == '}' || *p == ']') { if (!depth) return p; if (!--depth) return p + 1; }
        else if (*p == ',' && !depth) return p;
    }
    return p;
}
static char *jfield(const char *json, const char *key) {
    char pat[64];
    snprintf(pat, sizeof pat, "\"%s\":", key);
    const char *at = strstr(json, pat);
    if (!at) return NULL;
    at += strlen(pat);
    while (*at == ' ') at++;
    const char *end = skip_value(at);
    if (*at == '"') { at++; end--; }
    char *v = malloc(end - at + 1);
    memcpy(v, at, end - at);
    v[end - at] = 0;
    return v;
}

/* ---- the core and its journal ---- */

void uniffi_tedd_ffi_fn_free_teddcore(uint64_t h, RustCallStatus *st);

static uint64_t now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_REALTIME, &t);
    return (uint64_t)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}
static char *path_of(Core *c, const char *name) {
    char *p = malloc(strlen(c->dir) + strlen(name) + 2);
    sprintf(p, "%s/%s", c->dir, name);
    return p;
}
static void keep(Core *c, char *line) {
    if (c->count == c->cap) {
        c->cap = c->cap * 2 + 16;
        c->lines = realloc(c->lines, c->cap * sizeof(char *));
    }
    c->lines[c->count++] = line;
}
static int write_line(Core *c, const char *line) {
    char *p = path_of(c, "journal.jsonl");
    FILE *f = fopen(p, "a");
    free(p);
    if (!f) return 0;
    fprintf(f, "%s\n", line);
    return fclose(f) == 0;
}
static void save_sync(Core *c) {
    char *p = path_of(c, "sync");
    FILE *f = fopen(p, "w");
    free(p);
    if (f) { fprintf(f, "%llu %llu\n", (unsigned long long)c->pushed_local, (unsigned long long)c->last_global); fclose(f); }
}
static int known(Core *c, const char *event_id) {
    for (uint64_t i = 0; i < c->count; i++) {
        char *id = jfield(c->lines[i], "event_id");
        int same = id && !strcmp(id, event_id);
        free(id);
        if (same) return 1;
    }
    return 0;
}

uint64_t uniffi_tedd_ffi_fn_constructor_teddcore_open(RustBuffer dir, RustBuffer device, RustCallStatus *st) {
    Core *c = calloc(1, sizeof(Core));
    pthread_mutexattr_t a;
    pthread_mutexattr_init(&a);
    pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&c->lock, &a);
    c->refs = 1;
    c->dir = rb_take(dir);
    c->device = rb_take(device);
    if (mkdir(c->dir, 0700) != 0 && errno != EEXIST) {
        fail(st, strerror(errno));
        uniffi_tedd_ffi_fn_free_teddcore((uintptr_t)c, st);
        return 0;
    }
    char *p = path_of(c, "journal.jsonl");
    FILE *f = fopen(p, "r");
    free(p);
    if (f) {
        char *line = NULL;
        size_t n = 0;
        ssize_t len;
        while ((len = getline(&line, &n, f)) > 0) {
            if (line[len - 1] == '\n') line[--len] = 0;
            if (len) keep(c, strdup(line));
        }
        free(line);
        fclose(f);
    }
    p = path_of(c, "sync");
    f = fopen(p, "r");
    free(p);
    if (f) {
        unsigned long long a1 = 0, a2 = 0;
        if (fscanf(f, "%llu %llu", &a1, &a2) == 2) { c->pushed_local = a1; c->last_global = a2; }
        fclose(f);
    }
    return (uint64_t)(uintptr_t)c;
}

uint64_t uniffi_tedd_ffi_fn_clone_teddcore(uint64_t h, RustCallStatus *st) {
    Core *c = (Core *)(uintptr_t)h;
    pthread_mutex_lock(&c->lock);
    c->refs++;
    pthread_mutex_unlock(&c->lock);
    return h;
}
void uniffi_tedd_ffi_fn_free_teddcore(uint64_t h, RustCallStatus *st) {
    Core *c = (Core *)(uintptr_t)h;
    pthread_mutex_lock(&c->lock);
    long left = --c->refs;
    pthread_mutex_unlock(&c->lock);
    if (left) return;
    for (uint64_t i = 0; i < c->count; i++) free(c->lines[i]);
    free(c->lines);
    free(c->dir);
    free(c->device);
    free(c);
}

/* Each method gets its own clone of the handle and lets it go when done. */
#define LOCKED(h) Core *c = (Core *)(uintptr_t)(h); pthread_mutex_lock(&c->lock)
#define UNLOCK pthread_mutex_unlock(&c->lock); uniffi_tedd_ffi_fn_free_teddcore(h, st)

RustBuffer uniffi_tedd_ffi_fn_method_teddcore_append_event(uint64_t h, RustBuffer user, RustBuffer event, RustCallStatus *st) {
    LOCKED(h);
    char *u = rb_take(user), *e = rb_take(event);
    uint64_t ts = now_ms();
    size_t n = strlen(u) + strlen(e) + 2 * strlen(c->device) + 200;
    char *line = malloc(n);
    snprintf(line, n, "{\"event_id\":\"%s-%llu-%llu\",\"device_id\":\"%s\",\"user_id\":\"%s\",\"timestamp_ms\":%llu,\"event\":%s}",
             c->device, (unsigned long long)ts, (unsigned long long)c->count, c->device, u, (unsigned long long)ts, e);
    free(u);
    free(e);
    RustBuffer r = {0};
    if (write_line(c, line)) { keep(c, line); r = rb_str(line); }
    else { free(line); fail(st, "journal not writable"); }
    UNLOCK;
    return r;
}

/* Takes an envelope, or a transport row {"global_offset":N,"envelope":{...}}; known ids are kept once. */
static char *replica(Core *c, char *row, RustCallStatus *st) {
    char *env = strstr(row, "\"envelope\":") ? jfield(row, "envelope") : strdup(row);
    char *id = jfield(env, "event_id");
    if (!id) { free(env); fail(st, "envelope without event_id"); return NULL; }
    if (!known(c, id)) {
        if (!write_line(c, env)) { free(id); free(env); fail(st, "journal not writable"); return NULL; }
        keep(c, strdup(env));
    }
    free(id);
    return env;
}

RustBuffer uniffi_tedd_ffi_fn_method_teddcore_append_replica(uint64_t h, RustBuffer envelope, RustCallStatus *st) {
    LOCKED(h);
    char *row = rb_take(envelope), *env = replica(c, row, st);
    RustBuffer r = {0};
    if (env) { r = rb_str(env); free(env); }
    free(row);
    UNLOCK;
    return r;
}

uint64_t uniffi_tedd_ffi_fn_method_teddcore_event_count(uint64_t h, RustCallStatus *st) {
    LOCKED(h);
    uint64_t n = c->count;
    UNLOCK;
    return n;
}

RustBuffer uniffi_tedd_ffi_fn_method_teddcore_events_after(uint64_t h, uint64_t after, RustCallStatus *st) {
    LOCKED(h);
    Buf b = {0};
    uint64_t from = after < c->count ? after : c->count;
    put_u32(&b, c->count - from);
    for (uint64_t i = from; i < c->count; i++) put_str(&b, c->lines[i]);
    UNLOCK;
    return to_rb(b);
}

uint64_t uniffi_tedd_ffi_fn_method_teddcore_catch_up(uint64_t h, RustCallStatus *st) {
    return uniffi_tedd_ffi_fn_method_teddcore_event_count(h, st);
}

RustBuffer uniffi_tedd_ffi_fn_method_teddcore_leitner_intervals(uint64_t h, RustCallStatus *st) {
    uniffi_tedd_ffi_fn_free_teddcore(h, st);
    Buf b = {0};
    put_u32(&b, BOXES);
    for (int i = 0; i < BOXES; i++) put_u32(&b, INTERVALS[i]);
    return to_rb(b);
}

/* Replays the journal: each flashcard review moves its card one box up, or back to box 1. */
RustBuffer uniffi_tedd_ffi_fn_method_teddcore_snapshot_json(uint64_t h, RustCallStatus *st) {
    LOCKED(h);
    typedef struct { char *id, *skill; long box; uint64_t last, reviews, lapses; } Card;
    Card *cards = calloc(c->count + 1, sizeof(Card));
    uint64_t n = 0;
    for (uint64_t i = 0; i < c->count; i++) {
        char *type = jfield(c->lines[i], "type"), *id = jfield(c->lines[i], "carte_id");
        if (type && id && !strcmp(type, "FlashcardReviewed")) {
            uint64_t k = 0;
            while (k < n && strcmp(cards[k].id, id)) k++;
            if (k == n) { cards[n].id = strdup(id); cards[n].skill = jfield(c->lines[i], "competence_id"); cards[n++].box = 1; }
            char *ok = jfield(c->lines[i], "reussie"), *ts = jfield(c->lines[i], "timestamp_ms");
            int success = ok && !strcmp(ok, "true");
            cards[k].box = success ? (cards[k].box < BOXES ? cards[k].box + 1 : BOXES) : 1;
            cards[k].lapses += !success;
            cards[k].reviews++;
            cards[k].last = ts ? strtoull(ts, NULL, 10) : 0;
            free(ok);
            free(ts);
        }
        free(type);
        free(id);
    }
    UNLOCK;
    Buf b = {0};
    char tmp[512];
    puts_(&b, "{\"competences\":{},\"finance\":{},\"revisions\":{");
    for (uint64_t k = 0; k < n; k++) {
        uint32_t days = INTERVALS[cards[k].box - 1];
        snprintf(tmp, sizeof tmp, "%s\"%s\":{\"id\":\"%s\",\"competence_id\":\"%s\",\"case\":%ld,\"intervalle_jours\":%u,"
                 "\"derniere_revision_ms\":%llu,\"prochaine_revision_ms\":%llu,\"revisions\":%llu,\"oublis\":%llu}",
                 k ? "," : "", cards[k].id, cards[k].id, cards[k].skill ? cards[k].skill : "", cards[k].box, days,
                 (unsigned long long)cards[k].last, (unsigned long long)(cards[k].last + days * 86400000ULL),
                 (unsigned long long)cards[k].reviews, (unsigned long long)cards[k].lapses);
        puts_(&b, tmp);
        free(cards[k].id);
        free(cards[k].skill);
    }
    free(cards);
    puts_(&b, "},\"parcours\":{},\"coherence\":[]}");
    return to_rb(b);
}

/* One reaction per fact after the cursor: its type, and the cursor moves to the journal's end. */
RustBuffer uniffi_tedd_ffi_fn_method_teddcore_reactions_since(uint64_t h, uint64_t cursor, RustCallStatus *st) {
    LOCKED(h);
    Buf b = {0};
    uint64_t from = cursor < c->count ? cursor : c->count;
    put_u32(&b, c->count - from);
    for (uint64_t i = from; i < c->count; i++) {
        char *type = jfield(c->lines[i], "type"), msg[160];
        snprintf(msg, sizeof msg, "Fait noté : %s", type ? type : "inconnu");
        put_str(&b, type ? type : "inconnu");
        put_str(&b, msg);
        put_u64(&b, i + 1);
        free(type);
    }
    put_u64(&b, c->count);
    UNLOCK;
    return to_rb(b);
}

RustBuffer uniffi_tedd_ffi_fn_method_teddcore_recommendation(uint64_t h, RustBuffer time_of_day, RustBuffer fatigue,
                                                             int8_t streak, int8_t physical_ready, RustCallStatus *st) {
    uniffi_tedd_ffi_fn_free_teddcore(h, st);
    char *t = rb_take(time_of_day), *f = rb_take(fatigue);
    int rest = !strcmp(f, "high") || (uint8_t)streak >= 4 || !strcmp(t, "night");
    Buf b = {0};
    put_str(&b, rest ? "rest" : "focus");
    put_u32(&b, rest ? 15 : 25);
    put_str(&b, rest ? "Une pause de 15 minutes" : "Une course de focus de 25 minutes");
    free(t);
    free(f);
    return to_rb(b);
}

uint64_t uniffi_tedd_ffi_fn_method_teddcore_agent_known_states(uint64_t h, RustCallStatus *st) {
    uniffi_tedd_ffi_fn_free_teddcore(h, st);
    return 0;
}

RustBuffer uniffi_tedd_ffi_fn_method_teddcore_core_version(uint64_t h, RustCallStatus *st) {
    uniffi_tedd_ffi_fn_free_teddcore(h, st);
    return rb_str("0.1.0-stand-in");
}

/* Publishes the local envelopes not yet pushed, then appends what the transport holds past the cursor. */
RustBuffer uniffi_tedd_ffi_fn_method_teddcore_synchronize(uint64_t h, uint64_t transport, RustCallStatus *st) {
    LOCKED(h);
    Buf b = {0}, out = {0};
    uint32_t pushed = 0, pulled = 0, n = 0;
    for (uint64_t i = c->pushed_local; i < c->count; i++) {
        char *dev = jfield(c->lines[i], "device_id");
        if (dev && !strcmp(dev, c->device)) pushed++;
        free(dev);
    }
    put_u32(&b, pushed);
    for (uint64_t i = c->pushed_local; i < c->count; i++) {
        char *dev = jfield(c->lines[i], "device_id");
        if (dev && !strcmp(dev, c->device)) put_str(&b, c->lines[i]);
        free(dev);
    }
    RustBuffer ret = {0};
    RustCallStatus cs = {0};
    vtable.publish(transport, to_rb(b), &ret, &cs);
    if (cs.code == 0) {
        free(ret.data);
        c->pushed_local = c->count;
        ret = (RustBuffer){0};
        vtable.fetch_after(transport, c->last_global, &ret, &cs);
    }
    if (cs.code != 0) {
        free(cs.error_buf.data);
        fail(st, "transport failed");
    } else {
        char **rows = rb_strings(ret, &n);
        for (uint32_t i = 0; i < n && !st->code; i++) {
            uint64_t before = c->count;
            char *off = jfield(rows[i], "global_offset"), *env = replica(c, rows[i], st);
            pulled += c->count > before;
            if (off && strtoull(off, NULL, 10) > c->last_global) c->last_global = strtoull(off, NULL, 10);
            free(off);
            free(env);
        }
        for (uint32_t i = 0; i < n; i++) free(rows[i]);
        free(rows);
        save_sync(c);
        put_u32(&out, pushed);
        put_u32(&out, pulled);
        put_u64(&out, c->pushed_local);
        put_u64(&out, c->last_global);
    }
    vtable.free(transport);
    UNLOCK;
    return to_rb(out);
}

/* ---- EventTransport: foreign objects only, reached through the vtable ---- */

void uniffi_tedd_ffi_fn_init_callback_vtable_eventtransport(const TransportVTable *v) { vtable = *v; }
uint64_t uniffi_tedd_ffi_fn_clone_eventtransport(uint64_t h, RustCallStatus *st) { return vtable.clone(h); }
void uniffi_tedd_ffi_fn_free_eventtransport(uint64_t h, RustCallStatus *st) { vtable.free(h); }
RustBuffer uniffi_tedd_ffi_fn_method_eventtransport_fetch_after(uint64_t h, uint64_t after, RustCallStatus *st) {
    RustBuffer r = {0};
    vtable.fetch_after(h, after, &r, st);
    return r;
}
RustBuffer uniffi_tedd_ffi_fn_method_eventtransport_publish(uint64_t h, RustBuffer envelopes, RustCallStatus *st) {
    RustBuffer r = {0};
    vtable.publish(h, envelopes, &r, st);
    return r;
}

/* ---- RustBuffer ---- */

RustBuffer ffi_tedd_ffi_rustbuffer_alloc(uint64_t size, RustCallStatus *st) {
    RustBuffer r = {size, size, calloc(size ? size : 1, 1)}; /* zeroed, len == size */
    return r;
}
RustBuffer ffi_tedd_ffi_rustbuffer_from_bytes(ForeignBytes bytes, RustCallStatus *st) {
    RustBuffer r = {bytes.len, bytes.len, malloc(bytes.len ? bytes.len : 1)};
    if (bytes.len) memcpy(r.data, bytes.data, bytes.len);
    return r;
}
void ffi_tedd_ffi_rustbuffer_free(RustBuffer buf, RustCallStatus *st) { free(buf.data); }
RustBuffer ffi_tedd_ffi_rustbuffer_reserve(RustBuffer buf, uint64_t additional, RustCallStatus *st) {
    if (buf.len + additional > buf.capacity) {
        buf.capacity = buf.len + additional;
        buf.data = realloc(buf.data, buf.capacity ? buf.capacity : 1);
    }
    return buf;
}

/* ---- futures: the core has no async methods, so none is ever created ---- */

typedef void (*Continuation)(uint64_t, int8_t);
#define FUTURE(name, type, zero)                                                          \
    void ffi_tedd_ffi_rust_future_poll_##name(uint64_t h, Continuation cb, uint64_t d) {} \
    void ffi_tedd_ffi_rust_future_cancel_##name(uint64_t h) {}                           \
    void ffi_tedd_ffi_rust_future_free_##name(uint64_t h) {}                             \
    type ffi_tedd_ffi_rust_future_complete_##name(uint64_t h, RustCallStatus *st) { return zero; }
FUTURE(u8, uint32_t, 0)
FUTURE(i8, int8_t, 0)
FUTURE(u16, uint32_t, 0)
FUTURE(i16, int16_t, 0)
FUTURE(u32, uint32_t, 0)
FUTURE(i32, int32_t, 0)
FUTURE(u64, uint64_t, 0)
FUTURE(i64, int64_t, 0)
FUTURE(f32, float, 0)
FUTURE(f64, double, 0)
FUTURE(rust_buffer, RustBuffer, (RustBuffer){0})
void ffi_tedd_ffi_rust_future_poll_void(uint64_t h, Continuation cb, uint64_t d) {}
void ffi_tedd_ffi_rust_future_cancel_void(uint64_t h) {}
void ffi_tedd_ffi_rust_future_free_void(uint64_t h) {}
void ffi_tedd_ffi_rust_future_complete_void(uint64_t h, RustCallStatus *st) {}

/* ---- integrity: the values the binding was generated for ---- */

uint32_t ffi_tedd_ffi_uniffi_contract_version(void) { return 30; }
/* u16 values, returned whole in 32 bits: the binding reads them as Int, unmasked. */
#define CHECKSUM(name, value) uint32_t uniffi_tedd_ffi_checksum_##name(void) { return value; }
CHECKSUM(method_eventtransport_publish, 56605)
CHECKSUM(method_eventtransport_fetch_after, 49173)
CHECKSUM(method_teddcore_agent_known_states, 51924)
CHECKSUM(method_teddcore_append_event, 47457)
CHECKSUM(method_teddcore_append_replica, 58155)
CHECKSUM(method_teddcore_catch_up, 65259)
CHECKSUM(method_teddcore_core_version, 25733)
CHECKSUM(method_teddcore_event_count, 46322)
CHECKSUM(method_teddcore_events_after, 9637)
CHECKSUM(method_teddcore_leitner_intervals, 21896)
CHECKSUM(method_teddcore_reactions_since, 17241)
CHECKSUM(method_teddcore_recommendation, 63006)
CHECKSUM(method_teddcore_snapshot_json, 58437)
CHECKSUM(method_teddcore_synchronize, 43181)
CHECKSUM(constructor_teddcore_open, 39596)
