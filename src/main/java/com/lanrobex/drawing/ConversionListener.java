package com.lanrobex.drawing;

/**
 * Callbacks from ConversionTask.execute. SlideConverter reports progress on a 0 to 10000 scale.
 */
public interface ConversionListener {

    /**
     * Conversion begins
     */
    abstract void onStart();

    /**
     * Conversion finished.
     */
    abstract void onFinish();

    /**
     * Conversion progress by value, such as page, slide and so on.
     *
     * @param progress The progress by value.
     */
    abstract void onProgress(int progress);

    /**
     * Conversion cancel.
     */
    abstract void onCancel();

    /**
     * Conversion error.
     */
    abstract void onError(final Exception exception);
}
