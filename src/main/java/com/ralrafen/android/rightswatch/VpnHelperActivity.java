/*
 * Reads a VPN result from the URI that started it, updates the shared VpnConnectionHelper
 * singleton to match, shows a toast, and closes at once.
 */
package com.ralrafen.android.rightswatch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ralrafen.android.rightswatch.lib.base.LicensedActivity;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;
import com.ralrafen.android.rightswatch.lib.vpn.VpnState;

/**
 * Hidden activity that receives the result of a VPN connection
 * attempt from AnyConnect.
 */
public class VpnHelperActivity extends LicensedActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Uri data = intent.getData();
		String reason = data.getHost();

		if (reason.equals("success"))
		{
			Log.i("VpnHelperActivity", "VPN connection - received info from AnyConnect: successful");
			Toast.makeText(this, getString(R.string.vpn_connection_toast_success), Toast.LENGTH_LONG).show();
			VpnConnectionHelper vpnHlp = VpnConnectionHelper.getInstance();
			// On success the state becomes CONNECTED, the connection is marked as started by this
			// app, and the idle timer restarts.
			vpnHlp.connectionState = VpnState.CONNECTED;
			vpnHlp.setVpnStartedByUs(true);
			vpnHlp.timeoutHandler.resetActivityTimer();
		}
		else if (reason.equals("failure"))
		{
			Log.i("VpnHelperActivity", "VPN connection - received info from AnyConnect: failed");
			Toast.makeText(this, getString(R.string.vpn_connection_toast_failure), Toast.LENGTH_LONG).show();
			VpnConnectionHelper vpnHlp = VpnConnectionHelper.getInstance();
			vpnHlp.resetState();
			// FAILED is assigned after resetState, so it is the final state this activity writes.
			vpnHlp.connectionState = VpnState.FAILED;
		}

		finish();
	}
}
