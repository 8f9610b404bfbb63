/*
 * Stand-in for libapp, the app's native game engine (a whole engine, not rebuilt here). Each of
 * App's native methods prints one line with its name and arguments to standard error (through
 * System.err, so that it keeps its order with the JVM's own output) and does nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
	jobject err = (*env)->GetStaticObjectField(env, system, errField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println",
			"(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

static void sayString(JNIEnv *env, const char *name, jstring value)
{
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	say(env, "App.%s(%s)", name, chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

#define NO_ARGS(name) \
	JNIEXPORT void JNICALL Java_unbalance_App_##name(JNIEnv *env, jclass cls) { say(env, "App." #name "()"); }
#define STRING_ARG(name) \
	JNIEXPORT void JNICALL Java_unbalance_App_##name(JNIEnv *env, jclass cls, jstring s) { sayString(env, #name, s); }

NO_ARGS(gc)
NO_ARGS(resume)
NO_ARGS(run)
NO_ARGS(start)
NO_ARGS(stop)
NO_ARGS(suspend)
STRING_ARG(setApkPath)
STRING_ARG(setAppName)
STRING_ARG(setAppVerStr)
STRING_ARG(setDefLang)
STRING_ARG(setDocPath)

JNIEXPORT void JNICALL Java_unbalance_App_onStopSound(JNIEnv *env, jclass cls, jint soundId)
{
	say(env, "App.onStopSound(%d)", soundId);
}

JNIEXPORT void JNICALL Java_unbalance_App_setInputEvent(JNIEnv *env, jclass cls, jint action,
		jint id, jfloat x, jfloat y, jdouble time)
{
	say(env, "App.setInputEvent(%d, %d, %.1f, %.1f, %.3f)", action, id, x, y, time);
}

JNIEXPORT void JNICALL Java_unbalance_App_setViewSize(JNIEnv *env, jclass cls, jint width,
		jint height)
{
	say(env, "App.setViewSize(%d, %d)", width, height);
}
