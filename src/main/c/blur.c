/* NdkStackBlur's native stack blur: as algorithm.java.StackBlur, the rows, then the columns,
   split over one thread each. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <stdint.h>

typedef struct {
    uint32_t *pix;
    int w, h, r, first, threads, rows;
} job;

static int ch(const uint32_t *line, int i, int n, int c) {
    return line[i < 0 ? 0 : i >= n ? n - 1 : i] >> c & 0xff;
}

static void blur_line(uint32_t *pix, int start, int step, int n, int r, uint32_t *line) {
    int i, x, c;
    for (i = 0; i < n; i++) line[i] = pix[start + i * step];
    for (c = 0; c < 32; c += 8) {
        int sum = 0, in = ch(line, r + 1, n, c), out = 0;
        for (i = -r; i <= r; i++) {
            int v = ch(line, i, n, c);
            sum += v * (r + 1 - abs(i));
            if (i > 0) in += v; else out += v;
        }
        for (x = 0; x < n; x++) {
            uint32_t *p = pix + start + x * step;
            *p = (*p & ~(0xffu << c)) | (uint32_t) (sum / ((r + 1) * (r + 1))) << c;
            sum += in - out;
            in += ch(line, x + r + 2, n, c) - ch(line, x + 1, n, c);
            out += ch(line, x + 1, n, c) - ch(line, x - r, n, c);
        }
    }
}

static void *run(void *arg) {
    job *j = arg;
    int n = j->rows ? j->w : j->h, lines = j->rows ? j->h : j->w, i;
    uint32_t *line = malloc(n * sizeof *line);
    for (i = j->first; i < lines; i += j->threads)
        blur_line(j->pix, j->rows ? i * j->w : i, j->rows ? 1 : j->w, n, j->r, line);
    free(line);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_bellenix_react_1native_1blur_1android_blurview_algorithm_ndk_NdkStackBlur_stackBlur(
        JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h, jint r, jint threads) {
    uint32_t *pix = (uint32_t *) (*env)->GetIntArrayElements(env, pixels, NULL);
    pthread_t *ids = malloc(threads * sizeof *ids);
    job *jobs = malloc(threads * sizeof *jobs);
    int rows, t;
    for (rows = 1; rows >= 0; rows--) {
        for (t = 0; t < threads; t++) {
            jobs[t] = (job) {pix, w, h, r, t, threads, rows};
            pthread_create(&ids[t], NULL, run, &jobs[t]);
        }
        for (t = 0; t < threads; t++) pthread_join(ids[t], NULL);
    }
    free(jobs);
    free(ids);
    (*env)->ReleaseIntArrayElements(env, pixels, (jint *) pix, 0);
}
