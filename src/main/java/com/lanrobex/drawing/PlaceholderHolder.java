/*
 * Final class that declares no members, so it has no state.
 */
package com.lanrobex.drawing;

public final class PlaceholderHolder {

}
