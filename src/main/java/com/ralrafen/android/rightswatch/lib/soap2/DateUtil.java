package com.ralrafen.android.rightswatch.lib.soap2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * .NET DateTime text for DateMarshal. Dates are written in UTC as yyyy-MM-dd'T'HH:mm:ss'Z';
 * parseDate also reads fractional seconds and a Z or +hh:mm offset, and takes a time without an
 * offset as UTC.
 */
public final class DateUtil
{
	private DateUtil()
	{
	}

	public static DateFormat getDateFormat()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	public static Date parseDate(String text)
	{
		String value = text.trim();
		String zone = "+0000";
		int timeStart = value.indexOf('T');
		if (value.endsWith("Z"))
		{
			value = value.substring(0, value.length() - 1);
		}
		else if (timeStart > 0)
		{
			int sign = Math.max(value.lastIndexOf('+'), value.lastIndexOf('-'));
			if (sign > timeStart)
			{
				zone = value.substring(sign).replace(":", "");
				value = value.substring(0, sign);
			}
		}
		int fraction = value.indexOf('.');
		int millis = 0;
		if (fraction > 0)
		{
			String digits = (value.substring(fraction + 1) + "000").substring(0, 3);
			millis = Integer.parseInt(digits);
			value = value.substring(0, fraction);
		}
		SimpleDateFormat format = new SimpleDateFormat(timeStart > 0 ? "yyyy-MM-dd'T'HH:mm:ssZ" : "yyyy-MM-ddZ", Locale.US);
		try
		{
			return new Date(format.parse(value + zone).getTime() + millis);
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException("Not a .NET date: " + text, e);
		}
	}
}
