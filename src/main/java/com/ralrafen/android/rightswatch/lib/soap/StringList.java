/*
 * Carries a list of plain strings for ksoap2, one property per element. Each element is typed
 * String and named "string".
 */
package com.ralrafen.android.rightswatch.lib.soap;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class StringList extends Vector implements KvmSerializable {

  private static final long serialVersionUID = -3081443111537604357L;

  public StringList() {
    super();
  }

  /**
   * Reads the element at the given position.
   */
  @Override
  public Object getProperty(int i) {
    return get(i);
  }

  @Override
  public int getPropertyCount() {
    // Reports one property per held string, and at least one.
    return Math.max(1, size());
  }

  @Override
  public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
    // Every element has the same type and name, whatever the index.
    propertyInfo.type = PropertyInfo.STRING_CLASS;
    propertyInfo.name = "string";
  }

  @Override
  public void setProperty(int i, Object o) {
    // Appends the value's text whatever the index, so a null value throws NullPointerException and
    // the list keeps the order of the reply.
    add(o.toString());
  }

  @Override
  public String getInnerText() {
    return null;
  }

  @Override
  public void setInnerText(String s) {

  }


}
