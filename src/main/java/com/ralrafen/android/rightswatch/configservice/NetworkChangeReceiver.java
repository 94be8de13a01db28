/*
 * Reacts to connectivity broadcasts by comparing the reported networks with the service's
 * connectedNetworks list, and rebuilds that list when they differ. Only a newly connected network
 * triggers checkConfig, which wakes the service loop for a fetch; lost networks just update the
 * list.
 */
package com.ralrafen.android.rightswatch.configservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * If the network state changes, the config service, being
 * always running, needs to keep in tune with the changes.
 */
final class NetworkChangeReceiver extends BroadcastReceiver
{
	final MlsConfigService service;
	NetworkChangeReceiver(final MlsConfigService service) {
		super();
		this.service = service;
	}
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo[] networks = cm.getAllNetworkInfo();
		boolean newNetwork = false;
		synchronized (this) {
			if ((networks == null) || (networks.length <= 0)) {
				// don't care if there are no networks
				this.service.connectedNetworks.clear(); 
			}
			else {
				// Compares the count of all reported networks with the count of stored
				// descriptions, e.g. three reported against two stored makes this true and forces
				// a rebuild.
				boolean networksChanged = (networks.length != this.service.connectedNetworks.size());
				networksChanged:
				for (int i = 0; i < networks.length; i ++) {
					if (networks[i] == null)
						networksChanged = true;
					else if ((networks[i] != null) &&
							 networks[i].isConnected() &&
							 (!this.service.connectedNetworks.contains(MlsConfigService.describeNetwork(networks[i])))) {
						// A connected network whose "type|subtype" is not stored is new; the
						// labelled break stops the scan at the first one.
						newNetwork = true;
						break networksChanged;
					}
				}
				if (networksChanged || newNetwork) {
					this.service.connectedNetworks.clear();
					for (int i = 0; i < networks.length; i ++) {
						if ((networks[i] != null) && networks[i].isConnected()) {
							this.service.connectedNetworks.add(MlsConfigService.describeNetwork(networks[i]));
						}
					}
				}
			}
		}
		if (newNetwork) {
			// new network so can expect changes
			MlsConfigService.checkConfig(context);
		}
	}
}
