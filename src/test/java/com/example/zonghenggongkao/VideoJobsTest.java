package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.AccountJobsTest.MOBILE;
import static com.example.zonghenggongkao.AccountJobsTest.PASSWORD;
import static com.example.zonghenggongkao.Steps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.valsafen.duobeiyun1vnnativeplaybacksdk.ValsafenYunClient;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** J46–J53: video lists, playing, downloading and sharing videos, the download centre, lesson packages and their playback. */
public class VideoJobsTest extends AppTest {

	/**
	 * This topic is both the first row's 考点 text and the base of the downloaded file's name.
	 */
	static final String TITLE = "实词辨析：语素分析法";

	/**
	 * Host setup: the device's card is mounted, its MediaPlayer plays any source as two minutes of
	 * media, and the lesson folder is on this test's card (the player's SDK computes it once per process).
	 */
	@Before
	public void device() {
		hostSetup();
	}

	static void hostSetup() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// MediaInfo takes a duration of 120000 ms and a preparation delay of 0, so every source
		// prepares at once and reports two minutes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
		// The trailing slash matters, because later paths are built by appending names such as
		// room5 directly to savePath.
		ValsafenYunClient.setSavePath(Environment.getExternalStorageDirectory() + "/duobeiyun/");
	}

	// ---- steps the user takes ----

	/** 课程 → 微课程 → 言语理解 → the knowledge row 实词辨析: the video list. */
	static PlayActivity videoList(TabMenu tabs) {
		Activity home = current(tabs);
		tap(home.findViewById(R.id.main_lv_list), 0);
		Activity classes = follow(home);
		tap(classes.findViewById(R.id.class_list), 0);
		Activity news = follow(classes);
		tap(news.findViewById(R.id.mylistview), 0);
		PlayActivity play = follow(news);
		// Returns only once the list has laid out a row, so callers can use row() on it straight
		// away.
		waitFor(() -> rows(play).getChildCount() > 0);
		return play;
	}

	static ListView rows(Activity play) {
		return play.findViewById(R.id.play_list);
	}

	static boolean downloaded(PlayActivity play, int position) {
		return "已下载".equals(text(row(rows(play), position), R.id.play_down));
	}

	/** Taps a row's download button and waits until the row says 已下载. */
	static void download(PlayActivity play, int position) {
		// Clicks the button inside the laid-out row rather than the row itself, so the list's item
		// click does not fire.
		row(rows(play), position).findViewById(R.id.play_down).performClick();
		waitFor(() -> downloaded(play, position));
	}

	/** The download ring shown in a row, or null. */
	static TasksCompletedView ring(PlayActivity play, int position) {
		ViewGroup box = (ViewGroup) row(rows(play), position).findViewById(R.id.result_layout);
		for (int i = 0; i < box.getChildCount(); i++) {
			// isShown also requires every ancestor to be visible, so a ring that is present but
			// hidden counts as none.
			if (box.getChildAt(i) instanceof TasksCompletedView && box.getChildAt(i).isShown()) {
				return (TasksCompletedView) box.getChildAt(i);
			}
		}
		return null;
	}

	static File movies(String title) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), title);
	}

	static byte[] served(String name) throws Exception {
		// The path is relative to the working directory, and the tests compare these bytes with
		// what was saved on the card.
		return Files.readAllBytes(Paths.get("stubs/server/files", name));
	}

	/** The lesson row of DownloadManagerActivity, once laid out. */
	static TaskItemViewHolder lessonRow(Activity lessons, int position) {
		RecyclerView list = lessons.findViewById(R.id.recycler_view);
		// The holder is null until the RecyclerView has laid that position out.
		waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
		return (TaskItemViewHolder) list.findViewHolderForAdapterPosition(position);
	}

	/** 我的 → 我的VIP → 面授 tab → the recorded course's download button: its lesson package. */
	static DownloadManagerActivity lessonDownloads(TabMenu tabs) {
		Activity vip = open(me(tabs), R.id.myvip);
		click(vip, R.id.face);
		ListView list = vip.findViewById(R.id.data_list);
		waitFor(() -> text(row(list, 0), R.id.class_title).contains("资料分析录播课"));
		row(list, 0).findViewById(R.id.down_image).performClick();
		return follow(vip);
	}

	/** Downloads the first lesson package and waits until its row says it is done. */
	static TaskItemViewHolder downloadLesson(Activity lessons) {
		lessonRow(lessons, 0).startBtn.performClick();
		// Waits for canPlay, which is true once the package has downloaded and been unpacked, as
		// j52 checks through the files.
		waitFor(() -> lessonRow(lessons, 0).canPlay);
		return lessonRow(lessons, 0);
	}

	/**
	 * The player of the downloaded room5 lesson, started with its centre button and prepared; kept
	 * under a controller so that the test can close it and end its clock thread.
	 */
	static ActivityController<Playback1vNActivity> player(TabMenu tabs) {
		DownloadManagerActivity lessons = lessonDownloads(tabs);
		downloadLesson(lessons).playBtn.performClick();
		// The player is built from the intent the play button asked for, under a controller the
		// test keeps so it can pause, stop and destroy it. Waiting for the total time shows that
		// the lesson has loaded.
		ActivityController<Playback1vNActivity> c = Robolectric.buildActivity(Playback1vNActivity.class, startedBy(lessons)).setup();
		click(c.get(), R.id.control);
		waitFor(() -> "00:01:00".equals(text(c.get(), R.id.totalTime)));
		return c;
	}

	/**
	 * Lets the lesson play on for the given seconds: the clock moves a second, then the player's
	 * own thread (a real second apart) ticks. A tick shows its time before the events of its
	 * second, and a second tick at the same moment replays them: so tests read the player through
	 * shows(), at seconds that hold no event.
	 */
	static void playOn(Activity player, int seconds) {
		for (int i = 0; i < seconds; i++) {
			// Each pass reads the shown second, moves the main clock by one second and waits for
			// the display to reach before + 1. For example, 00:00:04 must become 00:00:05 before
			// the next pass starts.
			int before = seconds(text(player, R.id.playTime));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			waitFor(() -> seconds(text(player, R.id.playTime)) == before + 1);
		}
	}

	/** Waits until the player shows what is expected. */
	static void shows(String expected, Supplier<String> shown) {
		try {
			// On timeout the check is repeated with assertEquals, so the failure reports the
			// expected and actual text instead of a bare timeout.
			waitFor(() -> expected.equals(shown.get()));
		} catch (AssertionError e) {
			assertEquals(expected, shown.get());
		}
	}

	static int seconds(String hms) {
		String[] f = hms.split(":");
		// Only the last two fields count: "00:01:05" gives 1 * 60 + 5 = 65, and an hours field is
		// not added.
		return Integer.parseInt(f[f.length - 2]) * 60 + Integer.parseInt(f[f.length - 1]);
	}

	/** What the board shows: the slide picture (deck/slide-N.jpg), the number of red lines, the points of each and the texts drawn on it. */
	static String board(Activity player) {
		ImageView view = player.findViewById(R.id.drawView);
		assertNotNull(view.getDrawable());
		String slide = ReflectionHelpers.getField(view, "mUri").toString();
		Canvas canvas = new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// The last 18 characters of the URI are the deck and slide, for example
		// "zlfx-1/slide-1.jpg", which is exactly 18. They are followed by the number of paths
		// drawn.
		StringBuilder sb = new StringBuilder(slide.substring(slide.length() - 18) + " lines " + shadowOf(canvas).getPathPaintHistoryCount());
		for (int i = 0; i < shadowOf(canvas).getPathPaintHistoryCount(); i++) {
			// Adds the point count of each path, so one stroke of five points reads "5pt" as
			// asserted in j53.
			sb.append(" ").append(shadowOf(shadowOf(canvas).getDrawnPath(i)).getPoints().size()).append("pt");
		}
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			sb.append(" ").append(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return sb.toString();
	}

	/** The chat rows shown, top first, as "user: message". */
	static String chat(Activity player) {
		ListView list = player.findViewById(R.id.chatList);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter, so every message is read even if the list is
			// not laid out.
			View row = list.getAdapter().getView(i, null, list);
			sb.append(text(row, R.id.username)).append(": ").append(text(row, R.id.info)).append("\n");
		}
		return sb.toString();
	}

	// ---- the jobs ----

	@Test
	public void j46VideoListShowsTopicTeacherPictureAndDownloadState() {
		PlayActivity play = videoList(login(MOBILE, PASSWORD));
		// The list is fetched from getVideourlnew with the knowledge id 301.
		assertTrue(server.requests().contains("/getVideourlnew/301"));
		ListView list = rows(play);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("考点：" + TITLE, text(first, R.id.play_type));
		assertEquals("老师：教师甲", text(first, R.id.play_name));
		assertEquals(R.drawable.dengchun, shadowOf(first.findViewById(R.id.iv_image).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.class_down, shadowOf(first.findViewById(R.id.play_down).getBackground()).getCreatedFromResId());
		assertEquals("考点：实词辨析：语境搭配", text(row(list, 1), R.id.play_type));
	}

	@Test
	public void j47TappingARowPlaysTheStream() {
		PlayActivity play = videoList(login(MOBILE, PASSWORD));
		tap(rows(play), 0);
		PlayDownActivity player = follow(play);
		String stream = server.address() + "/video/shici-1.mp4";
		assertEquals(stream, player.getIntent().getStringExtra("videoUrl"));
		VideoView video = player.findViewById(R.id.videoView);
		assertEquals(stream, shadowOf(video).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	@Test
	public void j48DownloadShowsProgressThenDoneAndPlaysTheFile() throws Exception {
		PlayActivity play = videoList(login(MOBILE, PASSWORD));
		// Holding the store's monitor keeps the server from answering, so the ring can be seen
		// before the download completes. Releasing it lets the download finish.
		synchronized (server.store()) { // the server answers once the ring is seen
			row(rows(play), 0).findViewById(R.id.play_down).performClick();
			waitFor(() -> ring(play, 0) != null);
		}
		waitFor(() -> downloaded(play, 0));
		assertNull(ring(play, 0));
		File file = movies("finish" + TITLE + ".mp4");
		assertArrayEquals(served("video/shici-1.mp4"), Files.readAllBytes(file.toPath()));
		// The finished file carries the "finish" prefix, and no copy is left under the bare title.
		assertFalse(movies(TITLE + ".mp4").exists());
		tap(rows(play), 0);
		// Once downloaded, tapping the row plays the local file instead of the stream.
		assertEquals(file.getPath(), startedBy(play).getStringExtra("videoUrl"));
	}

	@Test
	public void j49ShareSendsTheShowvideoLink() {
		PlayActivity play = videoList(login(MOBILE, PASSWORD));
		row(rows(play), 0).findViewById(R.id.updates).performClick();
		Intent chooser = startedBy(play);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share text sits inside the chooser's wrapped intent. Its tail after /showvideo/ is
		// the key the server stored for this video.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(server.requests().contains("/encrypttest/shici-1.mp4"));
		String page = server.address() + "/showvideo/";
		assertTrue(text, text.startsWith(page));
		// the name the server gave to this video's share
		assertEquals("shici-1.mp4", server.store().videoShares.get(text.substring(page.length())));
	}

	@Test
	public void j50DownloadCentreShowsBannerAndTwoTabs() {
		MyFirstActivity me = me(login(MOBILE, PASSWORD));
		// slowPictures holds picture responses until countDown, so the banner can be seen before
		// its picture arrives.
		CountDownLatch slow = slowPictures();
		DownTabActivity centre = open(me, R.id.mydown);
		assertTrue(server.requests().contains("/appimageshow/4"));
		assertTrue(centre.findViewById(R.id.iv).isShown()); // one banner: a picture loaded from the server
		assertNull(centre.findViewById(R.id.iv).getBackground()); // off the UI thread
		slow.countDown();
		waitFor(() -> centre.findViewById(R.id.iv).getBackground() instanceof BitmapDrawable);
		assertTrue(server.requests().contains("/imageshow/banner4.png"));
		View pages = centre.findViewById(R.id.container);
		assertTrue(current(centre) instanceof DownloadManagerActivity);
		assertEquals(0, pages.getScrollX());
		click(centre, R.id.tab2);
		assertTrue(current(centre) instanceof NewDownActivity);
		// The second tab scrolls the page container by one full width, and the first scrolls it
		// back to 0.
		assertEquals(pages.getWidth(), pages.getScrollX());
		click(centre, R.id.tab1);
		assertEquals(0, pages.getScrollX());
	}

	@Test
	public void j51OfflineVideosPlayAndDeleteOnLongPress() throws Exception {
		TabMenu tabs = login(MOBILE, PASSWORD);
		download(videoList(tabs), 0);
		assertTrue(movies("marathon-finish.mp4").createNewFile()); // the user's own video: not a download
		DownTabActivity centre = open(me(tabs), R.id.mydown);
		click(centre, R.id.tab2);
		Activity offline = current(centre);
		ListView list = offline.findViewById(R.id.listView);
		// Only the downloaded video is listed, even though the user's own file lies in the same
		// Movies folder.
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(TITLE, text(row(list, 0), R.id.iv_icon));
		tap(list, 0);
		File file = movies("finish" + TITLE + ".mp4");
		assertEquals(file.getPath(), startedBy(offline).getStringExtra("videoUrl"));
		// The long press is sent straight to the listener, and the dialog's submittext button
		// confirms the deletion.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.submittext).performClick();
		waitFor(() -> list.getChildCount() == 0);
		assertFalse(file.exists());
	}

	@Test
	public void j52LessonPackageDownloadsUnpacksListsAndDeletes() {
		TabMenu tabs = login(MOBILE, PASSWORD);
		DownloadManagerActivity lessons = lessonDownloads(tabs);
		assertEquals("room5", lessons.getIntent().getStringExtra("rootid"));
		TaskItemViewHolder row = lessonRow(lessons, 0);
		assertEquals("资料分析录播课", row.taskNameTv.getText().toString());
		row = downloadLesson(lessons);
		assertEquals("已下载完成！", row.startBtn.getText().toString());
		File room = new File(ValsafenYunClient.savePath + "room5");
		// The package has been unpacked into savePath/room5, including ok.txt and the second slide
		// of the zlfx-2 deck.
		assertTrue(new File(room, "ok.txt").exists() && new File(room, "zlfx-2/slide-2.jpg").exists());
		row.playBtn.performClick();
		assertEquals("room5", startedBy(lessons).getStringExtra("roomId"));

		DownTabActivity centre = open(me(tabs), R.id.mydown);
		Activity cached = current(centre);
		// The download centre's first tab lists the same saved lesson, already playable.
		TaskItemViewHolder saved = lessonRow(cached, 0);
		assertEquals("资料分析录播课", saved.taskNameTv.getText().toString());
		assertTrue(saved.canPlay);
		saved.del.performClick();
		assertEquals("删除成功！", toast());
		assertEquals(0, ((RecyclerView) cached.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
		// Deleting removes the row, shows the toast and removes the room5 folder from the card.
		assertFalse(room.exists());
	}

	@Test
	public void j53LessonPlaysSlidesDrawingsAndChatInTime() {
		ActivityController<Playback1vNActivity> c = player(login(MOBILE, PASSWORD));
		Playback1vNActivity player = c.get();
		assertEquals("3", text(player, R.id.totalPage));
		assertEquals("1", text(player, R.id.currentPage));
		assertEquals("暂停", text(player, R.id.bottomControl));
		assertEquals("zlfx-1/slide-1.jpg lines 0", board(player));
		// After five seconds the first chat message and a five-point line with its text appear on
		// slide 1.
		playOn(player, 5);
		shows("周老师: 同学们好，今天讲增长率。\n", () -> chat(player));
		shows("zlfx-1/slide-1.jpg lines 1 5pt 增长率 = 增长量 ÷ 基期量", () -> board(player));
		// At nine seconds the board has moved to slide 2 with no lines, and the newer chat message
		// sits above the older one.
		playOn(player, 4);
		shows("2", () -> text(player, R.id.currentPage));
		shows("zlfx-1/slide-2.jpg lines 0", () -> board(player));
		shows("学员小李: 老师好！\n周老师: 同学们好，今天讲增长率。\n", () -> chat(player));

		click(player, R.id.bottomControl);
		assertEquals("播放", text(player, R.id.bottomControl));
		// Three seconds on the clock while paused leave the time at 00:00:09, which shows that the
		// pause stops playback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		settle();
		assertEquals("00:00:09", text(player, R.id.playTime));
		click(player, R.id.bottomControl);
		assertEquals("暂停", text(player, R.id.bottomControl));
		playOn(player, 1);

		click(player, R.id.fullScreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		Configuration turned = new Configuration(player.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// assertSame shows that the configuration change keeps the same activity instance instead
		// of recreating it. In landscape the chat list is hidden.
		c.configurationChange(turned);
		assertSame(player, c.get());
		assertEquals(View.GONE, player.findViewById(R.id.chatList).getVisibility());
		click(player, R.id.control);
		playOn(player, 1);
		// Resuming with control and one more second reaches 00:00:11.
		assertEquals("00:00:11", text(player, R.id.playTime));
		// Closing through the controller ends the player's clock thread before the next test.
		c.pause().stop().destroy();
	}
}
