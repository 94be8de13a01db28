/*
 * Loads a document on a background thread. The constructor picks a parser by format, runs its load
 * step synchronously on the calling thread, builds the DocumentModel and DocumentRange, and hooks
 * an offset listener into the main text's table cache. After start, run parses into the document
 * while the progress and offset listeners forward events to whatever LoaderCallback is set at that
 * moment. The outcome is then reported through onLoaded, onInterrupted, onLoadRejected or onError.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.charset.Charset;

final class DocumentLoader extends Thread {

	private volatile boolean finished = false;

	volatile DocumentFormat format;

	volatile File file;

	final DocumentWriterBase parser;
	final WordDocument document;
	final String title;
	private final boolean success;

	final ProgressCallback progressListener;
	private final TableWriterListener offsetListener;

	final DocumentRange layout;
	private final DocumentModel session;
	private final DocumentStory pageRenderer;
	/**
	 * Volatile because setListener may be called from another thread while run reads it; every use
	 * checks for null, so events raised before a listener is set are lost.
	 */
	volatile LoaderCallback listener;

	public DocumentLoader(Context context, File file, WordDocument document,
			DocumentFormat format, String title) {
		super("Document Loader");

		Preconditions.checkNotNull(format);
		this.format = format;
		// PLAIN_TEXT reads its charset from the default shared preferences, falling back to the
		// platform default; UNKNOWN or any other format throws before the file is touched.
		switch (format) {
		case DOC:
			parser = new DocumentWriter();
			break;
		case DOCX:
			parser = new RelationContext();
			break;
		case PLAIN_TEXT:
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			String defaultCharset = Charset.defaultCharset().name();
			String preferenceValue = pref.getString("pref_key_word_text_file_encoding", defaultCharset);
			parser = new PlainTextReader(preferenceValue);
			break;
		case UNKNOWN:
		default:
			throw new IllegalArgumentException("bad format: " + file);
		}
		this.file = file;
		this.document = document;
		this.title = title;

		// create listeners
		progressListener = new LoaderProgressListener(this);
		offsetListener = new LoaderOffsetListener(this);

		// parse
		try {
			// Any failure here becomes a RuntimeException, so no loader is returned for a file
			// that cannot be loaded.
			success = parser.load(file);
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		// update layout
		session = new DocumentModel(this.document, true);
		layout = DocumentRange.of(session);
		pageRenderer = session.mainText;
		TableWriter storage = pageRenderer.getTableCache();
		// Gives the table cache the offset listener, so page start and end events reach the
		// LoaderCallback during parsing.
		storage.listener = offsetListener;
	}

	// finish handling

	public final boolean isFinished() {
		return finished;
	}

	public final void markFinished() {
		this.finished = true;
	}

	public final void cancel() {
		// Only interrupts the thread; run reports onInterrupted when the resulting exception
		// carries an InterruptedException as its cause.
		interrupt();
	}

	public final void setListener(LoaderCallback listener) {
		this.listener = listener;
	}

	public final DocumentRange getLayout() {
		return layout;
	}

	public final WordDocument getDocument() {
		return document;
	}

	@Override
	public final void run() {
		DocumentModel session = this.session;
		// The ChangeTracker is created once and kept on the session for later use.
		if (session.tracker == null) {
			session.tracker = new ChangeTracker(session);
		}
		ChangeTracker tracker = session.tracker;
		try {
			parser.parse(this.document, tracker, progressListener);
			// finished is set before onLoaded, so the callback already sees isFinished as true.
			finished = true;
			if (listener != null) {
				listener.onLoaded();
			}
		} catch (final Exception e) {
			// The outcome is chosen from e.getCause(); an exception with no cause, or with a cause
			// of another kind, is passed to onError.
			Throwable cause = e.getCause();
			if (cause instanceof InterruptedException) {
				if (listener != null) {
					listener.onInterrupted();
				}
			} else if (cause instanceof DocumentRejectedException) {
				if (listener != null) {
					listener.onLoadRejected();
				}
			} else {
				if (listener != null) {
					listener.onError(
							"unexpected error occurred while loading document",
							cause != null ? cause : e);
				}
			}
		}
	}
}
