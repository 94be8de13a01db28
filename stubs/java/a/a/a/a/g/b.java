/*
 * Stand-in: Apache HttpClient 4.5 AbstractHttpEntity under the obfuscated name the EWS client was
 * built against. Subclasses implement the obfuscated members, which the real entity methods hand
 * on to; getContent() reads what a(OutputStream) writes.
 */
package a.a.a.a.g;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.entity.AbstractHttpEntity;

public abstract class b extends AbstractHttpEntity {

    /** getContentLength() */
    public abstract long a();

    /** getContentType() */
    public abstract a.a.a.a.e_2 b();

    /** isRepeatable() */
    public abstract boolean c();

    /** isStreaming() */
    public abstract boolean d();

    /** writeTo(OutputStream) */
    public abstract void a(OutputStream outputStream) throws IOException;

    @Override
    public final long getContentLength() {
        return a();
    }

    @Override
    public final Header getContentType() {
        return b();
    }

    @Override
    public final boolean isRepeatable() {
        return c();
    }

    @Override
    public final boolean isStreaming() {
        return d();
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        a(outputStream);
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        a(content);
        return new ByteArrayInputStream(content.toByteArray());
    }
}
