/*
 * Creates document views by reflection, so each format's implementation is optional at runtime.
 * The static initializer looks up four implementation classes by name once and leaves a field null
 * when its class is absent. Each public factory method passes one of these classes to createView,
 * which calls its (Context, AttributeSet) constructor with a null AttributeSet. The Excel and PPT
 * methods are aliases for the spreadsheet and presentation ones.
 */
package com.lanrobex.sdk;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.InvocationTargetException;

/**
 * DocumentView对象的静态工厂，用于创建具体的应用对象。此类的方法不需要同步，因为内部对象都是的不变量。
 * NOTE: This class is thread-safe.
 * 
 */
public abstract class DocumentViewFactory {
	
	private static Class wordViewClass;
	private static Class spreadsheetViewClass;
	private static Class presentationViewClass;
	private static Class pdfViewClass;
			
	static {
		try {
			wordViewClass = Class.forName("com.lanrobex.office.word.DocumentViewDelegate");
		} catch (ClassNotFoundException e) {
			wordViewClass = null;
		}
		try {
			spreadsheetViewClass = Class.forName("com.lanrobex.sdk.view.excel.view.TableView");
		} catch (ClassNotFoundException e) {
			spreadsheetViewClass = null;
		}
		try {
			presentationViewClass = Class.forName("com.lanrobex.office.powerpoint.extension.impl.PPTDocumentView");
		} catch (ClassNotFoundException e) {
			presentationViewClass = null;
		}
		try {
			pdfViewClass = Class.forName("com.lanrobex.office.pdf.PDFDocumentView");
		} catch (ClassNotFoundException e) {
			pdfViewClass = null;
		}
	}

	/**
	 * 工具类，不允许实例化
	 */
	private DocumentViewFactory() {
	};
	
	public static DocumentView newWordView(Context context) {		
		return createView(context, wordViewClass);
	}
	public static DocumentView newSpreadsheetView(Context context) {		
		return createView(context, spreadsheetViewClass);
	}
	public static DocumentView newExcelView(Context context) {		
		return newSpreadsheetView(context);
	}
	public static DocumentView newPresentationView(Context context) {		
		return createView(context, presentationViewClass);
	}
	public static DocumentView newPPTView(Context context) {		
		return newPresentationView(context);
	}
	public static DocumentView newPDFView(Context context) {		
		return createView(context, pdfViewClass);
	}
	private static DocumentView createView(Context context, Class viewClass) {
		DocumentView result = null;
		// A class that was not found yields null rather than an exception, so callers must check
		// the result.
		if (viewClass != null) {
			try {
				result = (DocumentView) viewClass.getConstructor(new Class[]{Context.class, AttributeSet.class}).newInstance(context, null);
			} catch (InvocationTargetException e){
				// Unwraps exceptions thrown by the constructor itself so the RuntimeException
				// carries the real cause; other reflection failures, such as a missing constructor
				// or a failed cast, are wrapped as they are.
				throw new RuntimeException(e.getTargetException());
			} catch (Exception e){
				throw new RuntimeException(e);
			}			
		}
		return result;
	}
}
