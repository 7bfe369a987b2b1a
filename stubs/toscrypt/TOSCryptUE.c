/*
 * Stand-in for the TOSCryptUE crypto user exit that com.ibm.tpf.etos.comm.UECrypt loads with
 * System.loadLibrary("TOSCryptUE") and calls through its two native methods. It is NO real
 * encryption: both directions complement every byte (b ^ 0xFF), so Encrypt followed by Decrypt
 * gives the original data back, as UECrypt's self-test requires. The ETOS server stand-in
 * (stubs/etos-server) applies the same transform to credentials, commands and message text.
 * The connection parameters passed to the user exit are accepted and not used.
 *
 * Build (Linux, JDK 17), producing libTOSCryptUE.so in OUT, which is then given to the JVM with
 * -Djava.library.path=OUT:
 *   gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o OUT/libTOSCryptUE.so stubs/toscrypt/TOSCryptUE.c
 */
#include <jni.h>

#define ETOS_CRYPT_SUCCESS 0
#define ETOS_CRYPT_ERROR   2

static jint transform(JNIEnv *env, jbyteArray data, jint length)
{
    jbyte *bytes;
    jint i;

    if (data == NULL || length < 0 || length > (*env)->GetArrayLength(env, data))
        return ETOS_CRYPT_ERROR;
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL)
        return ETOS_CRYPT_ERROR;
    for (i = 0; i < length; i++)
        bytes[i] = (jbyte) (bytes[i] ^ 0xFF);
    (*env)->ReleaseByteArrayElements(env, data, bytes, 0);
    return ETOS_CRYPT_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_ibm_tpf_etos_comm_UECrypt_EncryptUE(JNIEnv *env, jobject self,
        jbyteArray data, jint length, jint clientAddr, jstring hostName, jshort hostport,
        jshort terminalAddr, jint fscFlag, jboolean shadow, jshort shadowTA, jboolean transfer)
{
    return transform(env, data, length);
}

JNIEXPORT jint JNICALL Java_com_ibm_tpf_etos_comm_UECrypt_DecryptUE(JNIEnv *env, jobject self,
        jbyteArray data, jint length, jint clientAddr, jstring hostName, jshort hostport,
        jshort terminalAddr, jint fscFlag, jboolean shadow, jshort shadowTA, jboolean transfer)
{
    return transform(env, data, length);
}
