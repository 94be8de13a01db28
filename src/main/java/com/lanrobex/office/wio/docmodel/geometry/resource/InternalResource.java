/*
 * A final class with only a private constructor, so no other class can instantiate it.
 */
package com.lanrobex.office.wio.docmodel.geometry.resource;

public final class InternalResource {

	private InternalResource() {
		
	}
}
