/*
 * Stand-in: Apache HttpClient 4.5 CloseableHttpResponse under the obfuscated name the EWS client
 * was built against. Holds the real response and hands on to it.
 */
package a.a.a.a.b.c;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.HttpEntityWrapper;

public final class b {

    final CloseableHttpResponse response;
    final Body body;

    public b(CloseableHttpResponse response) {
        this.response = response;
        HttpEntity entity = response.getEntity();
        this.body = entity == null ? null : new Body(entity);
    }

    /** getStatusLine() */
    public Status a() {
        return new Status(response.getStatusLine());
    }

    /** getEntity(): null when the response has none */
    public Body b() {
        return body;
    }

    /** getFirstHeader(String): null when absent */
    public a.a.a.a.e_2 c(String name) {
        Header header = response.getFirstHeader(name);
        return header == null ? null : new a.a.a.a.k.b(header.getName(), header.getValue());
    }

    /** getAllHeaders() */
    public a.a.a.a.e_2[] d() {
        Header[] headers = response.getAllHeaders();
        a.a.a.a.e_2[] result = new a.a.a.a.e_2[headers.length];
        for (int i = 0; i < headers.length; i++)
            result[i] = new a.a.a.a.k.b(headers[i].getName(), headers[i].getValue());
        return result;
    }

    /** StatusLine */
    public static final class Status {
        final StatusLine line;

        Status(StatusLine line) {
            this.line = line;
        }

        /** getStatusCode() */
        public int b() {
            return line.getStatusCode();
        }

        /** getReasonPhrase() */
        public String c() {
            return line.getReasonPhrase();
        }
    }

    /** HttpEntity of a response */
    public static final class Body extends HttpEntityWrapper {
        Body(HttpEntity entity) {
            super(entity);
        }

        /** getContent() */
        public InputStream g() throws IOException {
            return getContent();
        }
    }
}
