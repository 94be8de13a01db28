/*
 * One piece boundary: its start position, properties and optional view.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

final class PieceEntry implements Serializable
{
	int position;
	WordPropertySet props;
	PieceTableView view;
}
