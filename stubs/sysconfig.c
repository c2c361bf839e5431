/*
 * Stand-in for the SDK's native config library (libsysconfig), which can't be had here.
 * It backs com.ly.core.nativ.JniSysConfig.nativeGetProperty: each call reads the plain
 * key=value file named by the Java system property "sysconfig.file" and answers the value of
 * the first line whose key matches, or null when no line does or the file can't be read.
 * It holds no values of its own.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring get_system_property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get_property = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                       "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get_property,
                                                    (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL
Java_com_ly_core_nativ_JniSysConfig_nativeGetProperty(JNIEnv *env, jclass clazz, jstring key) {
    jstring path = get_system_property(env, "sysconfig.file");
    if (path == NULL || key == NULL) return NULL;
    const char *file_name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = fopen(file_name, "r");
    (*env)->ReleaseStringUTFChars(env, path, file_name);
    if (file == NULL) return NULL;

    const char *wanted = (*env)->GetStringUTFChars(env, key, NULL);
    size_t wanted_length = strlen(wanted);
    jstring value = NULL;
    char line[1024];
    while (value == NULL && fgets(line, sizeof line, file) != NULL) {
        line[strcspn(line, "\r\n")] = '\0';
        if (strncmp(line, wanted, wanted_length) == 0 && line[wanted_length] == '=') {
            value = (*env)->NewStringUTF(env, line + wanted_length + 1);
        }
    }
    (*env)->ReleaseStringUTFChars(env, key, wanted);
    fclose(file);
    return value;
}
