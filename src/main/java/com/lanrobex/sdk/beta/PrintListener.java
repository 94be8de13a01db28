package com.lanrobex.sdk.beta;

/**
 * Progress of printPageAsImages, from 0 while the pages are written as images.
 */
public interface PrintListener {

	void onProgressChanged(int progress);
}
