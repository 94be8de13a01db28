package com.ralrafen.android.rightswatch.lib.soap2;

/**
 * A simple marker interface that can be used to auto-generate
 * Id and Ref linkages of complex objects.
 * 
 * @see DotNetSoapEnvelope
 *
 */
public interface ReferenceableObject
{
}
