/*
 * Wraps another ContentSource and forwards both the content-type query and stream opening to it
 * unchanged, holding no other state.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;

public final class ForwardingSource implements ContentSource
{
	public ForwardingSource(ContentSource delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final String getContentType()
	{
		return delegate.getContentType();
	}

	@Override
	public final InputStream openStream() throws IOException
	{
		return delegate.openStream();
	}

	ContentSource delegate;
}
