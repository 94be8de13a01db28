/*
 * Receives a parsed level's properties together with its index.
 */
package com.lanrobex.drawing;

public interface LevelListener {
   void setLevel(LevelProperties levelProps, int level);
}
