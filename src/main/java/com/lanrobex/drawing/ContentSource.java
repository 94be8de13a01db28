package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Serializable embedded part with a content type and a readable stream.
 */
public interface ContentSource extends Serializable {

	public String getContentType();
	public InputStream openStream() throws IOException;
	
}
