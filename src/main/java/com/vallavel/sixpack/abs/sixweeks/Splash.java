/*
 * Reports whether the device has an active network that is connected; no active network (null
 * info) counts as offline, never as an error.
 */
package com.vallavel.sixpack.abs.sixweeks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The connectivity check that both screens run before they ask for ads. */
public class Splash
{
	public static boolean isInternetConnected(Context ctx)
	{
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
