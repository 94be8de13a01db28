package com.ralrafen.android.rightswatch.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.microsoft.rightsmanagement.AuthenticationRequestCallback;
import com.microsoft.rightsmanagement.ConsentCallback;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.UserPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Retained fragment without a view for the rights (Azure RMS) work of an activity, added under
 * FRAGMENT_TAG. It holds the callbacks handed to UserPolicy.acquire, the acquired user policy and
 * the decrypted content, and hands StatusMessages to its activity (a StatusListener), keeping
 * them while the activity is paused.
 */
public class DocumentFragment extends Fragment implements ConsentCallback {

    public static final String FRAGMENT_TAG = DocumentFragment.class.getSimpleName();

    /** The policy fragment attached last; it receives the sign-in activity results. */
    private static DocumentFragment attached = null;

    public String userEmail;
    public AuthenticationRequestCallback authenticationCallback;
    public ConsentCallback consentCallback = this;

    /** Results of the last acquisition (PolicyAcquisitionCallback). */
    public UserPolicy userPolicy;
    public byte[] documentBytes;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<StatusMessage> pending = new LinkedList<StatusMessage>();

    /**
     * Reads the little-endian 32-bit length that precedes each block of the policy data.
     */
    public static long readPolicyLength(final InputStream stream) throws IOException {
        long length = 0;
        for (int i = 0; i < 4; i++) {
            final int b = stream.read();
            if (b < 0) {
                throw new IOException("Policy data ends early");
            }
            length |= ((long) b) << (8 * i);
        }
        return length;
    }

    /** Hands a sign-in result to the authentication callback of the policy fragment. */
    public static void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final DocumentFragment fragment = attached;
        if (fragment != null && fragment.authenticationCallback instanceof AuthRequestCallback) {
            ((AuthRequestCallback) fragment.authenticationCallback).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            attached = this;
            try {
                authenticationCallback = App.createRequestCallback((Activity) context);
            } catch (Exception e) {
                Log.e(FRAGMENT_TAG, "Failed to create the authentication callback: " + e.getMessage());
                authenticationCallback = null;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        if (attached == this) {
            attached = null;
        }
        super.onDetach();
    }

    /**
     * Hands a status to the activity on the main thread, or keeps it for pollStatus while the
     * activity is not resumed. May be called from any thread.
     */
    public void postStatus(final StatusMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(message);
            }
        });
    }

    private void deliver(final StatusMessage message) {
        if (isResumed() && getActivity() instanceof StatusListener) {
            ((StatusListener) getActivity()).handleStatusMessage(message);
        } else {
            pending.add(message);
        }
    }

    /**
     * The oldest status kept while the activity was paused, or null. The others follow on the
     * main thread.
     */
    public StatusMessage pollStatus() {
        final StatusMessage message = pending.poll();
        while (!pending.isEmpty()) {
            postStatus(pending.poll());
        }
        return message;
    }

    /** Drops the acquired policy, so that the next opening acquires it again from the service. */
    public void refresh() {
        userPolicy = null;
        documentBytes = null;
    }

    /** The user opened protected content, which names the service that licenses it. */
    @Override
    public void onConsentRequired(final String serviceUrl, final ConsentCompletionCallback completion) {
        completion.onConsent(true);
    }
}
