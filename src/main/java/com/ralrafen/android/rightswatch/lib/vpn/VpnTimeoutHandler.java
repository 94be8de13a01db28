/*
 * Runs an idle timer on its own thread. The thread waits on this object's monitor and wakes either
 * on a notify from resetActivityTimer or setTimeoutMillis, or when the wait lapses. After each
 * wake it posts a disconnect to the main thread, but only if the helper started the VPN and no
 * activity was recorded within the timeout. A timeout of zero turns the check off.
 */
package com.ralrafen.android.rightswatch.lib.vpn;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class VpnTimeoutHandler implements Runnable {
	final private static String TAG              = "VpnConnectionTimeout"; 
	VpnConnectionHelper helper                   = null;
	/**
	 * Stored in nanoseconds so it can be compared with System.nanoTime differences; 0 means no
	 * timeout.
	 */
	private volatile long mTimeout               = 0;
	private volatile long mLastActivity;

	public VpnTimeoutHandler(VpnConnectionHelper parent, long timeout) {
		helper = parent;
		mTimeout = (timeout < 0)? 0 : timeout;
		// milliseconds to nanoseconds
		mTimeout = 1000000*mTimeout;
		mLastActivity = System.nanoTime();
	}
	
	public final synchronized void setTimeoutMillis(long timeout) {
		timeout = (timeout < 0)? 0 : timeout;
		timeout = 1000000*timeout;
		// The thread is woken only when the value changes, and its next wait then uses the new
		// length.
		if (mTimeout != timeout) {
			mTimeout = timeout;
			notify();
		}
	}
	
	public final synchronized void resetActivityTimer() {
		mLastActivity = System.nanoTime();
		notify();
	}
	
	private synchronized boolean isTimedOut() { 
		boolean result = false;
		if (mTimeout != 0) {
			long elapsed = System.nanoTime() - mLastActivity;
			result = elapsed > mTimeout;
		}
		return result;
	}
	private void checkTimeout() {
		if (helper.isVpnStartedByUs()) {
			Log.d(TAG, "Notify received, going to check if timeout expired");
			if (isTimedOut()) {
				Log.i(TAG, "VPN timeout expired, going to disconnect");
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new DisconnectRunnable(this));
			} else {
				Log.d(TAG, "VPN timeout not expired yet");
			}
		} else {
			Log.d(TAG, "VPN wasn't started by us, no need to check for timeout");
		}
	}
	@Override
	public final void run() {
		Log.v(TAG, "VpnConnectionTimeoutHandler in run() method");
		while (true) {
			try {
				// wait(0) blocks until notified, so with no timeout, or no VPN of ours, the thread
				// sleeps until a notify. Otherwise it wakes after one full timeout; for example,
				// 600000000000 ns becomes a 600000 ms wait.
				long waitTime = 0;
				Log.d(TAG, "Going to wait for notification");
				if (helper.isVpnStartedByUs() && (mTimeout != 0)) {
					waitTime = mTimeout/1000000;
				}
				synchronized(this) {
					wait(waitTime);
				}
			} catch (InterruptedException e) {
				Log.d(TAG, "Caught InterruptedException e: " + e.getMessage());
				Thread.currentThread().interrupt();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This runs after every wake and after any caught exception. A wake caused by
				// resetActivityTimer finds the timer just reset, so it posts no disconnect.
				checkTimeout();
			}
		}
	}
}
