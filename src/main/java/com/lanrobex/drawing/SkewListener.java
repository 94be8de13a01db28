package com.lanrobex.drawing;

/**
 * Receives the Pattern2 once its skew attributes have been copied.
 */
public interface SkewListener{ 
	 void onSkew(Pattern2 skew);
}
