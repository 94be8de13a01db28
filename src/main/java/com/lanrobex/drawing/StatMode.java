/*
 * Three states: FinalStat, OriginalStat and OriginalShowReviStat, in declaration order.
 */
package com.lanrobex.drawing;

public enum StatMode {

	FinalStat,

	OriginalStat, 

	OriginalShowReviStat;
}
