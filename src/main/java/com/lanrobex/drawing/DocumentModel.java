package com.lanrobex.drawing;

import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The text model of one Word document: its main story and the sub-stories (notes, comments,
 * headers, text boxes), and the tables that the stories' property sets refer to by index:
 * styles (key 0), fonts (keys 100-103), list paragraph properties (key 209), pictures (key 121)
 * and floating objects (key 139).
 * <p>
 * Edits run between {@link #beginEdit()} and {@link #endEdit()}: each edit raises the version
 * that the stories' property stacks are read at, and collects its steps in {@link #undoLog}.
 */
public final class DocumentModel implements PartRegistry {

	private static int lastIdentity;

	/** Tells documents apart: a copy taken from a document carries that document's identity. */
	public int flags;

	/** The document's working folder; the stories' text files live there. */
	public final WordDocument storage;

	public DocumentStyleTable styles = new DocumentStyleTable();

	public FontTable fonts = new FontTable();

	/** List (numbering) property sets, by the index that paragraph key 209 holds. */
	public ArrayList paragraphProps = new ArrayList();

	/** List definitions. */
	public final ArrayList lists = new ArrayList();

	/** Objects attached to the document (comments' authors, settings). */
	public final ArrayList attachments = new ArrayList();

	/** Pictures, by the index that run key 121 holds. */
	final ArrayList<ContentSource> images = new ArrayList<ContentSource>();

	/** Floating objects (shapes, anchored pictures), by the index that run key 139 holds. */
	private final ArrayList<Floatable> floatables = new ArrayList<Floatable>();

	/** The colour schemes of the document's themes. */
	private final ArrayList<ThemeColorScheme> colorSchemes = new ArrayList<ThemeColorScheme>();

	/** Embedded objects. */
	private final ArrayList objects = new ArrayList();

	/** Where pictures copied in from elsewhere are kept. */
	public WordDocument imageStore;

	/** The main story. */
	public DocumentStory mainText;

	/** The stories by their index. */
	private final SparseArray<DocumentStory> stories = new SparseArray<DocumentStory>();

	/** Text-box stories, by the id of their shape. */
	public final SparseArray<DocumentStory> textboxes = new SparseArray<DocumentStory>();

	/** Run properties of runs being inserted, while their insertion is undoable. */
	public final ArrayList pendingProps = new ArrayList();

	/** The import target of the loader. */
	public ChangeTracker tracker;

	/** The version that the stories' property stacks are read at. */
	public int version;

	/** Edits made so far. */
	public int editCount;

	/** Whether the document has changed since it was loaded or saved. */
	public boolean dirty;

	/** The steps of the edit that is running, or null. */
	public UndoCommand undoLog;

	/** The command records of the stories since the last save. */
	public ByteArrayOutputStream pendingChanges;

	/** The file in the working folder that a stored model (the clipboard's) is kept in. */
	static final String MODEL_FILE = "model.dat";

	/** After opening a stored model: 0 read (or nothing stored yet), 2 unreadable. */
	public int status;

	/** How the model is used: 1 while an edit reads it or writes into it. */
	public int mode;

	/**
	 * A model with an empty main story, for a reader to fill (create) or for an edit to copy into.
	 */
	public DocumentModel(WordDocument storage, boolean create) {
		this.storage = storage;
		this.imageStore = storage;
		this.flags = ++lastIdentity;
		mainText = new DocumentStory(this, 0, create);
	}

	/**
	 * A model kept in storage (the clipboard): with load, the model stored there is read back;
	 * {@link #status} tells whether that worked.
	 */
	public DocumentModel(WordDocument storage, boolean create, boolean load) {
		this(storage, create);
		File file = storage.getFile(MODEL_FILE);
		if (load && file.exists()) {
			try {
				read(file);
				status = 0;
			} catch (Exception e) {
				status = 2;
			}
		}
	}

	/** State 1 stores the model in its working folder, where a later open reads it back. */
	public final void setState(int state) throws IOException {
		if (state == 1) {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(storage.getFile(MODEL_FILE)));
			try {
				out.writeInt(flags);
				out.writeInt(version);
				out.writeObject(styles);
				out.writeObject(fonts);
				out.writeObject(paragraphProps);
				out.writeObject(images);
				out.writeObject(floatables);
				out.writeObject(mainText);
			} finally {
				out.close();
			}
		}
	}

	private void read(File file) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			flags = in.readInt();
			version = in.readInt();
			styles = (DocumentStyleTable) in.readObject();
			fonts = (FontTable) in.readObject();
			paragraphProps = (ArrayList) in.readObject();
			images.clear();
			images.addAll((ArrayList<ContentSource>) in.readObject());
			floatables.clear();
			floatables.addAll((ArrayList<Floatable>) in.readObject());
			mainText = (DocumentStory) in.readObject();
			mainText.reattach(this);
		} finally {
			in.close();
		}
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/** Closes a stored model; code 0 discards what is stored. */
	public final void close(int code) throws IOException {
		if (code == 0) {
			discard(storage);
		}
	}

	/** Deletes the model stored in the working folder, if there is one. */
	static void discard(WordDocument storage) throws IOException {
		File file = storage.getFile(MODEL_FILE);
		if (file.exists() && !file.delete()) {
			throw new IOException("cannot delete " + file);
		}
	}

	/** Registers a story that has been made or read back for this model. */
	final void attachOwner(DocumentStory story) {
		stories.put(story.getDocId(), story);
	}

	/** Starts an edit: steps made from now on go to a new undo group. */
	public final void beginEdit() {
		version++;
		undoLog = new UndoCommand();
	}

	/** Ends the edit that {@link #beginEdit()} started and returns its steps. */
	public final UndoCommand endEdit() {
		UndoCommand command = undoLog;
		undoLog = null;
		editCount++;
		dirty = true;
		return command;
	}

	/** Keeps a story's command record until the next save. */
	final void write(int storyIndex, byte[] record, int length) throws IOException {
		if (pendingChanges == null) {
			pendingChanges = new ByteArrayOutputStream();
		}
		byte[] head = new byte[8];
		BitOps.putInt(head, 0, storyIndex);
		BitOps.putInt(head, 4, length);
		pendingChanges.write(head);
		pendingChanges.write(record, 0, length);
	}

	// pictures

	public final int addImage(ContentSource image) {
		images.add(image);
		return images.size() - 1;
	}

	@Override
	public final ContentSource getPart(int index) {
		return images.get(index);
	}

	@Override
	public final int size() {
		return images.size();
	}

	/** Lets go of a picture; its index stays taken. */
	public final void release(int index) {
		images.set(index, null);
	}

	// floating objects

	public final int addFloatable(Floatable floatable) {
		floatables.add(floatable);
		return floatables.size() - 1;
	}

	public final int addColorScheme(ThemeColorScheme colors) {
		colorSchemes.add(colors);
		return colorSchemes.size() - 1;
	}

	@Override
	public final ThemeColorScheme getColorScheme(int index) {
		return index >= 0 && index < colorSchemes.size() ? colorSchemes.get(index) : null;
	}

	public final Floatable getFloatable(int index) {
		return floatables.get(index);
	}

	public final int addObject(Object object) {
		objects.add(object);
		return objects.size() - 1;
	}

	// styles, fonts and lists

	public final Style getStyle(int index) {
		return styles.getStyleAt(index);
	}

	public final WordPropertySet getParagraphProps(int index) {
		return (WordPropertySet) paragraphProps.get(index);
	}

	/** Adds a list definition and returns its index among the list property sets. */
	public final int addListType(StyleDef definition) {
		paragraphProps.add(definition);
		return paragraphProps.size() - 1;
	}

	/** Adds a list (based on a definition, key 800) and returns its index: paragraph key 209. */
	public final int addList(StyleDef list) {
		paragraphProps.add(list);
		return paragraphProps.size() - 1;
	}

	public final void setParagraphProps(int index, WordPropertySet properties) {
		paragraphProps.set(index, properties);
	}

	public final int indexOfFont(WordPropertySet font) {
		return fonts.indexOfFont(font);
	}

	public final String getFontName(int index) {
		return fonts.fontNameAt(index);
	}

	@Override
	public final int indexOfName(String fontName) {
		int index = fonts.indexOf(fontName);
		if (index == -1) {
			FontDef font = new FontDef();
			font.setProperty(1700, new StringProperty(fontName));
			index = fonts.indexOfFont(font);
		}
		return index;
	}

	@Override
	public final String getName(int index) {
		return fonts.fontNameAt(index);
	}

	@Override
	public final FontDef getFont(int index) {
		return fonts.fontAt(index);
	}

	@Override
	public final DocumentStyleTable getRootRels() {
		return styles;
	}

	@Override
	public final WordPropertySet getProperties(int index) {
		return getParagraphProps(index);
	}

	/** The story of that index, or null. */
	public final DocumentStory getStory(int index) {
		return stories.get(index);
	}
}
