/*
 * Stand-in for ShareSDK's ShareSDK entry point: initSDK is a no-op, since OnekeyShare hands the
 * share to Android's own chooser and needs no platform accounts set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	/** No-op: there is nothing to set up for the system share chooser. */
	public static void initSDK(Context context) {
	}
}
