package com.lanrobex.drawing;

/**
 * A packed date and time of the binary Word format (DTTM): a little-endian 32-bit value holding
 * minute (bits 0-5), hour (6-10), day of month (11-15), month (16-19), years since 1900 (20-28)
 * and weekday (29-31).
 */
public final class DateFields {
	public int minute;
	public int hour;
	public int day;
	public int month;
	public int year;
	public int weekday;

	public DateFields(byte[] data, int offset) {
		int v = (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
				| (data[offset + 3] & 0xff) << 24;
		minute = v & 0x3f;
		hour = (v >> 6) & 0x1f;
		day = (v >> 11) & 0x1f;
		month = (v >> 16) & 0x0f;
		year = 1900 + ((v >> 20) & 0x1ff);
		weekday = (v >>> 29) & 0x07;
	}
}
