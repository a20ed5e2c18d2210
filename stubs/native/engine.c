/*
 * Stand-in for the Unity engine's native libraries (xzlib, galrodex, mono, main, unity and
 * dod_hot_il2cpp): the build compiles this one file under each of those names. Its JNI functions
 * for DodNative and DodHotIl2cpp write what they receive with android.util.Log.
 */
#include <jni.h>

static void LogInfo(JNIEnv *env, const char *text, jstring value) {
    jclass logClass = (*env)->FindClass(env, "android/util/Log");
    if (logClass == NULL) {
        return;
    }
    jmethodID info = (*env)->GetStaticMethodID(env, logClass, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "DodEngine");
    jstring message = (*env)->NewStringUTF(env, text);
    if (value != NULL) {
        jclass stringClass = (*env)->FindClass(env, "java/lang/String");
        jmethodID concat = (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
        message = (jstring) (*env)->CallObjectMethod(env, message, concat, value);
    }
    (*env)->CallStaticIntMethod(env, logClass, info, tag, message);
}

static const char *ArchAbi(void) {
#if defined(__aarch64__)
    return "arm64-v8a";
#elif defined(__arm__)
    return "armeabi-v7a";
#elif defined(__x86_64__)
    return "x86_64";
#elif defined(__i386__)
    return "x86";
#else
    return "unknown";
#endif
}

JNIEXPORT jint JNICALL Java_com_galrodex_dodlib_DodNative_SetupNative(JNIEnv *env, jobject self, jstring dataDir, jint sdCard) {
    LogInfo(env, sdCard ? "SetupNative sdcard=1 dir=" : "SetupNative sdcard=0 dir=", dataDir);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_galrodex_dodlib_DodNative_DestroyNative(JNIEnv *env, jobject self) {
    LogInfo(env, "DestroyNative", NULL);
    return 0;
}

JNIEXPORT void JNICALL Java_com_galrodex_dodlib_DodNative_AddMonoDll(JNIEnv *env, jobject self, jstring dll) {
    LogInfo(env, "AddMonoDll ", dll);
}

JNIEXPORT jstring JNICALL Java_com_galrodex_dodlib_DodHotIl2cpp_GetArchAbi(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, ArchAbi());
}

JNIEXPORT void JNICALL Java_com_galrodex_dodlib_DodHotIl2cpp_HotPatchIl2cpp(JNIEnv *env, jobject self, jstring fileName) {
    LogInfo(env, "HotPatchIl2cpp ", fileName);
}
