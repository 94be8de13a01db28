/*
 * Eight script and sizing role constants with no attached data.
 */
package com.lanrobex.drawing;

public enum ScriptKind
{
	Sup,
	Sub,
	Arg,
	Lim,
	Rad,
	Bigger,
	SBigger,
	Normal
}
