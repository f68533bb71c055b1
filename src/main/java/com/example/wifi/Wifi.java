/*
 * Asks the ConnectivityManager for the active network and reports its state and type as an int
 * flag.
 */
package com.example.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone is on Wi-Fi, for the "only over Wi-Fi" settings of play and download.
 */
public class Wifi {

	/**
	 * 1 when the active network is a connected Wi-Fi network, 0 otherwise.
	 */
	public int isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network, which counts as not Wi-Fi.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return 0;
	}
}
