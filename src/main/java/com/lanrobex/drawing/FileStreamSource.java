/*
 * Supplies content from a file together with a fixed content type, opening a fresh FileInputStream
 * on every openStream call.
 */
package com.lanrobex.drawing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileStreamSource implements ContentSource
{
	private File file;
	private String contentType;

	public FileStreamSource(File file, String type)
	{
		this.file = file;
		contentType = type;
	}

	@Override
	public final String getContentType()
	{
		return contentType;
	}

	@Override
	public final InputStream openStream()
	{
		try
		{
			return new FileInputStream(file);
		}
		catch (FileNotFoundException e)
		{
			// A missing file leaves as an undeclared FileNotFoundException; rethrow never returns,
			// so the throw keyword here only ends the method without a return value.
			throw rethrow(e);
		}
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
