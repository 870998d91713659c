/* Stand-in for Fresco's Android-only libimagepipeline.so: only the native methods of
   com.facebook.imagepipeline.memory.NativeMemoryChunk, on plain malloc, free and memcpy. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CHUNK(name) JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_##name

JNIEXPORT jlong CHUNK(nativeAllocate)(JNIEnv *env, jclass cls, jint size) {
    return (jlong) (intptr_t) malloc(size);
}

JNIEXPORT void CHUNK(nativeFree)(JNIEnv *env, jclass cls, jlong address) {
    free((void *) (intptr_t) address);
}

JNIEXPORT void CHUNK(nativeCopyToByteArray)(JNIEnv *env, jclass cls, jlong address,
        jbyteArray array, jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, array, offset, count, (const jbyte *) (intptr_t) address);
}

JNIEXPORT void CHUNK(nativeCopyFromByteArray)(JNIEnv *env, jclass cls, jlong address,
        jbyteArray array, jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, array, offset, count, (jbyte *) (intptr_t) address);
}

JNIEXPORT void CHUNK(nativeMemcpy)(JNIEnv *env, jclass cls, jlong dst, jlong src, jint count) {
    memcpy((void *) (intptr_t) dst, (const void *) (intptr_t) src, count);
}

JNIEXPORT jbyte CHUNK(nativeReadByte)(JNIEnv *env, jclass cls, jlong address) {
    return *(jbyte *) (intptr_t) address;
}
