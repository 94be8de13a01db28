package com.lanrobex.drawing;

/**
 * Receives the VmlSkew once its skew attributes have been copied.
 */
public interface SkewListener{ 
	 void onSkew(VmlSkew skew);
}
