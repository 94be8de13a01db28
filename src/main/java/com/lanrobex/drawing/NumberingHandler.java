package com.lanrobex.drawing;

import java.util.HashMap;

/**
 * Root numbering element. A single handler instance each serves every abstractNum and every num
 * child.
 */
public final class NumberingHandler extends MappedElement {
   public NumberingHandler(DocumentWriter2 var1) {
      super("numbering");
      HashMap var2 = new HashMap();
      var2.put("abstractNum", new AbstractNumHandler(var1));
      var2.put("num", new NumHandler(var1));
      this.map.put(Integer.valueOf(-1), var2);
   }
}
