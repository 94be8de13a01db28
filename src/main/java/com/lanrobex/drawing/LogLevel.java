/*
 * Four severities declared VERBOSE, INFO, WARNING, ERROR; their ordinals follow that declaration
 * order.
 */
package com.lanrobex.drawing;

/**
 * Log levels.
 */
public enum LogLevel {
    VERBOSE,

    INFO,

    WARNING,

    ERROR
}
