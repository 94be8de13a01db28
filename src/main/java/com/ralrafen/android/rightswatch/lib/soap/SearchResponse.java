/*
 * Lets callers read either search reply through one type.
 */
package com.ralrafen.android.rightswatch.lib.soap;

public interface SearchResponse {
  public abstract Object getProperty(int i);
}
