/*
 * Returns the part of a file's name after its last dot: an empty string for a trailing dot, or
 * null when there is no dot.
 */
package com.lanrobex.drawing;

import java.io.File;

public final class FileExtensionUtil
{
	public static String getExtension(File file)
	{
		String fileName = file.getName();
		int index = fileName.lastIndexOf('.');
		String extension = null;
		if (index >= 0)
		{
			index++;
			extension = fileName.substring(index, fileName.length());
		}
		return extension;
	}
}
