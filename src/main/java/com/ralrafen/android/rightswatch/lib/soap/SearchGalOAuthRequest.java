/*
 * Builds a SearchGALOAuth request: the base adds the search pattern and user name, and this class
 * appends the token.
 */
package com.ralrafen.android.rightswatch.lib.soap;

import org.ksoap2.serialization.SoapObject;

public final class SearchGalOAuthRequest extends SearchRequestBase {

  private static final String METHOD_NAME = "SearchGALOAuth";
  /**
   * Sent as str_token; the value may be null if it is never set.
   */
  public String token;         // oauth token

  public SearchGalOAuthRequest(final String ntUsername, final String searchPattern) {
    this.ntUsername = ntUsername;
    this.searchPattern = searchPattern;
  }

  public static String getUrl() {
    return SearchRequestBase.buildUrl(METHOD_NAME);
  }

  /**
   * Adds the token after the base properties, so it is the third child of the request.
   */
  public final SoapObject toSoapObject() {
    SoapObject request = super.buildRequest(METHOD_NAME);
    request.addProperty("str_token", token);
    return request;
  }
}
