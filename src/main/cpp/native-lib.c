/*
 * native-lib: the app's own native library. Each function returns a setting of this machine,
 * read from the environment: the ad app id and the two request base URLs (they point at the
 * stub server, see README.md). An unset variable gives an empty string.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_ralvoto_lacakresijne_MainActivity_caapp(JNIEnv *env, jobject thiz) {
    return setting(env, "LACAK_ADS_APP_ID");
}

JNIEXPORT jstring JNICALL
Java_com_ralvoto_lacakresijne_LoadDataOngkirActivity_requrl1(JNIEnv *env, jobject thiz) {
    return setting(env, "LACAK_REQURL1");
}

JNIEXPORT jstring JNICALL
Java_com_ralvoto_lacakresijne_LoadDataOngkirActivity_requrl2(JNIEnv *env, jobject thiz) {
    return setting(env, "LACAK_REQURL2");
}

JNIEXPORT jstring JNICALL
Java_com_ralvoto_lacakresijne_modClas_requrl1(JNIEnv *env, jclass cls) {
    return setting(env, "LACAK_REQURL1");
}

JNIEXPORT jstring JNICALL
Java_com_ralvoto_lacakresijne_modClas_requrl2(JNIEnv *env, jclass cls) {
    return setting(env, "LACAK_REQURL2");
}
