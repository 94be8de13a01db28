/*
 * Holds the shared search inputs and builds the action string and the base request object.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import org.ksoap2.serialization.SoapObject;

public class SearchRequestBase {

  String ntUsername;
  String searchPattern;

  /**
   * Joins namespace and method: "SearchGAL" gives "cssecure.csw.pt/SearchGAL".
   */
  protected static String buildUrl(final String methodName) {
    return "cssecure.csw.pt/" + methodName;
  }

  /**
   * Adds the pattern, then the user name, in the namespace used elsewhere; subclasses append their
   * own fields after these.
   */
  protected final SoapObject buildRequest(final String methodName) {
    SoapObject request = new SoapObject("cssecure.csw.pt", methodName);
    request.addProperty("str_search_pattern", searchPattern);
    request.addProperty("str_nt4_username", ntUsername);
    return request;
  }
}
