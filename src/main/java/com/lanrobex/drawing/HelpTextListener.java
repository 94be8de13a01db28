/*
 * Receives the Link filled from a helpText element's attributes.
 */
package com.lanrobex.drawing;

public interface HelpTextListener {
    void onHelpText(Link helpText);
}
