package com.lanrobex.drawing;

/**
 * The preset patterns of a pattern fill (a:pattFill prst), in the order of the DrawingML schema.
 */
public enum ColorSchemeType {
	Pct5, Pct10, Pct20, Pct25, Pct30, Pct40, Pct50, Pct60, Pct70, Pct75, Pct80, Pct90,
	Horz, Vert, LtHorz, LtVert, DkHorz, DkVert, NarHorz, NarVert, DashHorz, DashVert, Cross,
	DnDiag, UpDiag, LtDnDiag, LtUpDiag, DkDnDiag, DkUpDiag, WdDnDiag, WdUpDiag, DashDnDiag, DashUpDiag,
	DiagCross, SmCheck, LgCheck, SmGrid, LgGrid, DotGrid, SmConfetti, LgConfetti, HorzBrick, DiagBrick,
	SolidDmnd, OpenDmnd, DotDmnd, Plaid, Sphere, Weave, Divot, Shingle, Wave, Trellis, ZigZag
}
