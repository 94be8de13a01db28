package com.lanrobex.drawing;

public interface TextRunPropertiesSink extends ThemeHolder {

	/**
	 * Called at each element start. The returned run is filled in and passed back to acceptRun at
	 * the end.
	 */
	public RunProperties5 createRun();
	public void acceptRun(RunProperties5 run);
	
}
