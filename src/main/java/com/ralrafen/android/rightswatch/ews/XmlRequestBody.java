/*
 * Request entity that sends the bytes already written to a ByteArrayOutputStream, labelled as
 * UTF-8 XML. Its length is the buffer size at the time it is asked for, and because the bytes stay
 * in memory the entity is repeatable and can be written or read many times.
 */
package com.ralrafen.android.rightswatch.ews;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicHeader;

final class XmlRequestBody extends AbstractHttpEntity {
    final SoapConnection owner;
    private ByteArrayOutputStream buffer = null;

    public XmlRequestBody(SoapConnection owner, OutputStream iserializer) {
        this.owner = owner;
        // The stream must be a ByteArrayOutputStream, or this cast throws ClassCastException.
        buffer = (ByteArrayOutputStream) iserializer;
    }

    @Override
    public long getContentLength() {
        return buffer.size();

    }

    @Override
    public Header getContentType() {
        return (new BasicHeader("Content-Type", "text/xml; charset=utf-8"));
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public void writeTo(OutputStream outputstream)
            throws IOException {
        buffer.writeTo(outputstream);
    }

    /**
     * Reads what writeTo writes.
     */
    @Override
    public InputStream getContent() throws IOException {
        // Each call returns a fresh copy of the bytes.
        return new ByteArrayInputStream(buffer.toByteArray());
    }
}
