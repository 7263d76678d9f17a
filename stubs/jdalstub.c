/*
 * Stand-in for the native client library (nativelib=jdalstub), which can't be had here: its C
 * half. It exports the jDALNative methods that the driver calls, and hands each call to the Java
 * class jdalstub.NativeLibrary (stubs/jdalstub/NativeLibrary.java). The Maven build compiles it
 * into target/libjdalstub.so.
 */
#include <jni.h>
#include <stdarg.h>

static jint call(JNIEnv *env, const char *name, const char *signature, ...)
{
	jclass library = (*env)->FindClass(env, "jdalstub/NativeLibrary");
	jmethodID method = (*env)->GetStaticMethodID(env, library, name, signature);
	va_list args;
	jint result;

	va_start(args, signature);
	result = (*env)->CallStaticIntMethodV(env, library, method, args);
	va_end(args);
	return result;
}

/* Writes into a java.lang.Integer, as the driver's callers expect. */
static void setInteger(JNIEnv *env, jobject integer, jint value)
{
	jclass type = (*env)->GetObjectClass(env, integer);
	(*env)->SetIntField(env, integer, (*env)->GetFieldID(env, type, "value", "I"), value);
}

JNIEXPORT jshort JNICALL Java_com_brimevan_jdbc_jDALNative_UCLInit(JNIEnv *env, jobject self, jobject handle,
		jstring alias, jstring user, jstring password, jstring options)
{
	jint session = call(env, "init", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I",
			alias, user, password, options);

	if (session < 0)
		return -1;
	setInteger(env, handle, session);
	return 0;
}

JNIEXPORT jshort JNICALL Java_com_brimevan_jdbc_jDALNative_CLEnd(JNIEnv *env, jobject self, jint handle)
{
	return (jshort) call(env, "end", "(I)I", handle);
}

JNIEXPORT jshort JNICALL Java_com_brimevan_jdbc_jDALNative_CLSend(JNIEnv *env, jobject self, jint handle,
		jbyteArray data, jshort length)
{
	return (jshort) call(env, "send", "(I[BI)I", handle, data, (jint) length);
}

JNIEXPORT jshort JNICALL Java_com_brimevan_jdbc_jDALNative_CLSendString(JNIEnv *env, jobject self, jint handle,
		jstring text)
{
	return (jshort) call(env, "sendString", "(ILjava/lang/String;)I", handle, text);
}

/* The driver passes type, size, scale, flags in that order. */
JNIEXPORT jshort JNICALL Java_com_brimevan_jdbc_jDALNative_CLSendItem(JNIEnv *env, jobject self, jint handle,
		jshort type, jshort size, jshort scale, jshort flags, jbyteArray data)
{
	return (jshort) call(env, "sendItem", "(IIIII[B)I", handle, (jint) type, (jint) size, (jint) scale, (jint) flags, data);
}

JNIEXPORT jshort JNICALL Java_com_brimevan_jdbc_jDALNative_CLExec(JNIEnv *env, jobject self, jint handle)
{
	return (jshort) call(env, "exec", "(I)I", handle);
}

JNIEXPORT jshort JNICALL Java_com_brimevan_jdbc_jDALNative_CLGetErr(JNIEnv *env, jobject self, jint handle,
		jobject code, jobject secondaryCode, jbyteArray message1, jbyteArray message2, jbyteArray message)
{
	jintArray codes = (*env)->NewIntArray(env, 2);
	jint values[2];
	jint result = call(env, "getErr", "(I[I[B[B[B)I", handle, codes, message1, message2, message);

	(*env)->GetIntArrayRegion(env, codes, 0, 2, values);
	setInteger(env, code, values[0]);
	setInteger(env, secondaryCode, values[1]);
	return (jshort) result;
}

JNIEXPORT jshort JNICALL Java_com_brimevan_jdbc_jDALNative_CLGetItemViaArray(JNIEnv *env, jobject self, jint handle,
		jint progress, jshortArray typeInfo, jbyteArray data)
{
	return (jshort) call(env, "getItem", "(I[S[B)I", handle, typeInfo, data);
}
