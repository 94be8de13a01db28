package com.ralrafen.android.rightswatch.ews;

import static org.junit.Assert.assertEquals;

import com.ralrafen.android.rightswatch.CookieSyncFilter;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServers;
import stubserver.ews.Mailbox;

/**
 * One EWS request through the HttpClient layer of the EWS client (SoapConnection, XmlRequestBody,
 * CookieSyncFilter), set up as EwsConnection sets it up, with NTLM against the Exchange
 * replacement, and read back through the project's parser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EwsHttpClientTest {

    @Test
    public void getFolderOverNtlmIsReadBackByTheParser() throws Exception {
        try (StubServers servers = StubServers.start()) {
            a.a.a.a.i.b.j builder = a.a.a.a.i.b.j.a();
            builder.a_3 = new a.a.a.a.i.c.a_2(new a.a.a.a.d.g().a("https", SslSocketFactories.createSocketFactory()).a(), (byte) 0);
            builder.b = new CookieSyncFilter();
            SoapConnection request = new SoapConnection(builder.b(), a.a.a.a.b.d.a_2.a());

            request.httpConnection = new a.a.a.a.b.c.h(new URI(servers.ewsUrl()));
            request.httpConnection.a("Content-type", "text/xml; charset=utf-8");
            a.a.a.a.b.a.b config = a.a.a.a.b.a.a_2.a();
            config.k = Arrays.asList("NTLM");
            request.httpConnection.f = config.a();
            a.a.a.a.b.h credentials = new a.a.a.a.i.b.d();
            credentials.a(new a.a.a.a.a.e(a.a.a.a.a.e.d), new a.a.a.a.a.n(servers.userName(), servers.password(), "", servers.domain()));
            request.serializer.a("http.auth.credentials-provider", credentials);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            request.httpConnection.c = new XmlRequestBody(request, body);
            body.write(SoapRequests.getFolderList().getBytes("UTF-8"));

            request.httpResponse = request.parameters.a(request.httpConnection, request.serializer);
            assertEquals(200, request.getStatusCode());
            GetFolderHandler handler = new GetFolderHandler();
            SAXParserFactory.newInstance().newSAXParser().parse(request.getInputStream(), handler);
            request.close();

            List<String> ids = new ArrayList<>();
            for (FolderInfo folder : (List<FolderInfo>) handler.results)
                ids.add(folder.success ? folder.id : null);
            Mailbox mailbox = servers.mailbox();
            List<String> expected = new ArrayList<>();
            for (String name : new String[] {"inbox", "sentitems", "junkemail", "deleteditems", "drafts", "outbox"})
                expected.add(mailbox.folderId(mailbox.folder(name)));
            assertEquals(expected, ids);
        }
    }
}
