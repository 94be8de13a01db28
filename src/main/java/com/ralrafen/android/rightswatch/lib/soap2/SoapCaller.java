package com.ralrafen.android.rightswatch.lib.soap2;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ralrafen.android.rightswatch.lib.StringResourceIds;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.NtlmTransport;
import org.xmlpull.v1.XmlPullParserException;

/**
 * .NET SOAP caller over an NTLM transport.
 * 
 */
public final class SoapCaller
{
	
	/** The full URL where the SOAP Web Service is located. */
	public String     url;

	public String     soapAction;
	
	/** HTTP headers passed to the transport call. */
	public List parameters;

	//
	// Username
	public String username;
	//
	// Password
	public String password;
	
	/** The default domain. */
	public String domain;
	
	/** The NTLM workstation associated with the user */
	public String workstation;
    
    
	/** Connection timeout passed to the transport. */
	int connectTimeout = 60000;
	
	/** Read timeout passed to the transport. */
	int readTimeout = 60000;
	
	/**
	 * This sends one request and blocks on the network, so it must not run on the main thread. The
	 * disclaimer is passed as the SOAPAction. Every failure, including a SOAP fault, is rethrown
	 * unchecked, so callers must catch Exception.
	 */
	public final Object call(SoapRequest request, String disclaimer, StringContainer debugOutput, Context context)
	{
		try
		{
		    NtlmTransport httpTransport = new NtlmTransport();
			httpTransport.setCredentials(url, username, password, domain, workstation);
			httpTransport.setTimeouts(connectTimeout, readTimeout);
			
			DotNetSoapEnvelope soapEnvelope = request.buildRequest();
			// context is read only when debugOutput is non-null, so it may be null only when
			// debugOutput is null.
			if (debugOutput != null &&
				PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
					context.getString(StringResourceIds.key_pref_detailed_ws_dbg), false))
			{
				try
				{
					httpTransport.debug = true;
					// This is cleared first so a dump from an earlier call is not mistaken for
					// this one.
					debugOutput.m_String = null;
					httpTransport.call(disclaimer, soapEnvelope, this.parameters);
				}
				catch (XmlPullParserException e)
				{
					// The dump is saved before rethrowing so the raw response stays available for
					// the failure.
					debugOutput.m_String = httpTransport.responseDump;
					throw e;
				}
				catch (IOException e)
				{
					debugOutput.m_String = httpTransport.responseDump;
					throw e;
				}
			}
			else
			{
				httpTransport.call(disclaimer, soapEnvelope, this.parameters);
			}
			
			Object objResult = soapEnvelope.bodyIn;
			// A SOAP fault becomes an Exception that carries the fault string.
			if (objResult instanceof SoapFault)
			{
				SoapFault soapFault = (SoapFault) objResult;
					throw new Exception(soapFault.faultstring);
			}
			else
			{		
				return request.parseResult((SoapObject) objResult);
			}
		}
		catch (Throwable t)
		{
			// Checked exceptions are rethrown without being declared.
			throw SoapCaller.<RuntimeException>sneakyThrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// After erasure T is Throwable, so the original checked exception is thrown unwrapped. The
		// return type exists only so that callers can write throw.
		throw (T) thrown;
	}
}
