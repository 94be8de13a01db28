/*
 * Looks up a message text by numeric error id; SessionBuilder asks for id 101 when the file is
 * missing.
 */
package com.lanrobex.drawing;

public interface ErrorMessageSource {

    String getMessage(int errorId);
}
