/*
 * Runs a conversion as a template method: execute reports start, lets the subclass's
 * convertDocument do the work, and turns each outcome into at most one onCancel or onError call
 * before onFinish. Cancellation is cooperative: another thread sets the flag, and convertDocument
 * calls checkCancelled where stopping is allowed.
 */
package com.lanrobex.drawing;

public abstract class ConversionTask {

    protected ConversionListener listener;

    /**
     * Set by another thread to ask for a stop; volatile so the running conversion sees the write
     * without locking. Nothing in this class resets it.
     */
    public volatile boolean cancelled = false;

    public final void setListener(ConversionListener listener) {
        this.listener = listener;
    }

    public final void checkCancelled() {
        if (cancelled) {
            throw new CancelledException();
        }
    }

    public final void execute(SynchronizedWriter writer, ReadSource source) {
        try {
            if (listener != null) {
                listener.onStart();
            }
            // A cancel requested before work begins unwinds here, so onCancel runs without
            // convertDocument running at all.
            checkCancelled();
            convertDocument(writer, source);
        } catch (CancelledException ce) {
            if (cancelled) {
                try {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } catch (Exception e) {
                    Logger.error(null, e);
                }
            } else {
                try {
                    if (listener != null) {
                        listener.onError(new IllegalStateException(ce));
                    }
                } catch (Exception e) {
                    Logger.error(null, ce);
                }
            }
        } catch (Exception e) {
            try {
                if (listener != null) {
                    listener.onError(e);
                }
            } catch (Exception innerE) {
                Logger.warn(null, e);
            }
        } catch (Error e) {
            // Errors are passed on wrapped in RuntimeException and printed, then not rethrown, so
            // execute returns normally.
            try {
                if (listener != null) {
                    listener.onError(new RuntimeException(e));
                }
            } catch (Exception innerE) {
                Logger.error(null, e);
            }
            e.printStackTrace();
        } finally {
            // Runs on every path, including an early return from convertDocument; a throwing
            // onFinish is logged and never propagated.
            try {
                if(listener!=null){
                    listener.onFinish();
                }
            } catch (Exception e) {
                Logger.error("Extract finish but some problems..", e);
            }
        }
    }

    public final ConversionListener getListener() {
        return listener;
    }

    public abstract void convertDocument(SynchronizedWriter writer, ReadSource source);

}
