/*
 * Shows short or long toasts from a resource id.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showShortToast(Context context, int resId) { 
		
		// The application context keeps the toast from holding the caller's Activity, and a null
		// context throws.
		Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
	}
	
	public static void showLongToast(Context context, int resId) { 
		
		Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG).show(); 
	}
}
