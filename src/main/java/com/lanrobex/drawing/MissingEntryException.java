package com.lanrobex.drawing;

/**
 * A file was referenced but the package had no entry for it
 */
public final class MissingEntryException extends XmlParseException {
}
