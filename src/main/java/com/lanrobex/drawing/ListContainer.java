/*
 * Collects child nodes in arrival order and also copies the ListEntry ones, in that same order,
 * into the public items list.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ListContainer extends ElementNode {
   private List children = new LinkedList();
   public List items = new ArrayList();


   public ListContainer() {}

   public final void addChild(ElementNode child) {
      this.children.add(child);
      if(ListEntry.class.isInstance(child)) {
         this.items.add((ListEntry)child);
      }

   }
}
