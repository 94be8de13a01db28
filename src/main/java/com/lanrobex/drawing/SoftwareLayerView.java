/*
 * A View that asks for a software layer whenever the platform supports layer types.
 */
package com.lanrobex.drawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * It sets Software Layer type, which is only available on API 11+.
 */
@SuppressLint("InlinedApi")
public class SoftwareLayerView extends View {

	public SoftwareLayerView(Context context) {
		super(context);
		
        // setLayerType exists only from Honeycomb on, so older versions skip the call; lint's
        // inlined-constant warning is suppressed on the class.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
    		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public SoftwareLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
    		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	
}
