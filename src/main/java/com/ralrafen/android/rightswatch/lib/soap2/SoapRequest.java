package com.ralrafen.android.rightswatch.lib.soap2;

import org.ksoap2.serialization.SoapObject;

/**
 * Simple interface used for building
 * a generic SOAP request
 * 
 *
 */
public interface SoapRequest
{
	/**
	 * Builds a SOAP request (web method call).
	 * 
	 * @return SOAP call info.
	 */
	public DotNetSoapEnvelope buildRequest();
	
	/**
	 * Parses the result of a SOAP response.
	 * @param n Result object to parse.
	 * @return Should be in Boxed form.
	 */
	public Object parseResult(SoapObject n);
	
}
