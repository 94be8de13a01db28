/*
 * Receives a level override's properties and the level it applies to.
 */
package com.lanrobex.drawing;

public interface LevelOverrideListener {
   void setLevelOverride(NestedPropertyValue levelValue, int level);
}
