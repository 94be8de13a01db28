/*
 * Plain node with a public text string and a private child list that starts empty.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ListItem extends ElementNode {
   public String text;
   private List children = new LinkedList();


   public ListItem() {}
}
