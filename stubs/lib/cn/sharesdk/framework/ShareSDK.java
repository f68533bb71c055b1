// Stand-in for the share service SDK's ShareSDK (the SDK can't be had): a plain stand-in written from
// its callers; there is no service to set up, so initSDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
