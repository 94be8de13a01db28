package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Marker for property values, which are {@link Serializable}.
 */
public interface Value extends Serializable {


}
