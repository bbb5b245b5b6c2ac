/* Stand-in for the game's native library libcocos2dcpp.so: each native method
   that the Java side calls logs its name and arguments through android.util.Log. */
#include <jni.h>
#include <stdio.h>

static void log_line(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

/* Copies s into buf, "null" for a null string, and gives the JVM's copy back. */
static const char *utf(JNIEnv *env, jstring s, char *buf, size_t size) {
	const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
	snprintf(buf, size, "%s", chars);
	if (s)
		(*env)->ReleaseStringUTFChars(env, s, chars);
	return buf;
}

JNIEXPORT void JNICALL Java_com_altelor_FSStreet_FSStreet_getSysInfoSuccess(JNIEnv *env, jclass cls,
		jstring imei, jstring version, jstring market, jstring buySite, jint lang, jint buy, jint memory) {
	char text[1024], imeiText[256], versionText[256], marketText[256], buySiteText[256];
	snprintf(text, sizeof text, "getSysInfoSuccess %s %s %s %s %d %d %d",
			utf(env, imei, imeiText, sizeof imeiText), utf(env, version, versionText, sizeof versionText),
			utf(env, market, marketText, sizeof marketText), utf(env, buySite, buySiteText, sizeof buySiteText),
			lang, buy, memory);
	log_line(env, text);
}

JNIEXPORT void JNICALL Java_com_altelor_FSStreet_FSStreet_shareSuccess(JNIEnv *env, jobject obj) {
	log_line(env, "shareSuccess");
}

JNIEXPORT void JNICALL Java_com_altelor_FSStreet_PayHelper_buyGoldSuccess(JNIEnv *env, jobject obj, jint pid) {
	char text[64];
	snprintf(text, sizeof text, "buyGoldSuccess %d", pid);
	log_line(env, text);
}
