package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.AccountJobsTest.MOBILE;
import static com.example.zonghenggongkao.AccountJobsTest.PASSWORD;
import static com.example.zonghenggongkao.Steps.*;
import static com.example.zonghenggongkao.VideoJobsTest.TITLE;
import static com.example.zonghenggongkao.VideoJobsTest.board;
import static com.example.zonghenggongkao.VideoJobsTest.chat;
import static com.example.zonghenggongkao.VideoJobsTest.downloadLesson;
import static com.example.zonghenggongkao.VideoJobsTest.downloaded;
import static com.example.zonghenggongkao.VideoJobsTest.lessonDownloads;
import static com.example.zonghenggongkao.VideoJobsTest.movies;
import static com.example.zonghenggongkao.VideoJobsTest.playOn;
import static com.example.zonghenggongkao.VideoJobsTest.player;
import static com.example.zonghenggongkao.VideoJobsTest.ring;
import static com.example.zonghenggongkao.VideoJobsTest.rows;
import static com.example.zonghenggongkao.VideoJobsTest.served;
import static com.example.zonghenggongkao.VideoJobsTest.shows;
import static com.example.zonghenggongkao.VideoJobsTest.videoList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.util.MessageType;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StandInServer;
import stub.server.VideoApi;

/**
 * The rules of videos and lessons: the Wi-Fi question, pause and resume, an undecipherable lesson,
 * seeking in a lesson, a failed download, a lesson closed while it loads, seeking before a lesson's first deck.
 */
public class VideoRulesTest extends AppTest {

	@Before
	public void device() {
		VideoJobsTest.hostSetup();
	}

	/** Taps a row of the list and tells whether the player opened at once (no question asked). */
	static boolean playsAtOnce(PlayActivity play) {
		// Keeps the latest dialog before the tap so that only a dialog shown by this tap counts as
		// the Wi-Fi question; a dialog left from an earlier step would otherwise read as asked.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(rows(play), 0);
		// Compared by identity, because getLatestAlertDialog keeps returning the last dialog shown
		// until a newer one appears.
		if (ShadowAlertDialog.getLatestAlertDialog() != before) {
			assertEquals("wifi未连接?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			// When the question is asked, nothing may have started yet, since the player opens
			// only after an answer.
			assertNull(shadowOf(play).getNextStartedActivity());
			return false;
		}
		// getNextStartedActivity also takes the intent off Robolectric's queue, so a later call
		// sees only newer starts.
		assertEquals(PlayDownActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		return true;
	}

	/** Drags the seek bar of the player to the given progress (of 500). */
	static SeekBar seek(Activity player, int progress) {
		SeekBar bar = player.findViewById(R.id.mSeekBar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// The listener is driven by hand in the order of a real drag (start tracking, change, stop
		// tracking), so the player sees a finished seek and not only a progress change.
		drag.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		drag.onStopTrackingTouch(bar);
		return bar;
	}

	@Test
	public void wifiQuestionOnlyWhenTheSettingAsksAndWifiIsOff() {
		TabMenu tabs = login(MOBILE, PASSWORD);
		PlayActivity play = videoList(tabs);
		ConnectivityManager net = play.getSystemService(ConnectivityManager.class);
		// Keeps the starting network so that it can be restored after the Wi-Fi check.
		NetworkInfo mobile = net.getActiveNetworkInfo();
		assertTrue(playsAtOnce(play)); // the settings were never opened

		Activity settings = open(me(tabs), R.id.setup); // opening them turns the Wi-Fi settings on
		assertFalse(playsAtOnce(play));
		// Answering no starts nothing, and the next tap asks again, so a no is not remembered.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(play).getNextStartedActivity());
		assertFalse(playsAtOnce(play));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(server.address() + "/video/shici-1.mp4", startedBy(play).getStringExtra("videoUrl"));

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// The download button of row 1 must ask the same question, and its yes must let the
		// download finish.
		row(rows(play), 1).findViewById(R.id.play_down).performClick();
		assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> downloaded(play, 1));

		// With Wi-Fi connected, the setting no longer stops the tap, so the video plays at once.
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(playsAtOnce(play));
		// The mobile network is back, so only the setting being switched off can explain the
		// direct start that follows.
		shadowOf(net).setActiveNetworkInfo(mobile);
		click(settings, R.id.setwifi); // 仅Wi-Fi播放 off
		assertTrue(playsAtOnce(play));
	}

	@Test
	public void pausedDownloadResumesToOneWholeFile() throws Exception {
		// The server answers the size and one part of the file at once and holds the other parts.
		CountDownLatch held = new CountDownLatch(1);
		AtomicInteger asked = new AtomicInteger();
		server.route("video", a -> {
			// The first two requests are answered at once; the third and fourth wait on held until
			// the test releases them.
			if (asked.incrementAndGet() > 2) {
				try {
					held.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
			return StandInServer.file("video/" + a.get(0));
		});
		PlayActivity play = videoList(login(MOBILE, PASSWORD));
		row(rows(play), 0).findViewById(R.id.play_down).performClick();
		// Waits for all four requests (two answered, two held) and for row 0's progress ring
		// before it pauses.
		waitFor(() -> server.requests().stream().filter(p -> p.startsWith("/video/")).count() == 4 && ring(play, 0) != null);
		// The pause is tapped before the held parts are released, so it lands while they are still
		// outstanding.
		ring(play, 0).performClick();
		held.countDown();
		// Once all four requests are answered and the ring is gone, the row has settled into its
		// paused state.
		waitFor(() -> asked.get() == 4 && ring(play, 0) == null);
		View button = row(rows(play), 0).findViewById(R.id.play_down);
		assertEquals(R.drawable.vstoped, shadowOf(button.getBackground()).getCreatedFromResId());
		byte[] whole = served("video/shici-1.mp4");
		// The partial file, named TITLE without the finish prefix, must not yet hold the whole
		// video.
		assertFalse(Arrays.equals(whole, Files.readAllBytes(movies(TITLE + ".mp4").toPath())));

		// Tapping the stopped row resumes the download. It must end in a finish-prefixed file
		// equal to the served bytes, with the partial file gone.
		button.performClick();
		waitFor(() -> downloaded(play, 0));
		assertArrayEquals(whole, Files.readAllBytes(movies("finish" + TITLE + ".mp4").toPath()));
		assertFalse(movies(TITLE + ".mp4").exists());
	}

	@Test
	public void failedDownloadSaysSoAndATapTriesAgain() {
		PlayActivity play = videoList(login(MOBILE, PASSWORD));
		VideoApi.Video video = StandInServer.find(server.store().videos, v -> v.file.equals("shici-1.mp4"));
		server.store().videos.remove(video); // the server no longer has the file
		row(rows(play), 0).findViewById(R.id.play_down).performClick();
		// The failed download must show the 下载失败 toast and leave the row stopped, with no ring.
		waitToast("下载失败");
		waitFor(() -> ring(play, 0) == null);
		assertEquals(R.drawable.vstoped, shadowOf(row(rows(play), 0).findViewById(R.id.play_down).getBackground()).getCreatedFromResId());
		// Putting the file back and running the usual download shows that a tap on a failed row
		// starts the download again.
		server.store().videos.add(video);
		VideoJobsTest.download(play, 0);
	}

	@Test
	public void lessonThatFailsToDecipherSaysSo() {
		server.store().lessons.get(0).key = "ANOTHER_PARTNER"; // a package made for another partner
		DownloadManagerActivity lessons = lessonDownloads(login(MOBILE, PASSWORD));
		downloadLesson(lessons).playBtn.performClick();
		Playback1vNActivity player = follow(lessons);
		// Pressing control starts loading. With the wrong key the lesson must report 解密失败, hide
		// the loading text and leave the total time at 00:00.
		click(player, R.id.control);
		waitToast("解密失败");
		waitFor(() -> !player.findViewById(R.id.loadText).isShown());
		assertEquals("00:00", text(player, R.id.totalTime));
	}

	@Test
	public void seekShowsThePageDrawingsAndChatOfThatMoment() {
		ActivityController<Playback1vNActivity> c = player(login(MOBILE, PASSWORD));
		Playback1vNActivity player = c.get();
		playOn(player, 3);
		SeekBar bar = seek(player, 375); // 45 s of the 60 s lesson
		waitFor(() -> "00:00:45".equals(text(player, R.id.playTime)) && !player.findViewById(R.id.loadText).isShown());
		// After the seek, the chat holds only the lesson's last message, and the slide is page 2
		// with that page's drawing, so the seek must rebuild all three for the new moment.
		shows("周老师: 本节课到此结束。\n", () -> chat(player));
		assertEquals("2", text(player, R.id.currentPage));
		assertEquals("zlfx-2/slide-2.jpg lines 1 4pt 练习", board(player));
		// One more step of play must move the clock to 00:00:46 and the bar with it.
		playOn(player, 1);
		assertEquals("00:00:46", text(player, R.id.playTime));
		assertEquals(383.0, bar.getProgress(), 1.0); // 46 s of 60 s on a bar of 500, to the player's tick
		// Takes the player down in Android's order: pause, then stop, then destroy.
		c.pause().stop().destroy();
	}

	@Test
	public void seekBeforeTheFirstDeckEndsLoadingAndMovesTheAudio() {
		VideoApi.Event first = server.store().lessons.get(0).events.get(0);
		first.type = "presentationDrawClean"; // the recording opens with a board clear; its first deck comes at 25 s
		// The event now has no arguments.
		first.arguments = new JsonArray();
		ActivityController<Playback1vNActivity> c = player(login(MOBILE, PASSWORD));
		Playback1vNActivity player = c.get();
		// 84 of 500 is 84 × 60 / 500 ≈ 10.1 s, which shows as 00:00:10, before the first deck at
		// 25 s.
		seek(player, 84); // 10 s of the 60 s lesson
		// Loading must end even though no deck exists yet at that moment, and the clock must reach
		// the seek point.
		waitFor(() -> "00:00:10".equals(text(player, R.id.playTime)) && !player.findViewById(R.id.loadText).isShown());
		c.pause().stop().destroy();
	}

	@Test
	public void lessonClosedWhileItLoadsStaysClosed() throws Exception {
		DownloadManagerActivity lessons = lessonDownloads(login(MOBILE, PASSWORD));
		downloadLesson(lessons).playBtn.performClick();
		// The player is built from the intent the lessons screen started, so the test holds the
		// controller and can close the player itself.
		ActivityController<Playback1vNActivity> c = Robolectric.buildActivity(Playback1vNActivity.class, startedBy(lessons)).setup();
		// The private mhandler of the player view is read by reflection, so the test can see when
		// the parse result has been posted.
		Handler handler = ReflectionHelpers.getField(c.get().findViewById(R.id.player), "mhandler");
		click(c.get(), R.id.control);
		// Polls for up to 1500 × 20 ms = 30 s until PARSE_EVENT_OK is queued on that handler, so
		// the close comes while the load is still in progress.
		for (int i = 0; i < 1500 && !handler.hasMessages(MessageType.PARSE_EVENT_OK); i++) {
			Thread.sleep(20); // until the lesson's info is read and its audio is on its way to the player
		}
		c.pause().stop().destroy();
		// settle lets the pending work run, and the activity must still report itself destroyed
		// afterwards.
		settle();
		assertTrue(c.get().isDestroyed());
	}
}
