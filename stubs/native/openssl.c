/*
 * Stand-in for libopenssl.so, the native side of
 * com.ralrafen.android.rightswatch.lib.openssl.OpenSSLWrapper, built with gcc against Debian's
 * OpenSSL libcrypto. It keeps the rights client's keys in native memory and works with the formats
 * that the rights-service replacement (stubs/server/rightsserver) issues:
 *
 * - SPC (machine key, stored by the app): iv(12) | AES-256-GCM(instance key, DER private key) | tag(16).
 * - RAC (Certify answer): XrML text; BODY holds PRINCIPAL (DOMAIN\user), ISSUERKEY (service public key),
 *   PUBLICKEY (user public key) and PRIVATEKEY = RSA-OAEP(machine key, k) | iv | AES-256-GCM(k, user
 *   private key) | tag; SIGNATURE = SHA256withRSA of the BODY element by the service.
 * - EUL (AcquireEUL answer): XrML text; BODY holds PRINCIPAL, PUBLICKEY, VALIDUNTIL (epoch seconds),
 *   RIGHTSDATA (Base64 of the rights line) and CONTENTKEY = RSA-OAEP(user key, content key); signed as above.
 * - Content: AES-128-CBC, zero IV, no padding (whole blocks).
 * - Checksum (RWCHKFILE): time(8, LE) | HMAC-SHA256(instance key, "CHK" | time): the newest time a
 *   licence was loaded at, so a clock set back is noticed.
 * - Passwords: Base64(iv(16) | AES-256-CBC(SHA-256(key text), password)); the iv is the first 16 bytes of
 *   HMAC-SHA256(SHA-256(key text), password), so one password under one key gives one text.
 * - Temporary key buffers: AES-128-CBC with PKCS#7 padding.
 *
 * RSA-OAEP uses SHA-256 for the digest and MGF1. GetLastError codes: 0x0F the licence does not fit the
 * loaded account certificate or has expired (the app fetches a new one), 0x12 bad checksum.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/rand.h>
#include <openssl/rsa.h>
#include <openssl/sha.h>
#include <openssl/x509.h>

#define JNI_NAME(name) Java_com_ralrafen_android_rightswatch_lib_openssl_OpenSSLWrapper_##name

#define ERR_PARAM 0x01
#define ERR_NO_INSTANCE 0x02
#define ERR_NO_SPC 0x03
#define ERR_NO_RAC 0x04
#define ERR_FORMAT 0x05
#define ERR_SIGNATURE 0x06
#define ERR_CRYPTO 0x07
#define ERR_USER 0x08
#define ERR_LICENSE 0x0F
#define ERR_CHECKSUM 0x12

#define CHECKSUM_SIZE 40
#define CLOCK_TOLERANCE 600

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int last_error = 0;
static int has_instance = 0;
static unsigned char instance_key[32];
static EVP_PKEY *machine_key = NULL;
static EVP_PKEY *user_key = NULL;
static EVP_PKEY *service_key = NULL;
static char *account = NULL;

/* ---------- small helpers ---------- */

static unsigned char *copy_bytes(JNIEnv *env, jbyteArray array, int *length)
{
    unsigned char *data;
    *length = 0;
    if (array == NULL)
        return NULL;
    *length = (*env)->GetArrayLength(env, array);
    data = malloc(*length + 1);
    (*env)->GetByteArrayRegion(env, array, 0, *length, (jbyte *) data);
    data[*length] = 0;
    return data;
}

static char *copy_string(JNIEnv *env, jstring string)
{
    const char *chars;
    char *copy;
    if (string == NULL)
        return NULL;
    chars = (*env)->GetStringUTFChars(env, string, NULL);
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return copy;
}

static void set_data(JNIEnv *env, jobject container, const unsigned char *data, int length)
{
    jclass cls = (*env)->GetObjectClass(env, container);
    jfieldID field = (*env)->GetFieldID(env, cls, "m_Data", "[B");
    jbyteArray array = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *) data);
    (*env)->SetObjectField(env, container, field, array);
}

static void set_bool(JNIEnv *env, jobject container, int value)
{
    jclass cls = (*env)->GetObjectClass(env, container);
    (*env)->SetBooleanField(env, container, (*env)->GetFieldID(env, cls, "m_Bool", "Z"), value ? JNI_TRUE : JNI_FALSE);
}

static void set_string(JNIEnv *env, jobject container, const char *value)
{
    jclass cls = (*env)->GetObjectClass(env, container);
    jfieldID field = (*env)->GetFieldID(env, cls, "m_String", "Ljava/lang/String;");
    (*env)->SetObjectField(env, container, field, (*env)->NewStringUTF(env, value));
}

static char *base64_encode(const unsigned char *data, int length)
{
    char *out = malloc(4 * ((length + 2) / 3) + 1);
    EVP_EncodeBlock((unsigned char *) out, data, length);
    return out;
}

/* Decodes Base64 text of the given length, skipping white space; returns NULL when it is not Base64. */
static unsigned char *base64_decode(const char *text, size_t length, int *out_length)
{
    char *clean = malloc(length + 1);
    unsigned char *out;
    size_t n = 0, i;
    int decoded, pad = 0;
    for (i = 0; i < length; i++)
        if (text[i] != ' ' && text[i] != '\r' && text[i] != '\n' && text[i] != '\t')
            clean[n++] = text[i];
    if (n == 0 || n % 4 != 0) {
        free(clean);
        return NULL;
    }
    if (clean[n - 1] == '=') pad++;
    if (clean[n - 2] == '=') pad++;
    out = malloc(n / 4 * 3 + 1);
    decoded = EVP_DecodeBlock(out, (unsigned char *) clean, (int) n);
    free(clean);
    if (decoded < 0) {
        free(out);
        return NULL;
    }
    *out_length = decoded - pad;
    return out;
}

/* Finds the text of the first <tag ...>text</tag>; returns a pointer into s and its length. */
static const char *find_tag(const char *s, const char *tag, size_t *length)
{
    size_t tag_length = strlen(tag);
    const char *p = s, *start, *end;
    char closing[64];
    while ((p = strstr(p, "<")) != NULL) {
        p++;
        if (strncmp(p, tag, tag_length) == 0 && (p[tag_length] == '>' || p[tag_length] == ' ')) {
            start = strchr(p, '>');
            if (start == NULL)
                return NULL;
            start++;
            snprintf(closing, sizeof closing, "</%s>", tag);
            end = strstr(start, closing);
            if (end == NULL)
                return NULL;
            *length = (size_t) (end - start);
            return start;
        }
    }
    return NULL;
}

static unsigned char *tag_base64(const char *s, const char *tag, int *length)
{
    size_t text_length;
    const char *text = find_tag(s, tag, &text_length);
    return text == NULL ? NULL : base64_decode(text, text_length, length);
}

static char *tag_text(const char *s, const char *tag)
{
    size_t length;
    const char *text = find_tag(s, tag, &length);
    char *out;
    if (text == NULL)
        return NULL;
    out = malloc(length + 1);
    memcpy(out, text, length);
    out[length] = 0;
    return out;
}

static EVP_PKEY *tag_public_key(const char *s, const char *tag)
{
    int length;
    unsigned char *der = tag_base64(s, tag, &length);
    const unsigned char *p = der;
    EVP_PKEY *key = der == NULL ? NULL : d2i_PUBKEY(NULL, &p, length);
    free(der);
    return key;
}

/* Checks the SIGNATURE of an XrML text over its BODY element with the given key. */
static int verify_document(const char *doc, EVP_PKEY *key)
{
    const char *body = strstr(doc, "<BODY"), *body_end = strstr(doc, "</BODY>");
    unsigned char *signature;
    int signature_length, ok = 0;
    EVP_MD_CTX *ctx;
    if (body == NULL || body_end == NULL || key == NULL)
        return 0;
    signature = tag_base64(body_end, "SIGNATURE", &signature_length);
    if (signature == NULL)
        return 0;
    ctx = EVP_MD_CTX_new();
    ok = EVP_DigestVerifyInit(ctx, NULL, EVP_sha256(), NULL, key) == 1
            && EVP_DigestVerify(ctx, signature, signature_length, (const unsigned char *) body,
                    (size_t) (body_end + 7 - body)) == 1;
    EVP_MD_CTX_free(ctx);
    free(signature);
    return ok;
}

static int rsa_oaep_decrypt(EVP_PKEY *key, const unsigned char *in, int in_length, unsigned char *out, size_t *out_length)
{
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(key, NULL);
    int ok = ctx != NULL
            && EVP_PKEY_decrypt_init(ctx) == 1
            && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_OAEP_PADDING) == 1
            && EVP_PKEY_CTX_set_rsa_oaep_md(ctx, EVP_sha256()) == 1
            && EVP_PKEY_CTX_set_rsa_mgf1_md(ctx, EVP_sha256()) == 1
            && EVP_PKEY_decrypt(ctx, out, out_length, in, in_length) == 1;
    EVP_PKEY_CTX_free(ctx);
    return ok;
}

/* iv(12) | ciphertext | tag(16) with AES-256-GCM. */
static unsigned char *gcm_seal(const unsigned char *key, const unsigned char *data, int length, int *out_length)
{
    unsigned char *out = malloc(length + 28);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int n = 0, m = 0;
    RAND_bytes(out, 12);
    EVP_EncryptInit_ex(ctx, EVP_aes_256_gcm(), NULL, key, out);
    EVP_EncryptUpdate(ctx, out + 12, &n, data, length);
    EVP_EncryptFinal_ex(ctx, out + 12 + n, &m);
    EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, 16, out + 12 + n + m);
    EVP_CIPHER_CTX_free(ctx);
    *out_length = 12 + n + m + 16;
    return out;
}

static unsigned char *gcm_open(const unsigned char *key, const unsigned char *in, int length, int *out_length)
{
    unsigned char *out;
    EVP_CIPHER_CTX *ctx;
    int n = 0, m = 0, ok;
    if (length < 28)
        return NULL;
    out = malloc(length);
    ctx = EVP_CIPHER_CTX_new();
    ok = EVP_DecryptInit_ex(ctx, EVP_aes_256_gcm(), NULL, key, in) == 1
            && EVP_DecryptUpdate(ctx, out, &n, in + 12, length - 28) == 1
            && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, 16, (void *) (in + length - 16)) == 1
            && EVP_DecryptFinal_ex(ctx, out + n, &m) == 1;
    EVP_CIPHER_CTX_free(ctx);
    if (!ok) {
        free(out);
        return NULL;
    }
    *out_length = n + m;
    return out;
}

/* AES-CBC; padding on or off; returns NULL on failure. */
static unsigned char *cbc(int encrypt, const EVP_CIPHER *cipher, const unsigned char *key, const unsigned char *iv,
        int padding, const unsigned char *in, int length, int *out_length)
{
    unsigned char *out = malloc(length + 32);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int n = 0, m = 0;
    int ok = EVP_CipherInit_ex(ctx, cipher, NULL, key, iv, encrypt) == 1
            && EVP_CIPHER_CTX_set_padding(ctx, padding) == 1
            && EVP_CipherUpdate(ctx, out, &n, in, length) == 1
            && EVP_CipherFinal_ex(ctx, out + n, &m) == 1;
    EVP_CIPHER_CTX_free(ctx);
    if (!ok) {
        free(out);
        return NULL;
    }
    *out_length = n + m;
    return out;
}

static unsigned char *public_der(EVP_PKEY *key, int *length)
{
    unsigned char *der = NULL;
    *length = i2d_PUBKEY(key, &der);
    return *length > 0 ? der : NULL;
}

static void clear_rac(void)
{
    EVP_PKEY_free(user_key);
    EVP_PKEY_free(service_key);
    free(account);
    user_key = service_key = NULL;
    account = NULL;
}

static void clear_spc(void)
{
    EVP_PKEY_free(machine_key);
    machine_key = NULL;
}

static void make_checksum(unsigned char *out, long long when)
{
    unsigned char message[11] = {'C', 'H', 'K'};
    unsigned int length = 32;
    int i;
    for (i = 0; i < 8; i++)
        out[i] = message[3 + i] = (unsigned char) (when >> (8 * i));
    HMAC(EVP_sha256(), instance_key, 32, message, sizeof message, out + 8, &length);
}

/* Returns the time a valid checksum holds, or -1. */
static long long read_checksum(const unsigned char *data, int length)
{
    unsigned char expected[CHECKSUM_SIZE];
    long long when = 0;
    int i;
    if (data == NULL || length != CHECKSUM_SIZE)
        return -1;
    for (i = 0; i < 8; i++)
        when |= (long long) data[i] << (8 * i);
    make_checksum(expected, when);
    return CRYPTO_memcmp(expected, data, CHECKSUM_SIZE) == 0 ? when : -1;
}

/* Checks an EUL against the loaded account certificate; sets last_error when it fails. */
static int check_eul(const char *eul)
{
    char *principal, *until;
    EVP_PKEY *key;
    int ok;
    if (user_key == NULL) {
        last_error = ERR_NO_RAC;
        return 0;
    }
    if (!verify_document(eul, service_key)) {
        last_error = ERR_SIGNATURE;
        return 0;
    }
    principal = tag_text(eul, "PRINCIPAL");
    until = tag_text(eul, "VALIDUNTIL");
    key = tag_public_key(eul, "PUBLICKEY");
    ok = principal != NULL && strcasecmp(principal, account) == 0 && until != NULL
            && atoll(until) > (long long) time(NULL) && key != NULL && EVP_PKEY_eq(key, user_key) == 1;
    free(principal);
    free(until);
    EVP_PKEY_free(key);
    if (!ok)
        last_error = ERR_LICENSE;
    return ok;
}

/* ---------- instance ---------- */

JNIEXPORT jboolean JNICALL JNI_NAME(CreateInstance)(JNIEnv *env, jclass cls, jbyteArray a, jbyteArray b,
        jbyteArray c, jbyteArray d, jbyteArray e)
{
    jbyteArray parts[5] = {a, b, c, d, e};
    EVP_MD_CTX *sha = EVP_MD_CTX_new();
    int i, length;
    pthread_mutex_lock(&lock);
    last_error = 0;
    clear_rac();
    clear_spc();
    EVP_DigestInit_ex(sha, EVP_sha256(), NULL);
    for (i = 0; i < 5; i++) {
        unsigned char *part = copy_bytes(env, parts[i], &length);
        EVP_DigestUpdate(sha, part == NULL ? (const unsigned char *) "" : part, length);
        free(part);
    }
    EVP_DigestFinal_ex(sha, instance_key, NULL);
    EVP_MD_CTX_free(sha);
    has_instance = 1;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JNI_NAME(DestroyInstance)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    last_error = 0;
    clear_rac();
    clear_spc();
    OPENSSL_cleanse(instance_key, sizeof instance_key);
    has_instance = 0;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL JNI_NAME(GetLastError)(JNIEnv *env, jclass cls)
{
    return last_error;
}

/* ---------- machine key (SPC) ---------- */

JNIEXPORT jboolean JNICALL JNI_NAME(LoadSPC)(JNIEnv *env, jclass cls, jbyteArray stored, jobject out)
{
    int length, der_length;
    unsigned char *data, *der = NULL, *sealed;
    const unsigned char *p;
    jboolean result = JNI_FALSE;
    pthread_mutex_lock(&lock);
    last_error = 0;
    if (!has_instance) {
        last_error = ERR_NO_INSTANCE;
        goto done;
    }
    clear_spc();
    data = copy_bytes(env, stored, &length);
    if (data != NULL && length > 0) {
        der = gcm_open(instance_key, data, length, &der_length);
        if (der != NULL) {
            p = der;
            machine_key = d2i_AutoPrivateKey(NULL, &p, der_length);
            OPENSSL_cleanse(der, der_length);
            free(der);
        }
    }
    free(data);
    if (machine_key != NULL) {
        result = JNI_TRUE;
        goto done;
    }
    /* no stored key, or one of another account or device: make a new one for the app to store */
    machine_key = EVP_RSA_gen(2048);
    der = NULL;
    der_length = machine_key == NULL ? 0 : i2d_PrivateKey(machine_key, &der);
    if (der_length <= 0) {
        last_error = ERR_CRYPTO;
        clear_spc();
        goto done;
    }
    sealed = gcm_seal(instance_key, der, der_length, &length);
    OPENSSL_cleanse(der, der_length);
    OPENSSL_free(der);
    set_data(env, out, sealed, length);
    free(sealed);
    result = JNI_TRUE;
done:
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jboolean JNICALL JNI_NAME(ClearSPC)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    last_error = 0;
    clear_spc();
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JNI_NAME(ExportMKeyFromWrapper)(JNIEnv *env, jclass cls, jobject out)
{
    int length;
    unsigned char *der;
    jboolean result = JNI_FALSE;
    pthread_mutex_lock(&lock);
    last_error = 0;
    if (machine_key == NULL) {
        last_error = ERR_NO_SPC;
    } else if ((der = public_der(machine_key, &length)) != NULL) {
        set_data(env, out, der, length);
        OPENSSL_free(der);
        result = JNI_TRUE;
    } else {
        last_error = ERR_CRYPTO;
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jboolean JNICALL JNI_NAME(SignDataUsingMK)(JNIEnv *env, jclass cls, jbyteArray data, jobject out)
{
    int length;
    size_t signature_length = 0;
    unsigned char *bytes, *signature;
    EVP_MD_CTX *ctx;
    jboolean result = JNI_FALSE;
    pthread_mutex_lock(&lock);
    last_error = 0;
    bytes = copy_bytes(env, data, &length);
    if (machine_key == NULL) {
        last_error = ERR_NO_SPC;
    } else if (bytes == NULL) {
        last_error = ERR_PARAM;
    } else {
        ctx = EVP_MD_CTX_new();
        signature = malloc(EVP_PKEY_get_size(machine_key));
        signature_length = EVP_PKEY_get_size(machine_key);
        if (EVP_DigestSignInit(ctx, NULL, EVP_sha256(), NULL, machine_key) == 1
                && EVP_DigestSign(ctx, signature, &signature_length, bytes, length) == 1) {
            set_data(env, out, signature, (int) signature_length);
            result = JNI_TRUE;
        } else {
            last_error = ERR_CRYPTO;
        }
        free(signature);
        EVP_MD_CTX_free(ctx);
    }
    free(bytes);
    pthread_mutex_unlock(&lock);
    return result;
}

/* The caller passes the IV first, then the key, Base64 flags and the data. */
JNIEXPORT jboolean JNICALL JNI_NAME(EncryptBufferUserTmpAESKey)(JNIEnv *env, jclass cls, jbyteArray iv,
        jbyteArray key, jint flags, jbyteArray data, jobject out)
{
    int iv_length, key_length, length, out_length;
    unsigned char *iv_bytes = copy_bytes(env, iv, &iv_length);
    unsigned char *key_bytes = copy_bytes(env, key, &key_length);
    unsigned char *bytes = copy_bytes(env, data, &length);
    unsigned char *encrypted = NULL;
    jboolean result = JNI_FALSE;
    pthread_mutex_lock(&lock);
    last_error = 0;
    if (iv_length != 16 || key_length != 16 || bytes == NULL)
        last_error = ERR_PARAM;
    else if ((encrypted = cbc(1, EVP_aes_128_cbc(), key_bytes, iv_bytes, 1, bytes, length, &out_length)) == NULL)
        last_error = ERR_CRYPTO;
    else {
        set_data(env, out, encrypted, out_length);
        result = JNI_TRUE;
    }
    pthread_mutex_unlock(&lock);
    free(iv_bytes);
    free(key_bytes);
    free(bytes);
    free(encrypted);
    return result;
}

/* ---------- account certificate (RAC) ---------- */

JNIEXPORT jboolean JNICALL JNI_NAME(LoadRAC)(JNIEnv *env, jclass cls, jstring user, jbyteArray rac, jobject checksum)
{
    int length, wrapped_length, der_length;
    size_t k_length = 32;
    unsigned char k[512], checksum_bytes[CHECKSUM_SIZE];
    unsigned char *text = copy_bytes(env, rac, &length), *wrapped = NULL, *der = NULL;
    char *principal = NULL, *account_name = copy_string(env, user);
    EVP_PKEY *issuer = NULL, *key = NULL;
    const unsigned char *p;
    jboolean result = JNI_FALSE;
    pthread_mutex_lock(&lock);
    last_error = 0;
    if (!has_instance) {
        last_error = ERR_NO_INSTANCE;
        goto done;
    }
    if (machine_key == NULL) {
        last_error = ERR_NO_SPC;
        goto done;
    }
    if (text == NULL || account_name == NULL || (principal = tag_text((char *) text, "PRINCIPAL")) == NULL
            || (issuer = tag_public_key((char *) text, "ISSUERKEY")) == NULL
            || (wrapped = tag_base64((char *) text, "PRIVATEKEY", &wrapped_length)) == NULL) {
        last_error = ERR_FORMAT;
        goto done;
    }
    if (strcasecmp(principal, account_name) != 0) {
        last_error = ERR_USER;
        goto done;
    }
    if (!verify_document((char *) text, issuer)) {
        last_error = ERR_SIGNATURE;
        goto done;
    }
    k_length = sizeof k;
    if (wrapped_length <= EVP_PKEY_get_size(machine_key)
            || !rsa_oaep_decrypt(machine_key, wrapped, EVP_PKEY_get_size(machine_key), k, &k_length) || k_length != 32
            || (der = gcm_open(k, wrapped + EVP_PKEY_get_size(machine_key),
                    wrapped_length - EVP_PKEY_get_size(machine_key), &der_length)) == NULL) {
        last_error = ERR_CRYPTO;
        goto done;
    }
    p = der;
    key = d2i_AutoPrivateKey(NULL, &p, der_length);
    if (key == NULL) {
        last_error = ERR_FORMAT;
        goto done;
    }
    clear_rac();
    user_key = key;
    service_key = issuer;
    account = principal;
    issuer = NULL;
    principal = NULL;
    make_checksum(checksum_bytes, (long long) time(NULL));
    set_data(env, checksum, checksum_bytes, CHECKSUM_SIZE);
    result = JNI_TRUE;
done:
    pthread_mutex_unlock(&lock);
    OPENSSL_cleanse(k, sizeof k);
    if (der != NULL)
        OPENSSL_cleanse(der, der_length);
    free(der);
    free(wrapped);
    free(text);
    free(principal);
    free(account_name);
    EVP_PKEY_free(issuer);
    return result;
}

JNIEXPORT jboolean JNICALL JNI_NAME(ClearRAC)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    last_error = 0;
    clear_rac();
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

/* ---------- licences (EUL) ---------- */

JNIEXPORT jboolean JNICALL JNI_NAME(LoadEUL)(JNIEnv *env, jclass cls, jstring eul, jobject out, jobject allow_reload,
        jbyteArray checksum)
{
    int length;
    char *text = copy_string(env, eul);
    unsigned char *checksum_bytes = copy_bytes(env, checksum, &length);
    long long now = (long long) time(NULL), stored;
    jboolean result = JNI_FALSE;
    pthread_mutex_lock(&lock);
    last_error = 0;
    stored = read_checksum(checksum_bytes, length);
    if (stored < 0 || now + CLOCK_TOLERANCE < stored) {
        last_error = ERR_CHECKSUM;
    } else if (text == NULL) {
        last_error = ERR_PARAM;
    } else if (check_eul(text)) {
        set_data(env, out, (unsigned char *) text, (int) strlen(text));
        set_bool(env, allow_reload, 1);
        /* the checksum array is updated in place with the newest time seen */
        make_checksum(checksum_bytes, now > stored ? now : stored);
        (*env)->SetByteArrayRegion(env, checksum, 0, CHECKSUM_SIZE, (const jbyte *) checksum_bytes);
        result = JNI_TRUE;
    }
    pthread_mutex_unlock(&lock);
    free(text);
    free(checksum_bytes);
    return result;
}

JNIEXPORT jboolean JNICALL JNI_NAME(GetRightsForEUL)(JNIEnv *env, jclass cls, jstring eul, jobject out)
{
    int length;
    char *text = copy_string(env, eul);
    unsigned char *rights;
    jboolean result = JNI_FALSE;
    pthread_mutex_lock(&lock);
    last_error = 0;
    if (text == NULL) {
        last_error = ERR_PARAM;
    } else if (check_eul(text)) {
        rights = tag_base64(text, "RIGHTSDATA", &length);
        if (rights == NULL) {
            last_error = ERR_FORMAT;
        } else {
            set_data(env, out, rights, length);
            free(rights);
            result = JNI_TRUE;
        }
    }
    pthread_mutex_unlock(&lock);
    free(text);
    return result;
}

/* The caller passes a mode (0), the EUL text, the encrypted content, and gets the content and its length as text. */
JNIEXPORT jboolean JNICALL JNI_NAME(DecryptContentUsingEUL)(JNIEnv *env, jclass cls, jint mode, jstring eul,
        jbyteArray source, jobject out, jobject out_length)
{
    static const unsigned char zero_iv[16];
    int wrapped_length, length, plain_length;
    size_t key_length;
    unsigned char key[512], *wrapped = NULL, *plain = NULL;
    char *text = copy_string(env, eul), number[24];
    unsigned char *data = copy_bytes(env, source, &length);
    jboolean result = JNI_FALSE;
    pthread_mutex_lock(&lock);
    last_error = 0;
    if (text == NULL || data == NULL) {
        last_error = ERR_PARAM;
    } else if (check_eul(text)) {
        key_length = sizeof key;
        wrapped = tag_base64(text, "CONTENTKEY", &wrapped_length);
        if (wrapped == NULL || !rsa_oaep_decrypt(user_key, wrapped, wrapped_length, key, &key_length) || key_length != 16
                || (plain = cbc(0, EVP_aes_128_cbc(), key, zero_iv, 0, data, length - length % 16, &plain_length)) == NULL) {
            last_error = ERR_CRYPTO;
        } else {
            set_data(env, out, plain, plain_length);
            snprintf(number, sizeof number, "%d", plain_length);
            set_data(env, out_length, (unsigned char *) number, (int) strlen(number));
            result = JNI_TRUE;
        }
    }
    pthread_mutex_unlock(&lock);
    OPENSSL_cleanse(key, sizeof key);
    free(wrapped);
    free(plain);
    free(text);
    free(data);
    return result;
}

/* ---------- stored passwords ---------- */

static int valid_utf8(const unsigned char *s, int length)
{
    int i = 0, n, k;
    while (i < length) {
        if (s[i] == 0) return 0;
        n = s[i] < 0x80 ? 0 : (s[i] & 0xE0) == 0xC0 ? 1 : (s[i] & 0xF0) == 0xE0 ? 2 : -1;
        if (n < 0 || i + n >= length) return 0;
        for (k = 1; k <= n; k++)
            if ((s[i + k] & 0xC0) != 0x80) return 0;
        i += n + 1;
    }
    return 1;
}

JNIEXPORT jboolean JNICALL JNI_NAME(EncryptPassword)(JNIEnv *env, jclass cls, jstring key, jstring password, jobject out)
{
    unsigned char aes_key[32], *buffer, *encrypted;
    char *key_text = copy_string(env, key), *plain = copy_string(env, password), *text;
    int length;
    jboolean result = JNI_FALSE;
    pthread_mutex_lock(&lock);
    last_error = 0;
    if (key_text == NULL || plain == NULL) {
        last_error = ERR_PARAM;
    } else {
        SHA256((unsigned char *) key_text, strlen(key_text), aes_key);
        buffer = malloc(32);
        HMAC(EVP_sha256(), aes_key, 32, (unsigned char *) plain, strlen(plain), buffer, NULL);
        encrypted = cbc(1, EVP_aes_256_cbc(), aes_key, buffer, 1, (unsigned char *) plain, (int) strlen(plain), &length);
        if (encrypted == NULL) {
            last_error = ERR_CRYPTO;
        } else {
            buffer = realloc(buffer, 16 + length);
            memcpy(buffer + 16, encrypted, length);
            text = base64_encode(buffer, 16 + length);
            set_string(env, out, text);
            free(text);
            free(encrypted);
            result = JNI_TRUE;
        }
        free(buffer);
    }
    pthread_mutex_unlock(&lock);
    OPENSSL_cleanse(aes_key, sizeof aes_key);
    free(key_text);
    free(plain);
    return result;
}

/* The stored value may carry a "<marker>:" prefix; the Base64 text follows the last colon. */
JNIEXPORT jboolean JNICALL JNI_NAME(DecryptPassword)(JNIEnv *env, jclass cls, jstring key, jstring encrypted, jobject out)
{
    unsigned char aes_key[32], *data = NULL, *plain = NULL;
    char *key_text = copy_string(env, key), *stored = copy_string(env, encrypted), *text;
    int length = 0, plain_length;
    jboolean result = JNI_FALSE;
    pthread_mutex_lock(&lock);
    last_error = 0;
    if (key_text == NULL || stored == NULL) {
        last_error = ERR_PARAM;
        goto done;
    }
    text = strrchr(stored, ':') != NULL ? strrchr(stored, ':') + 1 : stored;
    data = base64_decode(text, strlen(text), &length);
    if (data == NULL || length < 32 || length % 16 != 0) {
        last_error = ERR_FORMAT;
        goto done;
    }
    SHA256((unsigned char *) key_text, strlen(key_text), aes_key);
    plain = cbc(0, EVP_aes_256_cbc(), aes_key, data, 1, data + 16, length - 16, &plain_length);
    if (plain == NULL || !valid_utf8(plain, plain_length)) {
        last_error = ERR_CRYPTO;
        goto done;
    }
    plain[plain_length] = 0;
    set_string(env, out, (char *) plain);
    result = JNI_TRUE;
done:
    pthread_mutex_unlock(&lock);
    OPENSSL_cleanse(aes_key, sizeof aes_key);
    free(data);
    free(plain);
    free(key_text);
    free(stored);
    return result;
}
