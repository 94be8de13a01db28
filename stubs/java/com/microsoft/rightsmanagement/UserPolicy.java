package com.microsoft.rightsmanagement;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.microsoft.rightsmanagement.exceptions.InvalidParameterException;
import com.microsoft.rightsmanagement.policies.PersistentDataStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the RMS SDK's user policy: the rights a user holds on one protected item, got from the
 * rights service that protected it (Azure RMS in the real SDK). acquire reads the publishing license,
 * which names the service's licensing address, asks the app for the user's consent and an access
 * token through its callbacks, and posts the license to that address with the token; the service's
 * answer holds the owner, the template, the user's rights and the content key (wrapped with a key pair
 * made for the request). decryptContent then decrypts the item's content (AES-128-CBC, zero IV, whole
 * blocks), as the rights-service replacement in stubs/server protects it.
 */
public class UserPolicy {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long WAIT_MINUTES = 10;

    private final String owner;
    private final String name;
    private final String templateId;
    private final Set<String> rights;
    private final byte[] contentKey;

    private UserPolicy(String owner, String name, String templateId, Set<String> rights, byte[] contentKey) {
        this.owner = owner;
        this.name = name;
        this.templateId = templateId;
        this.rights = rights;
        this.contentKey = contentKey;
    }

    /**
     * Starts acquiring the policy of a serialized publishing license (UTF-8, with or without a byte
     * order mark). The result arrives on the main thread through callback.
     */
    public static void acquire(byte[] serializedPolicy, final String userId,
            final AuthenticationRequestCallback authenticationCallback, final ConsentCallback consentCallback,
            int flags, final CreationCallback<UserPolicy> callback) throws InvalidParameterException {
        if (serializedPolicy == null || authenticationCallback == null || callback == null) {
            throw new InvalidParameterException("A publishing license, an authentication callback and a result callback are required");
        }
        int start = serializedPolicy.length >= 3 && serializedPolicy[0] == (byte) 0xEF
                && serializedPolicy[1] == (byte) 0xBB && serializedPolicy[2] == (byte) 0xBF ? 3 : 0;
        final String license = new String(serializedPolicy, start, serializedPolicy.length - start, UTF8);
        String issuer = tag(license, "ISSUER");
        final String serviceUrl = issuer == null ? null : tag(issuer, "ADDRESS");
        if (tag(license, "XrML") == null || serviceUrl == null || serviceUrl.isEmpty()) {
            throw new InvalidParameterException("The publishing license names no licensing service");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                acquireOnWorker(license, serviceUrl.trim(), userId, authenticationCallback, consentCallback, callback);
            }
        }, "UserPolicy.acquire").start();
    }

    private static void acquireOnWorker(String license, final String serviceUrl, String userId,
            final AuthenticationRequestCallback authenticationCallback, final ConsentCallback consentCallback,
            final CreationCallback<UserPolicy> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            if (consentCallback != null && !PersistentDataStore.getInstance().hasConsent(serviceUrl)) {
                final Answer<Boolean> consent = new Answer<Boolean>();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        consentCallback.onConsentRequired(serviceUrl, new ConsentCompletionCallback() {
                            @Override
                            public void onConsent(boolean accepted) {
                                consent.set(accepted);
                            }
                        });
                    }
                });
                if (!Boolean.TRUE.equals(consent.await())) {
                    postCancel(main, callback);
                    return;
                }
                PersistentDataStore.getInstance().addConsent(serviceUrl);
            }

            final Map<String, String> parameters = new HashMap<String, String>();
            parameters.put(AuthenticationRequestCallback.RESOURCE, serviceUrl);
            parameters.put(AuthenticationRequestCallback.USER_ID, userId);
            final Answer<String> token = new Answer<String>();
            main.post(new Runnable() {
                @Override
                public void run() {
                    authenticationCallback.getToken(parameters, new AuthenticationCompletionCallback() {
                        @Override
                        public void onSuccess(String accessToken) {
                            token.set(accessToken);
                        }

                        @Override
                        public void onCancel() {
                            token.set(null);
                        }
                    });
                }
            });
            String accessToken = token.await();
            if (accessToken == null || accessToken.isEmpty()) {
                postCancel(main, callback);
                return;
            }

            final UserPolicy policy = requestLicense(serviceUrl, accessToken, license);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(policy);
                }
            });
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e);
                }
            });
        }
    }

    private static UserPolicy requestLicense(String serviceUrl, String accessToken, String license)
            throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String request = "<LicenseRequest><PublicKey>" + base64(keys.getPublic().getEncoded())
                + "</PublicKey><PublishingLicense>" + base64(license.getBytes(UTF8))
                + "</PublishingLicense></LicenseRequest>";

        HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(request.getBytes(UTF8));
        out.close();
        int status = connection.getResponseCode();
        InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
        String answer = in == null ? "" : new String(readAll(in), UTF8);
        connection.disconnect();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException(answer.isEmpty() ? "The rights service answered " + status : answer.trim());
        }

        String rightsList = tag(answer, "Rights");
        Set<String> rights = new HashSet<String>();
        for (String right : (rightsList == null ? "" : rightsList).split(",")) {
            if (!right.trim().isEmpty()) {
                rights.add(right.trim().toUpperCase(Locale.ENGLISH));
            }
        }
        String wrapped = tag(answer, "ContentKey");
        if (wrapped == null) {
            throw new IOException("The rights service gave no content key");
        }
        return new UserPolicy(tag(answer, "Owner"), tag(answer, "Name"), tag(answer, "TemplateId"), rights,
                unwrap(keys.getPrivate(), Base64.decode(wrapped, Base64.DEFAULT)));
    }

    private static byte[] unwrap(PrivateKey key, byte[] wrapped) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256,
                PSource.PSpecified.DEFAULT));
        return cipher.doFinal(wrapped);
    }

    private static void postCancel(Handler main, final CreationCallback<UserPolicy> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    public String getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public UserPolicyType getType() {
        return templateId == null || templateId.isEmpty() ? UserPolicyType.Adhoc : UserPolicyType.TemplateBased;
    }

    public TemplateDescriptor getTemplateDescriptor() {
        return getType() == UserPolicyType.TemplateBased ? new TemplateDescriptor(templateId) : null;
    }

    /** Whether the user holds the right (VIEW, EDIT, PRINT, ...); the OWNER right holds them all. */
    public boolean accessCheck(String right) {
        return rights.contains("OWNER") || (right != null && rights.contains(right.toUpperCase(Locale.ENGLISH)));
    }

    /** Decrypts content protected under this policy; a trailing partial block is dropped. */
    public byte[] decryptContent(byte[] protectedContent) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(contentKey, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(Arrays.copyOf(protectedContent, protectedContent.length - protectedContent.length % 16));
    }

    /** Text of the first element of that name, with the five XML entities decoded; null when missing. */
    private static String tag(String xml, String name) {
        int open = xml.indexOf("<" + name + ">");
        if (open < 0) {
            open = xml.indexOf("<" + name + " ");
        }
        int start = open < 0 ? -1 : xml.indexOf('>', open) + 1;
        int end = start <= 0 ? -1 : xml.indexOf("</" + name + ">", start);
        if (end < 0) {
            return null;
        }
        return xml.substring(start, end).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String base64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** One answer handed from the main thread to the worker. */
    private static final class Answer<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile T value;

        void set(T value) {
            this.value = value;
            done.countDown();
        }

        T await() throws InterruptedException, IOException {
            if (!done.await(WAIT_MINUTES, TimeUnit.MINUTES)) {
                throw new IOException("No answer from the app");
            }
            return value;
        }
    }
}
