package com.lanrobex.drawing;

import java.io.Serializable;

final class PieceEntry implements Serializable
{
	int position;
	ParagraphProps2 props;
	PieceTableView view;
}
