/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here (see InterstitialAd). The
 * events do nothing unless overridden.
 */
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
