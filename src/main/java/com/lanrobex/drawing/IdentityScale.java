/*
 * A scale source that leaves sizes unchanged: both factors are always 1.
 */
package com.lanrobex.drawing;

public final class IdentityScale implements ScaleSource {
    
    @Override
    public final double getScaleY() {
        return 1.0;
    }
    
    @Override
    public final double getScaleX() {
        return 1.0;
    }
}
