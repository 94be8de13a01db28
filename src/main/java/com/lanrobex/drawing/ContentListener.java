package com.lanrobex.drawing;

import java.util.List;
import java.util.Map;

/**
 * Package-private, so only types in this package can implement or call it.
 */
interface ContentListener {
    void reset();
    
    void open();
    
    void writeEntry( Map attrs, long dispId, String vt,
			List value );

    void close();
}
