/*
 * Marker interface with no members that is Serializable and Cloneable.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public interface PropertyTag extends Serializable, Cloneable {

}
