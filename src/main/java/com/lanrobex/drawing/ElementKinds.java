/*
 * Two-way registry between short tag strings and ChangeOp classes, filled once when the class
 * loads; FileRecorder reads classToName to label recorded operations.
 */
package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
abstract class ElementKinds {

    final static Map classToName = new HashMap();
    final static Map nameToClass = new HashMap();

    static {
        register("ispt", TextBlockEdit.class);
        register("isim", ImageFileInsertEdit.class);
        register("ishl", TextInsertEdit.class);
        register("edhl", ReplaceRunOp.class);
        register("d", CharRangeOp.class);
        register("isbm", NamedRangeEdit.class);
        register("db", NamedStyleOp.class);
        
        register("tli", TableRowEdit.class);
        register("iid", RotateEdit.class);
        register("p", FontEdit.class);
        
        register("fmfs", RangeDeleteEdit.class);
        register("fmps", StyleApplyEdit.class);
    }
    
    /**
     * Fills both maps; registering a name or class again replaces its earlier pairing.
     */
    static private void register(String name, Class kind) {
        classToName.put(kind, name);
        nameToClass.put(name, kind);   
    }
}
