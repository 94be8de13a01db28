package com.lanrobex.drawing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * The .docx reader. load opens the package and finds the main document part through the package
 * relationships; write then reads the parts that the document part refers to (theme, fonts,
 * styles, numbering, notes, comments), the document itself and, as sections name them, its
 * headers and footers. The WordprocessingML handlers write through this object: it is the
 * DocxReaderSink that they share, and it hands what they report on to the import target
 * (the TextContext) and to the writer of the story being read.
 */
public final class RelationContext extends DocumentWriterBase {

	private static final String REL = "officeDocument/2006/relationships/";

	protected transient ZipFile zip;
	protected transient String documentPath;
	protected transient String corePropertiesPath;
	protected transient PartRelations documentRelations;
	protected transient ThemeModel theme;

	/** The writer of the story being read: the main text, or a note, comment or header. */
	protected transient TextWriter current;

	/** styleId to style index; style index to the ids it refers to (basedOn, next, link). */
	protected transient Map styleIndexes = new HashMap();
	protected transient List pendingStyles = new ArrayList();

	/** abstractNumId and numId to the index of their property set in the model. */
	protected transient Map abstractNums = new HashMap();
	protected transient Map nums = new HashMap();

	/** Note, comment and header/footer ids to the index of their piece of the sub-story. */
	protected transient Map footnotes = new HashMap();
	protected transient Map endnotes = new HashMap();
	protected transient Map comments = new HashMap();
	protected transient Map headerFooters = new HashMap();

	/** Comments whose range has been started in the text (commentRangeStart). */
	protected transient HashSet openComments = new HashSet();

	/** Open bookmarks by id. */
	protected transient Map bookmarks = new HashMap();

	/** The field being read: its instruction, and whether its result has started. */
	protected transient StringBuilder fieldInstruction;
	protected transient boolean fieldSeparated;

	/** Document properties (title 600, subject 601, creator 602, description 603). */
	protected transient KeyedPropertyBag documentProperties = new KeyedPropertyBag();

	protected transient LinkedList namespaces;
	protected transient BreakRange background;
	protected transient PrefixUriPair mainNamespace;

	/** The markup of embedded objects and fonts that the handlers record (see ParseListener). */
	protected transient ByteArrayOutputStream recorded = new ByteArrayOutputStream();
	protected transient long recordStart;

	/** The writer that the handlers share. */
	protected transient final Sink sink = new Sink();

	public RelationContext() {
	}

	/**
	 * A package without a main document part, or a file that is no zip (such as an encrypted
	 * document), is refused.
	 */
	@Override
	protected boolean openDocument() throws IOException {
		try {
			zip = new ZipFile(sourceFile);
		} catch (ZipException e) {
			return false;
		}
		try {
			PackageRelations relations = new PackageRelations(zip);
			documentPath = relations.officeDocumentPath;
			corePropertiesPath = relations.corePropertiesPath;
			if (documentPath == null) {
				return false;
			}
			if (documentPath.startsWith("/")) {
				documentPath = documentPath.substring(1);
			}
			documentRelations = new PartRelations(zip, documentPath);
		} catch (Exception e) {
			throw new IOException(e);
		}
		return true;
	}

	/**
	 * An encrypted package is an OLE2 file that holds the package encrypted: the password that the
	 * user gave decrypts it into the working folder, and the package is read from there. A missing
	 * or wrong password rejects the document.
	 */
	private void openEncryptedPackage() throws Exception {
		String password = passwordProvider == null ? null : passwordProvider.getStatus();
		if (password == null) {
			throw new PasswordRequiredException();
		}
		File plain = document.getTempFile("decrypted.docx");
		Decryptor.decrypt(sourceFile, plain, password);
		sourceFile = plain;
		if (!openDocument()) {
			throw new CorruptFileException("no document in the decrypted package");
		}
		onDecrypted();
	}

	@Override
	protected void write() throws Exception {
		ProgressListener progress = new ProgressListener() {
			@Override
			public void onElementStart() {
				checkCancelled();
			}

			@Override
			public void onProgress(long completed, long total) {
				if (total > 0) {
					setProgress((int) (1000L * completed / total));
				}
			}
		};
		if (zip == null) {
			openEncryptedPackage();
		}
		context.reset();

		String themePath = documentRelations.getTarget(REL + "theme");
		theme = new ThemeModel();
		if (themePath != null) {
			new ThemePart(zip, themePath, theme).parse(null);
			context.indexOfColorScheme(new ColorSchemeBuilder(theme).toColorScheme());
		}
		if (documentRelations.getFontTableTarget() != null) {
			new FontTablePart(zip, documentRelations, context, sink).parse(null);
		}
		String stylesPath = documentRelations.getTarget(REL + "styles");
		if (stylesPath != null) {
			new StylesPart(zip, new PartInfo("styles", stylesPath), sink).parse(null);
		}
		// Numbering levels name styles, and styles name lists: links are set once both are read.
		new NumberingPart(zip, documentRelations, sink).parse(null);
		resolveStyles();
		context.flush();
		if (corePropertiesPath != null) {
			if (corePropertiesPath.startsWith("/")) {
				corePropertiesPath = corePropertiesPath.substring(1);
			}
			new CorePropertiesFile(zip, new PartInfo(corePropertiesPath, corePropertiesPath), sink)
					.parse(null);
		}

		// Notes and comments come first: the text refers to them by index.
		readSubStory(REL + "footnotes", "footnotes", "footnote", context.getNoteWriter());
		readSubStory(REL + "endnotes", "endnotes", "endnote", context.getHeaderWriter());
		String commentsPath = documentRelations.getTarget(REL + "comments");
		if (commentsPath != null) {
			current = context.getBodyWriter();
			new CommentsPartFile(zip, new PartInfo("comments", commentsPath), sink).parse(null);
			current.endDocument();
		}

		current = context.getSinkWriter();
		new DocumentPart(zip, documentPath, sink).parse(progress);
		current.endDocument();
		if (!headerFooters.isEmpty()) {
			context.getFooterWriter().endDocument();
		}
		context.finish();
	}

	private void readSubStory(String type, String root, String element, TextWriter writer)
			throws Exception {
		String path = documentRelations.getTarget(type);
		if (path != null) {
			current = writer;
			new NotesPart(zip, path, root, element, sink).parse(null);
			current.endDocument();
		}
	}

	/** A note of the notes part being read starts: so does its piece of the notes story. */
	final void startNote(String element, String id) {
		int index = ((RunIndexer) current).indexOfRunIn(new KeyedPropertyBag());
		("footnote".equals(element) ? footnotes : endnotes).put(id, Integer.valueOf(index));
	}

	/** Points each style at the styles it names by id, once all are known. */
	private void resolveStyles() {
		for (Iterator i = pendingStyles.iterator(); i.hasNext();) {
			StyleDefinition definition = (StyleDefinition) i.next();
			definition.style.baseIndex = styleIndex(definition.basedOn);
			definition.style.nextIndex = styleIndex(definition.next);
			definition.style.linkIndex = styleIndex(definition.link);
			if (definition.numId != 0) {
				ParagraphPropertyBag list = new ParagraphPropertyBag();
				list.setProperty(209, IntProperty.valueOf(sink.indexOfNum(definition.numId)));
				list.setProperty(210, IntProperty.valueOf(definition.ilvl));
				definition.style.applyParagraphProperties(list);
			}
		}
		pendingStyles.clear();
	}

	private int styleIndex(String id) {
		Integer index = id == null ? null : (Integer) styleIndexes.get(id);
		return index == null ? -1 : index.intValue();
	}

	/**
	 * The zip entry that relationship id of the document part points at, or null. An external
	 * target (a web address) comes back as written.
	 */
	final String targetOf(String id) {
		int n = 0;
		for (Iterator i = documentRelations.relationships.values().iterator(); i.hasNext(); n++) {
			Relationship r = (Relationship) i.next();
			if (r.id.equals(id)) {
				return "External".equals(r.targetMode) ? r.target : documentRelations.getTarget(n);
			}
		}
		return null;
	}

	/**
	 * Reads the header or footer part that relationship id names into the header and footer story
	 * (once for each part) and gives the index of its piece.
	 */
	private int readHeaderFooter(String relId, boolean header) {
		Integer known = (Integer) headerFooters.get(relId);
		if (known != null) {
			return known.intValue();
		}
		String path = targetOf(relId);
		if (path == null) {
			return -1;
		}
		TextWriter saved = current;
		StringBuilder savedField = fieldInstruction;
		boolean savedSeparated = fieldSeparated;
		int index;
		try {
			current = context.getFooterWriter();
			fieldInstruction = null;
			index = ((RunIndexer) current).indexOfRunIn(new KeyedPropertyBag());
			XmlPart part = header ? (XmlPart) new HeaderPart(zip, documentRelations, sink, path)
					: new FooterPart(zip, documentRelations, sink, path);
			part.parse(null);
		} catch (Exception e) {
			index = -1;
		} finally {
			current = saved;
			fieldInstruction = savedField;
			fieldSeparated = savedSeparated;
		}
		headerFooters.put(relId, Integer.valueOf(index));
		return index;
	}

	@Override
	public void close() throws IOException {
		if (zip != null) {
			zip.close();
			zip = null;
		}
		super.close();
	}

	/**
	 * What the handlers of every part write through (DocxReaderSink), and the recorder of the
	 * markup of embedded objects and fonts (ParseListener).
	 */
	final class Sink implements DocxReaderSink {

		// DocxReaderSink: what the handlers report.

		/** A footer reference of a section. */
		@Override
		public int readFooter(int type, String relId) {
			return readHeaderFooter(relId, false);
		}

		/** A header reference of a section. */
		@Override
		public int readHeader(int type, String relId) {
			return readHeaderFooter(relId, true);
		}

		/** A floating object (a shape of a run). */
		@Override
		public int addFloatingObject(Floatable object) {
			return context.indexOfTheme(object);
		}

		/** The namespaces that the document element declares. */
		@Override
		public void setNamespaces(int index, LinkedList declarations) {
			namespaces = declarations;
		}

		/** A document property (core properties: title, subject, creator, description). */
		@Override
		public void setDocumentProperty(int key, Property value) {
			documentProperties.setProperty(key, value);
		}

		/** The prefix of the main namespace. */
		@Override
		public void setMainNamespace(int index, PrefixUriPair pair) {
			mainNamespace = pair;
		}

		/** A comment starts: so does its piece of the comments story, with its properties. */
		@Override
		public void startComment(int id, KeyedPropertyBag properties) {
			int index = ((RunIndexer) current).indexOfRunIn(properties);
			comments.put(String.valueOf(id), Integer.valueOf(index));
		}

		/** A style of the styles part. */
		@Override
		public void addStyle(StyleDefinition definition) {
			if (definition == null) {
				return;
			}
			if (definition.style.name == null) {
				definition.style.setName(definition.id);
			}
			int index = context.getDocument().styles.addStyle(definition.style);
			styleIndexes.put(definition.id, Integer.valueOf(index));
			pendingStyles.add(definition);
		}

		/** The properties of a table cell (tcPr). */
		@Override
		public void setCellProperties(CellProperties properties) {
			current.writeCellProps(properties);
		}

		/** An abstract numbering definition and its abstractNumId. */
		@Override
		public void addAbstractNum(NumberingDefinition definition, int abstractNumId) {
			abstractNums.put(Integer.valueOf(abstractNumId), Integer.valueOf(context.indexOfRun(definition)));
		}

		/** A numbering instance (num) and its numId. */
		@Override
		public void addNum(NumberingDefinition definition, int numId) {
			nums.put(Integer.valueOf(numId), Integer.valueOf(context.indexOfRun(definition)));
		}

		/** The final section of the body (its sectPr). */
		@Override
		public void setFinalSection(FrameRef section) {
			current.writeSectionProps(section);
			current.endSection();
		}

		/** The properties of a table (tblPr). */
		@Override
		public void setTableProperties(TablePropertyBag properties) {
			current.writeTableProps(properties);
		}

		/** The properties of a table row (trPr). */
		@Override
		public void setRowProperties(CellBorders properties) {
			current.writeRowProps(properties);
		}

		/** The recorded markup of the document's background (w:background). */
		@Override
		public void setBackground(BreakRange range) {
			background = range;
		}

		/** A document setting. */
		@Override
		public void setShortProperty(String name, Short value) {
			context.setValue(name, value);
		}

		@Override
		public void setProperty(String name, String value) {
			context.getAttributes().put(name, value);
		}

		/** The index of the picture that relationship id names. */
		@Override
		public int indexOfPicture(String relId) throws XmlParseException {
			String path = targetOf(relId);
			if (path == null || zip.getEntry(path) == null) {
				return -1;
			}
			// the image loader plays a metafile by its content type, and decodes any other picture by its bytes
			String type = path.toLowerCase().endsWith(".emf") ? "image/x-emf" : path.toLowerCase().endsWith(".wmf") ? "image/x-wmf" : null;
			return RangeCopier.addImage(new ZipPackagePart(zip, path, type), context.getDocument());
		}

		/** The paragraph style, character style or table style with that styleId, or -1. */
		@Override
		public int indexOfStyle(String styleId) {
			return styleIndex(styleId);
		}

		/** The numbering definition of a numId (what paragraph key 209 refers to). */
		@Override
		public int indexOfNum(int numId) {
			Integer index = (Integer) nums.get(Integer.valueOf(numId));
			return index == null ? -1 : index.intValue();
		}

		/** The abstract numbering definition of an abstractNumId. */
		@Override
		public int indexOfAbstractNum(int abstractNumId) {
			Integer index = (Integer) abstractNums.get(Integer.valueOf(abstractNumId));
			return index == null ? -1 : index.intValue();
		}

		/**
		 * The font of that name; a font is added when the table has none. A theme font of a
		 * document without a theme has no name: -1.
		 */
		@Override
		public int indexOfFont(String fontName) {
			return fontName == null ? -1 : context.indexOfName(fontName);
		}

		/** A bookmark starts. Names that start with '_' are hidden bookmarks. */
		@Override
		public void startBookmark(String id, String name) {
			if (id == null || name == null) {
				return;
			}
			KeyedPropertyBag bookmark = new KeyedPropertyBag();
			bookmark.setProperty(400, new StringProperty(name));
			if (name.startsWith("_")) {
				bookmark.setProperty(401, BoolValue.TRUE);
			}
			bookmarks.put(id, bookmark);
			current.startBookmark(bookmark);
		}

		/** A bookmark ends. */
		@Override
		public void endBookmark(String id) {
			KeyedPropertyBag bookmark = (KeyedPropertyBag) bookmarks.remove(id);
			if (bookmark != null) {
				current.endBookmark(bookmark);
			}
		}

		/** A field starts (fldChar begin, fldSimple). */
		@Override
		public void startField() {
			fieldInstruction = new StringBuilder();
			fieldSeparated = false;
		}

		/** Instruction text of the open field. */
		@Override
		public void addFieldInstruction(String text) {
			if (fieldInstruction != null && text != null) {
				fieldInstruction.append(text);
			}
		}

		/** The result of the open field starts (fldChar separate). */
		@Override
		public void separateField() {
			if (fieldInstruction != null && !fieldSeparated) {
				KeyedPropertyBag field = new KeyedPropertyBag();
				field.setProperty(700, new StringProperty(fieldInstruction.toString().trim()));
				current.startField(field);
				fieldSeparated = true;
			}
		}

		/** The open field ends (fldChar end, the end of fldSimple). */
		@Override
		public void endField() {
			if (fieldInstruction != null) {
				separateField();
				current.endField();
				fieldInstruction = null;
			}
		}

		/** A hyperlink starts: it is read as a HYPERLINK field whose result is the link's text. */
		@Override
		public void startHyperlink(String relId, String anchor) throws XmlParseException {
			StringBuilder instruction = new StringBuilder("HYPERLINK");
			String target = relId == null ? null : targetOf(relId);
			if (target != null) {
				instruction.append(" \"").append(target).append('"');
			}
			if (anchor != null) {
				instruction.append(" \\l \"").append(anchor).append('"');
			}
			KeyedPropertyBag field = new KeyedPropertyBag();
			field.setProperty(700, new StringProperty(instruction.toString()));
			current.startField(field);
		}

		/** A hyperlink ends. */
		@Override
		public void endHyperlink() {
			current.endField();
		}

		/** A comment's range starts (commentRangeStart). */
		@Override
		public void startCommentRange(String commentId) {
			Integer index = (Integer) comments.get(commentId);
			openComments.add(commentId);
			if (index != null) {
				current.startComment(index.intValue());
			}
		}

		/** A comment's range ends (commentRangeEnd). */
		@Override
		public void endCommentRange(String commentId) {
			Integer index = (Integer) comments.get(commentId);
			if (index != null) {
				current.endComment(index.intValue());
			}
		}

		/** Whether the range of that comment has been started. */
		@Override
		public boolean isCommentRangeStarted(String commentId) {
			return openComments.contains(commentId);
		}

		/** The endnote of that id (endnoteReference). */
		@Override
		public int indexOfEndnote(String id) {
			Integer index = (Integer) endnotes.get(id);
			return index == null ? -1 : index.intValue();
		}

		/** The footnote of that id (footnoteReference). */
		@Override
		public int indexOfFootnote(String id) {
			Integer index = (Integer) footnotes.get(id);
			return index == null ? -1 : index.intValue();
		}

		/** An image has been written; nothing is pending for it. */
		@Override
		public void removeAt(int offset) {
		}

		@Override
		public Map getAttributes() {
			return context.getAttributes();
		}

		/** A table cell ends. */
		@Override
		public void endTableCell() {
			current.endTableCell();
		}

		/** A table row ends. */
		@Override
		public void endTableRow() {
			current.endTableRow();
		}

		/** A table ends. */
		@Override
		public void endTable() {
			current.endTable();
		}

		/** A table starts. */
		@Override
		public void startTable() {
			current.startTable();
		}

		@Override
		public TextWriter getWriter() {
			return current;
		}

		@Override
		public TextContext getContext() {
			return context;
		}

		@Override
		public ThemeModel getTheme() {
			return theme;
		}

		@Override
		public FontTable getFontTable() {
			return context.getDocument().fonts;
		}

		// ParseListener: the handlers of embedded objects and fonts record their markup.

		@Override
		public void onStart() {
			recordStart = recorded.size();
		}

		@Override
		public long getRecordStart() {
			return recordStart;
		}

		@Override
		public int getRecordEnd() {
			return recorded.size();
		}

		@Override
		public void onStartElement(String qName, Attributes attributes) throws IOException {
			StringBuilder tag = new StringBuilder("<").append(qName);
			for (int i = 0; i < attributes.getLength(); i++) {
				tag.append(' ').append(attributes.getQName(i)).append("=\"")
						.append(escape(attributes.getValue(i))).append('"');
			}
			record(tag.append('>').toString());
		}

		@Override
		public void onEndElement(String qName) throws IOException {
			record("</" + qName + ">");
		}

		@Override
		public void onCharacters(char[] ch, int start, int length) throws IOException {
			record(escape(new String(ch, start, length)));
		}

		private void record(String markup) throws UnsupportedEncodingException {
			byte[] bytes = markup.getBytes("UTF-8");
			recorded.write(bytes, 0, bytes.length);
		}

		private String escape(String text) {
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}

		/** The recorded markup. */
		public final byte[] getRecorded() {
			return recorded.toByteArray();
		}

		/** A note of the notes part being read starts. */
		final void startNote(String element, String id) {
			RelationContext.this.startNote(element, id);
		}
	}

	/**
	 * The main document part: its root is the document element.
	 */
	static final class DocumentPart extends XmlPart {
		private final DocumentElement root;

		DocumentPart(ZipFile zip, String path, DocxReaderSink writer) {
			super(zip, new PartInfo("document", path), writer);
			this.root = new DocumentElement(writer);
		}

		@Override
		public ElementDefinition getRootElement() {
			return root;
		}

		@Override
		public NamespaceDeclaration currentNamespace() {
			return findNamespaceByIndex(Namespaces.W);
		}

		@Override
		public InputStream openStream() throws XmlParseException, IOException {
			return openEntry(part.getTarget());
		}
	}

	/**
	 * A notes part (footnotes or endnotes): each note is read as body content.
	 */
	static final class NotesPart extends XmlPart {
		private final ValidatedElement root;

		NotesPart(ZipFile zip, String path, String rootName, String noteName, Sink reader) {
			super(zip, new PartInfo(rootName, path), reader);
			this.root = new ValidatedElement(rootName, new NoteElement(noteName, reader));
		}

		@Override
		public ElementDefinition getRootElement() {
			return root;
		}

		@Override
		public NamespaceDeclaration currentNamespace() {
			return findNamespaceByIndex(Namespaces.W);
		}

		@Override
		public InputStream openStream() throws XmlParseException, IOException {
			return openEntry(part.getTarget());
		}
	}
}
