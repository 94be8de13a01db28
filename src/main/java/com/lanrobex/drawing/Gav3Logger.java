/*
 * Android logger that writes under the tag GAV3 and prefixes each message with the current thread.
 * Each method logs only when the configured level's ordinal is at or below that message level's
 * ordinal. The level starts at INFO and nothing here changes it, so output depends on where INFO
 * sits in LogLevel's declaration order.
 */
package com.lanrobex.drawing;

import android.util.Log;

final class Gav3Logger implements LeveledLogger
{
	private LogLevel level;
	
	Gav3Logger()
	{
		this.level = LogLevel.INFO;
	}
	
    @Override
    public void verbose(String message)
    {
        if (level.ordinal() <= LogLevel.VERBOSE.ordinal())
        {
            Log.v("GAV3", formatMessage(message));
        }
    }

    @Override
    public void info(String message)
    {
        if (level.ordinal() <= LogLevel.INFO.ordinal())
        {
            Log.i("GAV3", formatMessage(message));
        }
    }

    @Override
    public void warning(String message)
    {
        if (level.ordinal() <= LogLevel.WARNING.ordinal())
        {
            Log.w("GAV3", formatMessage(message));
        }
    }

    @Override
    public void error(String message)
    {
        if (level.ordinal() <= LogLevel.ERROR.ordinal())
        {
            Log.e("GAV3", formatMessage(message));
        }
    }

    @Override
    public LogLevel level()
    {
        return level;
    }

    private static String formatMessage(String message)
    {
        // Thread.toString includes the thread's name, priority and group.
        return Thread.currentThread().toString() + ": " + message;
    }
}
