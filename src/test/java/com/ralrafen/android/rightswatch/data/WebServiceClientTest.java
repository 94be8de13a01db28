/*
 * Drives WebServiceClient against the stub gateway in four ways: an address-book search by
 * password, an OAuth search whose refusal falls back to the password request, an encode-and-parse
 * round trip of cached message details, and a send with two attachments that is then looked up in
 * the stub mailbox's sent items. One set of stub servers serves every test in the class; it is
 * started before the first test and closed after the last. Each test builds a fresh client from
 * that stub's gateway URL and credentials.
 */
package com.ralrafen.android.rightswatch.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.soap.Attachment;
import com.ralrafen.android.rightswatch.lib.soap.AttachmentArray;
import com.ralrafen.android.rightswatch.lib.soap.EmailDetails;
import com.ralrafen.android.rightswatch.lib.soap.EmailMessage;
import com.ralrafen.android.rightswatch.lib.soap.MailEnvelope;
import com.ralrafen.android.rightswatch.lib.soap.SearchGalOAuthRequest;
import com.ralrafen.android.rightswatch.lib.soap.SearchGalRequest;
import com.ralrafen.android.rightswatch.lib.soap.SearchGalResponse;
import com.ralrafen.android.rightswatch.lib.soap.SearchResponse;
import com.ralrafen.android.rightswatch.lib.soap.SendEmailResponse;
import com.ralrafen.android.rightswatch.lib.soap.StringList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServers;
import stubserver.ews.Mailbox;

/** Sending mail and searching the address book through the web service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebServiceClientTest {

    private static StubServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StubServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.close();
    }

    private WebServiceClient client() {
        Context context = RuntimeEnvironment.getApplication();
        // The endpoint is derived from the gateway URL by buildWebServiceUrl; the user name,
        // password and domain come from the stub so that the requests authenticate.
        return new WebServiceClient(context, WebServiceClient.buildWebServiceUrl(servers.gatewayUrl()),
                servers.userName(), servers.password(), servers.domain());
    }

    private SearchGalRequest passwordSearch(String pattern) {
        SearchGalRequest gal = new SearchGalRequest(servers.domain() + "\\" + servers.userName(), pattern);
        gal.password = Base64.encodeToString(servers.password().getBytes(), Base64.NO_WRAP);
        return gal;
    }

    @Test
    public void searchGalReturnsTheMatchingAddresses() throws Exception {
        // Passes null for the fallback request and URL and false for the flag that the OAuth test
        // sets to true, so this runs the password search on its own.
        SearchResponse response = client().searchGal(passwordSearch("b").toSoapObject(),
                SearchGalRequest.getUrl(), null, null, false);

        StringList results = (StringList) response.getProperty(0);
        // Pattern b gives exactly two addresses, checked in the order the stub returns them.
        assertEquals(2, results.size());
        assertEquals("Bob Builder <bob@rightswatch.test>", results.get(0));
        assertEquals("Heidi Becker <heidi.becker@partner-holdings.test>", results.get(1));
    }

    /** A refused OAuth search (a fault) is sent again once with the password. */
    @Test
    public void refusedOAuthSearchFallsBackToThePasswordSearch() throws Exception {
        SearchGalOAuthRequest oauth = new SearchGalOAuthRequest(servers.domain() + "\\" + servers.userName(), "bob");
        // An empty token makes the OAuth request fail with a fault, which is the refusal that
        // should lead to the password search passed below.
        oauth.token = "";

        SearchResponse response = client().searchGal(oauth.toSoapObject(), SearchGalOAuthRequest.getUrl(),
                passwordSearch("bob").toSoapObject(), SearchGalRequest.getUrl(), true);

        // The response type, together with Bob's address, shows that the answer came from the
        // password request given as fallback.
        assertTrue(response instanceof SearchGalResponse);
        assertEquals("Bob Builder <bob@rightswatch.test>", ((SearchGalResponse) response).result.get(0));
    }

    /** Message details cached with an empty body read back with every field in its place. */
    @Test
    public void cachedDetailsWithAnEmptyBodyReadBack() {
        EmailDetails details = new EmailDetails();
        details.email = new EmailMessage();
        details.email.from = "alice@rightswatch.test";
        details.email.to = "bob@rightswatch.test";
        details.email.cc = "";
        details.email.bcc = "carol@rightswatch.test";
        details.email.subject = "Plan";
        details.email.header = "Received: here";
        details.email.markId = 3;
        // Empty cc and body are the edge case here: the parse must still put subject and markId in
        // their own fields rather than shifting later values into earlier ones.
        details.email.body = "";

        EmailDetails cached = new EmailDetails();
        assertTrue(cached.parseFromString(details.toEncodedString()));
        assertEquals("Plan", cached.email.subject);
        assertEquals(3, cached.email.markId);
        assertEquals("", cached.email.body);
    }

    private static Attachment attachment(String name, byte[] content) {
        Attachment attachment = new Attachment();
        attachment.fileName = name;
        attachment.mimeType = "text/plain";
        // Contents travel as Base64 without line breaks; the test later compares the stub's stored
        // content with the raw bytes.
        attachment.contents = Base64.encodeToString(content, Base64.NO_WRAP);
        return attachment;
    }

    /** A mail with an array of attachments reaches the mailbox's sent items with each attachment once. */
    @Test
    public void sentMailWithAttachmentsReachesTheMailbox() throws Exception {
        byte[] content = "quarterly figures".getBytes("UTF-8");
        EmailMessage message = new EmailMessage();
        message.from = servers.userEmail();
        message.to = "bob@rightswatch.test";
        message.cc = "";
        message.subject = "Figures";
        message.body = "See the attachment.";
        message.attachments = new AttachmentArray();
        message.attachments.add(attachment("figures.txt", content));
        message.attachments.add(attachment("notes.txt", "notes".getBytes("UTF-8")));
        MailEnvelope mail = new MailEnvelope();
        mail.message = message;
        mail.label = servers.domain() + "\\" + servers.userName();
        mail.status = Base64.encodeToString(servers.password().getBytes(), Base64.NO_WRAP);

        SendEmailResponse response = client().sendEmail(mail, new StringContainer(), RuntimeEnvironment.getApplication());

        assertEquals("OK", response.sendEmailResult);
        Mailbox mailbox = servers.mailbox();
        Mailbox.Message sent = null;
        // Scans sent items for the subject; if several messages match, the last one is kept.
        for (Mailbox.Message m : mailbox.messages(mailbox.folder("sentitems"))) {
            if (m.subject.equals("Figures")) {
                sent = m;
            }
        }
        assertEquals("bob@rightswatch.test", sent.to.get(0).email);
        assertEquals(2, sent.attachments.size());
        // Compares the decoded bytes of figures.txt with the original, so the Base64 round trip is
        // checked and not just the attachment count.
        assertArrayEquals(content, sent.attachment("figures.txt").content);
    }
}
