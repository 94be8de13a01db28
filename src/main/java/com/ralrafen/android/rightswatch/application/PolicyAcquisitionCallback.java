/*
 * Finishes a policy acquisition for a DocumentFragment. On success it reads the protected content
 * that follows the policy in the stream, decrypts it with the acquired policy and stores both in
 * the fragment. Every outcome reaches the activity as a StatusMessage posted through the fragment,
 * so these callbacks may run on any thread.
 */
package com.ralrafen.android.rightswatch.application;

import com.microsoft.rightsmanagement.CreationCallback;
import com.ralrafen.android.rightswatch.R;
import com.microsoft.rightsmanagement.UserPolicy;

import java.io.EOFException;
import java.io.InputStream;

/**
 * Result of UserPolicy.acquire for the protected content of a DocumentFragment. The stream holds
 * the length-prefixed policy, already read by the caller, then the length-prefixed protected
 * content, which is decrypted here with the acquired policy.
 */
public final class PolicyAcquisitionCallback implements CreationCallback<UserPolicy> {

    private final DocumentFragment fragment;
    private final InputStream stream;

    public PolicyAcquisitionCallback(final DocumentFragment fragment, final InputStream stream) {
        this.fragment = fragment;
        this.stream = stream;
    }

    @Override
    public void onSuccess(final UserPolicy policy) {
        try {
            // The 4-byte little-endian prefix gives the size, so bytes 10 00 00 00 allocate 16
            // bytes. Any exception from a short prefix or an impossible size is caught below.
            final byte[] content = new byte[(int) DocumentFragment.readPolicyLength(stream)];
            int read = 0;
            // A single read may return fewer bytes than asked, so the loop keeps filling from the
            // current offset until the declared length is reached.
            while (read < content.length) {
                final int n = stream.read(content, read, content.length - read);
                if (n < 0) {
                    throw new EOFException("Protected content ends before its declared length");
                }
                read += n;
            }
            fragment.userPolicy = policy;
            fragment.documentBytes = policy.decryptContent(content);

            final StatusMessage status = new StatusMessage(fragment, ContentKind.SUCCESS, null, true);
            // The mode tells the activity that userPolicy and documentBytes are ready to use.
            status.mode = StatusMessage.MODE_POLICY_ACQUIRED;
            fragment.postStatus(status);
        } catch (Exception e) {
            // A read or decryption failure is posted as a tracked ERROR, like onFailure.
            fragment.postStatus(new StatusMessage(fragment, ContentKind.ERROR, e.getLocalizedMessage(), true));
        }
    }

    @Override
    public void onFailure(final Exception error) {
        fragment.postStatus(new StatusMessage(fragment, ContentKind.ERROR, error.getLocalizedMessage(), true));
    }

    @Override
    public void onCancel() {
        // A cancelled acquisition is posted as ERROR_NO_TRACK.
        fragment.postStatus(new StatusMessage(fragment, ContentKind.ERROR_NO_TRACK,
                App.getApp().getString(R.string.err_acquireeul_error0), true));
    }
}
