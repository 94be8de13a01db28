/*
 * Collects SAttachment elements from an ArrayOfSAttachment and registers both types with a ksoap2
 * envelope.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AttachmentArray extends SoapVectorBase {

    @Override
    protected final String getElementName() {
        return "SAttachment";
    }

    @Override
    protected final Class getElementClass() {
        return new Attachment().getClass();
    }

    /**
     * Maps ArrayOfSAttachment to this class, then the base class registers Attachment under an
     * empty type name in the same namespace.
     */
    public final void registerMapping(SoapSerializationEnvelope envelope) {
        envelope.addMapping("cssecure.csw.pt", "ArrayOfSAttachment", getClass());
        // call the base class
        super.registerMapping(envelope, "cssecure.csw.pt");
    }
}
