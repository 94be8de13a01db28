package com.ralrafen.android.rightswatch.ews;

import a.a.a.a.e_2;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class SoapConnection
{
	final a.a.a.a.i.b.e parameters;
	final a.a.a.a.b.d.a_2 serializer;
	a.a.a.a.b.c.h httpConnection;
	a.a.a.a.b.c.b httpResponse;

	public SoapConnection(a.a.a.a.i.b.e parameters, a.a.a.a.b.d.a_2 serializer)
	{
		this.httpConnection = null;
		this.httpResponse = null;
		this.parameters = parameters;
		this.serializer = serializer;
	}

	public final void close() throws IOException
	{
		// Releases the response when it has one, otherwise the connection. Only httpConnection is
		// cleared afterwards; httpResponse is kept, so isResponseMissing still reports the last
		// response.
		if (this.httpResponse != null && this.httpResponse.b() != null)
			a.a.a.a.p.g.a(this.httpResponse.b());
		else if (this.httpConnection != null)
			this.httpConnection.j();

		this.httpConnection = null;
	}

	/**
	 * FindItem requests get 20000, all others 60000.
	 */
	static int timeoutFor(boolean isFindItem)
	{
		return (((isFindItem) ? 20000 : 60000));
	}

	public final boolean isResponseMissing()
	{
		return this.httpResponse == null;
	}

	/**
	 * Returns null when opening the stream fails, so callers must check.
	 */
	public final InputStream getInputStream()
	{
		BufferedInputStream bufferedinputstream = null;
		try
		{
			bufferedinputstream = new BufferedInputStream(
				httpResponse.b().g()
			);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			Log.e(this.getClass().getName(), "Error in getInputStream()!");
			ex.printStackTrace();
		}
		return bufferedinputstream;
	}

	/**
	 * Repeated Set-Cookie headers are joined with ',' in arrival order, so "a=1" and "b=2" give
	 * "a=1,b=2". For other repeated names the last value wins. The name match is case-sensitive.
	 */
	public final Map getHeaders()
	{
		Map map = new HashMap();
		for (e_2 header : httpResponse.d())
			if (header.c().equals("Set-Cookie"))
			{
				String s = "";
				if (map.containsKey("Set-Cookie"))
					s = s + (String)map.get("Set-Cookie") + ",";
				map.put("Set-Cookie", ((s + header.d())));
			} else
			{
				map.put(header.c(), header.d());
			}
		return map;
	}

	public final int getStatusCode()
	{
		return httpResponse.a().b();
	}
}
