package com.ralrafen.android.rightswatch.lib.soap;

/**
 * Gives SearchGALOAuth results a type of their own to map.
 */
public class SearchResultList extends StringList {
}
