/*
 * Enum with one constant, Stub, declared with the value 0.
 */
package com.lanrobex.drawing;

public enum SessionOptionKind {

    Stub(0);

    SessionOptionKind(int value) {}
}
