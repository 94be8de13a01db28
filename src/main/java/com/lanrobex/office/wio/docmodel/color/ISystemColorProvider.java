/*
 * Maps a system color identifier to an int color; the enum holds one constant.
 */
package com.lanrobex.office.wio.docmodel.color;

public interface ISystemColorProvider {
	int getRGBColor(SystemColorId id);

	enum SystemColorId {

		Stub(0);

		SystemColorId(int id) {
		}
	}
}
