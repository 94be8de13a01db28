package com.lanrobex.drawing;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.nio.CharBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

import junit.framework.Assert;


public final class DocumentWriter extends DocumentWriterBase implements RecordSource {
	private static boolean strictChecks = false;
	transient ShapeIndex commentStarts;
	transient IntRangeTable commentTexts;
	transient int headerCount;
	transient int footnoteIndex;
	transient int tableIndex;
	transient int nestingDepth;
	transient TextWriter output;
	transient FieldTable fieldMap;
	transient OfficeArtContent hyperlinkTable;
	transient List<BlipStoreEntry> relations;
	transient TextboxTable textboxTable;
	transient BookmarkTable bookmarkTable;
	transient StyledRanges endnoteRefs;
	transient IntRangeTable endnoteTexts;
	transient StyledRanges footnoteRefs;
	transient IntRangeTable footnoteTexts;
	transient IntRangeTable headerTexts;
	transient boolean inFieldGroup;
	transient boolean hasPictures;
	transient ListTableReader tableWriter;
	transient int totalLength;
	transient int paragraphLength;
	transient int runLength;
	transient StyleSheetReader styleSheet;
	transient int textLength;
	private StyleTable styleTable;
	private transient PositionReader positionReader;
	private transient FrameReader frameReader;
	protected transient StorageReader storage;
	protected transient CachedStreamReader documentStream;
	protected transient CachedStreamReader tableStream;
	protected transient CachedStreamReader dataStream;
	DocHeader header;
	transient StreamWalker walker;
	transient NoteTable noteTable;
	transient ExtendedBlock bookmarkEnds;
	transient StringListTable bookmarkNames;
	transient AnchorTable bookmarkStarts;
	transient int bookmarkEndIndex;
	transient int bookmarkStartIndex;
	transient int processedChars;
	transient ShapeIdTable commentTags;
	transient int shapeEndIndex;
	transient IntRangeTable commentEnds;
	transient ShapeRefTable commentRefs;
	transient int shapeStartIndex;
	int maxIndex = 0;
	transient char[] textBuffer = new char[512];
	transient SparseIntArray paragraphStyles = new SparseIntArray();
	transient SparseIntArray paragraphIndexes = new SparseIntArray();
	transient SparseIntArray tableStyles = new SparseIntArray();
	transient Stack fieldStack = new Stack();
	transient SparseArray openBookmarks = new SparseArray();
	transient SparseIntArray tableRecords = new SparseIntArray();
	transient SparseIntArray footnoteRecords = new SparseIntArray();
	transient SparseIntArray bookmarkIndexes = new SparseIntArray();
	transient TreeSet usedBookmarks = new TreeSet();
	protected LinkedList hyperlinks = new LinkedList();
	transient Stack sectionStack = new Stack();
	transient SparseIntArray[] headerIndexes = new SparseIntArray[3];
	transient SparseIntArray[] footerIndexes = new SparseIntArray[3];
	transient SparseIntArray fontIndexes = new SparseIntArray();

	public DocumentWriter() {
		headerIndexes[0] = new SparseIntArray();
		headerIndexes[1] = new SparseIntArray();
		headerIndexes[2] = new SparseIntArray();
		footerIndexes[0] = new SparseIntArray();
		footerIndexes[1] = new SparseIntArray();
		footerIndexes[2] = new SparseIntArray();
	}

	public final void setMaxIndex(int index) {
		if (maxIndex < index) {
			maxIndex = index;
		}
	}

	@Override
	protected final boolean openDocument() {
		storage = new StorageReader(sourceFile);
		documentStream = storage.getDocumentStream();
		header = new DocHeader(documentStream);
		encrypted = header.isEncrypted();
		if (header.isUnsupportedFormat()) {
			throw new UnsupportedFormatException();
		} else {
			boolean fast = header.isFastSaved();

			if (fast) {
				documentStream = null;
				header = null;
			}

			return fast;
		}
	}

	@Override
	protected final void write() {
		try {
			if (encrypted) {
				String password = passwordProvider.getStatus();
				if (password == null) {
					throw new PasswordRequiredException();
				}

				StorageReader streamManager = this.storage;
				if (password != null) {
					CachedStreamReader stream = streamManager.getTableStream();
					// the 52-byte header is needed to derive the decryption key
					byte[] salt = new byte[52];
					if (stream.read(salt) != 52) {
						throw new CorruptFileException();
					}

					streamManager.cipher = (new DocumentDecryptor(password, new EncryptionHeader(salt), true)).cipher;
				} else {
					streamManager.cipher = null;
				}

				this.context.addName(password);
				this.documentStream = this.storage.getDocumentStream();
				header = new DocHeader(this.documentStream);
				onDecrypted();
			}

			tableStream = storage.getTableStream();

			try {
				StorageReader manager = this.storage;
				CachedStreamReader reader = manager.getStream("Data");
				reader.setCacheSink(manager.cipher, 0);
				dataStream = reader;
			} catch (Exception e) {
				dataStream = null;
			}

			header.read(documentStream);

			{
				tableStream.seek(SeekOrigin.begin, header.getStyleTableOffset());
				styleTable = new StyleTable(tableStream, header.getStyleTableSize());
			}

			{
				tableStream.seek(SeekOrigin.begin, header.getPieceTableOffset());
				positionReader = new PositionReader(tableStream);
			}

			{
				tableStream.seek(SeekOrigin.begin, header.getCharacterBinTableOffset());
				OffsetTable chunks = new OffsetTable(tableStream, header.getCharacterBinTableSize());
				tableStream.seek(SeekOrigin.begin, header.getParagraphBinTableOffset());
				OffsetTable refs = new OffsetTable(tableStream, header.getParagraphBinTableSize());
				walker = new StreamWalker(documentStream, this, positionReader.getPositions(),
						chunks, refs, dataStream);
			}

			{
				tableStream.seek(SeekOrigin.begin, header.getSectionTableOffset());
				noteTable = new NoteTable(tableStream,
						header.getSectionTableSize());
			}

			{
				frameReader = new FrameReader(this);
			}

			if (header.getShapeAnchorsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getShapeAnchorsOffset());
				fieldMap = new FieldTable(tableStream, header.getShapeAnchorsSize());
			}

			if (header.getTextboxTableSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getTextboxTableOffset());
				textboxTable = new TextboxTable(tableStream, header.getTextboxTableSize());
			}

			if (header.getTextboxBreaksSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getTextboxBreaksOffset());
				bookmarkTable = new BookmarkTable(tableStream, header.getTextboxBreaksSize());
			}

			if (header.getOfficeArtSize() > 0) {
				hyperlinkTable = new OfficeArtContent(tableStream, header.getOfficeArtOffset(), header.getOfficeArtSize());
				relations = hyperlinkTable.getChildren();

				ThemeColorScheme.Builder builder = new ThemeColorScheme.Builder();
				builder.put(SchemeColorSlot.Background1, ColorValue.fromArgb(0x00FFFFFF));
				builder.put(SchemeColorSlot.Text1, ColorValue.fromArgb(0x00000000));
				builder.put(SchemeColorSlot.Dark1, ColorValue.fromArgb(0x00808080));
				builder.put(SchemeColorSlot.Text2, ColorValue.fromArgb(0x00000000));
				builder.put(SchemeColorSlot.Light1, ColorValue.fromArgb(0x00E3E0BB));
				builder.put(SchemeColorSlot.Accent1, ColorValue.fromArgb(0x00993333));
				builder.put(SchemeColorSlot.Hyperlink, ColorValue.fromArgb(0x00999900));
				builder.put(SchemeColorSlot.HyperlinkFollowed, ColorValue.fromArgb(0x0000CC99));
				ThemeColorScheme colors = builder.build();
				context.indexOfColorScheme(colors);
			}

			{
				tableStream.seek(SeekOrigin.begin, header.getFontTableOffset());
				ShapeLoader.load(tableStream, this);

				int listOffset = header.getListDefinitionsOffset();
				int overrideOffset = header.getListOverridesOffset();
				if (header.getListDefinitionsSize() > 0) {
					tableWriter = new ListTableReader(tableStream, listOffset, overrideOffset);

					ListTableReader tables = tableWriter;

					for (int i = 0; i < tables.definitions.size(); i++) {
						ListDefinition how = (ListDefinition) tables.definitions.valueAt(i);
						StyleDef sep = new StyleDef();

						if (how.isSimpleList()) {
							sep.setProperty(801, IntProperty.valueOf(0));
						} else {
							sep.setProperty(801, IntProperty.valueOf(1));
						}

						ListOverrideLevel[] coowns = how.getLevels();
						for (int index = 0; index < coowns.length; index++) {
							KeyedPropertyBag po = coowns[index].createNode(this);
							int cord = how.getLevelStyle(index);
							// 4095 means the level has no style index
							if (cord != 4095) {
								tables.pendingLinks.add(new ListTableReader.StyleLink(cord, po));
								po.setProperty(904, IntProperty.valueOf(cord));
							}

							sep.setProperty(SpanKeys.keys[index], new NestedPropertyValue(po));
						}

						setStyle(sep, tables.definitions.keyAt(i));
					}

					int counter = 0;
					for (ListOverride coown : tables.overrides) {
						StyleDef explainer = new StyleDef();

						explainer.setProperty(800, IntProperty.valueOf(getIntValue(coown.listId)));
						ListOverrideLevel[] stuff = coown.levels;
						for (int index = 0; index < stuff.length; index++) {
							KeyedPropertyBag obs = stuff[index].createNode(this);
							explainer.setProperty(SpanKeys.keys[index], new NestedPropertyValue(obs));
						}
						applyStyle(explainer, counter);
						++counter;
					}
				}

				styleSheet = new StyleSheetReader();
				tableStream.seek(SeekOrigin.begin, header.getStyleSheetOffset());
				styleSheet.read(tableStream, dataStream, this);

				if (tableWriter != null) {
					ListTableReader writer = tableWriter;

					// style indexes are only known once the style sheet has been read
					for (int i = 0; i < writer.pendingLinks.size(); i++) {
						ListTableReader.StyleLink info = (ListTableReader.StyleLink) writer.pendingLinks.get(i);
						int parent = getFlagValue(info.styleIndex);
						KeyedPropertyBag node = info.node;
						node.setProperty(904, IntProperty.valueOf(parent));
					}

					writer.pendingLinks = null;
				}
			}

			KeyedPropertyBag footnoteStyle = new KeyedPropertyBag();
			footnoteStyle.setProperty(107, IntProperty.valueOf(24));

			this.context.setDefaultRunProperties(footnoteStyle);

			ParagraphPropertyBag logProps = new ParagraphPropertyBag();

			this.context.setDefaultParagraphProperties(logProps);
			this.context.flush();

			if (header.getBookmarkNamesSize() > 0 && header.getBookmarkStartsSize() > 0 && header.getBookmarkEndsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getBookmarkNamesOffset());
				bookmarkNames = new StringListTable(tableStream);

				tableStream.seek(SeekOrigin.begin, header.getBookmarkStartsOffset());
				bookmarkStarts = new AnchorTable(tableStream, header.getBookmarkStartsSize());

				tableStream.seek(SeekOrigin.begin, header.getBookmarkEndsOffset());
				bookmarkEnds = new ExtendedBlock(tableStream, header.getBookmarkEndsSize());
			}

			if (header.getFootnoteRefsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getFootnoteRefsOffset());
				footnoteRefs = new StyledRanges(tableStream, header.getFootnoteRefsSize());
			}

			if (header.getFootnoteTextsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getFootnoteTextsOffset());
				footnoteTexts = new IntRangeTable(tableStream,
						header.getFootnoteTextsSize());
			}

			if (header.getEndnoteRefsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getEndnoteRefsOffset());
				endnoteRefs = new StyledRanges(tableStream, header.getEndnoteRefsSize());
			}

			if (header.getEndnoteTextsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getEndnoteTextsOffset());
				endnoteTexts = new IntRangeTable(tableStream, header.getEndnoteTextsSize());
			}

			if (header.getCommentTextsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getCommentTextsOffset());

				commentTexts = new IntRangeTable(tableStream, header.getCommentTextsSize());
			}

			if (header.getCommentStartsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getCommentStartsOffset());

				commentStarts = new ShapeIndex(tableStream, header.getCommentStartsSize());
			}

			if (header.getCommentEndsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getCommentEndsOffset());

				commentEnds = new IntRangeTable(tableStream, header.getCommentEndsSize());
			}

			if (header.getCommentRefsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getCommentRefsOffset());

				commentRefs = new ShapeRefTable(tableStream, header.getCommentRefsSize());
			}

			if (header.getCommentTagsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getCommentTagsOffset());

				header.getCommentTagsSize();
				commentTags = new ShapeIdTable(tableStream);
			}

			if (header.getHeaderTextsSize() > 0) {
				tableStream.seek(SeekOrigin.begin, header.getHeaderTextsOffset());
				headerTexts = new IntRangeTable(tableStream,
						header.getHeaderTextsSize());
			}

			checkCancelled();
			totalLength = header.getMainTextLength() + header.getFootnoteTextLength() + header.getHeaderTextLength()
					+ header.getCommentTextLength() + header.getEndnoteTextLength()
					+ header.getHeaderTextboxTextLength() + header.getTextboxTextLength();
			if (totalLength <= 0) {
				totalLength = 1;
			}
			tableIndex = 0;
			output = context.getNoteWriter();

			int footnoteStart = header.getMainTextLength();
			int footnoteEnd = header.getFootnoteTextLength() + footnoteStart;
			if (footnoteStart < footnoteEnd) {
				writeRange(
						footnoteStart,
						footnoteEnd,
						new SettingsSink[] { new FootnoteMarkerCallback(this,
								footnoteStart) }
				);
			}

			output.endDocument();
			headerCount = 0;
			output = context.getBodyWriter();

			int commentStart = header.getMainTextLength() + header.getFootnoteTextLength() + header.getHeaderTextLength();
			int commentEnd = header.getCommentTextLength() + commentStart;
			if (commentStart < commentEnd) {
				writeRange(
						commentStart,
						commentEnd,
						new SettingsSink[] { new CommentMarkerCallback(this,
								commentStart) }
				);
			}

			output.endDocument();
			footnoteIndex = 0;
			output = context.getHeaderWriter();

			int endnoteStart = header.getMainTextLength() + header.getFootnoteTextLength() + header.getHeaderTextLength()
					+ header.getCommentTextLength();
			int endnoteEnd = header.getEndnoteTextLength() + endnoteStart;
			if (endnoteStart < endnoteEnd) {
				writeRange(
						endnoteStart,
						endnoteEnd,
						new SettingsSink[] { new EndnoteMarkerCallback(this,
								endnoteStart) }
				);
			}

			output.endDocument();

			if (textboxTable != null) {
				int startCP = header.getMainTextLength() + header.getFootnoteTextLength() + header.getHeaderTextLength()
						+ header.getCommentTextLength() + header.getEndnoteTextLength();

				RunWriter runWriter = new RunWriter(this, startCP);

				if (runWriter.positionIndex != null) {
					int length = runWriter.positionIndex.size();
					for (int entryIndex = 0; entryIndex != length - 1; ++entryIndex) {
						TextboxEntry gripe = (TextboxEntry) runWriter.positionIndex.getData(entryIndex);

						if (gripe.shapeId <= 0 || gripe.isReused()) {
							continue;
						}

						int rik = gripe.shapeId;
						int begin = runWriter.positionIndex.getPosition(entryIndex);
						int end = runWriter.positionIndex.getPosition(entryIndex + 1);
						if (begin >= end) {
							continue;
						}

						int startIndex = begin + runWriter.startCp;
						int endIndex = runWriter.startCp + end;

						DocumentModel doc = runWriter.document.context.getDocument();
						runWriter.runProps = new PieceTable(doc, rik);
						runWriter.writer = runWriter.runProps.getHistory();

						if (startIndex < endIndex) {
							int flags = 0;

							SettingsSink[] sinks = new SettingsSink[1];

							sinks[flags] = new RunWriterOffset(runWriter, startIndex);
							Assert.assertTrue(startIndex < endIndex);
							Assert.assertTrue(!false);

							runWriter.charCount = 0;

							runWriter.layout.moveTo(startIndex);
							for (int i = 0; i <= flags; ++i) {
								sinks[i].clearFlag(startIndex);
							}

							ParaStyle defaultParaStyle = null;

							while (runWriter.layout.position < endIndex - 1) {
								runWriter.layout.cache.clear();
								ParaHeader paragraphHeading = runWriter.layout.readParagraph();

								defaultParaStyle = runWriter.document.resolveStyle(paragraphHeading);

								if (paragraphHeading.depth != runWriter.depth) {
									if (paragraphHeading.depth > runWriter.depth) {
										while (paragraphHeading.depth > runWriter.depth) {
											runWriter.writer.startTable();
											GroupState group = new GroupState();
											runWriter.depth = runWriter.depth + 1;
											group.level = runWriter.depth;

											runWriter.pendingStarts.push(group);
										}
									} else {
										while (paragraphHeading.depth < runWriter.depth) {
											GroupState group = (GroupState) runWriter.pendingStarts.pop();

											runWriter.writer.writeTableProps(group.tableProperties);
											runWriter.writer.endTable();
											runWriter.depth = runWriter.depth - 1;
										}
									}
								}

								if (paragraphHeading.inTable) {
									if (!runWriter.pendingStarts.isEmpty()) {
										GroupState group = (GroupState) runWriter.pendingStarts.peek();

										if (paragraphHeading.rowEnd) {
											group.markRowEnd();
										}

										runWriter.layout.attachGroup(group);
									} else {
										throw new AssertionError();
									}
								}

								runWriter.textLength = 0;

								boolean cellMarkWritten = false;
								while (runWriter.layout.hasMoreRuns()) {
									runWriter.layout.nextRun();

									ParagraphProps props = null;

									while (runWriter.layout.hasMoreChars() && runWriter.layout.hasMoreRuns()) {
										char ch = runWriter.layout.readChar();

										for (int i = 0; i <= flags; ++i) {
											sinks[i].setFlag(runWriter.layout.position);
										}

										if (props == null) {
											props = runWriter.layout.getProps(defaultParaStyle);
										}

										if (props.hasSymbol) {
											ch = props.symbol;
										}

										switch (ch) {
											case 1: { // HANDLE CHARACTER EMBEDED
												if (runWriter.inFieldCode) {
													cellMarkWritten = false;
													break;
												}
												if (runWriter.fieldStack.size() > 0) {
													FieldState featurePath = (FieldState) runWriter.fieldStack.peek();
													String r = featurePath.code.toUpperCase();

													if (featurePath.separated &&
															!r.contains(MarkerProps.PICTURE_FIELD) &&
															!r.contains(MarkerProps.EMBED_FIELD)) {
														cellMarkWritten = false;
														break;
													}
												}

												if (runWriter.charCount > 0) {
													runWriter.endParagraph(props);
												}

												runWriter.writePicture(props);
												cellMarkWritten = false;
												break;
											}
											case 2:
											case 3:
											case 5: {
												runWriter.appendChar(ch);
												cellMarkWritten = false;
												break;
											}
											case 7: {
												if (paragraphHeading.rowEnd) {
													++runWriter.textLength;
													cellMarkWritten = false;
												} else {
													cellMarkWritten = true;
													runWriter.appendChar('\n');
												}
												break;
											}
											case 8: {
												if (!runWriter.inFieldCode) {
													if (runWriter.charCount > 0) {
														runWriter.endParagraph(props);
													}
													runWriter.appendChar(ch);
												}
												cellMarkWritten = false;
												break;
											}
											case 13: {
												if (paragraphHeading.rowEnd) {
													++runWriter.textLength;
													cellMarkWritten = false;
												} else {
													runWriter.appendChar('\n');
													cellMarkWritten = false;
												}
												break;
											}
											case 11: { // BREAKS
												if (runWriter.charCount > 0) {
													runWriter.endParagraph(props);
												}

												runWriter.writeRun("\ue002", props);
												cellMarkWritten = false;
												break;
											}
											case 12: {
												runWriter.appendChar('\n');
												cellMarkWritten = false;
												break;
											}
											case 14: {
												ParagraphProps columnProps = runWriter.layout.getProps(defaultParaStyle);
												if (runWriter.charCount > 0) {
													runWriter.endParagraph(columnProps);
												}
												runWriter.writeRun("\ue001", columnProps);
												cellMarkWritten = false;
												break;
											}
											case 19: { // BEGIN FIELD
												if (runWriter.charCount > 0) {
													runWriter.endParagraph(props);
												}

												runWriter.inFieldCode = true;
												FieldState featurePath = new FieldState();
												runWriter.fieldStack.push(featurePath);
												cellMarkWritten = false;
												break;
											}
											case 20: { // SEPARATE
												runWriter.closeField(props);
												cellMarkWritten = false;
												break;
											}
											case 21: { // END
												FieldState featurePath = (FieldState) runWriter.fieldStack.peek();
												if (!featurePath.separated) {
													runWriter.closeField(null);
												}
												runWriter.fieldStack.pop();
												runWriter.writer.endField();
												cellMarkWritten = false;
												break;
											}
											case 30: { // NONBREAKING HYPHEN
												runWriter.appendChar('\u2011');
												cellMarkWritten = false;
												break;
											}
											case 31: { // NONREQ HYPHEN
												if (runWriter.charCount > 0) {
													runWriter.endParagraph(props);
												}

												runWriter.writeRun("\ue00b", props);
												cellMarkWritten = false;
												break;
											}
											case 40: { // CLOSE PAREN
												runWriter.appendChar(ch);
												cellMarkWritten = false;
												break;
											}
											default: {
												runWriter.appendChar(ch);
												cellMarkWritten = false;
												break;
											}
										}
									}

									if (runWriter.charCount > 0) {
										props = runWriter.layout.getProps(defaultParaStyle);
										runWriter.endParagraph(props);
									}
								}

								if (!paragraphHeading.rowEnd || runWriter.textLength <= 0) {
									runWriter.flushBuffer();
									runWriter.writer.writeParagraphProps(paragraphHeading.properties);
									runWriter.writer.endParagraph();
								}

								for (int i = 0; i <= flags; ++i) {
									if (sinks[i].hasFlag(runWriter.layout.position)) {
										sinks[i].clear();
									}
								}

								if (!paragraphHeading.rowEnd) {
									if (cellMarkWritten || paragraphHeading.cellEnd) {
										if (!runWriter.pendingStarts.isEmpty()) {
											GroupState group = (GroupState) runWriter.pendingStarts.peek();

											if (runWriter.textLength > 0) {
												CellProperties props = group.getCellProperties();

												runWriter.writer.writeCellProps(props);
												runWriter.writer.endTableCell();
											}

											group.endCell();
										} else {
											throw new AssertionError();
										}
									}
								} else {
									GroupState group = (GroupState) runWriter.pendingStarts.peek();

									if (runWriter.textLength > 0) {
										runWriter.writer.writeRowProps(group.rowProperties);
										runWriter.writer.endTableRow();
									}

									group.endRow();
								}
							}
						}

						runWriter.writer.endDocument();

						DocumentModel doc1 = runWriter.document.context.getDocument();
						PieceTable runProps = runWriter.runProps;

						doc1.textboxes.put(entryIndex, runProps);
					}
				}
			}

			hasPictures = true;

			output = context.getSinkWriter();
			SettingsSink[] callbacks = new SettingsSink[1];

			callbacks[0] = new LayoutCallback(this);

			writeRange(0, header.getMainTextLength(), callbacks);

			if (noteTable.getLastPosition() >= header.getMainTextLength()) {
				emitBookmark((FieldData) noteTable.getData(noteTable.size() - 1),
						noteTable.size() - 1);
			}

			setProgress(1000);

			this.context.getSinkWriter().endDocument();
			this.context.finish();

			if (openBookmarks.size() != 0) {
				throw new Exception();
			}

			if (!fieldStack.empty()) {
				throw new Exception();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void close() throws IOException {
		super.close();
		if (storage != null) {
			storage.close();
		}

		positionReader = null;
		noteTable = null;
		fieldMap = null;
		hyperlinkTable = null;
		relations = null;
		textboxTable = null;
		styleSheet = null;
		paragraphStyles = null;
		paragraphIndexes = null;
		tableStyles = null;
		tableRecords = null;
		footnoteRecords = null;
		bookmarkNames = null;
		bookmarkStarts = null;
		bookmarkEnds = null;
		footnoteRefs = null;
		footnoteTexts = null;
		endnoteRefs = null;
		endnoteTexts = null;
		commentTexts = null;
		commentStarts = null;
		commentEnds = null;
		commentRefs = null;
		usedBookmarks = null;
		bookmarkIndexes = null;
		tableWriter = null;
		fieldStack = null;
		walker = null;
		textBuffer = null;
		output = null;
		frameReader = null;
		openBookmarks = null;
		sectionStack = null;
	}

	private void writeText(String string, ParagraphProps props) {
		if (runLength != 0) {
			throw new AssertionError();
		}

		paragraphLength += string.length();

		if (props.props == null) {
			props.props = new KeyedPropertyBag();
		}

		KeyedPropertyBag properties = props.props.copy();
		properties.setProperty(126, BoolValue.TRUE);

		output.writeRunProps(properties);
		output.writeText(string);
		output.endRun();
	}

	private void flushRun(ParagraphProps props) {
		// Empty the buffer.
		flushBuffer();

		if (props != null) {
			output.writeRunProps(props.props);
		}

		output.endRun();

		runLength = 0;
	}

	private void emitBookmark(FieldData field, int cp) {
		if (field == null) {
			throw new AssertionError();
		}

		FrameRef frame = readFieldData(field);
		for (int i = 0; i <= 2; ++i) {
			int value = headerIndexes[i].get(cp, -1);

			if (value != -1) {
				frame.setProperty(FrameRef.HEADER_KEYS[i], IntProperty.valueOf(value));
			}

			value = footerIndexes[i].get(cp, -1);

			if (value != -1) {
				frame.setProperty(FrameRef.FOOTER_KEYS[i], IntProperty.valueOf(value));
			}
		}

		output.writeSectionProps(frame);
		output.endSection();
	}

	private void flushBuffer() {
		if (textLength > 0) {
			output.writeText(CharBuffer.wrap(textBuffer, 0, textLength));
		}

		textLength = 0;
	}

	@Override
	public final void setStyle(StyleDef grpprl, int hack) {
		int propId = context.indexOfStyle(grpprl);
		paragraphIndexes.append(hack, propId);
	}

	@Override
	public final void setParagraphProps(WordPropertySet run, int hack) {
		int parent = context.indexOfRun(run);

		paragraphStyles.append(hack, parent);
	}

	@Override
	public final void applyStyle(StyleDef grpprl, int hack) {
		int propId = context.indexOfStyle(grpprl);
		tableStyles.append(hack, propId);
	}

	@Override
	public final int getFlagValue(int cord) {
		if (styleSheet == null) {
			throw new AssertionError();
		}
		return styleSheet.lookupIndex(cord);
	}

	/** A font of the font table, added to the model's fonts. */
	final void addFont(int index, String name) {
		fontIndexes.append(index, context.indexOfName(name));
	}

	@Override
	public final int indexOfPicture(int font) {
		return fontIndexes.get(font, -1);
	}

	@Override
	public final DocHeader getHeader() {
		return header;
	}

	@Override
	public final TextContext getFormat() {
		return context;
	}

	@Override
	public final int getIntValue(int cp) {
		return paragraphIndexes.get(cp);
	}

	@Override
	public final int getShortValue(int hack) {
		return paragraphStyles.get(hack, -1);
	}

	@Override
	public final int getLongValue(int hack) {
		if (!strictChecks) {
			if (hack == 0) {
				throw new AssertionError();
			}
		}
		return tableStyles.get(hack - 1, -1);
	}

	private void writeRange(int first, int limit, SettingsSink[] callbacks) throws IOException {
		Assert.assertTrue(first < limit);
		Assert.assertTrue(callbacks != null);

		runLength = 0;
		walker.moveTo(first);

		for (SettingsSink callback : callbacks) {
			callback.clearFlag(first);
		}

		bookmarkStartIndex = 0;
		bookmarkEndIndex = 0;
		shapeStartIndex = 0;
		shapeEndIndex = 0;

		emitBookmarks(first);
		emitRangeEnds(first);

		if (footnoteRefs != null) {
			footnoteRefs.startAt(first);
		}

		if (endnoteRefs != null) {
			endnoteRefs.startAt(first);
		}

		while (walker.position < limit) {
			checkCancelled();

			walker.cache.clear();
			ParaHeader paragraphHeading = walker.readParagraph();
			if (paragraphHeading == null) {
				continue;
			}

			ParaStyle defaultParaStyle = resolveStyle(paragraphHeading);

			if (paragraphHeading.depth != nestingDepth) {
				if (paragraphHeading.depth > nestingDepth) {
					while (paragraphHeading.depth > nestingDepth) {
						output.startTable();
						GroupState group = new GroupState();
						nestingDepth = nestingDepth + 1;
						group.level = nestingDepth;

						sectionStack.push(group);
					}
				} else {
					while (paragraphHeading.depth < nestingDepth) {
						GroupState group = (GroupState) sectionStack.pop();

						output.writeTableProps(group.tableProperties);
						output.endTable();
						nestingDepth = nestingDepth - 1;
					}
				}
			}

			if (paragraphHeading.inTable) {
				if (sectionStack.isEmpty()) {
					if (!strictChecks) {
						throw new AssertionError();
					}
				} else {
					GroupState group = (GroupState) sectionStack.peek();
					if (paragraphHeading.rowEnd) {
						group.markRowEnd();
					}

					walker.attachGroup(group);
				}
			}

			paragraphLength = 0;

			boolean cellMarkWritten = false;

			while (walker.hasMoreRuns()) {
				walker.nextRun();
				ParagraphProps props = null;

				while (walker.hasMoreChars() && walker.hasMoreRuns()) {
					char ch = walker.readChar();

					for (int i = 0; i < callbacks.length; ++i) {
						callbacks[i].setFlag(walker.position);
					}

					if (walker.position % 100 == 0) {
						checkCancelled();
					}

					if (props == null) {
						props = walker.getProps(defaultParaStyle);
					}

					if (props.hasSymbol) {
						ch = props.symbol;
					}

					++processedChars;

					setProgress((int) (processedChars * 1000L / totalLength));

					switch (ch) {
						case '\u0001': { // HANDLE CHARACTER EMBEDED
							if (inFieldGroup) {
								cellMarkWritten = false;
								break;
							}

							if (fieldStack.size() > 0) {
								FieldState featurePath = (FieldState) fieldStack.peek();
								String r = featurePath.code.toUpperCase();

								if (featurePath.separated &&
										!r.contains(MarkerProps.PICTURE_FIELD) &&
										!r.contains(MarkerProps.EMBED_FIELD)) {
									cellMarkWritten = false;
									break;
								}
							}

							// Some text has been output.
							if (runLength > 0) {
								flushRun(props);
							}

							ResourceRef hyperlink = null;
							int anchor = props.dataOffset;

							if (anchor != -1) {
								hyperlink = new ResourceRef(storage, anchor, PlacementKind.Inline);
								setMaxIndex(hyperlink.getIndex());
							} else {
								hyperlink = new ResourceRef();
							}

							hyperlinks.add(hyperlink);

							int absoluteIndex = context.indexOfEmbeddedPart(hyperlink);
							if (hyperlink.handle.isValid()) {
								props.props.setProperty(121, IntProperty.valueOf(absoluteIndex));

								SizeValue target = hyperlink.getProps();
								if (target != null) {
									props.props.setProperty(122, target);
								}

								paragraphLength++;

								output.writeRunProps(props.props);
								output.writeText("\ue001");
								output.endRun();
							}
							cellMarkWritten = false;
							break;
						}
						case '\u0005': { // ANNOTATION
							if (output != context.getBodyWriter()) {
								int location = walker.position - 1;

								if (commentRefs != null) {
									int rID = commentRefs.indexAt(location);

									if (rID != -1) {
										int bookmarkID = bookmarkIndexes.get(rID, -1);
										if (bookmarkID != -1) {
											if (!usedBookmarks.contains(
													bookmarkID)) {
												output.startComment(bookmarkID);
												output.endComment(bookmarkID);
											} else {
												usedBookmarks.remove(bookmarkID);
											}
										}
									} else {
										appendChar('\u0005');
									}
								}

								cellMarkWritten = false;
								break;
							}

							if (runLength > 0) {
								flushRun(props);
							}

							// annotation marker
							writeText("\ue00a", props);
							cellMarkWritten = false;
							break;
						}
						case '\u0003': {
							appendChar(ch);
							cellMarkWritten = false;
							break;
						}
						case '\u0002': {
							if (footnoteRefs != null && footnoteRefs.isAt(walker.position - 1)) {
								appendChar((char) 0xE004);
								cellMarkWritten = false;
								break;
							}
							if (endnoteRefs != null && endnoteRefs.isAt(walker.position - 1)) {
								appendChar((char) 0xE003);
								cellMarkWritten = false;
								break;
							}
							if (runLength > 0) {
								flushRun(props);
							}
							if (output == context.getNoteWriter()) {
								writeText("\ue006", props);
							} else if (output == context.getHeaderWriter()) {
								writeText("\ue007", props);
							} else {
								appendChar(ch);
							}
							cellMarkWritten = false;
							break;
						}
						case '\r': {
							if (paragraphHeading.rowEnd) {
								++paragraphLength;
								cellMarkWritten = false;
							} else {
								appendChar('\n');
								cellMarkWritten = false;
							}
							break;
						}
						case '\b': {
							if (inFieldGroup) {
								cellMarkWritten = false;
								break;
							}

							if (runLength > 0) {
								flushRun(props);
							}

							KeyedPropertyBag set = new KeyedPropertyBag();

							set = props.props.copy();

							int location = walker.position - 1;
							ShapeAnchor info = (ShapeAnchor) fieldMap.getEntry(location);
							if (info != null) {
								int id = info.getShapeId();
								EscherContainer container = hyperlinkTable.findRecord(id);
								if (container != null) {
									Floatable image = new EscherShapeBuilder(container, info, this).getDocument();
									if (image != null) {
										set.setProperty(139, IntProperty.valueOf(context.indexOfTheme(image)));
										paragraphLength++;
										output.writeRunProps(set);
										output.writeText("\ue008");
										output.endRun();
									}
								}
							}

							cellMarkWritten = false;
							break;
						}
						case '\f': {
							if (hasPictures) {
								if (!noteTable.isAt(walker.position)) {
									ParagraphProps breakProps = walker.getProps(defaultParaStyle);

									if (runLength > 0) {
										flushRun(breakProps);
									}

									writeText("\ue000", breakProps);
									cellMarkWritten = false;
									break;
								}
								appendChar('\n');
							}
							cellMarkWritten = false;
							break;
						}

						case '\u000e': {
							ParagraphProps columnProps = walker.getProps(defaultParaStyle);
							if (runLength > 0) {
								flushRun(columnProps);
							}
							writeText("\ue001", columnProps);
							cellMarkWritten = false;
							break;
						}
						case '\u000b': { // BREAKS
							if (runLength > 0) {
								flushRun(props);
							}
							writeText("\ue002", props);
							cellMarkWritten = false;
							break;
						}
						case '\u0007': {
							if (paragraphHeading.rowEnd) {
								++paragraphLength;
								cellMarkWritten = false;
							} else {
								appendChar('\n');
								cellMarkWritten = true;
							}
							break;
						}
						case '\u001f': { // NONREQ HYPHEN
							if (runLength > 0) {
								flushRun(props);
							}

							writeText("\ue00b", props);
							cellMarkWritten = false;
							break;
						}
						case '\u001e': { // Non-breaking hyphen
							appendChar('\u2011');
							cellMarkWritten = false;
							break;
						}
						case '\u0013': { // HANDLE FIELDS
							if (runLength > 0) {
								flushRun(props);
							}

							inFieldGroup = true;

							FieldState featurePath = new FieldState();
							fieldStack.push(featurePath);
							cellMarkWritten = false;

							break;
						}
						case '\u0014': { // HANDLE FIELD SEPARATOR
							separateField(props);
							cellMarkWritten = false;
							break;
						}
						case '\u0015': { // HANDLE END
							// a field without a separator still has its code open
							if (!((FieldState) fieldStack.peek()).separated) {
								separateField(null);
							}

							fieldStack.pop();
							output.endField();
							cellMarkWritten = false;

							break;
						}
						default:
							appendChar(ch);
							cellMarkWritten = false;
							break;
					}

					if (footnoteRefs != null) {
						if (footnoteRefs.isAt(walker.position - 1)) {
							ParagraphProps clone = (ParagraphProps) props.clone();

							int index = footnoteRefs.currentIndex();
							int value = tableRecords.get(index, -1);

							if (value != -1) {
								clone.props.setProperty(125, IntProperty.valueOf(value));
								flushRun(clone);
							}
						}
						footnoteRefs.advanceTo(walker.position);
					}

					if (endnoteRefs != null) {
						if (endnoteRefs.isAt(walker.position - 1)) {
							ParagraphProps clone = (ParagraphProps) props.clone();

							int index = endnoteRefs.currentIndex();
							int value = footnoteRecords.get(index, -1);

							if (value != -1) {
								clone.props.setProperty(124, IntProperty.valueOf(value));
								flushRun(clone);
							}
						}
						endnoteRefs.advanceTo(walker.position);
					}

					emitBookmarks(walker.position);
					emitRangeEnds(walker.position);
				}

				if (runLength > 0) {
					props = walker.getProps(defaultParaStyle);
					flushRun(props);
				}
			}

			if (!paragraphHeading.rowEnd || paragraphLength <= 0) {
				flushBuffer();

				output.writeParagraphProps(paragraphHeading.properties);
				output.endParagraph();
			}

			for (int i = 0; i < callbacks.length; ++i) {
				if (callbacks[i].hasFlag(walker.position)) {
					callbacks[i].clear();
				}

			}

			if (!paragraphHeading.rowEnd) {
				if (cellMarkWritten || paragraphHeading.cellEnd) {
					if (!sectionStack.isEmpty()) {
						GroupState group = (GroupState) sectionStack.peek();
						if (paragraphLength > 0) {
							CellProperties props = group.getCellProperties();
							output.writeCellProps(props);
							output.endTableCell();
						}
						group.endCell();
					} else {
						throw new AssertionError();
					}
				}
			} else {
				GroupState group = (GroupState) sectionStack.peek();
				if (paragraphLength > 0) {
					output.writeRowProps(group.rowProperties);
					output.endTableRow();
				}
				group.endRow();
			}
		}
	}

	private void appendChar(char ch) {
		// this is the regular case, we are not in a field
		if (!inFieldGroup) {
			textBuffer[textLength] = ch;
			// next index
			textLength++;

			// full text buffer
			if (textLength == 512) {
				// flush text
				flushBuffer();
			}

			runLength++; // increment the counter
		} else {
			if (fieldStack.empty()) {
				throw new CorruptFileException();
			}

			FieldState featurePath = (FieldState) fieldStack.peek();
			// append text
			featurePath.code += ch;
		}

		paragraphLength++;
	}

	/**
	 * Emits the section entry before the note table's current index.
	 */
	final void finishLastSection() {
		int index = noteTable.currentIndex() - 1;
		emitBookmark((FieldData) noteTable.getData(index), index);
	}

	final ParaStyle resolveStyle(ParaHeader paragraphHeading) {
		ParaStyle result = null;

		if (paragraphHeading == null) {
			result = styleSheet.getNormalStyle();
		} else {
			IntProperty props = (IntProperty) paragraphHeading.properties.getProperty(0);
			if (props == null) {
				result = styleSheet.getNormalStyle();
			} else {
				result = (ParaStyle) styleSheet.getStyle(props.getValue());
			}
		}

		return result;
	}

	public final void addDrawing() {
		RunIndexer cfg = (RunIndexer) output;

		KeyedPropertyBag props = new KeyedPropertyBag();
		props.setProperty(1401, new StringProperty(((OfficeArtPosition) commentRefs.getData(headerCount)).name));

		int index = cfg.indexOfRunIn(props);

		bookmarkIndexes.append(headerCount, index);
		++headerCount;
	}

	public final void addFootnote() {
		RunIndexer cfg = (RunIndexer) output;

		KeyedPropertyBag footnote = new KeyedPropertyBag();
		footnote.setProperty(1500, IntProperty.valueOf(0));
		int index = cfg.indexOfRunIn(footnote);
		footnoteRecords.append(footnoteIndex, index);

		++footnoteIndex;
	}

	public final void addTable() {
		RunIndexer cfg = (RunIndexer) output;

		KeyedPropertyBag table = new KeyedPropertyBag();
		table.setProperty(1500, IntProperty.valueOf(0));
		int index = cfg.indexOfRunIn(table);
		tableRecords.append(tableIndex, index);

		++tableIndex;
	}

	private void separateField(ParagraphProps props) {
		inFieldGroup = false;
		MarkerProps marker = new MarkerProps();

		FieldState featurePath = (FieldState) fieldStack.peek();
		featurePath.separated = true;
		marker.setProperty(700, new StringProperty(featurePath.code));

		if (props != null && props.dataOffset != -1) {
			marker.setProperty(1, new BookmarkRef(BookmarkType.BOOKMARK, props.dataOffset, 0));
		}

		output.startField(marker);
	}

	private FrameRef readFieldData(FieldData field) {
		FrameRef bookmark = null;
		if (field.offset != -1) {
			long position = documentStream.position;

			documentStream.seek(SeekOrigin.begin, field.offset);
			int count = documentStream.readUnsignedShort();
			documentStream.setLimit(documentStream.position + count);

			try {
				bookmark = new FrameRef();
				frameReader.read(documentStream, bookmark);
			} catch (IOException e) {
				documentStream.resetLimit();
				bookmark = null;
			}

			documentStream.resetLimit();
			documentStream.seek(SeekOrigin.begin, position);
		} else {
			bookmark = new FrameRef();
		}

		return bookmark;
	}

	private int findBookmarkIndex(int cp) {
		int index = -1;
		for (int i = 0; i < commentStarts.size(); ++i) {
			if ((0xffff & commentStarts.ids.valueAt(i)) == cp) {
				int rik = commentTags.getId(i);
				int rID = commentRefs.lookup(rik);
				if (rID != -1) {
					index = bookmarkIndexes.get(rID, -1);
				} else {
					if (!DocumentWriter.strictChecks) {
						throw new AssertionError();
					}
				}

				break;
			}
		}

		return index;
	}

	private void emitBookmarks(int cp) {
		if (bookmarkStarts == null) {
			return;
		}

		while (bookmarkStartIndex < bookmarkStarts.size() && bookmarkStarts.getPosition(bookmarkStartIndex) < cp) {
			++bookmarkStartIndex;
		}
		while (bookmarkEndIndex < bookmarkEnds.size() && bookmarkEnds.getPosition(bookmarkEndIndex) < cp) {
			++bookmarkEndIndex;
		}
		boolean typeA = bookmarkStarts.getPosition(bookmarkStartIndex) == cp;
		boolean typeB = bookmarkEnds.getPosition(bookmarkEndIndex) == cp;
		if (!typeA && !typeB) {
			return;
		}

		flushBuffer();

		if (typeA) {
			int index = bookmarkStartIndex;
			do {
				if (bookmarkStarts.getPosition(index) != cp) {
					break;
				}
				StringListTable names = bookmarkNames;
				String nameBookmark;
				if (index >= names.names.size()) {
					nameBookmark = null;
				} else {
					nameBookmark = names.names.elementAt(index);
				}
				if (nameBookmark != null) {
					KeyedPropertyBag field = new KeyedPropertyBag();
					// start of the bookmark
					field.setProperty(400, new StringProperty(nameBookmark));

					// names starting with '_' are hidden bookmarks
					if (nameBookmark.charAt(0) == '_') {
						field.setProperty(401, BoolValue.TRUE);
					}

					output.startBookmark(field);

					RangeLabel anchor = (RangeLabel) bookmarkStarts.getData(index);
					openBookmarks.append(anchor.index, field);
				}

			} while (++index < bookmarkStarts.size() + 1);
		}

		if (typeB) {
			int index = bookmarkEndIndex;
			do {
				if (bookmarkEnds.getPosition(index) != cp) {
					break;
				}

				KeyedPropertyBag field = (KeyedPropertyBag) openBookmarks.get(index);
				if (field != null) {
					output.endBookmark(field);
					openBookmarks.delete(index);
				}
			} while (++index < bookmarkEnds.size() + 1);
		}
	}

	private void emitRangeEnds(int cp) {
		if (commentStarts != null) {
			while (commentStarts.getPosition(shapeStartIndex) < cp && shapeStartIndex != commentStarts.size() - 1) {
				++shapeStartIndex;
			}

			while (commentEnds.getPosition(shapeEndIndex) < cp && shapeEndIndex != commentEnds.size() - 1) {
				++shapeEndIndex;
			}

			boolean typeA = commentStarts.getPosition(shapeStartIndex) == cp;
			boolean typeB = commentEnds.getPosition(shapeEndIndex) == cp;
			if (typeA || typeB) {
				// Empty the buffer.
				flushBuffer();

				if (typeA) {
					int i = shapeStartIndex;

					for (; i < commentStarts.size() && commentStarts.getPosition(i) == cp; ++i) {
						int rik = commentTags.getId(i);
						int rID = commentRefs.lookup(rik);
						int bookmarkIndex = -1;
						if (rID != -1) {
							bookmarkIndex = bookmarkIndexes.get(rID, -1);
						}

						if (bookmarkIndex != -1) {
							output.startComment(bookmarkIndex);
							usedBookmarks.add(bookmarkIndex);
						} else {
							if (!DocumentWriter.strictChecks) {
								throw new AssertionError();
							}
						}
					}
				}

				if (typeB) {
					int i = shapeEndIndex;

					for (; i < commentEnds.size() && commentEnds.getPosition(i) == cp; ++i) {
						int bookmarkIndex = findBookmarkIndex(i);

						if (bookmarkIndex != -1) {
							if (!usedBookmarks.contains(bookmarkIndex)) {
								if (!DocumentWriter.strictChecks) {
									throw new AssertionError();
								}
							} else {
								output.endComment(bookmarkIndex);
							}
						} else {
							if (!DocumentWriter.strictChecks) {
								throw new AssertionError();
							}
						}
					}
				}
			}
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
