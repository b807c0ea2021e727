package com.zalvania.gnhm;

/**
 * App-wide values. The display size and the layout kind are set by NailsApplication when the app
 * starts.
 */
public class Constants {

	public static int kDisplayWidth;
	public static int kDisplayHeight;
	public static boolean kIsTabletLayout;
	/**
	 * False until the first dry; NailActivity.dryNails flips it so later dries show the
	 * interstitial.
	 */
	public static boolean kShowInterstitialAd = false;

	/**
	 * What a touch on the PaintingView does.
	 */
	public enum PaintMode {
		PaintModeNone, PaintModeDraw
	}
}
