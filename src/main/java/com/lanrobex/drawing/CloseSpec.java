/*
 * Path step that always yields a new Close and ignores the value map.
 */
package com.lanrobex.drawing;

import java.util.Map;

final class CloseSpec extends PathSpec {
    CloseSpec() {
    }

    @Override
    public final PathCommand toCommand(Map values) {
        return new Close();
    }
}
