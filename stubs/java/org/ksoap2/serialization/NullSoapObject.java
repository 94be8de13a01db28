/*
 * Stand-in for ksoap2-android 3.4 (org.ksoap2.serialization.NullSoapObject). Written from the
 * project's callers: what SoapObject.getPropertySafely returns for a property that is missing.
 */
package org.ksoap2.serialization;

public class NullSoapObject {
}
