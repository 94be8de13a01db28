package com.ralrafen.android.rightswatch.lib.vpn;

/**
 * States of the AnyConnect tunnel as VpnConnectionHelper.connectionState records them: IDLE until a launch,
 * CONNECTING while AnyConnect runs, then CONNECTED or FAILED from its rightswatch:// callback.
 */
public final class VpnState {
	public static final int IDLE            = 0;
	public static final int CONNECTING      = 1;
	public static final int CONNECTED       = 2;
	public static final int FAILED          = 3;
	/** The failed state under the name the document screens compare with. */
	public static final int CONNECT_FAILED  = FAILED;

	private VpnState() {
	}
}
