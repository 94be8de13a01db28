/*
 * Opens and parses a styles XML part stored in a zip archive. StylesElement is the root element,
 * and the current namespace resolves to declaration index -1. The input stream comes from the
 * archive entry named by the part's target.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public final class StylesPart extends XmlPart {
    protected StylesElement stylesElement;

    public StylesPart(ZipFile xmlFile, PartInfo relationships, DocxReaderSink doc) {
        super(xmlFile, relationships);
        // Every style definition reaches the DocxReaderSink through StylesElement.addStyle.
        this.stylesElement = new StylesElement(doc);
    }

    @Override
    public final NamespaceDeclaration currentNamespace() {
        return findNamespaceByIndex(-1);
    }

    @Override
    public final ElementDefinition getRootElement() {
        return this.stylesElement;
    }

    @Override
    public final InputStream openStream() throws XmlParseException, IOException {
        // The relationship must name a target entry. Without one the part cannot be opened, so
        // XmlParseException is thrown.
        String target = this.part.getTarget();
        if (target == null) {
            throw new XmlParseException();
        }
        return openEntry(target);
    }
}
