package com.example.zonghenggongkao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;

/** J1: the launcher shows the welcome image and opens Login with the banner data. */
public class StartJobTest extends AppTest {

	@Test
	public void launcherOpensLoginWithBannerData() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		assertEquals(R.drawable.welcome, shadowOf(((ImageView) main.findViewById(R.id.welcome)).getDrawable()).getCreatedFromResId());
		Intent next = startedBy(main);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		JSONObject data = new JSONObject(next.getStringExtra("data"));
		assertEquals("1", data.getString("flag"));
		assertTrue(data.getJSONArray("data_list").length() >= 2);
		Activity login = start(LoginActivity.class, next);
		assertTrue(login.findViewById(R.id.loginButton).isShown());
	}
}
