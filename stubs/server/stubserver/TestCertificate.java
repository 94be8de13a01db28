package stubserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * The server certificate of the replacements, made once per JVM for 127.0.0.1 and localhost, and
 * its installation as a trusted certificate of this JVM (the way a device trusts an installed CA).
 * One certificate serves every start in the JVM, so clients made earlier keep trusting it.
 */
public final class TestCertificate {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static TestCertificate shared;

    public final KeyPair keyPair;
    public final X509Certificate certificate;
    /** Server side: presents the certificate. */
    public final SSLContext serverContext;
    /** Client side: trusts the certificate; also this JVM's default context. */
    public final SSLContext clientContext;

    /** The JVM's certificate, made and installed as trusted on first use. */
    public static synchronized TestCertificate get() throws Exception {
        if (shared == null)
            shared = new TestCertificate();
        return shared;
    }

    private TestCertificate() throws Exception {
        initJdkNamedGroups();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
        kpg.initialize(256);
        keyPair = kpg.generateKeyPair();
        certificate = selfSigned(keyPair);

        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("server", keyPair.getPrivate(), PASSWORD, new Certificate[] {certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        clientContext = installAsTrusted();
    }

    /**
     * Robolectric puts Conscrypt first among the providers. The JDK's TLS, which the servers (and
     * the clients, through the default context) use, reads the EC parameters of all its named
     * groups from the first provider once per JVM, and Conscrypt refuses the binary-field ones, so
     * every later JDK handshake would fail. They are read here with Conscrypt set aside.
     */
    private static void initJdkNamedGroups() throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null)
            Security.removeProvider(conscrypt.getName());
        try {
            Class.forName("sun.security.ssl.NamedGroup");
        } finally {
            if (conscrypt != null)
                Security.insertProviderAt(conscrypt, position);
        }
    }

    private static X509Certificate selfSigned(KeyPair kp) throws Exception {
        long now = System.currentTimeMillis();
        X500Name name = new X500Name("CN=127.0.0.1, O=Server replacements");
        AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
        g.setSerialNumber(new ASN1Integer(BigInteger.valueOf(now)));
        g.setIssuer(name);
        g.setSubject(name);
        g.setStartDate(new Time(new Date(now - 24L * 3600 * 1000)));
        g.setEndDate(new Time(new Date(now + 365L * 24 * 3600 * 1000)));
        g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(kp.getPublic().getEncoded()));
        g.setSignature(sigAlg);
        ExtensionsGenerator ext = new ExtensionsGenerator();
        ext.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.iPAddress, "127.0.0.1"),
                new GeneralName(GeneralName.dNSName, "localhost")}));
        ext.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        g.setExtensions(ext.generate());
        TBSCertificate tbs = g.generateTBSCertificate();

        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(kp.getPrivate());
        signer.update(tbs.getEncoded(ASN1Encoding.DER));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(sigAlg);
        v.add(new DERBitString(signer.sign()));
        byte[] der = new DERSequence(v).getEncoded(ASN1Encoding.DER);
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
    }

    /**
     * Adds the certificate to this JVM's trusted certificates: the default SSLContext, the default
     * HttpsURLConnection factory, and the javax.net.ssl.trustStore properties that a freshly
     * initialised JDK context reads. Returns the client context that trusts it.
     */
    private SSLContext installAsTrusted() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        TrustManagerFactory platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        platform.init((KeyStore) null);
        int n = 0;
        for (TrustManager tm : platform.getTrustManagers())
            if (tm instanceof X509TrustManager)
                for (X509Certificate ca : ((X509TrustManager) tm).getAcceptedIssuers())
                    trust.setCertificateEntry("ca" + (n++), ca);
        trust.setCertificateEntry("stubservers", certificate);

        File file = File.createTempFile("stubservers-trust", ".p12");
        file.deleteOnExit();
        OutputStream out = new FileOutputStream(file);
        try {
            trust.store(out, PASSWORD);
        } finally {
            out.close();
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return client;
    }
}
