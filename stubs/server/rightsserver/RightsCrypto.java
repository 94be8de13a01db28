package rightsserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys and crypto of the rights-service replacement, shared by RightsService and RightsProtector: the
 * service's key pair and the users' account key pairs (made once per JVM, so every service instance
 * of the JVM licenses what the protector made), and the XrML documents they sign. The formats match
 * the native stand-in (stubs/native/openssl.c) and the RMS SDK stand-in (stubs/java): RSA-2048,
 * SHA256withRSA, RSA-OAEP with SHA-256, AES-256-GCM (iv | ciphertext | tag) for keys, and AES-128-CBC
 * with a zero IV and no padding for content.
 */
final class RightsCrypto {

    static final SecureRandom RANDOM = new SecureRandom();

    private static KeyPair serviceKeys;
    private static final Map<String, KeyPair> ACCOUNT_KEYS = new HashMap<String, KeyPair>();

    private RightsCrypto() {
    }

    static synchronized KeyPair serviceKeys() {
        if (serviceKeys == null)
            serviceKeys = newKeyPair();
        return serviceKeys;
    }

    /** The key pair certified to an account (DOMAIN\\user), made at its first certification. */
    static synchronized KeyPair accountKeys(String account, boolean create) {
        String key = account.toUpperCase(Locale.ROOT);
        KeyPair keys = ACCOUNT_KEYS.get(key);
        if (keys == null && create) {
            keys = newKeyPair();
            ACCOUNT_KEYS.put(key, keys);
        }
        return keys;
    }

    static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, RANDOM);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static PublicKey publicKey(byte[] der) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static byte[] wrap(PublicKey key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, oaep());
        return cipher.doFinal(data);
    }

    static byte[] unwrap(PrivateKey key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, oaep());
        return cipher.doFinal(data);
    }

    private static OAEPParameterSpec oaep() {
        return new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
    }

    /** iv(12) | AES-256-GCM ciphertext | tag(16). */
    static byte[] seal(byte[] key, byte[] data) throws GeneralSecurityException {
        byte[] iv = random(12);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return concat(iv, cipher.doFinal(data));
    }

    /** Content encryption: AES-128-CBC, zero IV, the data zero-padded to whole blocks. */
    static byte[] encryptContent(byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(Arrays.copyOf(data, (data.length + 15) / 16 * 16));
    }

    static String sign(PrivateKey key, String text) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return base64(signature.sign());
    }

    static boolean verify(PublicKey key, byte[] data, byte[] signatureBytes) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(signatureBytes);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** An XrML document of the given type, its BODY signed by the service. */
    static String signedDocument(String type, String body) throws GeneralSecurityException {
        String bodyElement = "<BODY type=\"" + type + "\">" + body + "</BODY>";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><XrML version=\"1.2\">" + bodyElement
                + "<SIGNATURE>" + sign(serviceKeys().getPrivate(), bodyElement) + "</SIGNATURE></XrML>";
    }

    /** Whether the document's BODY carries the service's signature. */
    static boolean issuedByService(String document) {
        int start = document.indexOf("<BODY");
        int end = document.indexOf("</BODY>");
        String signature = tag(document, "SIGNATURE");
        if (start < 0 || end < start || signature == null)
            return false;
        try {
            return verify(serviceKeys().getPublic(),
                    document.substring(start, end + 7).getBytes(StandardCharsets.UTF_8), unbase64(signature));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Text of the first element of that name (attributes allowed), XML entities decoded; null when missing. */
    static String tag(String xml, String name) {
        int open = xml.indexOf("<" + name + ">");
        if (open < 0)
            open = xml.indexOf("<" + name + " ");
        int start = open < 0 ? -1 : xml.indexOf('>', open) + 1;
        int end = start <= 0 ? -1 : xml.indexOf("</" + name + ">", start);
        if (end < 0)
            return null;
        return xml.substring(start, end).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    static String element(String name, String text) {
        return "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String base64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    static byte[] unbase64(String text) {
        return Base64.getMimeDecoder().decode(text.trim());
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
