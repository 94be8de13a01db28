package com.microsoft.rightsmanagement;

/**
 * Stand-in for the RMS SDK's result callback of an asynchronous operation; called on the main thread.
 */
public interface CreationCallback<T> {

    void onSuccess(T item);

    void onFailure(Exception error);

    void onCancel();
}
