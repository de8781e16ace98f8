/*
 * Stand-in for the Airpush ad SDK, which is not rebuilt here. It serves no ads: each call only
 * logs its own name under the tag "Airpush", so a run can see which ads were requested.
 */
package com.LtmzaGLAB.MeSNDjHan111823;

import android.content.Context;
import android.util.Log;

public class Airpush
{
	private static final String TAG = "Airpush";

	public Airpush(Context context)
	{
	}

	public void startPushNotification(boolean testMode)
	{
		Log.i(TAG, "startPushNotification");
	}

	public void startIconAd()
	{
		Log.i(TAG, "startIconAd");
	}

	public void startSmartWallAd()
	{
		Log.i(TAG, "startSmartWallAd");
	}
}
