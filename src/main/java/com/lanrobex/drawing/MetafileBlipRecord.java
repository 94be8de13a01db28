package com.lanrobex.drawing;

/**
 * A metafile picture (EMF, WMF, PICT: 0xF01A to 0xF01C), its data compressed. The body is kept as read.
 */
public final class MetafileBlipRecord extends BlipRecord {
}
