/*
 * Runs protected content end to end against stub servers. Setup loads the native libraries, fixes
 * the Android ID, writes the servers' settings into the app and initializes the
 * MobileServiceWrapper singleton; teardown destroys that singleton before closing the servers.
 * Each protection test builds a message or a document with RightsProtector and splits it into
 * licence, object id and encrypted part. It then asks the service for rights and decrypts with the
 * same licence and object id. Two further tests cover object id extraction from a bare licence and
 * the error that a refused template produces.
 */
package com.ralrafen.android.rightswatch.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.lib.Attachment;
import com.ralrafen.android.rightswatch.lib.CompoundFileReader;
import com.ralrafen.android.rightswatch.lib.compound.RpmsgParser;
import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rightsserver.NativeLibraries;
import rightsserver.RightsProtector;
import stubserver.StubServers;

/**
 * Protected content made by the rights service's protector opens through lib/compound, the rights
 * service (MobileServiceWrapper, lib/soap2) and the native OpenSSLWrapper, as DisplayMessageActivity
 * and ShowOfficeActivity join them when the Azure setting is off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtectedContentTest {

    /**
     * Template ids handed to the protector: in these tests the service grants INTERNAL and refuses
     * RESTRICTED.
     */
    private static final String INTERNAL = "6f1c2a10-7e3b-4d52-9a0e-1b2c3d4e5f01";
    private static final String RESTRICTED = "6f1c2a10-7e3b-4d52-9a0e-1b2c3d4e5f03";
    private static final String OWNER = "bob@rightswatch.test";

    private Context context;
    private StubServers servers;

    @Before
    public void startServers() throws Exception {
        NativeLibraries.load();
        context = RuntimeEnvironment.getApplication();
        // Set before initialize, so the wrapper sees the same device id on every run.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3e1d2c4b6a7988");
        servers = StubServers.start();
        servers.writeSettings(context);
        // Null from initialize, as from getRights and decryptContent below, means no error;
        // getRights gives back an ErrorDialog when the service refuses, as the last test shows.
        assertNull(MobileServiceWrapper.getInstance().initialize(context));
    }

    @After
    public void stopServers() {
        // The wrapper is a singleton, so it is destroyed after each test and the next test
        // initializes it against fresh servers.
        MobileServiceWrapper.destroyInstance();
        servers.close();
    }

    @Test
    public void protectedMessageOpensWithTheLicenceTheServiceGrants() throws Exception {
        String body = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head>"
                + "<body>Quarterly plan</body></html>";
        // LinkedHashMap keeps insertion order, which lets the parsed attachments be checked by
        // index in that same order.
        Map<String, byte[]> attachments = new LinkedHashMap<String, byte[]>();
        attachments.put("plan.docx", randomBytes(9000));
        attachments.put("notes.txt", "see the plan".getBytes(StandardCharsets.US_ASCII));
        byte[] rpmsg = RightsProtector.protectMessage(servers.gatewayUrl(), OWNER, INTERNAL, body, attachments);

        ByteArrayContainer file = new ByteArrayContainer();
        StringContainer licence = new StringContainer();
        ByteArrayContainer drmContent = new ByteArrayContainer();
        StringContainer objectId = new StringContainer();
        // Loads the rpmsg and checks its OLE header, then splits it. The primary content gives the
        // licence, and its second output is thrown away. The DRM content gives the encrypted
        // message, and the object id is taken from the licence.
        assertTrue(RpmsgParser.loadFromBytes(file, rpmsg));
        assertTrue(RpmsgParser.hasOleHeader(file));
        assertTrue(RpmsgParser.readPrimaryContent(file, licence, new ByteArrayContainer()));
        assertTrue(RpmsgParser.readDrmContent(file, drmContent));
        assertTrue(MobileServiceWrapper.extractObjectId(licence.m_String, objectId));

        StringContainer rights = new StringContainer();
        assertNull(MobileServiceWrapper.getInstance().getRights(licence.m_String, objectId.m_String, rights, null));
        // Rights come back one line per grantee as semicolon-separated fields: the template line
        // first, then the owner with its right numbers.
        assertEquals("Internal;1;1\n" + OWNER + ";1;5;6;7;9;10", rights.m_String);

        ByteArrayContainer message = new ByteArrayContainer();
        assertNull(MobileServiceWrapper.getInstance().decryptContent(drmContent.m_Data, licence.m_String,
                objectId.m_String, message, new StringContainer()));
        // The decrypted message is itself a compound file. This reader is the one from the
        // compound package, not the lib CompoundFileReader imported above, hence the full name.
        byte[] bodyBytes = new com.ralrafen.android.rightswatch.lib.compound.CompoundFileReader().load(message)
                .readEntry("BodyPT-HTML");
        assertEquals(body, new String(bodyBytes, StandardCharsets.UTF_8));
        List<Attachment> found = new ArrayList<Attachment>();
        new RpmsgParser().parseAttachments(message, found);
        assertEquals(2, found.size());
        assertEquals("plan.docx", found.get(0).fileName);
        assertArrayEquals(attachments.get("plan.docx"), found.get(0).data);
        assertEquals("notes.txt", found.get(1).fileName);
        assertEquals("", found.get(1).mimeType); // no content id: an ordinary attachment
    }

    @Test
    public void aLicenceWithoutAnXmlDeclarationGivesItsObjectId() throws Exception {
        StringContainer objectId = new StringContainer();
        assertTrue(MobileServiceWrapper.extractObjectId(
                "<XrML version=\"1.2\"><BODY><WORK><OBJECT><ID>{5a1b-c2}</ID></OBJECT></WORK></BODY></XrML>", objectId));
        // The ID comes back upper-cased, with its braces kept.
        assertEquals("{5A1B-C2}", objectId.m_String);
    }

    @Test
    public void protectedDocumentOpensWithTheLicence() throws Exception {
        byte[] docx = randomBytes(5001);
        byte[] protectedDocx = RightsProtector.protectDocument(servers.gatewayUrl(), OWNER, INTERNAL, docx);

        StringContainer licence = new StringContainer();
        StringContainer objectId = new StringContainer();
        ByteArrayContainer encrypted = new ByteArrayContainer();
        assertTrue(CompoundFileReader.isCompoundFile(protectedDocx));
        assertTrue(CompoundFileReader.readPrimaryStream(protectedDocx, licence, new ByteArrayContainer()));
        assertTrue(MobileServiceWrapper.extractObjectId(licence.m_String, objectId));
        // The returned length equals the original size; plain.m_Data can be longer, so it is cut
        // to this length before it is compared below.
        int length = CompoundFileReader.readEncryptedPackage(protectedDocx, encrypted);
        assertEquals(docx.length, length);

        // Rights are fetched before decryptContent, the same order the message test uses; the
        // result isn't checked here.
        assertNull(MobileServiceWrapper.getInstance().getRights(licence.m_String, objectId.m_String,
                new StringContainer(), null));
        ByteArrayContainer plain = new ByteArrayContainer();
        assertNull(MobileServiceWrapper.getInstance().decryptContent(encrypted.m_Data, licence.m_String,
                objectId.m_String, plain, new StringContainer()));
        assertArrayEquals(docx, Arrays.copyOf(plain.m_Data, length));
    }

    @Test
    public void contentTheServiceRefusesShowsTheRefusal() throws Exception {
        byte[] protectedDocx = RightsProtector.protectDocument(servers.gatewayUrl(), OWNER, RESTRICTED, randomBytes(100));
        StringContainer licence = new StringContainer();
        StringContainer objectId = new StringContainer();
        assertTrue(CompoundFileReader.readPrimaryStream(protectedDocx, licence, new ByteArrayContainer()));
        assertTrue(MobileServiceWrapper.extractObjectId(licence.m_String, objectId));

        ErrorDialog refusal = MobileServiceWrapper.getInstance().getRights(licence.m_String, objectId.m_String,
                new StringContainer(), null);
        assertNotNull(refusal);
        // The refusal carries the text of a resource string, so the check follows that resource
        // rather than fixed text.
        assertEquals(context.getString(R.string.err_acquireeul_error5), refusal.getMessage());
    }

    /**
     * Seeding Random with the length makes each size give the same bytes on every run, so a
     * failure repeats.
     */
    private static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        new Random(length).nextBytes(bytes);
        return bytes;
    }
}
