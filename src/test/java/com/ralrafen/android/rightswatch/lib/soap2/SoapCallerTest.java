/*
 * Runs the SOAP caller against stub servers that are started once for the class and closed after
 * all tests. Each call test builds a caller aimed at the gateway's service path with the servers'
 * domain and user, then sends a Certify request through it. The last test skips the network and
 * parses a hand-written envelope to check that an xsd:dateTime value comes back as a Date.
 */
package com.ralrafen.android.rightswatch.lib.soap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.util.Xml;

import com.ralrafen.android.rightswatch.lib.containers.StringContainer;

import java.io.StringReader;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import stubserver.StubServers;

/** The rights service's Certify call over NTLM, with the caller set up as MobileServiceWrapper sets it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SoapCallerTest {

    private static StubServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StubServers.start();
    }

    @AfterClass
    public static void stopServers() {
        servers.close();
    }

    /**
     * Only the password varies, so a test can pair a right and a wrong password against the same
     * servers; the workstation is left empty.
     */
    private static SoapCaller caller(String password) {
        SoapCaller caller = new SoapCaller();
        caller.url = servers.gatewayUrl() + "Mobile-Service/RWMobileService.asmx";
        caller.domain = servers.domain();
        caller.username = servers.userName();
        caller.password = password;
        caller.workstation = "";
        return caller;
    }

    /**
     * Sends Certify with a fixed parameter and returns whatever call gives back; the
     * StringContainer passed in is never read by the tests.
     */
    private static Object certify(SoapCaller caller) {
        return caller.call(new CertifyRequest(caller, "AAAA"), "http://gateway.example/Certify",
                new StringContainer(), RuntimeEnvironment.getApplication());
    }

    /** The authenticated call gets the service's answer: its parameters don't decrypt (ERROR:1 would be no caller). */
    @Test
    public void certifyAnswerIsRead() {
        assertEquals("ERROR:2", certify(caller(servers.password())));
    }

    @Test
    public void refusedCredentialsFailAuthentication() {
        // a connection signed in with the right password doesn't carry the next request
        certify(caller(servers.password()));
        try {
            certify(caller("not-the-password"));
            fail();
        } catch (Exception e) {
            // fail() throws AssertionError, which is an Error rather than an Exception, so a call
            // that wrongly succeeds is not swallowed by this catch; the message must match
            // exactly.
            assertEquals("Failed Authentication", e.getMessage());
        }
    }

    @Test
    public void valueTypedXsdDateTimeIsReadAsADate() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // Namespace processing must be on so the i: and d: prefixes in the XML resolve to the URIs
        // declared from SoapEnvelope's constants.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader("<v:Envelope xmlns:v=\"" + SoapEnvelope.ENV + "\" xmlns:i=\"" + SoapEnvelope.XSI
                + "\" xmlns:d=\"" + SoapEnvelope.XSD + "\"><v:Body><When i:type=\"d:dateTime\">2020-01-02T03:04:05Z</When>"
                + "</v:Body></v:Envelope>"));
        DotNetSoapEnvelope envelope = new DotNetSoapEnvelope();
        envelope.parse(parser);
        // The expected value is the millisecond count of the same instant, read as UTC because of
        // the trailing Z.
        assertEquals(new Date(1577934245000L), envelope.getResponse());
    }
}
