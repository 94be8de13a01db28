/*
 * Declares a fixed set of picture type constants; their declaration order sets each ordinal.
 */
package com.lanrobex.drawing;

public enum PictureType {
	eJpg, ePng, eGif, eBmp, eTiff, eWmf, eEmf, eDib, ePict, eUnknown
}
