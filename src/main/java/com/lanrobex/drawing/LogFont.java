/*
 * Font record that extends DefaultFont by reading further fields from a RecordReader. These are a
 * full name, a style name, size and flag ints, reserved bytes, a version and ten Panose
 * classification bytes. The constructor runs read at once, so construction either fills every
 * field or throws EOFException or UnsupportedEncodingException. Drawing is left to DefaultFont.
 */
package com.lanrobex.drawing;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public final class LogFont extends DefaultFont
{

	public LogFont(RecordReader recordreader)
		throws EOFException, UnsupportedEncodingException
	{
		// Passes 0 as the second argument, which read forwards unchanged to DefaultFont.read.
		read(recordreader, 0);
	}

    @Override
	public final void draw(MetafileDeviceContext canvas2)
	{
		super.draw(canvas2);
	}

    @Override
	public final void read(RecordReader recordreader, int i)
		throws EOFException, UnsupportedEncodingException
	{
		// Fields are consumed strictly in sequence. The base fields must come first, and
		// reordering any read below shifts every later field.
		super.read(recordreader, i);
		fullName = recordreader.readString(64);
		style = recordreader.readString(32);
		// value not kept
		recordreader.readInt();
        styleSize = recordreader.readInt();
		flags = recordreader.readInt();
		// value not kept
		recordreader.readInt();
		reserved = recordreader.readBytes(4);
		version = recordreader.readInt();
		// A fresh Panose is built on each call, so reading again replaces the old values rather
		// than merging with them.
		panose = new Panose();
		Panose p = panose;
		p.familyType = recordreader.readByte();
		p.serifStyle = recordreader.readByte();
		p.weight = recordreader.readByte();
		p.proportion = recordreader.readByte();
		p.contrast = recordreader.readByte();
		p.strokeVariation = recordreader.readByte();
		p.armStyle = recordreader.readByte();
		p.letterform = recordreader.readByte();
		p.midline = recordreader.readByte();
		p.xHeight = recordreader.readByte();
		// trailing padding
		recordreader.readShort();
	}

    @Override
	public final String toString()
	{
		return (new StringBuilder()).append(super.toString()).append("\n").append("LogFontPanose").append(" ").append("fullName: ").append(fullName).append("\n").append("style: ").append(style).append("\n").append("styleSize: ").append(styleSize).append("\n").append(super.toString()).toString();
	}

	private String fullName;
	private String style;
	private int styleSize;
	private int flags;
	private byte reserved[];
	private int version;
	private Panose panose;
}
