package com.lanrobex.drawing;

import java.util.List;
import java.util.Map;

/**
 * Package-private; writeEntry takes raw Map and List, so entry contents are not type-checked.
 */
interface ContentVisitor {
    void begin();
    
    void writeEntry( Map attrs, long dispId, String vt,
			List value );
    
    void end();

    void commit();
}
