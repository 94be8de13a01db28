/*
 * Builds the AcquireEUL SOAP call and reads its reply. SoapCaller first calls buildRequest to get
 * an envelope whose AcquireEUL element carries an integer n_version and the parameters string. It
 * sends that envelope, then passes the response body to parseResult, which returns the
 * AcquireEULResult text or null.
 */
package com.ralrafen.android.rightswatch.lib.soap2;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Builds a SOAP request for AcquireEUL resource.
 * 
 */
public final class AcquireEulRequest implements SoapRequest
{
	
	final SoapCaller caller;
	
	final int    version;

	/** Request parameters string. */
	final String params;
	
	/**
	 * Builds an AcquireEUL request with associated call parameters.
	 * 
	 * @param _params - call parameters.
	 */
	public AcquireEulRequest(SoapCaller _caller, String _params)
	{
		caller = _caller;
		
		// Version number sent as n_version.
		version = 1;
		
		params  = _params;
	}
	
	@Override
	public final DotNetSoapEnvelope buildRequest()
	{
		DotNetSoapEnvelope result = new DotNetSoapEnvelope();
		
		SoapObject request = new SoapObject("http://ralrafen.rightswatch.mobile.com/", "AcquireEUL");
		
		result.setOutputSoapObject(request);

		// Properties are written in the order they are added, so n_version comes before the
		// parameters string in the request body.
		PropertyInfo version = new PropertyInfo();
		version.namespace = "http://ralrafen.rightswatch.mobile.com/";
		version.name = "n_version";
		version.type = PropertyInfo.INTEGER_CLASS;
		version.setValue(this.version);
		request.addProperty(version);

		PropertyInfo prop = new PropertyInfo();
		prop.namespace = "http://ralrafen.rightswatch.mobile.com/";
		prop.name = "str_acquire_eul_params";
		prop.type = PropertyInfo.STRING_CLASS;
		prop.setValue(params);
		request.addProperty(prop);
		
		return result;
	}
	
	@Override
	public final Object parseResult(SoapObject n)
	{
		// The result is null when this value is null or its class is not exactly SoapPrimitive,
		// for example a nested SoapObject. A subclass of SoapPrimitive also gives null because the
		// check uses equals rather than instanceof.
		Object result = n.getProperty("AcquireEULResult");
		
		String resultStr = (result != null && result.getClass().equals(SoapPrimitive.class) ?
				(String) ((SoapPrimitive)n.getProperty("AcquireEULResult")).toString() :
			null);
		
		return resultStr;
	}
	
	
	
}
