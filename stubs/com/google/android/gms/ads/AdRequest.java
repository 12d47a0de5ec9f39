/*
 * Stand-in for the ad service's AdRequest (the ad service is not to be had here): a request with
 * no options, made by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
