package com.lanrobex.drawing;

import java.io.File;
import java.io.IOException;

/**
 * Base of the document readers: DocumentWriter (.doc), RelationContext (.docx) and
 * PlainTextReader (.txt). The loader calls {@link #load(File)} on its own thread, then
 * {@link #parse} on the loading thread. parse hands the reader the document's working folder,
 * the import target (a {@link TextContext}, whose writers fill the text model) and the progress
 * callback, runs {@link #write()} and closes the reader.
 * <p>
 * Failures leave parse wrapped in a RuntimeException whose cause tells the loader what happened:
 * an InterruptedException (see {@link #checkCancelled()}) is a cancel, a
 * {@link DocumentRejectedException} a refused document (a missing or wrong password), anything
 * else an error.
 */
public abstract class DocumentWriterBase {

	/** The file being read. */
	protected transient File sourceFile;

	/** The document's working folder. */
	protected transient WordDocument document;

	/** The import target that parse hands in; its writers fill the text model. */
	protected transient TextContext context;

	/**
	 * The loader's progress callback. Its status is the password that the user gave, or null.
	 */
	protected transient ProgressCallback passwordProvider;

	/** Whether the file is encrypted and needs the password. */
	protected transient boolean encrypted;

	/**
	 * Opens the file and reads what the reader needs before parsing.
	 *
	 * @return the result of {@link #openDocument()}
	 */
	public final boolean load(File file) throws IOException {
		this.sourceFile = file;
		return openDocument();
	}

	/**
	 * Reads the file's header. The default reads nothing and returns true.
	 */
	protected boolean openDocument() throws IOException {
		return true;
	}

	/**
	 * Reads the document into context's writers.
	 */
	public final void parse(WordDocument document, TextContext context, ProgressCallback progress) {
		this.document = document;
		this.context = context;
		this.passwordProvider = progress;
		try {
			write();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			try {
				close();
			} catch (Exception ignored) {
				// a failure to release does not hide how parsing ended
			}
		}
	}

	/**
	 * Writes the document's content into the writers of {@link #context}: the readers start with
	 * the context's styles, write the text through its writers and end with its finish().
	 */
	protected abstract void write() throws Exception;

	/**
	 * Called once the file has been saved to file: it is the reader's source from now on.
	 */
	public void commit(File file, ProgressCallback progress) throws IOException {
		this.sourceFile = file;
		load(file, progress);
	}

	/**
	 * Binds the reader to a new source file after a save. The default opens it again.
	 */
	public void load(File file, ProgressCallback progress) throws IOException {
		load(file);
	}

	/**
	 * Whether a save must hand the saved file back to the reader through {@link #commit}.
	 */
	public boolean needsCommit() {
		return false;
	}

	/**
	 * Saves the model to target in this reader's format. The readers write no format back.
	 */
	public void write(File target, DocumentModel model, WordDocument storage,
			DocumentWriterBase source, ProgressCallback progress) throws IOException {
		throw new UnsupportedOperationException("saving is not supported");
	}

	/**
	 * Whether the reader reads its source as binary records; a text reader does not.
	 */
	protected boolean usesBinaryMode() {
		return true;
	}

	/** Hook: a password has opened the file. */
	protected void onDecrypted() {
	}

	/** Reports progress in thousandths. */
	protected final void setProgress(int value) {
		if (passwordProvider != null) {
			passwordProvider.setProgress(value);
		}
	}

	/**
	 * Stops the reader when the loading thread has been interrupted: parse then ends with an
	 * InterruptedException as the cause.
	 */
	protected final void checkCancelled() {
		if (Thread.currentThread().isInterrupted()) {
			DocumentWriterBase.<RuntimeException> throwUnchecked(
					new InterruptedException("operation cancelled"));
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/** Releases what the reader holds. */
	public void close() throws IOException {
		context = null;
	}
}
