package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public final class CommentsPartFile extends XmlPart {
	protected CommentsPart comments;

	public CommentsPartFile(ZipFile zipFile, PartInfo part,
			DocxReaderSink owner) {
		super(zipFile, part, owner);
		this.comments = new CommentsPart(owner);
	}

	@Override
	public final NamespaceDeclaration currentNamespace() {
		return findNamespaceByIndex(-1);
	}

	@Override
	public final ElementDefinition getRootElement() {
		return this.comments;
	}

	@Override
	public final InputStream openStream() throws XmlParseException, IOException {
		String target = this.part.getTarget();
		return target != null ? openEntry(target) : null;
	}
}
