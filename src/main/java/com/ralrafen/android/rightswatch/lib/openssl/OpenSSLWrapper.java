/*
 * Declares static native entry points into libraries loaded when the class initialises; every
 * method is implemented natively, so the only Java logic here is the loading. Each call returns a
 * boolean or, for GetLastError, an int. Parameters of container types are where these calls can
 * hand further results back to the caller.
 */
package com.ralrafen.android.rightswatch.lib.openssl;

import android.util.Log;

import com.ralrafen.android.rightswatch.lib.containers.BooleanContainer;
import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;

/**
 * Minimal JNI layer between Java and the native library.
 */
public class OpenSSLWrapper 
{

	/**
	 * Load the required shared libraries STLPort and OpenSSL.
	*/
	static {
		// One try covers both loads, so if the first throws, the second is skipped. Errors are
		// only logged and the class still initialises, so later calls to native methods that were
		// never linked throw UnsatisfiedLinkError.
		try {
			System.loadLibrary("stlport_shared");
			System.loadLibrary("openssl");
		} catch (UnsatisfiedLinkError e) {
			Log.d ("Loading Library", "UnsatisfiedLinkError Exception:\n" + e);
		} catch (Exception e) {
			Log.d("Loading Library", "Generic Exception:\n" + e);
		}
	}

	/**
	 * Wrapper constructor and destructor
	 */
	public static native boolean CreateInstance(byte[] mkey, byte[] spc, byte[] machine, byte[] key, byte[] token);
	public static native boolean DestroyInstance();

	/**
	 * Helper functions
	 */
	public static native boolean GetRightsForEUL(String eulFileName, ByteArrayContainer rightsId); 
	public static native boolean LoadEUL(String eulFileName, ByteArrayContainer buffer, BooleanContainer bAllowReLoad, byte[] macKey); 
	public static native boolean LoadSPC(byte[] spc, ByteArrayContainer macData); 
	public static native boolean LoadRAC(String racFileName, byte[] mkey, ByteArrayContainer rac); 
	public static native boolean ClearSPC();
	public static native boolean ClearRAC();
	public static native boolean DecryptContentUsingEUL(int rightsID, String contentFilePath, byte[] spcMacData, ByteArrayContainer output, ByteArrayContainer outputLength);
	public static native boolean ExportMKeyFromWrapper(ByteArrayContainer mkey);
	public static native boolean SignDataUsingMK(byte[] hash, ByteArrayContainer out);
	public static native boolean EncryptBufferUserTmpAESKey(byte[] data, byte[] aesMacKey, int dataSize, byte[] aesIV, ByteArrayContainer output);
	public static native int GetLastError();
	public static native boolean EncryptPassword(String pass, String dataFolderPath, StringContainer output);
	public static native boolean DecryptPassword(String encPass, String dataFolderPath, StringContainer output);
	
}
