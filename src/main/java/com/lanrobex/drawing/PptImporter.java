/*
 * Turns the byte streams of a binary presentation into records in source, through calls that must
 * come in a fixed order. readDocument walks the user edits newest first from a given offset and
 * fills persistOffsets and documentPersistId. processDocument then looks up the document
 * container, reads it and each slide, master and notes container it lists, and queues the offsets
 * of their drawings in drawings. readDocumentStream parses the queued drawings with context and
 * picks out the masters' placeholder shapes. readPictures needs the drawing group set by that step
 * and writes each stored picture to a temporary file; most field reads go through u16 and i32,
 * which give 0 past the end of the data.
 */
package com.lanrobex.drawing;

import com.lanrobex.office.TempFileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the streams of a binary presentation (.ppt) into a ReadSource for SlideConverter: the
 * current user atom gives the last edit; the edits' persist directories give where each persist
 * object lies; the document container ("/", "DocumentContainer") and every slide, master and notes
 * container ("/", "SlideContainer" | "MainMasterContainer" | "NotesContainer", persist id) are read
 * into ContainerRecords, their OfficeArt drawings through PptRecordFactory; the pictures of the
 * picture store go to temporary files ("/", "OliveArtPicture", offset in the Pictures stream).
 */
public final class PptImporter {

	/**
	 * Receives every ContainerRecord and PictureRecord under its ContainerKey; processDocument and
	 * readPictures put into it without a null check, so it must be set before either runs.
	 */
	public ReadSource source;

	public PptReader reader;

	/**
	 * readPictures creates one file per picture through it, so it must be set before readPictures
	 * meets a picture it can copy.
	 */
	public TempFileManager tempFileManager;

	/**
	 * Reads the OfficeArt records of the drawings.
	 */
	public RecordFactory context = new PptRecordFactory();

	/**
	 * Told the reading's progress, from 0 to 10000.
	 */
	public ConversionListener progressListener = new ConversionListener() {
		// Each callback of the default listener does nothing, so reportProgress works when no
		// listener has been set.
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onProgress(int progress) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(Exception exception) {
		}
	};

	public byte[] summaryInfo;

	public byte[] docSummaryInfo;

	public boolean complete;

	/**
	 * The document stream given to readDocument; every container reader indexes into it, and
	 * processDocument returns at once while it is null.
	 */
	private byte[] document;

	/**
	 * Maps a persist id to the byte offset of its object in document; the first offset stored for
	 * an id is kept, and because edits are walked newest first, that is the newest one.
	 */
	private final Map<Integer, Integer> persistOffsets = new HashMap<Integer, Integer>();

	/**
	 * Taken from the newest edit only; 0 means not read yet, so a 0 in the newest edit lets an
	 * older edit supply the id.
	 */
	private int documentPersistId;

	/**
	 * Set by processDocument; readPictures needs it together with the drawing group container that
	 * readDocumentStream fills in.
	 */
	private DocumentContainer documentContainer;

	/**
	 * The OfficeArt drawings still to read: the content they belong to and where they lie.
	 */
	private final List<Object[]> drawings = new ArrayList<Object[]>();

	public final void reportProgress(int progress) {
		progressListener.onProgress(progress);
	}

	/**
	 * Copies the stream in 8 KB chunks until read returns no more bytes; the stream is left open
	 * for the caller to close.
	 */
	public static byte[] readStream(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = stream.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Reads that would run past the end give 0 instead of throwing, so a truncated record reads as
	 * zero fields.
	 */
	private static int u16(byte[] data, int offset) {
		return offset + 2 <= data.length ? LittleEndianBytes.readUShort(data, offset) : 0;
	}

	private static int i32(byte[] data, int offset) {
		return offset + 4 <= data.length ? LittleEndianBytes.readInt(data, offset) : 0;
	}

	/**
	 * An 8-byte record header holds version and instance in bytes 0-1, the type in bytes 2-3 and
	 * the body length in bytes 4-7.
	 */
	private static int type(byte[] data, int offset) {
		return u16(data, offset + 2);
	}

	/**
	 * Drops the 4 version bits, so a first header word of 0x0010 gives instance 1.
	 */
	private static int instance(byte[] data, int offset) {
		return u16(data, offset) >> 4;
	}

	/**
	 * Length of the record's body (without its 8-byte header), clipped to the data.
	 */
	private static int length(byte[] data, int offset) {
		// For example, a declared length of 100 with only 40 bytes after the header gives 40, and
		// a negative length gives 0, so every loop that steps by 8 plus this value moves forward
		// and ends.
		return Math.max(0, Math.min(i32(data, offset + 4), data.length - offset - 8));
	}

	/**
	 * The CurrentUserAtom of the "Current User" stream; null when the stream holds none.
	 */
	public final CurrentUserRecord readCurrentUser(byte[] data) {
		// Twenty bytes are needed because the int at byte 16 is read; the type is checked in the
		// first record header.
		if (data.length < 20 || type(data, 0) != 0x0FF6) {
			return null;
		}
		// Passes on the int at body offset 8, which is byte 16 of the stream.
		return new CurrentUserRecord(i32(data, 16));
	}

	/**
	 * Follows the user edits from the one at offset back to the first, filling the persist
	 * directory (later edits win).
	 */
	public final void readDocument(int offset, byte[] data) {
		this.document = data;
		int edit = offset;
		int guard = 0;
		// An edit offset of 0 ends the chain; 36 bytes cover the header and the 28 body bytes
		// read; the guard stops the walk after 1000 edits if the offsets form a longer cycle.
		while (edit > 0 && edit + 36 <= data.length && type(data, edit) == 0x0FF5 && guard++ < 1000) {
			int body = edit + 8;
			if (documentPersistId == 0) {
				documentPersistId = i32(data, body + 16);
			}
			// The body holds the previous edit's offset at 8, the persist directory's offset at 12
			// and the document persist id at 16.
			int directory = i32(data, body + 12);
			if (directory >= 0 && directory + 8 <= data.length && type(data, directory) == 0x1772) {
				int end = directory + 8 + length(data, directory);
				for (int at = directory + 8; at + 4 <= end;) {
					int entry = i32(data, at);
					// Each directory entry packs its first id in the low 20 bits and its count in
					// the high 12, followed by count offsets; for example 0x00300005 gives ids 5,
					// 6 and 7.
					int first = entry & 0xFFFFF;
					int count = (entry >>> 20) & 0xFFF;
					at += 4;
					for (int i = 0; i < count && at + 4 <= end; i++, at += 4) {
						Integer id = Integer.valueOf(first + i);
						// An id already present came from a newer edit, so the older offset is
						// skipped.
						if (!persistOffsets.containsKey(id)) {
							persistOffsets.put(id, Integer.valueOf(i32(data, at)));
						}
					}
				}
			}
			int previous = i32(data, body + 8);
			// An edit that names itself as previous would repeat forever, so that case ends the
			// walk.
			edit = previous == edit ? 0 : previous;
		}
	}

	/**
	 * Reads the document container and the slides, masters and notes it lists.
	 */
	public final void processDocument() {
		Integer offset = persistOffsets.get(Integer.valueOf(documentPersistId));
		// The type check makes sure the offset points at a DocumentContainer before it is read.
		if (document == null || offset == null || type(document, offset.intValue()) != 0x03E8) {
			return;
		}
		documentContainer = readDocumentContainer(offset.intValue());
		source.put(new ContainerKey("/", "DocumentContainer"), new ContainerRecord(0x03E8, documentContainer));
		// Lists that were never read stay null and are skipped; persist ids missing from
		// persistOffsets are skipped inside readContainer.
		ColorMapping[] lists = {documentContainer.slideIds, documentContainer.masterIds, documentContainer.notesIds};
		for (ColorMapping list : lists) {
			if (list == null) {
				continue;
			}
			for (ColorMapping.ColorMapPair pair : list.getPairs()) {
				readContainer(pair.atom.getPersistId());
			}
		}
		// The notes master is not in the three lists, so it is read by its own id; 0 means there
		// is none.
		if (documentContainer.documentInfo != null && documentContainer.documentInfo.notesMasterId != 0) {
			readContainer(documentContainer.documentInfo.notesMasterId);
		}
		// layouts of masters (title masters) are listed with the masters; slides refer to them
	}

	/**
	 * Dispatches on the record type at the persist offset and walks only its direct children,
	 * header by header; any other record type is ignored.
	 */
	private void readContainer(int persistId) {
		Integer offset = persistOffsets.get(Integer.valueOf(persistId));
		if (offset == null) {
			return;
		}
		int at = offset.intValue();
		int end = at + 8 + length(document, at);
		switch (type(document, at)) {
		case 0x03EE: {
			SlideContainer slide = new SlideContainer();
			for (int child = at + 8; child + 8 <= end; child += 8 + length(document, child)) {
				int kind = type(document, child);
				if (kind == 0x03EF) {
					readSlideAtom(child + 8, slide.slideAtom);
				} else if (kind == 0x040C) {
					// The drawing is not parsed here: its offset is queued so that
					// readDocumentStream can fill drawingContainer later.
					slide.drawing = new SlideDrawing();
					drawings.add(new Object[] {slide.drawing, Integer.valueOf(child)});
				} else if (kind == 0x07F0 && instance(document, child) == 1) {
					slide.textStyles = readColorScheme(child + 8);
				} else if (kind == 0x0FD9) {
					slide.headerFooter = readHeaderFooter(child);
				}
			}
			source.put(new ContainerKey("/", "SlideContainer", persistId), new ContainerRecord(0x03EE, slide));
			break;
		}
		case 0x03F8: {
			MainMasterContainer master = new MainMasterContainer();
			// Style atoms are collected in the order they appear; with none the array is empty.
			List<GuideRef> guides = new ArrayList<GuideRef>();
			for (int child = at + 8; child + 8 <= end; child += 8 + length(document, child)) {
				int kind = type(document, child);
				if (kind == 0x03EF) {
					readSlideAtom(child + 8, master.slideAtom);
				} else if (kind == 0x040C) {
					master.drawing = new SlideDrawing();
					drawings.add(new Object[] {master.drawing, Integer.valueOf(child)});
				} else if (kind == 0x07F0 && instance(document, child) == 1) {
					master.textStyles = readColorScheme(child + 8);
				} else if (kind == 0x0FA3) {
					guides.add(readMasterStyle(child));
				}
			}
			master.guides = guides.toArray(new GuideRef[guides.size()]);
			source.put(new ContainerKey("/", "MainMasterContainer", persistId), new ContainerRecord(0x03F8, master));
			break;
		}
		case 0x03F0: {
			NotesContainer notes = new NotesContainer();
			for (int child = at + 8; child + 8 <= end; child += 8 + length(document, child)) {
				int kind = type(document, child);
				if (kind == 0x03F1) {
					// The NotesAtom body holds the slide id at 0 and the flags at 4.
					notes.notesAtom.slideId = i32(document, child + 8);
					readFlags(u16(document, child + 12), notes.notesAtom);
				} else if (kind == 0x040C) {
					notes.drawing = new SlideDrawing();
					drawings.add(new Object[] {notes.drawing, Integer.valueOf(child)});
				} else if (kind == 0x07F0 && instance(document, child) == 1) {
					notes.textStyles = readColorScheme(child + 8);
				}
			}
			source.put(new ContainerKey("/", "NotesContainer", persistId), new ContainerRecord(0x03F0, notes));
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Flags 0x5, for example, set followMasterObjects and followMasterBackground and leave
	 * followMasterScheme false.
	 */
	private static void readFlags(int flags, SlideProperties properties) {
		properties.followMasterObjects = (flags & 0x1) != 0;
		properties.followMasterScheme = (flags & 0x2) != 0;
		properties.followMasterBackground = (flags & 0x4) != 0;
	}

	/**
	 * Bytes 4 to 11 of the SlideAtom body are not read.
	 */
	private void readSlideAtom(int at, SlideAtom atom) {
		atom.geom = i32(document, at);
		atom.masterId = i32(document, at + 12);
		atom.notesRefId = i32(document, at + 16);
		readFlags(u16(document, at + 20), atom);
	}

	/**
	 * Eight colours of 4 bytes each; the first three bytes become 0xRRGGBB and the fourth is
	 * ignored, so bytes 0x10 0x20 0x30 give 0x102030, and a colour past the end gives 0.
	 */
	private TextStyles readColorScheme(int at) {
		TextStyles scheme = new TextStyles();
		for (int i = 0; i < 8; i++) {
			int c = at + 4 * i;
			scheme.colors[i] = c + 3 <= document.length
					? ((document[c] & 0xFF) << 16) | ((document[c + 1] & 0xFF) << 8) | (document[c + 2] & 0xFF) : 0;
		}
		return scheme;
	}

	/**
	 * Only the flags at body offset 2 of each HeadersFootersAtom are kept; when there are several,
	 * the last one wins.
	 */
	private HeaderFooter readHeaderFooter(int at) {
		HeaderFooter headerFooter = new HeaderFooter();
		int end = at + 8 + length(document, at);
		for (int child = at + 8; child + 8 <= end; child += 8 + length(document, child)) {
			if (type(document, child) == 0x0FDA) {
				headerFooter.flags = u16(document, child + 10);
			}
		}
		return headerFooter;
	}

	private DocumentContainer readDocumentContainer(int at) {
		// The nested objects are created before the children are read because readEnvironment
		// writes into documentRecord and slideListInfo, and readSlideList writes into
		// environment.themeStyle.
		DocumentContainer container = new DocumentContainer();
		container.documentRecord = new DocumentRecord();
		container.documentRecord.slideList = new SlideList();
		container.slideListInfo = new SlideListInfo();
		container.slideListInfo.slideNumberInfo = new SlideNumberInfo();
		container.environment = new EnvironmentRecord();
		container.environment.themeStyle = new ThemeStyle();
		int end = at + 8 + length(document, at);
		for (int child = at + 8; child + 8 <= end; child += 8 + length(document, child)) {
			int body = child + 8;
			switch (type(document, child)) {
			case 0x03E9: {
				DocumentInfo info = new DocumentInfo();
				info.width = i32(document, body);
				info.height = i32(document, body + 4);
				info.notesWidth = i32(document, body + 8);
				info.notesHeight = i32(document, body + 12);
				info.zoomNumerator = i32(document, body + 16);
				info.zoomDenominator = i32(document, body + 20);
				info.notesMasterId = i32(document, body + 24);
				// Bytes 28 to 31 of the DocumentAtom body are skipped; the two flag bytes read as
				// false when they lie past the end.
				info.firstSlideNumber = u16(document, body + 32);
				info.sizeType = u16(document, body + 34);
				info.saveWithFonts = body + 36 < document.length && document[body + 36] != 0;
				info.omitTitlePlace = body + 37 < document.length && document[body + 37] != 0;
				container.documentInfo = info;
				// Copies the first slide number so that slideNumberInfo carries the same value as
				// documentInfo.
				container.slideListInfo.slideNumberInfo.firstNumber = info.firstSlideNumber;
				break;
			}
			case 0x03F2:
				readEnvironment(child, container);
				break;
			case 0x040B: {
				container.drawingGroup = new EscherDrawing();
				drawings.add(new Object[] {container.drawingGroup, Integer.valueOf(child)});
				break;
			}
			case 0x0FF0: {
				ColorMapping list = readSlideList(child, container.environment.themeStyle);
				// Instance 0 is the slide list, 1 the master list and 2 the notes list; a list
				// with another instance is still read, and its texts still go into themeStyle, but
				// it is not kept.
				int which = instance(document, child);
				if (which == 0) {
					container.slideIds = list;
				} else if (which == 1) {
					container.masterIds = list;
				} else if (which == 2) {
					container.notesIds = list;
				}
				break;
			}
			case 0x0FD9:
				// Only instance 3 is read, and it is read twice: once for the flags and once for
				// the texts.
				if (instance(document, child) == 3) {
					container.headerFooter = readHeaderFooter(child);
					container.documentRecord.headerFooter = readHeaderFooterTexts(child);
				}
				break;
			case 0x0401: {
				ShowSettings settings = new ShowSettings();
				// When the body is short, the colour falls back to red 255, green 0 and blue 0;
				// the flags are read at body offset 76.
				settings.color.red = body < document.length ? document[body] & 0xFF : 255;
				settings.color.green = body + 1 < document.length ? document[body + 1] & 0xFF : 0;
				settings.color.blue = body + 2 < document.length ? document[body + 2] & 0xFF : 0;
				settings.flags = u16(document, body + 76);
				container.showSettings = settings;
				break;
			}
			default:
				break;
			}
		}
		return container;
	}

	/**
	 * The locale comes from the first two body bytes of the atom; a text atom with instance 0 is
	 * the date, 2 the footer, and any other instance is ignored; each text is length / 2 UTF-16
	 * characters.
	 */
	private HeaderFooterInfo readHeaderFooterTexts(int at) {
		HeaderFooterInfo info = new HeaderFooterInfo();
		int end = at + 8 + length(document, at);
		for (int child = at + 8; child + 8 <= end; child += 8 + length(document, child)) {
			int kind = type(document, child);
			if (kind == 0x0FDA) {
				info.locale = new HeaderFooterInfo.LocaleId(u16(document, child + 8));
			} else if (kind == 0x0FBA) {
				HeaderFooterText text = new HeaderFooterText(TextBytes.readUnicode(document, child + 8, length(document, child) / 2));
				int which = instance(document, child);
				if (which == 0) {
					info.date = text;
				} else if (which == 2) {
					info.footer = text;
				}
			}
		}
		return info;
	}

	private void readEnvironment(int at, DocumentContainer container) {
		int end = at + 8 + length(document, at);
		for (int child = at + 8; child + 8 <= end; child += 8 + length(document, child)) {
			int kind = type(document, child);
			if (kind == 0x07D5) {
				int fontsEnd = child + 8 + length(document, child);
				// Each font entity stores its name as 32 UTF-16 characters (64 bytes); the name is
				// cut at its first NUL, so "Arial" padded with zeros becomes "Arial".
				for (int font = child + 8; font + 8 <= fontsEnd; font += 8 + length(document, font)) {
					if (type(document, font) == 0x0FB7) {
						String name = TextBytes.readUnicode(document, font + 8, 32);
						int zero = name.indexOf('\0');
						container.fonts.add(zero < 0 ? name : name.substring(0, zero));
					}
				}
			} else if (kind == 0x0FA3) {
				// One style object is shared by documentRecord and slideListInfo, and its type is
				// set to 4 after reading, replacing the instance that readMasterStyle stored.
				GuideRef style = readMasterStyle(child);
				container.documentRecord.guides = style;
				container.slideListInfo.centerGuide = style;
				style.type = 4;
			}
		}
	}

	/**
	 * A SlideListWithText: its SlidePersistAtoms and the texts that follow each; the texts are also
	 * kept in themeStyle by slide id and index.
	 */
	private ColorMapping readSlideList(int at, ThemeStyle themeStyle) {
		ColorMapping list = new ColorMapping();
		ColorMapping.ColorMapPair current = null;
		int end = at + 8 + length(document, at);
		// A SlidePersistAtom starts a new pair, and a TextHeaderAtom starts a text of the current
		// pair; records that come before the first persist atom, text headers included, fall to
		// the last branch and are skipped.
		for (int child = at + 8; child + 8 <= end;) {
			int kind = type(document, child);
			if (kind == 0x03F3) {
				current = new ColorMapping.ColorMapPair();
				SlideIdAtom atom = new SlideIdAtom();
				atom.persistId = i32(document, child + 8);
				atom.flags = i32(document, child + 12);
				atom.textCount = i32(document, child + 16);
				atom.refId = i32(document, child + 20);
				current.atom = atom;
				list.pairs.add(current);
				child += 8 + length(document, child);
			} else if (kind == 0x0F9F && current != null) {
				int next = child + 8 + length(document, child);
				int textEnd = next;
				// The text runs to the next text header or persist atom; for a header, a chars
				// atom, a style atom and then a new header, the text covers the first three
				// records.
				while (textEnd + 8 <= end && type(document, textEnd) != 0x0F9F && type(document, textEnd) != 0x03F3) {
					textEnd += 8 + length(document, textEnd);
				}
				ColorMapping.NotesColorMapEntry entry = new ColorMapping.NotesColorMapEntry();
				entry.atom = new ColorRef(i32(document, child + 8));
				entry.text = readText(document, child, textEnd);
				// The key puts the slide's refId in the high 32 bits and the text's index within
				// the slide in the low bits; refId 256 and the second text give (256 << 32) | 1.
				themeStyle.texts.put(((long) current.atom.getRefId() << 32) | current.texts.size(), entry.text);
				current.texts.add(entry);
				// Jumping to textEnd keeps the records of this text from being visited again.
				child = textEnd;
			} else {
				child += 8 + length(document, child);
			}
		}
		return list;
	}

	/**
	 * The text of the text records in data[from, to): its type (TextHeaderAtom), characters and
	 * runs of properties; null when there are no characters.
	 */
	static ThemeColorRef readText(byte[] data, int from, int to) {
		ThemeColorRef text = null;
		// A text header's type applies to the chars atom that follows it; a later chars atom
		// replaces an earlier text, and a style atom read before any chars atom is ignored.
		int type = 0;
		for (int at = from; at + 8 <= to; at += 8 + length(data, at)) {
			int kind = type(data, at);
			int size = length(data, at);
			if (kind == 0x0F9F) {
				type = i32(data, at + 8);
			} else if (kind == 0x0FA0 || kind == 0x0FA8) {
				text = new ThemeColorRef();
				text.textType = type;
				// 0x0FA0 holds UTF-16 text, size / 2 characters; 0x0FA8 holds one byte per
				// character.
				text.text = kind == 0x0FA0 ? TextBytes.readUnicode(data, at + 8, size / 2) : TextBytes.readBytes(data, at + 8, size);
			} else if (kind == 0x0FA1 && text != null) {
				readStyleRuns(data, at + 8, at + 8 + size, text);
			}
		}
		return text;
	}

	/**
	 * The paragraph runs, then the character runs of a StyleTextPropAtom.
	 */
	private static void readStyleRuns(byte[] data, int at, int end, ThemeColorRef text) {
		// The runs cover the text plus one more character, so "Hi" needs runs totalling 3; a count
		// of 0 or less counts as 1, so both loops advance until the runs are covered or the data
		// runs out.
		int total = text.text.length() + 1;
		int covered = 0;
		while (covered < total && at + 6 <= end) {
			int count = i32(data, at);
			int level = u16(data, at + 4);
			TextProperties properties = new TextProperties();
			// A paragraph run is a 4-byte count, a 2-byte level and then an exception; the
			// character runs start where the paragraph runs end, so each exception must be read to
			// its exact length.
			at = readParagraphException(data, at + 6, properties);
			text.paragraphRuns.add(new int[] {count, level});
			text.paragraphProperties.add(properties);
			covered += Math.max(1, count);
		}
		covered = 0;
		while (covered < total && at + 4 <= end) {
			int count = i32(data, at);
			TextProperties properties = new TextProperties();
			at = readCharacterException(data, at + 4, properties);
			text.characterRuns.add(new int[] {count});
			text.characterProperties.add(properties);
			covered += Math.max(1, count);
		}
	}

	/**
	 * A TextMasterStyleAtom: per level its paragraph and character exceptions.
	 */
	private GuideRef readMasterStyle(int at) {
		GuideRef style = new GuideRef();
		// The atom's instance is stored as the style type; the body starts with a 2-byte level
		// count, and at most 5 levels are read.
		style.type = instance(document, at);
		int levels = u16(document, at + 8);
		int offset = at + 10;
		int end = at + 8 + length(document, at);
		List<GuideEntry> entries = new ArrayList<GuideEntry>();
		for (int i = 0; i < levels && i < 5 && offset < end; i++) {
			// For instances 5 and above, each level is preceded by a 2-byte level value, which is
			// skipped.
			if (style.type >= 5) {
				offset += 2;
			}
			GuideValue properties = new GuideValue();
			offset = readParagraphException(document, offset, properties);
			offset = readCharacterException(document, offset, properties);
			GuideEntry entry = new GuideEntry();
			entry.properties = properties;
			// The same GuideValue object is stored in both fields of the entry.
			entry.guideValue = properties;
			entries.add(entry);
		}
		style.entries = entries.toArray(new GuideEntry[entries.size()]);
		return style;
	}

	/**
	 * A colour of the atoms (ColorIndexStruct): with index 0 to 7 a scheme colour (the index in the
	 * top byte, low 24 bits 0), else 0xFE in the top byte and RGB below it, so that black is no
	 * scheme index 0 to the text builders.
	 */
	private static int color(byte[] data, int at) {
		// Bytes 0x11 0x22 0x33 0x02 give 0x02000000; with a top byte of 0xFE or above 7 they give
		// 0xFE112233.
		int index = at + 3 < data.length ? data[at + 3] & 0xFF : 0xFE;
		if (index != 0xFE && index <= 7) {
			return index << 24;
		}
		return 0xFE000000 | ((data[at] & 0xFF) << 16) | ((data[at + 1] & 0xFF) << 8) | (data[at + 2] & 0xFF);
	}

	/**
	 * A TextPFException from at into properties; where it ends.
	 */
	private static int readParagraphException(byte[] data, int at, TextProperties properties) {
		// The fields follow in stored order, not in bit order: 0x0080 is read before 0x0010, and
		// so on; reordering these checks would shift every field after it. Any of the bits 0-3
		// brings a single 2-byte bullet flags field.
		int masks = i32(data, at);
		properties.paragraphMask = masks;
		at += 4;
		if ((masks & 0x000F) != 0) {
			properties.bulletFlags = u16(data, at);
			at += 2;
		}
		if ((masks & 0x0080) != 0) {
			properties.bulletChar = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x0010) != 0) {
			properties.fontId = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x0040) != 0) {
			properties.bulletScale = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x0020) != 0) {
			properties.font.index = color(data, at);
			at += 4;
		}
		if ((masks & 0x0800) != 0) {
			properties.alignment = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x1000) != 0) {
			properties.lineSpacing = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x2000) != 0) {
			properties.spaceBefore = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x4000) != 0) {
			properties.spaceWithin = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x0100) != 0) {
			properties.marL = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x0400) != 0) {
			properties.indent = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x8000) != 0) {
			properties.defaultTabSize = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x100000) != 0) {
			// The tab list is a 2-byte count followed by 4 bytes per tab: position, then
			// alignment.
			int count = u16(data, at);
			at += 2;
			properties.tabs = new TextProperties.TabList();
			properties.tabs.count = (short) count;
			properties.tabs.entries = new TabEntry[count];
			for (int i = 0; i < count; i++, at += 4) {
				TabEntry tab = new TabEntry();
				tab.position = (short) u16(data, at);
				tab.alignment = (short) u16(data, at + 2);
				properties.tabs.entries[i] = tab;
			}
		}
		if ((masks & 0x10000) != 0) {
			properties.verticalAlignment = (short) u16(data, at);
			at += 2;
		}
		// The three wrap bits share one 2-byte field.
		if ((masks & 0xE0000) != 0) {
			int wrap = u16(data, at);
			properties.flags.first = (wrap & 0x1) != 0;
			properties.flags.second = (wrap & 0x2) != 0;
			properties.flags.third = (wrap & 0x4) != 0;
			at += 2;
		}
		if ((masks & 0x200000) != 0) {
			properties.boolFlag = (short) u16(data, at);
			at += 2;
		}
		return at;
	}

	/**
	 * A TextCFException from at into properties; where it ends.
	 */
	private static int readCharacterException(byte[] data, int at, TextProperties properties) {
		// Any bit of the low 16 brings a single 2-byte style field; then come the fonts in the
		// order Latin, East Asian, complex and symbol, then size, the 4-byte colour and spacing,
		// again not in bit order.
		int masks = i32(data, at);
		properties.characterMask = masks;
		at += 4;
		if ((masks & 0xFFFF) != 0) {
			properties.styleBits = u16(data, at);
			at += 2;
		}
		if ((masks & 0x10000) != 0) {
			properties.latinFont = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x200000) != 0) {
			properties.eastAsianFont = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x400000) != 0) {
			properties.complexFont = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x800000) != 0) {
			properties.symbolFont = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x20000) != 0) {
			properties.size = (short) u16(data, at);
			at += 2;
		}
		if ((masks & 0x40000) != 0) {
			properties.color.value = color(data, at);
			at += 4;
		}
		if ((masks & 0x80000) != 0) {
			properties.spacing = (short) u16(data, at);
			at += 2;
		}
		return at;
	}

	/**
	 * Reads the OfficeArt drawings of the containers read by processDocument (data is the document
	 * stream); the masters' date, footer, slide number and header shapes are found by their
	 * placeholders.
	 */
	public final void readDocumentStream(byte[] data) {
		// The offsets were taken from the stream given to readDocument, so data must be that same
		// stream; only OfficeArt containers of type 0xF000 or 0xF002 are parsed, and a later one
		// replaces an earlier one.
		for (Object[] drawing : drawings) {
			int at = ((Integer) drawing[1]).intValue();
			int end = at + 8 + length(data, at);
			for (int child = at + 8; child + 8 <= end; child += 8 + length(data, child)) {
				int kind = type(data, child);
				if (kind != 0xF002 && kind != 0xF000) {
					continue;
				}
				ShapeChild record = context.readRecord(data, child);
				record.fillFields(data, child, context);
				if (!(record instanceof EscherContainer)) {
					continue;
				}
				// An EscherDrawing is the document's drawing group; every other queued drawing is
				// a slide, master or notes drawing.
				if (drawing[0] instanceof EscherDrawing) {
					((EscherDrawing) drawing[0]).container = (EscherContainer) record;
				} else {
					SlideDrawing slide = (SlideDrawing) drawing[0];
					slide.drawingContainer = (EscherContainer) record;
					findMasterShapes(slide, slide.drawingContainer.getGroupContainer());
				}
			}
		}
		// Clearing the queue means that a second call does nothing until processDocument queues
		// more drawings.
		drawings.clear();
	}

	/**
	 * Looks only at the direct children of the group; placeholder types 7 to 10 pick the date,
	 * slide number, footer and header shapes, and a later shape of the same type replaces an
	 * earlier one.
	 */
	private static void findMasterShapes(SlideDrawing slide, EscherContainer group) {
		if (group == null) {
			return;
		}
		List children = group.getChildRecords();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (!(child instanceof EscherContainer)) {
				continue;
			}
			ShapeChild data = ((EscherContainer) child).getClientData();
			PlaceholderInfo info = data instanceof PlaceholderShape ? ((PlaceholderShape) data).getPlaceholderAtom() : null;
			if (info == null) {
				continue;
			}
			switch (info.getPlaceholderType()) {
			case 0x07:
				slide.dateShape = (EscherContainer) child;
				break;
			case 0x08:
				slide.slideNumberShape = (EscherContainer) child;
				break;
			case 0x09:
				slide.footerShape = (EscherContainer) child;
				break;
			case 0x0A:
				slide.headerShape = (EscherContainer) child;
				break;
			default:
				break;
			}
		}
	}

	private static byte[] inflate(byte[] data) throws IOException {
		java.util.zip.Inflater inflater = new java.util.zip.Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				// A stream that ends early or needs a dictionary stops the loop, and the bytes
				// produced so far are returned.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buffer, 0, n);
			}
		} catch (java.util.zip.DataFormatException e) {
			// A DataFormatException is rethrown as an IOException that keeps the original as its
			// cause; the finally block ends the inflater on every path.
			IOException failure = new IOException(e.getMessage());
			failure.initCause(e);
			throw failure;
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	/**
	 * Copies the pictures of the picture store out of the Pictures stream into temporary files.
	 */
	public final void readPictures(byte[] pictures) throws IOException {
		// Without a drawing group read by readDocumentStream, there is no picture store to copy
		// from.
		if (documentContainer == null || documentContainer.drawingGroup == null || documentContainer.drawingGroup.container == null) {
			return;
		}
		EscherContainer store = documentContainer.drawingGroup.container.getBlipStore();
		if (store == null) {
			return;
		}
		List entries = store.getChildRecords();
		for (int i = 0; i < entries.size(); i++) {
			if (!(entries.get(i) instanceof BlipStoreEntry)) {
				continue;
			}
			BlipStoreEntry entry = (BlipStoreEntry) entries.get(i);
			// The entry's index is used as the byte offset of the picture's record in the pictures
			// array; its whole header must fit.
			int at = entry.getIndex();
			if (at < 0 || at + 8 > pictures.length) {
				continue;
			}
			int kind = type(pictures, at);
			int size = length(pictures, at);
			int instance = instance(pictures, at);
			// the picture's UID(s) come first, then, for metafiles, a 34-byte header
			boolean twoIds;
			int header;
			ImageType format;
			String suffix;
			switch (kind) {
			case 0xF01A:
				format = ImageType.EMF;
				suffix = ".emf";
				twoIds = instance == 0x3D5;
				header = 34;
				break;
			case 0xF01B:
				format = ImageType.WMF;
				suffix = ".wmf";
				twoIds = instance == 0x217;
				header = 34;
				break;
			case 0xF01D:
			case 0xF02A:
				format = ImageType.JPG;
				suffix = ".jpg";
				twoIds = instance == 0x46B || instance == 0x6E3;
				header = 1;
				break;
			case 0xF01E:
				format = ImageType.PNG;
				suffix = ".png";
				twoIds = instance == 0x6E1;
				header = 1;
				break;
			case 0xF01F:
				format = ImageType.DIB;
				suffix = ".bmp";
				twoIds = instance == 0x7A9;
				header = 1;
				break;
			default:
				continue;
			}
			// For example, a PNG with instance 0x6E1 skips 16 * 2 + 1 = 33 bytes, and an EMF with
			// instance 0x3D5 skips 32 + 34 = 66.
			int skip = 16 * (twoIds ? 2 : 1) + header;
			if (skip > size) {
				continue;
			}
			byte[] picture = new byte[size - skip];
			// size is clipped by length(), so the copy stays within the pictures array.
			System.arraycopy(pictures, at + 8 + skip, picture, 0, picture.length);
			// a metafile's header says whether the data is deflated (compression 0)
			if (header == 34 && pictures[at + 8 + skip - 2] == 0) {
				picture = inflate(picture);
			}
			File file = tempFileManager.createTempFile(suffix);
			// The stream is closed even when the write fails.
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(picture);
			} finally {
				out.close();
			}
			// The key uses the picture's offset in the pictures stream, the same value the store
			// entry gives.
			source.put(new ContainerKey("/", "OliveArtPicture", at), new PictureRecord(file, format));
		}
	}
}
