/*
 * Stand-in for the app's native library "secureconfig" (libsecureconfig.so), which is not in the
 * tree; utils/NativeConfig.kt loads it and declares the two functions below.
 *
 * getBaseUrl() returns the JVM system property "ttnbox.api.url", the setting that points the app
 * at this machine (stubs/host sets it to the service stand-in), or "" when it is not set.
 * isValidConfig() says whether that property is set and not empty.
 * Built by build.sh with gcc into target/native/ (on java.library.path of the test JVM).
 */
#include <jni.h>

static jstring api_url(JNIEnv *env)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    if (get == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, "ttnbox.api.url");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
}

JNIEXPORT jstring JNICALL
Java_com_example_ttnbox_utils_NativeConfig_getBaseUrl(JNIEnv *env, jobject thiz)
{
    jstring url = api_url(env);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return url != NULL ? url : (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL
Java_com_example_ttnbox_utils_NativeConfig_isValidConfig(JNIEnv *env, jobject thiz)
{
    jstring url = api_url(env);
    if ((*env)->ExceptionCheck(env) || url == NULL) return JNI_FALSE;
    return (*env)->GetStringUTFLength(env, url) > 0 ? JNI_TRUE : JNI_FALSE;
}
