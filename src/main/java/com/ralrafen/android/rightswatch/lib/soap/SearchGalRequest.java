/*
 * Builds a SearchGAL request: the base adds the search pattern and user name, and this class
 * appends the password.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import org.ksoap2.serialization.SoapObject;

public final class SearchGalRequest extends SearchRequestBase {

  private static final String METHOD_NAME = "SearchGAL";
  public String password;

  public SearchGalRequest(final String ntUsername, final String searchPattern) {
    this.ntUsername = ntUsername;
    this.searchPattern = searchPattern;
  }

  public static String getUrl() {
    return SearchRequestBase.buildUrl(METHOD_NAME);
  }

  /**
   * Adds str_password after the base properties, so it becomes the third child.
   */
  public final SoapObject toSoapObject() {
    SoapObject request = super.buildRequest(METHOD_NAME);
    request.addProperty("str_password", password);
    return request;
  }
}
