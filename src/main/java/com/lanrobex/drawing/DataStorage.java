package com.lanrobex.drawing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The clipboard of the Word view: a named folder in the app's cache ({@link #location}) where a
 * copy keeps its rich model, next to the system clipboard that holds the copy's plain text. A
 * paste takes the stored model while the clipboard still holds its text, else the clipboard's
 * plain text.
 */
public abstract class DataStorage {

	private final Context context;
	private final String name;

	/** The folder the clipboard's model is kept in; set by initialize(). */
	protected WordDocument location;

	protected DataStorage(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/** Opens the clipboard's folder. */
	public final void initialize() {
		location = new WordDocument(new File(context.getCacheDir(), name));
	}

	/** Discards the stored model before a new copy is stored. */
	public final void prepare() throws IOException {
		DocumentModel.discard(location);
	}

	/** Ends the use of the clipboard's folder. */
	public final void release() {
		location = null;
	}

	/** Whether there is anything to paste: text on the system clipboard or a stored model. */
	public final boolean hasClipboardData() {
		return getClipboardText() != null || location.getFile(DocumentModel.MODEL_FILE).exists();
	}

	/**
	 * Whether a paste takes plain text: no model is stored, or it cannot be read, or the system
	 * clipboard holds other text than the stored model (something was copied elsewhere since).
	 */
	public final boolean isPlainText() {
		if (!location.getFile(DocumentModel.MODEL_FILE).exists()) {
			return true;
		}
		DocumentModel model = new DocumentModel(location, true, true);
		if (model.status == 2) {
			return true;
		}
		CharSequence text = getClipboardText();
		if (text == null) {
			return false;
		}
		DocumentStory story = model.mainText;
		return !text.toString().equals(story.getText(0, story.getTotalLength()).toString());
	}

	/** The text on the system clipboard, or null. */
	public final CharSequence getClipboardText() {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard == null || !clipboard.hasPrimaryClip()) {
			return null;
		}
		ClipData clip = clipboard.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0) {
			return null;
		}
		return clip.getItemAt(0).coerceToText(context);
	}
}
