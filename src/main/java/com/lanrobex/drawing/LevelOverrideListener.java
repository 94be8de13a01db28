package com.lanrobex.drawing;

/**
 * Receives an override's level properties and its index, 0 to 8.
 */
public interface LevelOverrideListener {
   void setLevelOverride(NestedPropertyValue var1, int var2);
}
