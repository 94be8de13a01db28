package com.lanrobex.drawing;

/**
 * Sparse property store that adds nothing and exists as a distinct type.
 */
public final class DefaultPropertyStore extends SparsePropertyStore {

}
