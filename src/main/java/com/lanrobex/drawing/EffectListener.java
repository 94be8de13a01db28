/*
 * Callback through which EffectHandler delivers each Effect it builds.
 */
package com.lanrobex.drawing;

public interface EffectListener {
    void accept(Effect value);
}
