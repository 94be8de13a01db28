/*
 * Collects child nodes in arrival order and also copies the ListItem ones, in that same order,
 * into the public items list.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GroupList extends ElementNode {
   private List children = new LinkedList();
   public List items = new ArrayList();


   public GroupList() {}

   public final void addChild(ElementNode child) {
      this.children.add(child);
      if(ListItem.class.isInstance(child)) {
         this.items.add((ListItem)child);
      }

   }
}
