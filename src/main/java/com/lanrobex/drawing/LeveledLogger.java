/*
 * A logger contract: report its own LogLevel and accept messages at four severities.
 */
package com.lanrobex.drawing;

public interface LeveledLogger {

    LogLevel level();

    void verbose(String message);

    void info(String message);

    void warning(String message);

    void error(String message);
}
