package com.lanrobex.office.powerpoint;

import com.lanrobex.drawing.ConversionListener;
import com.lanrobex.drawing.ConversionTask;
import com.lanrobex.drawing.DocumentReader;
import com.lanrobex.drawing.PowerPointException;
import com.lanrobex.drawing.PptReader;
import com.lanrobex.drawing.PptxReader;
import com.lanrobex.drawing.PresentationContext;
import com.lanrobex.drawing.ReadSource;
import com.lanrobex.drawing.ReaderRegistry;
import com.lanrobex.drawing.SynchronizedWriter;

/**
 * One opened presentation. startSession reads the file on a thread of its own: the reader that
 * ReaderRegistry gives for the file's extension (.pptx, .ppt) reads it into a ReadSource, and the
 * reader's ConversionTask builds the slides into the PresentationContext. The status listener is
 * told started, progress, ready (or the exception) and ended.
 */
public class DocumentSession {

	static {
		ReaderRegistry.register("pptx", PptxReader.class);
		ReaderRegistry.register("ppt", PptReader.class);
	}

	public DocumentSessionStatusListener statusListener;

	private final PresentationContext context;

	private Thread worker;

	private volatile ConversionTask task;

	public DocumentSession(PresentationContext context) {
		this.context = context;
	}

	public final PresentationContext getPPTContext() {
		return context;
	}

	public final synchronized void startSession() {
		if (worker != null) {
			return;
		}
		if (statusListener != null) {
			statusListener.onSessionStarted();
		}
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				load();
			}
		}, "DocumentSession");
		worker.start();
	}

	/**
	 * Stops a conversion that still runs and lets the session's temporary files go.
	 */
	public final synchronized void endSession() {
		ConversionTask running = task;
		if (running != null) {
			running.cancelled = true;
		}
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
		context.getBitmapCache().heapCache.evictAll();
		context.getTempFileManager().clear();
		if (statusListener != null) {
			statusListener.onSessionEnded();
		}
	}

	private void load() {
		final Exception[] failure = new Exception[1];
		try {
			DocumentReader reader = ReaderRegistry.createReader(context.getFile());
			if (reader == null) {
				throw new PowerPointException();
			}
			ReadSource source = new ReadSource();
			ConversionTask conversion = reader.open(source, context.getTempFileManager());
			conversion.setListener(new ConversionListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onProgress(int progress) {
					if (statusListener != null) {
						statusListener.onDocumentProgressChanged(progress);
					}
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onError(Exception exception) {
					failure[0] = exception;
				}
			});
			task = conversion;
			conversion.execute(new SynchronizedWriter(context), source);
			task = null;
			reader.collectGarbage();
			if (conversion.cancelled) {
				return;
			}
		} catch (Exception e) {
			failure[0] = e;
		}
		if (statusListener != null) {
			if (failure[0] != null) {
				statusListener.onDocumentException(failure[0]);
			} else {
				statusListener.onDocumentReady();
			}
		}
	}
}
