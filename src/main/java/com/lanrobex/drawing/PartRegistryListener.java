/*
 * Empty listener interface; it declares no callbacks for implementers to provide.
 */
package com.lanrobex.drawing;

public interface PartRegistryListener {

}
