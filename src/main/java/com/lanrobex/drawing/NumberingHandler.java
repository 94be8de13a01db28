/*
 * Root handler for the numbering element; it routes abstractNum and num children to their
 * handlers.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

public final class NumberingHandler extends MappedElement {
   public NumberingHandler(DocxReaderSink writer) {
      super("numbering");
      HashMap handlers = new HashMap();
      handlers.put("abstractNum", new AbstractNumHandler(writer));
      handlers.put("num", new NumHandler(writer));
      // Registered under key -1, the same index that the numbering part passes to
      // findNamespaceByIndex.
      this.map.put(Integer.valueOf(-1), handlers);
   }
}
