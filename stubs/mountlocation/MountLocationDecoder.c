/*
 * Stand-in for the native library MountLocationDecoder64 (MountLocationDecoder on a 32-bit VM)
 * that com.ibm.tpf.connectionmgr.wnetaccess.MountLocationDecoder loads in its static block and
 * calls through its seven native methods. The original asks the OS for its mounted network
 * drives; this one answers from this machine's own network mounts, the cifs, smb and nfs entries
 * of /proc/mounts. A "device name" is the mount point; getAllConnectedDeviceNames ends each one
 * with ':' as the Java side expects (mount points holding ':' are left out), and the Java side
 * hands each back with that ':' still on.
 * - getProviderNameFor: "Microsoft Windows Network" (the SMB provider the Java side looks for) for
 *   cifs and smb mounts, "NFS Network" for nfs mounts, "" for anything else.
 * - getMountLocationFor: the UNC form \\host\path of the mount's source (//host/share/dir or
 *   host:/export/dir); getHostNameFor: that host.
 * - getUserIDFor: the username= (or user=) mount option, else null.
 * - isBinaryConnection: true for a network mount (Linux mounts translate no text).
 * - disconnectConnection: unmounts the mount point (umount2); true when that worked.
 *
 * Build (Linux, JDK 17), producing libMountLocationDecoder64.so in OUT, which is then given to the
 * JVM with -Djava.library.path=OUT:
 *   gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o OUT/libMountLocationDecoder64.so stubs/mountlocation/MountLocationDecoder.c
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/mount.h>

#ifndef MOUNTS
#define MOUNTS "/proc/mounts"
#endif
#define FIELD 4096

struct mount_entry
{
    char source[FIELD];
    char dir[FIELD];
    char type[64];
    char options[FIELD];
};

static int is_smb(const char *type)
{
    return strcmp(type, "cifs") == 0 || strcmp(type, "smb3") == 0 || strcmp(type, "smbfs") == 0;
}

static int is_nfs(const char *type)
{
    return strcmp(type, "nfs") == 0 || strcmp(type, "nfs4") == 0;
}

/* Undoes the octal escapes of /proc/mounts (\040 for a space and so on) in place. */
static void unescape(char *s)
{
    char *out = s;
    while (*s)
    {
        if (s[0] == '\\' && s[1] >= '0' && s[1] <= '7' && s[2] >= '0' && s[2] <= '7' && s[3] >= '0' && s[3] <= '7')
        {
            *out++ = (char) ((s[1] - '0') * 64 + (s[2] - '0') * 8 + (s[3] - '0'));
            s += 4;
        }
        else
            *out++ = *s++;
    }
    *out = 0;
}

/* Reads the next network mount of f into e; 0 at the end. */
static int next_network_mount(FILE *f, struct mount_entry *e)
{
    char line[3 * FIELD];
    while (fgets(line, sizeof line, f))
    {
        char fmt[64];
        snprintf(fmt, sizeof fmt, "%%%ds %%%ds %%%ds %%%ds", FIELD - 1, FIELD - 1, 63, FIELD - 1);
        if (sscanf(line, fmt, e->source, e->dir, e->type, e->options) != 4)
            continue;
        if (!is_smb(e->type) && !is_nfs(e->type))
            continue;
        unescape(e->source);
        unescape(e->dir);
        return 1;
    }
    return 0;
}

/* Finds the network mount on the given device (mount point, with or without its ending ':'); the
 * last one listed wins, as it hides the ones below it. */
static int find_mount(JNIEnv *env, jstring device, struct mount_entry *found)
{
    const char *chars;
    char name[FIELD];
    size_t length;
    struct mount_entry e;
    int hit = 0;
    FILE *f;

    if (device == NULL || (chars = (*env)->GetStringUTFChars(env, device, NULL)) == NULL)
        return 0;
    snprintf(name, sizeof name, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, device, chars);
    length = strlen(name);
    if (length > 1 && name[length - 1] == ':')
        name[length - 1] = 0;
    if ((f = fopen(MOUNTS, "r")) == NULL)
        return 0;
    while (next_network_mount(f, &e))
        if (strcmp(e.dir, name) == 0)
        {
            *found = e;
            hit = 1;
        }
    fclose(f);
    return hit;
}

/* Splits the mount's source into host and path: //host/share/dir (cifs) or host:/dir (nfs). */
static void split_source(const struct mount_entry *e, char *host, char *path)
{
    const char *s = e->source, *end;
    if (s[0] == '/' && s[1] == '/')
    {
        s += 2;
        end = strchr(s, '/');
        if (end == NULL)
            end = s + strlen(s);
    }
    else
    {
        end = s[0] == '[' ? strstr(s, "]:") : strchr(s, ':');
        if (end == NULL)
            end = s + strlen(s);
        if (s[0] == '[')
            s++;
    }
    snprintf(host, FIELD, "%.*s", (int) (end - s), s);
    if (*end == ']')
        end++;
    if (*end == ':')
        end++;
    snprintf(path, FIELD, "%s", end);
}

JNIEXPORT jstring JNICALL Java_com_ibm_tpf_connectionmgr_wnetaccess_MountLocationDecoder_getAllConnectedDeviceNames(JNIEnv *env, jobject self)
{
    struct mount_entry e;
    size_t size = 1, used = 0;
    char *names = calloc(1, 1);
    jstring result;
    FILE *f = fopen(MOUNTS, "r");

    if (f == NULL || names == NULL)
    {
        if (f != NULL)
            fclose(f);
        free(names);
        return NULL;
    }
    while (next_network_mount(f, &e))
    {
        size_t length = strlen(e.dir);
        char *grown;
        if (strchr(e.dir, ':') != NULL)
            continue;
        grown = realloc(names, size + length + 1);
        if (grown == NULL)
            break;
        names = grown;
        size += length + 1;
        memcpy(names + used, e.dir, length);
        used += length;
        names[used++] = ':';
        names[used] = 0;
    }
    fclose(f);
    result = (*env)->NewStringUTF(env, names);
    free(names);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_ibm_tpf_connectionmgr_wnetaccess_MountLocationDecoder_getProviderNameFor(JNIEnv *env, jobject self, jstring device)
{
    struct mount_entry e;
    if (!find_mount(env, device, &e))
        return (*env)->NewStringUTF(env, "");
    return (*env)->NewStringUTF(env, is_smb(e.type) ? "Microsoft Windows Network" : "NFS Network");
}

JNIEXPORT jstring JNICALL Java_com_ibm_tpf_connectionmgr_wnetaccess_MountLocationDecoder_getMountLocationFor(JNIEnv *env, jobject self, jstring device)
{
    struct mount_entry e;
    char host[FIELD], path[FIELD], unc[2 * FIELD + 4];
    char *p;
    if (!find_mount(env, device, &e))
        return NULL;
    split_source(&e, host, path);
    snprintf(unc, sizeof unc, "\\\\%s%s%s", host, path[0] == '/' ? "" : "/", path);
    for (p = unc + 2; *p; p++)
        if (*p == '/')
            *p = '\\';
    return (*env)->NewStringUTF(env, unc);
}

JNIEXPORT jstring JNICALL Java_com_ibm_tpf_connectionmgr_wnetaccess_MountLocationDecoder_getHostNameFor(JNIEnv *env, jobject self, jstring device)
{
    struct mount_entry e;
    char host[FIELD], path[FIELD];
    if (!find_mount(env, device, &e))
        return NULL;
    split_source(&e, host, path);
    return (*env)->NewStringUTF(env, host);
}

JNIEXPORT jstring JNICALL Java_com_ibm_tpf_connectionmgr_wnetaccess_MountLocationDecoder_getUserIDFor(JNIEnv *env, jobject self, jstring device)
{
    struct mount_entry e;
    char *option;
    if (!find_mount(env, device, &e))
        return NULL;
    for (option = strtok(e.options, ","); option != NULL; option = strtok(NULL, ","))
    {
        if (strncmp(option, "username=", 9) == 0)
            return (*env)->NewStringUTF(env, option + 9);
        if (strncmp(option, "user=", 5) == 0)
            return (*env)->NewStringUTF(env, option + 5);
    }
    return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_ibm_tpf_connectionmgr_wnetaccess_MountLocationDecoder_isBinaryConnection(JNIEnv *env, jobject self, jstring device)
{
    struct mount_entry e;
    return find_mount(env, device, &e) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_ibm_tpf_connectionmgr_wnetaccess_MountLocationDecoder_disconnectConnection(JNIEnv *env, jobject self, jstring device)
{
    struct mount_entry e;
    if (!find_mount(env, device, &e))
        return JNI_FALSE;
    return umount2(e.dir, 0) == 0 ? JNI_TRUE : JNI_FALSE;
}
