package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * The embedded (OLE) object that an object shape stands for, as the text model keeps it.
 */
public class EmbeddedObject implements Serializable {
}
