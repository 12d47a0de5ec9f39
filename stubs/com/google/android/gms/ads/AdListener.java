/*
 * Stand-in for the ad service's AdListener (the ad service is not to be had here): the callbacks
 * that Settings overrides, empty by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
