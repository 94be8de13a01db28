package com.lanrobex.drawing;

/**
 * Rendering states, covering the scale stages and the drawing stages.
 */
public enum RenderMode{
	Normal(), 
	ScaleBegin(), 
	Scale(), 
	ScaleEndRendPendding(), 
	DrawBegin(), 
	DrawIng();

}
