/*
 * Shows a short toast through the shared AppContext.context; the int overload first resolves a
 * string resource, so that context must be set beforehand.
 */
package com.valsafen.downloadplayback.util;

import android.widget.Toast;

import com.example.zonghenggongkao.AppContext;

public class ToastUtil {
	public static void showToast(String msg){
		Toast.makeText(AppContext.context, msg, Toast.LENGTH_SHORT).show();
	}
	public static void showToast(int res){
		Toast.makeText(AppContext.context, AppContext.context.getString(res), Toast.LENGTH_SHORT).show();
	}
}
