/*
 * Turns one run element into runs on the context's TextWriter. Text, tabs and no-break hyphens go
 * into an open run whose size textCount tracks, and flushPending ends that run with the current
 * properties. Breaks, markers, named-font symbols, images, floating sections and immediate note
 * references close the open run first and then write a run of their own. A note reference passed
 * with durough true is held in the deferred fields and attached to the next text or symbol run.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.nio.CharBuffer;
import java.util.HashMap;

import org.xml.sax.Attributes;

public final class RunContainerHandler extends AbstractElement implements
		RunPropertiesSink, DocumentListener {

	protected DocxReaderSink context;
	protected RunPropertiesHandler runPropsHandler;
	/**
	 * Child handlers keyed by local name, built on the first run and reused for every later run
	 * element.
	 */
	protected HashMap handlers;
	protected char[] charBuffer;
	protected boolean inRun;
	/**
	 * Characters written to the open run since it was last closed. Only a value above zero lets
	 * flushPending end a run.
	 */
	protected int textCount;
	/**
	 * While true, breaks, markers, tabs, images and sections are dropped. The next addText or
	 * named-font addSymbol puts deferredValue as the key and deferredType as the value on its run.
	 */
	protected boolean deferred;
	/**
	 * Current rPr bag, cleared at onEnd. The stand-alone run writers copy it before adding keys,
	 * so their keys stay off later runs.
	 */
	protected KeyedPropertyBag pendingProps;
	protected int deferredType;
	protected int deferredValue;
	protected TextWriter writer;

	public final void setShortProperty(String name, Short value) {
		context.setShortProperty(name, value);
	}

	/**
	 * Writes a converted floating document as its own run after closing any open text run. A
	 * conversion IOException leaves doc null, and then nothing is written.
	 */
	public final void startSection(ElementNode element) {
		if (!this.deferred) {
			this.flushPending();
			ShapeConverter converter = new ShapeConverter(element,
					this.context.getAttributes(), this.context);
			Floatable doc = null;
			try {
				doc = converter.getDocument();
			} catch (IOException ex) {
			}

			if (doc != null) {
				// The index returned by addFloatingObject is stored under 139, so the row refers to the added
				// document.
				int runIndex = this.context.addFloatingObject(doc);
				KeyedPropertyBag props = new KeyedPropertyBag();
				props.setProperty(139, IntProperty.valueOf(runIndex));
				this.writer.writeText("\uE008");
				this.writer.writeRunProps(props);
				this.writer.endRun();
			}
		}
	}

	public RunContainerHandler(DocxReaderSink context) {
		super("r");
		// With a null context, runPropsHandler and charBuffer stay null, so rPr dispatch and
		// addSymbol then need a non-null context.
		if (context != null) {
			this.context = context;
			this.runPropsHandler = new RunPropertiesHandler(this, context);
			// Only slot 0 is used, by addSymbol.
			this.charBuffer = new char[20];
		}
	}

	/**
	 * Ends the open text run with the current properties plus any header or footer reference keys.
	 * With textCount at zero it writes nothing.
	 */
	private void flushPending() {
		if (this.textCount > 0) {
			// Reference keys go onto pendingProps itself, so later runs in this element keep them
			// as well.
			if (hasHeaderRef) {
				if (pendingProps == null)
					pendingProps = new KeyedPropertyBag();
				pendingProps.setProperty(131, BoolValue.TRUE);
				pendingProps.setProperty(1810, new StringProperty(headerRefId));
				pendingProps.setProperty(1812, new StringProperty(headerRefType));
			}
			if (hasFooterRef) {
				if (pendingProps == null)
					pendingProps = new KeyedPropertyBag();
				pendingProps.setProperty(132, BoolValue.TRUE);
				pendingProps.setProperty(1811, new StringProperty(footerRefId));
				pendingProps.setProperty(1813, new StringProperty(footerRefType));
			}
			if (pendingProps != null)
				this.writer.writeRunProps(this.pendingProps);
			this.writer.endRun();
			this.textCount = 0;
		}
	}

	/**
	 * property is the note number from the context and index is the property key. With durough
	 * false the marker run is written at once; with it true only the pair is recorded. Example:
	 * addFootnoteReference for a note the context numbers 5, called with true, leaves deferred
	 * true, deferredType 5 and deferredValue 125. A number of -1, or a deferral still pending,
	 * writes nothing.
	 */
	private void deferOrEmit(int property, int index, String text,
			boolean durough) {
		if (!this.deferred && property != -1) {
			this.flushPending();
			if (!durough) {
				KeyedPropertyBag props = null;
				if (this.pendingProps != null)
					props = this.pendingProps.copy();
				else
					props = new KeyedPropertyBag();
				this.writer.writeText(text);
				props.setProperty(index, IntProperty.valueOf(property));
				this.writer.writeRunProps(props);
				this.writer.endRun();
			} else {
				this.deferred = true;
				this.deferredType = property;
				this.deferredValue = index;
			}
		}
	}

	public final void accept(KeyedPropertyBag props) {
		this.pendingProps = props;
	}

	protected final void onEnd(XmlStreamParser parser)
			throws XmlParseException {
		super.onEnd(parser);
		// Ending the last text run and then dropping pendingProps keeps this run's properties out
		// of the next run element.
		this.flushPending();
		this.pendingProps = null;
	}

	public final void onStartElement(String qname, Attributes atts,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(qname, atts, parser);
		inRun = false;
		textCount = 0;
		if (handlers == null) {
			// do this on first access

			handlers = new HashMap();
			handlers.put("br", new BreakElement(this));
			handlers.put("t", new TextHandler(this));
			handlers.put("delText", new DelTextElement(this));
			handlers.put("noBreakHyphen", new NamedActionHandler(
					"noBreakHyphen", new NoBreakHyphenAction(this)));
			handlers.put("softHyphen", new NamedActionHandler("softHyphen",
					new SoftHyphenAction(this)));
			handlers.put("separator", new NamedActionHandler("separator",
					new SeparatorAction(this)));
			handlers.put("continuationSeparator", new NamedActionHandler(
					"continuationSeparator", new ContinuationSeparatorAction(
							this)));
			handlers.put("footnoteReference", new FootnoteReferenceHandler(this));
			handlers.put("endnoteReference", new EndnoteReferenceElement(this));
			handlers.put("commentReference", new CommentReferenceElement(this));
			handlers.put("footnoteRef", new EndnoteRefHandler(this));
			handlers.put("endnoteRef", new EndnoteRefElement(this));
			handlers.put("annotationRef", new AnnotationRefElement(this));
			handlers.put("sym", new SymbolHandler(this));
			handlers.put("tab", new TabHandler(this));
			handlers.put("object", new ObjectHandler(this,
					this.context));
			handlers.put("pict", new PictureElement(this,
					this.context, false));
			handlers.put("fldChar", new FldCharElement(this.context));
			handlers.put("instrText", new InstrTextHandler(this.context));

			handlers.put("drawing", new DrawingHandler(this,
					this.context));
			handlers.put("AlternateContent", new AlternateContentTag(this,
					this.context));
		}
		this.writer = context.getWriter();
	}

	/**
	 * Closes the open text run. A comment whose range was never started gets a range that is
	 * started and ended here at once.
	 */
	public final void addCommentReference(String key) {
		this.flushPending();
		if (!this.context.isCommentRangeStarted(key)) {
			this.context.startCommentRange(key);
			this.context.endCommentRange(key);
		}
	}

	public final void handleStart(XmlStreamParser parser, String qname,
			Attributes atts) throws XmlParseException {
		// rPr goes to the properties handler. Any other child sets inRun and is looked up by local
		// name.
		if ( resolveName(qname, parser).compareTo("rPr") == 0) {
				startChild(this.runPropsHandler, parser, qname, atts);
			}
		else {
				inRun = true;
				String local = resolveName(qname, parser);
				ElementDefinition handler = (ElementDefinition) handlers
						.get(local);

				if (handler != null)
					startChild(handler, parser, qname, atts);
				else {
					// check namespace
					local = resolveName(qname, parser.findNamespaceByIndex(-10));
					handler = (ElementDefinition) handlers.get(local);
					if (handler != null)
						startChild(handler, parser, qname, atts);
					else
						parser.skipElement();
				}

		}

	}

	/**
	 * Key 126 is set on a copy, so pendingProps is left unchanged. The open text run is closed
	 * before the marker run is written.
	 */
	protected final void emitMarker(String marker) {

		KeyedPropertyBag props = null;

		if (this.pendingProps != null)
			props = this.pendingProps.copy();
		else
			props = new KeyedPropertyBag();
		props.setProperty(126, BoolValue.TRUE);
		this.flushPending();
		this.writer.writeRunProps(props);
		this.writer.writeText(marker);
		this.writer.endRun();
	}

	public final void addAnnotationRef() {
		if (!this.deferred)
			this.emitMarker("\uE00A");
	}

	public final void addColumnBreak() {
		if (!this.deferred)
			this.emitMarker("\uE001");
	}

	public final void addEndnoteReference(String type, boolean value) {
		this.deferOrEmit(this.context.indexOfEndnote(type),
				124, "\uE003", value);
	}

	public final void addEndnoteRef() {
		if (!this.deferred)
			this.emitMarker("\uE007");
	}

	public final void addFootnoteReference(String name, boolean value) {
		this.deferOrEmit(this.context.indexOfFootnote(name),
				125, "\uE004", value);
	}

	public final void addFootnoteRef() {
		if (!this.deferred)
			this.emitMarker("\uE006");
	}

	/**
	 * Closes the open text run and writes the picture as its own run. Key 121 holds the context's
	 * index for size, key 122 the len/type pair only when both are non-negative, and key 1 the
	 * source when one is given. Then removeAt(offset) runs on the context.
	 */
	public final void addAnchoredImage(String size, int len, int type,
			int offset, DataRange source) throws XmlParseException {

		if (!this.deferred) {
			this.flushPending();
			if (this.pendingProps == null) {
				this.pendingProps = new KeyedPropertyBag();
			}
			if (this.pendingProps != null) {

				KeyedPropertyBag props = new KeyedPropertyBag();

				props = this.pendingProps.copy();
				int anchorIndex = this.context.indexOfPicture(size);
				props.setProperty(121, IntProperty.valueOf(anchorIndex));
				if (len >= 0 && type >= 0) {
					props.setProperty(122, new SizeValue(len, type));
				}
				if (source != null)
					props.setProperty(1, source);
				this.writer.writeText("\uE001");
				this.writer.writeRunProps(props);
				this.writer.endRun();
				this.context.removeAt(offset);
			}
		}
	}

	public final void addInlineImage(String size, int len, int type,
			DataRange source) throws XmlParseException {

		if (!this.deferred) {
			addAnchoredImage(size, len, type, 0, source);
		}

	}

	public final void addPageBreak() {
		if (!this.deferred)
			this.emitMarker("\uE000");
	}

	/**
	 * A null name sends the character through addText as plain run text. A font name gives it its
	 * own run, with the font index under keys 100 and 103, carrying any deferred note key.
	 */
	public final void addSymbol(String name, int value) {
		if (name == null) {
			// Only the low 16 bits are kept, so 0x1F020 becomes 0xF020.
			this.charBuffer[0] = (char) (0xFFFF & value);
			this.addText(this.charBuffer, 0, 1);
		} else {
			int index = this.context.indexOfFont(name);
			KeyedPropertyBag props = null;
			if (this.pendingProps != null)
				props = this.pendingProps.copy();
			else
				props = new KeyedPropertyBag();
			props.setProperty(100, IntProperty.valueOf(index));
			props.setProperty(103, IntProperty.valueOf(index));
			this.flushPending();
			if (this.deferred) {
				this.deferred = false;
				props.setProperty(this.deferredValue, IntProperty.valueOf(this.deferredType));
			}
			this.writer.writeRunProps(props);
			this.charBuffer[0] = (char) (0xFFFF & value);
			CharBuffer buffer = CharBuffer.wrap(this.charBuffer, 0, 1);
			this.writer.writeText(buffer);
			this.writer.endRun();
		}
	}

	public final void addTab() {
		if (!this.deferred) {
			this.writer.writeText("\t");
			this.textCount++;
		}
	}

	public final void addLineBreak() {
		if (!this.deferred)
			this.emitMarker("\uE002");
	}

	/**
	 * Text is written before the deferral check, so a deferred key lands on the run holding this
	 * text. That run is ended here only when pendingProps is set.
	 */
	public final void addText(char[] text, int offset, int len) {
		this.textCount += len;
		CharBuffer ref = CharBuffer.wrap(text, offset, len);
		this.writer.writeText(ref);
		if (this.deferred) {
			this.deferred = false;
			if (this.pendingProps != null) {
				KeyedPropertyBag props = new KeyedPropertyBag();
				props = this.pendingProps.copy();
				props.setProperty(this.deferredValue, IntProperty.valueOf(this.deferredType));
				this.writer.writeRunProps(props);
				this.writer.endRun();
				this.textCount = 0;
			}

		}
	}

	/**
	 * While a flag is true, flushPending adds the matching reference keys and strings to every
	 * text run it ends.
	 */
	boolean hasHeaderRef = false;
	String headerRefId = "";
	String headerRefType = "";

	boolean hasFooterRef = false;
	String footerRefId = "";
	String footerRefType = "";

	/**
	 * The strings change only when bool is true; false just stops them from being written.
	 */
	public final void setHeaderRefs(boolean bool, String type, String id) {
		hasHeaderRef = bool;
			if (bool) {
				headerRefId = type;
				headerRefType = id;
		}
	}

	public final void setFooterRefs(boolean bool, String type, String id) {
		hasFooterRef = bool;
		footerRefId = type;
		footerRefType = id;
	}

}
