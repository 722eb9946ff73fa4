/*
 * Holds only mutable static fields. Every activity in the process therefore reads and writes the
 * same values, and they return to these initial values only when the process starts again.
 */
package jp.galvarix.myavatar.animeavatarmaker;

/**
 * Settings and counters of the interstitial gate, shared by the activities.
 */
public class MainActivity {
	/** Ad unit for the interstitial stand-in, which calls no ad service. */
	public static String myAdmobInterstitialid = "interstitial-stand-in";
	/** Time in ms when the last interstitial was shown. */
	public static long mShowAds = 0;
	public static int mClickNum = 0;
	public static long mPauseMs = 0;
}
