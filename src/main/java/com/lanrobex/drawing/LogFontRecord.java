/*
 * Record that reads a handle code and a LogFont from a RecordReader and, when drawn, passes both
 * to MetafileDeviceContext.setObject.
 */
package com.lanrobex.drawing;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class LogFontRecord extends Record {
	private LogFont logFontPanose;
	private int code;
	
	public LogFontRecord()
	{
		super(82);
	}
	// always uses record type 764; the argument is ignored
	public LogFontRecord(int type)
	{
		super(764);
	}

	@Override
	public void draw(MetafileDeviceContext out)
	{
		out.setObject(code, logFontPanose);
	}
	
	@Override
	public void read(RecordReader in,int type) throws EOFException, UnsupportedEncodingException {
		// The code has to be read before the LogFont, since both come from the same stream in
		// sequence.
		code = in.readInt();
		logFontPanose = new LogFont(in);
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() +
				(logFontPanose == null ? "" : " LogFontPanose:\n" + logFontPanose.toString());
	}


}
