/*
 * Saves the document on its own thread. The writer produces a temporary file, which is then copied
 * over the target; any existing target is first copied to a backup so it can be restored on
 * failure. Outcomes go to the optional listener field. cancel() interrupts the thread, and the
 * interrupt surfaces as a wrapped InterruptedException that the outer catch reports as
 * cancellation.
 */
package com.lanrobex.drawing;

import java.io.File;

final class DocumentSaver extends Thread
{
	private DocumentLoader loader;
	private DocumentFormat format;
	private File file;
	private DocumentWriter writer;
	private volatile boolean failed;
	SaveListener listener;

	DocumentSaver(DocumentLoader loader, File file, DocumentFormat format, DocumentWriter writer)
	{
		this.loader = loader;
		this.file = file;
		this.format = format;
		this.writer = writer;
	}

	@Override
	public synchronized void start()
	{
		super.start();
	}

	public void cancel()
	{
		this.interrupt();
	}

	public boolean isFailed()
	{
		return failed;
	}

	public void run()
	{
		DocumentModel docmodel = loader.layout.document;
		DocumentWriterBase documentwriterbase = loader.parser;
		WordDocument olestoragecontainer = loader.document;
		File tempFile = olestoragecontainer.getTempFile("save.tmp");
		try
		{
			class SaveProgressCallback extends NullProgressCallback
			{
				/**
				 * Starts at -1 so the first call reports even a value of 0.
				 */
				private int lastPercent;

				@Override
				public void setProgress(int percent)
				{
					int scaled;
					// Reported ten times larger, e.g. 42 as 420; a value equal to the last one is
					// skipped.
					scaled = percent * 10;
					if(listener != null && scaled != lastPercent)
					{
						if(percent < 1000)
							scaled = Math.min(9999, scaled);
						listener.onProgress(scaled);
					}
					lastPercent = scaled;
				}

				SaveProgressCallback()
				{
					super();
					lastPercent = -1;
				}
			}

			writer.write(tempFile, docmodel, olestoragecontainer, documentwriterbase, new SaveProgressCallback());
			// The flag from cancel() is tested once write returns; the outer catch recognises the
			// wrapped cause.
			if(Thread.currentThread().isInterrupted())
				throw new RuntimeException(new InterruptedException("operation cancelled"));

			File backupFile = null;
			try
			{
				if(file.exists())
				{
					// Kept so a failed copy or commit can be undone below.
					backupFile = olestoragecontainer.getTempFile("backup.tmp");
					FileUtils.copyFile(file, backupFile);
				}
				FileUtils.copyFile(tempFile, file);
				if(documentwriterbase != null)
					if(writer.needsCommit())
					{
						documentwriterbase.commit(file, loader.progressListener);
					} else
					{
						docmodel.pendingChanges = null;
					}
				loader.file = file;
				loader.format = format;
				if(listener != null)
					listener.onSaved();
			}
			catch(Exception exception)
			{
				// put the previous document back from the backup copy
				if(backupFile != null)
					try
					{
						FileUtils.copyFile(backupFile, file);
					}
					catch(Exception ignored) { }
				if(listener != null)
					listener.onError("error occurred during saving", exception);
			}
			finally
			{
				tempFile.delete();
				if(backupFile != null)
					backupFile.delete();
				failed = true;
			}
		}
		catch(Exception exception)
		{
			// Write failures and cancellation land here; a wrapped cause is unwrapped for the
			// listener.
			tempFile.delete();
			Throwable throwable = exception.getCause();
			if(throwable instanceof InterruptedException)
			{
				if(listener != null)
					listener.onCancelled();
			} else
			if(listener != null)
				listener.onError("unexpected error occurred during saving", throwable != null ? throwable : exception);
		}
	}

}
