package com.lanrobex.drawing;

public interface TextRunPropertiesSink extends ThemeHolder {

	/**
	 * Called at each element start. The returned run is filled in and passed back to acceptRun at
	 * the end.
	 */
	public TextCharacterProperties createRun();
	public void acceptRun(TextCharacterProperties run);
	
}
