/*
 * Starts the app from its launcher entry under Robolectric and follows it to the first screen that
 * neither starts another activity nor finishes. Each hop builds the next activity from the intent
 * the previous one started and then settles, so intermediate screens hand over as they would on a
 * device. The final screen is laid out, drawn into a 480 by 800 bitmap with native graphics,
 * written to target/start.png, and its class name is printed.
 */
package com.example.zonghenggongkao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): not a test. Starts the stand-in server, launches the launcher activity
 * that the manifest names, follows the activities it starts as the system would, saves a
 * picture of the screen it ends on in target/start.png and prints that activity's name.
 * Run with: mvn -B -ntp test -Dtest=StartApp -DquietTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// setPackage limits the query to this app's own activities. get(0) throws if the manifest
		// names no launcher activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = start(cls, main);
		settle();
		Intent next;
		// The loop also continues when the current activity is finishing without a recorded start;
		// then its successor is taken from startedBy. Each new activity is settled before the next
		// check, so its own start-up intents are seen.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null || activity.isFinishing()) {
			if (next == null) {
				next = startedBy(activity);
			}
			activity = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			settle();
		}
		// Laying out first gives the views their sizes; drawing before that would paint nothing.
		layout(activity);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		activity.getWindow().getDecorView().draw(new Canvas(picture));
		// mkdirs ensures the folder exists, because FileOutputStream does not create missing
		// directories.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started; the app shows " + activity.getClass().getName()
				+ " (picture: target/start.png)");
	}
}
