package com.ralrafen.android.rightswatch.ews;

import a.a.a.a.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class XmlRequestBody extends a.a.a.a.g.b {
    final SoapConnection owner;
    private ByteArrayOutputStream buffer = null;

    /**
     * The stream must be a ByteArrayOutputStream or the cast throws.
     */
    public XmlRequestBody(SoapConnection owner, OutputStream iserializer) {
        this.owner = owner;
        buffer = (ByteArrayOutputStream) iserializer;
    }

    /**
     * Number of bytes currently buffered.
     */
    @Override
    public long a() {
        return buffer.size();

    }

    @Override
    public e_2 b() {
        return (new a.a.a.a.k.b("Content-Type", "text/xml; charset=utf-8"));
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public boolean c() {
        return true;
    }

    /**
     * Writes the buffer without resetting it, so the same bytes can be written again.
     */
    @Override
    public void a(OutputStream outputstream)
            throws IOException {
        buffer.writeTo(outputstream);
    }
}
