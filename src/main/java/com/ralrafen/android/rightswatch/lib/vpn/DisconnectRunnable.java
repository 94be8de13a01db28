/*
 * Runs the helper's disconnect on the thread it is posted to; VpnTimeoutHandler posts it to the
 * main looper.
 */
package com.ralrafen.android.rightswatch.lib.vpn;

final class DisconnectRunnable implements Runnable {
	final VpnTimeoutHandler handler;
	DisconnectRunnable(VpnTimeoutHandler timeoutHandler) {
		this.handler = timeoutHandler;
	}
	@Override
	public final void run() {
		handler.helper.disconnect();
	}
}
