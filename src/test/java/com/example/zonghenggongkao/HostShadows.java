/*
 * Robolectric shadows for the host tests. One answers the sandbox check that LocalActivityManager
 * makes. Three empty shadows replace Robolectric's TabHost, TabSpec and TabActivity shadows so the
 * framework's own code runs. The last keeps async-http's reply handler reachable.
 */
package com.example.zonghenggongkao;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.TabHost;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host setup: fills gaps of Robolectric 4.18.1 at SDK 35 so that TabMenu's tabs and the
 * ActivityGroup screens start and show their real embedded activities, and so that no server reply
 * is lost to the test JVM's garbage collector.
 */
public class HostShadows {

	/** LocalActivityManager.startActivity asks this, and fails under Robolectric. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SandboxAuthority {
		/**
		 * Always false, so every intent is started as an ordinary activity.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** Replaces Robolectric's fake TabHost: the real one starts the tabs' activities. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	/**
	 * async-http 1.4.4 reaches the response handler through a WeakReference only, so a collection
	 * before the main looper runs the reply drops it; this keeps the handler while its reply waits.
	 */
	@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
	public static class KeepResponder {
		/**
		 * The ResponderHandler this shadow belongs to; it is needed to run that handler's real
		 * constructor.
		 */
		@RealObject
		Handler real;
		/**
		 * A strong reference kept as long as the handler lives, so the response handler stays
		 * reachable while its reply waits.
		 */
		Object responder;

		@Implementation
		protected void __constructor__(AsyncHttpResponseHandler responder) {
			this.responder = responder;
			// Runs the real constructor with the same argument after storing the reference, so the
			// handler is built as it would be without the shadow.
			Shadow.invokeConstructor(real.getClass(), real, ClassParameter.from(AsyncHttpResponseHandler.class, responder));
		}
	}
}
