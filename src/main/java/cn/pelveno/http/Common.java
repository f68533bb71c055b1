/*
 * Fetches a server path as text and reads the installed app's version. getdelorderr joins the base
 * address from getUrl with the path, reads the whole response into memory and always disconnects
 * afterwards. The two version helpers ask the package manager about the app's own package and turn
 * a failed lookup into a fallback value.
 */
package cn.pelveno.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Blocking helpers of the settings screen: a GET to the app's server and the installed version.
 */
public class Common {

	/**
	 * GETs the server base plus path (path begins with "/") and returns the body as UTF-8 text.
	 * Blocks, so call it off the UI thread; throws on a network error or an error status.
	 */
	public static String getdelorderr(String path) throws IOException {
		// The base comes from getUrl on every call, and nothing goes between it and path, so the
		// two are joined exactly as given.
		HttpURLConnection conn = (HttpURLConnection) new URL(new getUrl().geturls() + path).openConnection();
		// Connecting and reading each give up with an exception after ten seconds rather than
		// blocking for good.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** The versionCode of the installed app, -1 if the package manager does not know it. */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/** The versionName of the installed app, "" if the package manager does not know it. */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
