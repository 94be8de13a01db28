/*
 * Wraps one POST exchange over a shared HttpClient and context, exposing the stored response's
 * status, headers and body stream and releasing it in close. The reading methods all work on
 * httpResponse and assume it is set; isResponseMissing tells whether it is.
 */
package com.ralrafen.android.rightswatch.ews;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

public final class SoapConnection
{
	final CloseableHttpClient httpClient;
	final HttpClientContext httpContext;
	HttpPost httpPost;
	CloseableHttpResponse httpResponse;

	public SoapConnection(CloseableHttpClient httpClient, HttpClientContext httpContext)
	{
		this.httpPost = null;
		this.httpResponse = null;
		this.httpClient = httpClient;
		this.httpContext = httpContext;
	}

	public final void close() throws IOException
	{
		// Releases the response when it has one, otherwise the connection. Only httpPost is
		// cleared afterwards; httpResponse is kept, so isResponseMissing still reports the last
		// response.
		if (this.httpResponse != null && this.httpResponse.getEntity() != null)
			EntityUtils.consume(this.httpResponse.getEntity());
		else if (this.httpPost != null)
			this.httpPost.releaseConnection();

		this.httpPost = null;
	}

	/**
	 * Returns 20000 for a find request and 60000 otherwise, giving finds the shorter limit.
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
	 * Logs and returns null when the response or its entity is missing or the content cannot be
	 * opened, so callers must check for null.
	 */
	public final InputStream getInputStream()
	{
		BufferedInputStream bufferedinputstream = null;
		try
		{
			bufferedinputstream = new BufferedInputStream(
				httpResponse.getEntity().getContent()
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
	 * Several Set-Cookie headers are joined with ',', so a=1 and b=2 give "a=1,b=2"; for other
	 * repeated names the last value wins. The name test is case-sensitive.
	 */
	public final Map getHeaders()
	{
		Map map = new HashMap();
		for (Header header : httpResponse.getAllHeaders())
			if (header.getName().equals("Set-Cookie"))
			{
				String s = "";
				if (map.containsKey("Set-Cookie"))
					s = s + (String)map.get("Set-Cookie") + ",";
				map.put("Set-Cookie", ((s + header.getValue())));
			} else
			{
				map.put(header.getName(), header.getValue());
			}
		return map;
	}

	/**
	 * Requires a stored response; check isResponseMissing first.
	 */
	public final int getStatusCode()
	{
		return httpResponse.getStatusLine().getStatusCode();
	}
}
