/*
 * Save callbacks; each is a no-op until a subclass overrides it.
 */
package com.lanrobex.drawing;

abstract class SaveListener{

	public void onProgress(int progress){

	}

	public void onSaved(){

	}

	public void onCancelled(){

	}

	public void onError(String message, Throwable throwable){

	}

}
