package com.lanrobex.drawing;

/**
 * Decryptor passes null here, and then no progress is reported.
 */
public interface KeyDerivationProgressListener {
	/**
	 * Reports the progress of the key derivation.
	 * @param currentStep current progress step
	 */
	void onProgress(int currentStep);
}
