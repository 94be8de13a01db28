/*
 * Builds NTLM challenge messages and checks a client's authenticate message against the account's
 * stored plain-text password, for HttpAuth.
 */
package stubserver;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jcifs.util.MD4;

/**
 * Server side of NTLM authentication (MS-NLMP) for the server replacements: reads the client's
 * negotiate and authenticate messages, builds the challenge, and checks an NTLMv2, LMv2,
 * NTLM2-session or NTLMv1 response against the account's password.
 */
final class Ntlm {

    static final int NEGOTIATE_UNICODE = 0x00000001;
    static final int NEGOTIATE_OEM = 0x00000002;
    static final int REQUEST_TARGET = 0x00000004;
    static final int NEGOTIATE_NTLM = 0x00000200;
    static final int NEGOTIATE_ALWAYS_SIGN = 0x00008000;
    static final int TARGET_TYPE_DOMAIN = 0x00010000;
    static final int NEGOTIATE_EXTENDED_SESSIONSECURITY = 0x00080000;
    static final int NEGOTIATE_TARGET_INFO = 0x00800000;
    static final int NEGOTIATE_128 = 0x20000000;
    static final int NEGOTIATE_KEY_EXCH = 0x40000000;
    static final int NEGOTIATE_56 = 0x80000000;

    private static final byte[] SIGNATURE = {'N', 'T', 'L', 'M', 'S', 'S', 'P', 0};
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A challenge sent on one connection, kept until the client answers it. */
    static final class Challenge {
        final byte[] serverChallenge = new byte[8];
        final int flags;
        final byte[] message;

        Challenge(int clientFlags, String domain, String host) {
            RANDOM.nextBytes(serverChallenge);
            int f = REQUEST_TARGET | NEGOTIATE_NTLM | NEGOTIATE_ALWAYS_SIGN | TARGET_TYPE_DOMAIN
                    | NEGOTIATE_TARGET_INFO;
            f |= (clientFlags & NEGOTIATE_UNICODE) != 0 ? NEGOTIATE_UNICODE : NEGOTIATE_OEM;
            f |= clientFlags & (NEGOTIATE_EXTENDED_SESSIONSECURITY | NEGOTIATE_128 | NEGOTIATE_56
                    | NEGOTIATE_KEY_EXCH);
            flags = f;
            boolean unicode = (f & NEGOTIATE_UNICODE) != 0;
            byte[] target = encode(domain.toUpperCase(Locale.ROOT), unicode);
            // The target info holds only the NetBIOS domain and host names, without the DNS names
            // or timestamp that a Windows server sends.
            byte[] info = targetInfo(domain, host);
            ByteBuffer b = ByteBuffer.allocate(48 + target.length + info.length).order(ByteOrder.LITTLE_ENDIAN);
            b.put(SIGNATURE).putInt(2);
            b.putShort((short) target.length).putShort((short) target.length).putInt(48);
            b.putInt(f).put(serverChallenge).putLong(0);
            b.putShort((short) info.length).putShort((short) info.length).putInt(48 + target.length);
            b.put(target).put(info);
            message = b.array();
        }
    }

    /** What an authenticate message carries. */
    static final class Authenticate {
        byte[] lmResponse;
        byte[] ntResponse;
        String domain;
        String user;
        int flags;
    }

    /** The message type (1, 2 or 3) of a decoded NTLM message, or 0 if it is none. */
    static int type(byte[] msg) {
        if (msg == null || msg.length < 12 || !Arrays.equals(Arrays.copyOf(msg, 8), SIGNATURE))
            return 0;
        return ByteBuffer.wrap(msg, 8, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    static int negotiateFlags(byte[] type1) {
        return type1.length >= 16 ? ByteBuffer.wrap(type1, 12, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()
                : NEGOTIATE_UNICODE;
    }

    static Authenticate parseAuthenticate(byte[] msg) {
        ByteBuffer b = ByteBuffer.wrap(msg).order(ByteOrder.LITTLE_ENDIAN);
        Authenticate a = new Authenticate();
        a.flags = msg.length >= 64 ? b.getInt(60) : 0;
        boolean unicode = (a.flags & NEGOTIATE_UNICODE) != 0;
        a.lmResponse = field(msg, b, 12);
        a.ntResponse = field(msg, b, 20);
        a.domain = decode(field(msg, b, 28), unicode);
        a.user = decode(field(msg, b, 36), unicode);
        return a;
    }

    /** True when the authenticate message answers the challenge with this password. */
    static boolean verify(Challenge challenge, Authenticate auth, String password, String accountDomain) {
        try {
            byte[] ntHash = ntowfv1(password);
            byte[] nt = auth.ntResponse;
            byte[] lm = auth.lmResponse;
            if (nt.length > 24) {
                byte[] proof = Arrays.copyOf(nt, 16);
                byte[] blob = Arrays.copyOfRange(nt, 16, nt.length);
                // The proof is tried with the sent domain, the account's domain, their upper-case
                // forms and an empty domain, and the blob's timestamp is not checked; a Windows
                // server computes it once with the domain as sent.
                for (String domain : domains(auth.domain, accountDomain)) {
                    byte[] key = hmacMd5(ntHash, utf16(auth.user.toUpperCase(Locale.ROOT) + domain));
                    if (MessageDigest.isEqual(proof, hmacMd5(key, concat(challenge.serverChallenge, blob))))
                        return true;
                }
                return false;
            }
            // A 24-byte NT response is checked alone: the LM response is not compared, and no
            // session key or message integrity code is derived, even when key exchange was
            // negotiated.
            if (nt.length == 24) {
                byte[] expected;
                boolean session = lm.length == 24 && allZero(lm, 8, 24);
                if (session) {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5.update(challenge.serverChallenge);
                    md5.update(lm, 0, 8);
                    expected = desl(ntHash, Arrays.copyOf(md5.digest(), 8));
                } else {
                    expected = desl(ntHash, challenge.serverChallenge);
                }
                return MessageDigest.isEqual(expected, nt);
            }
            if (lm.length == 24) {
                byte[] clientChallenge = Arrays.copyOfRange(lm, 16, 24);
                for (String domain : domains(auth.domain, accountDomain)) {
                    byte[] key = hmacMd5(ntHash, utf16(auth.user.toUpperCase(Locale.ROOT) + domain));
                    byte[] proof = hmacMd5(key, concat(challenge.serverChallenge, clientChallenge));
                    if (MessageDigest.isEqual(Arrays.copyOf(proof, 16), Arrays.copyOf(lm, 16)))
                        return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static String[] domains(String sent, String account) {
        String s = sent == null ? "" : sent;
        return new String[] {s, s.toUpperCase(Locale.ROOT), account, account.toUpperCase(Locale.ROOT), ""};
    }

    private static byte[] targetInfo(String domain, String host) {
        byte[][] values = {utf16(domain.toUpperCase(Locale.ROOT)), utf16(host.toUpperCase(Locale.ROOT))};
        int[] ids = {2, 1};
        int size = 4;
        for (byte[] v : values)
            size += 4 + v.length;
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < ids.length; i++)
            b.putShort((short) ids[i]).putShort((short) values[i].length).put(values[i]);
        b.putInt(0);
        return b.array();
    }

    private static byte[] field(byte[] msg, ByteBuffer b, int at) {
        if (msg.length < at + 8)
            return new byte[0];
        int len = b.getShort(at) & 0xffff;
        int off = b.getInt(at + 4);
        if (off < 0 || off + len > msg.length)
            return new byte[0];
        return Arrays.copyOfRange(msg, off, off + len);
    }

    private static byte[] ntowfv1(String password) {
        MD4 md4 = new MD4();
        md4.update(utf16(password));
        return md4.digest();
    }

    /** DES-encrypts the 8-byte data with the 16-byte key padded to 21 bytes (MS-NLMP DESL). */
    private static byte[] desl(byte[] key16, byte[] data) throws Exception {
        byte[] k = Arrays.copyOf(key16, 21);
        byte[] out = new byte[24];
        for (int i = 0; i < 3; i++) {
            Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(desKey(k, i * 7), "DES"));
            System.arraycopy(des.doFinal(data), 0, out, i * 8, 8);
        }
        return out;
    }

    /** Spreads 7 key bytes over the 8 bytes of a DES key (parity bits left at zero). */
    private static byte[] desKey(byte[] k, int at) {
        byte[] key = new byte[8];
        key[0] = k[at];
        key[1] = (byte) ((k[at] << 7) | ((k[at + 1] & 0xff) >>> 1));
        key[2] = (byte) ((k[at + 1] << 6) | ((k[at + 2] & 0xff) >>> 2));
        key[3] = (byte) ((k[at + 2] << 5) | ((k[at + 3] & 0xff) >>> 3));
        key[4] = (byte) ((k[at + 3] << 4) | ((k[at + 4] & 0xff) >>> 4));
        key[5] = (byte) ((k[at + 4] << 3) | ((k[at + 5] & 0xff) >>> 5));
        key[6] = (byte) ((k[at + 5] << 2) | ((k[at + 6] & 0xff) >>> 6));
        key[7] = (byte) (k[at + 6] << 1);
        return key;
    }

    private static byte[] hmacMd5(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key, "HmacMD5"));
        return mac.doFinal(data);
    }

    private static boolean allZero(byte[] b, int from, int to) {
        for (int i = from; i < to; i++)
            if (b[i] != 0)
                return false;
        return true;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static byte[] utf16(String s) {
        return encode(s, true);
    }

    private static byte[] encode(String s, boolean unicode) {
        try {
            return s.getBytes(unicode ? "UTF-16LE" : "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(byte[] b, boolean unicode) {
        try {
            return new String(b, unicode ? "UTF-16LE" : "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
