/*
 * Stand-in for the app's native library "native-lib", whose values are not in this source. It
 * returns this project's own sample values: the AES key and IV that src/main/assets/bnha.db is
 * encrypted with, the config host and the token prefix. The host is read from the setting
 * BNHA_CONFIG_HOST and defaults to the stub config server of stubs/server on this machine;
 * ConfigManager.getLink() turns it into https://<host>.com/api/configs.php.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_talrozo_bnha_wallpaper_cipher_Protector_a(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "bnhaSampleKey016");
}

JNIEXPORT jstring JNICALL Java_com_talrozo_bnha_wallpaper_cipher_Protector_b(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "bnhaSampleIv0016");
}

JNIEXPORT jstring JNICALL Java_com_talrozo_bnha_wallpaper_cipher_Protector_c(JNIEnv *env, jclass clazz) {
    const char *host = getenv("BNHA_CONFIG_HOST");
    return (*env)->NewStringUTF(env, host != NULL ? host : "localhost:18443/stub");
}

JNIEXPORT jstring JNICALL Java_com_talrozo_bnha_wallpaper_cipher_Protector_d(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "bnha-");
}
