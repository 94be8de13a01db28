/*
 * Where newlines fall inside a range chosen for deletion; UnKonw means none.
 */
package com.lanrobex.drawing;

@SuppressWarnings("all")
enum CharMode {
    OneChar, FirstChar, LastChar, MidChar, UnKonw;
}
