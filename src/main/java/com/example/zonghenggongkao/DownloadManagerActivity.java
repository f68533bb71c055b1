/*
 * onCreate builds the task list, with the intent's course first and then the saved ones in key
 * order. It binds that list to a RecyclerView whose row buttons start, pause, play or delete.
 * start saves the course in the preferences and runs one thread per task that downloads, unzips
 * and flags the package. That thread writes the Task fields and calls refresh, which posts
 * notifyItemChanged to the UI thread, where rows read those fields. Pausing only sets a volatile
 * flag that the download loop checks between reads.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import cn.pelveno.http.getUrl;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.ValsafenYunClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 录播课下载：列出下载过的课程包，以及"rootid"/"name"传入的课程（两者都可以没有）。
 * 一个课程包从服务器下载到ValsafenYunClient的保存目录（{roomId}.zip），解压到{roomId}/，写ok.txt
 * 标记，之后可用Playback1vNActivity播放（"roomId"），或用ValsafenYunClient.delete删除。
 */
public class DownloadManagerActivity extends Activity {
	// 下载过的课程：roomId -> 课程名
	private static final String PREFS_NAME = "LessonDownloads";
	/**
	 * Changed only on the UI thread; worker threads write fields of a Task but never touch the
	 * list.
	 */
	private final List<Task> tasks = new ArrayList<Task>();
	private TaskAdapter adapter;

	/** One lesson package; the download thread writes it and the rows read it. */
	static class Task {
		String roomId;
		String name;
		int status; // FileDownloadStatus的值，0为未下载
		long sofar;
		long total;
		/**
		 * downloading spans start to the end of the transfer and unzipping spans the unzip; pause
		 * is checked before each read, and all three are volatile because two threads share them.
		 */
		volatile boolean downloading;
		volatile boolean unzipping;
		volatile boolean pause;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download);
		SysApplication.getInstance().addActivity(this);

		String rootid = getIntent().getStringExtra("rootid");
		String name = getIntent().getStringExtra("name");
		if (rootid != null && !rootid.equals("")) {
			addTask(rootid, name);
		}
		// The TreeMap sorts saved courses by roomId; start stored every value as a string.
		Map<String, ?> saved = new TreeMap<String, Object>(getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getAll());
		for (Map.Entry<String, ?> entry : saved.entrySet()) {
			// The intent's course already has a row, so its saved entry is skipped rather than
			// listed twice.
			if (!entry.getKey().equals(rootid)) {
				addTask(entry.getKey(), entry.getValue().toString());
			}
		}
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new TaskAdapter();
		recyclerView.setAdapter(adapter);
	}

	private void addTask(String roomId, String name) {
		Task task = new Task();
		task.roomId = roomId;
		task.name = name;
		tasks.add(task);
	}

	@Override
	protected void onDestroy() {
		// 离开时暂停下载，已下载的部分留着续传
		for (Task task : tasks) {
			task.pause = true;
		}
		super.onDestroy();
	}

	private void refresh(final Task task) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Looked up when the post runs because a deletion may have shifted the row; -1
				// when the task was deleted meanwhile.
				int position = tasks.indexOf(task);
				if (position >= 0) {
					adapter.notifyItemChanged(position);
				}
			}
		});
	}

	private void start(final Task task) {
		// Saved before the thread starts, so the row comes back next time even if the download
		// fails or is paused.
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString(task.roomId, task.name).commit();
		task.pause = false;
		task.downloading = true;
		task.status = FileDownloadStatus.pending;
		refresh(task);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File zip = new File(ValsafenYunClient.savePath + task.roomId + ".zip");
				try {
					if (download(task, zip)) {
						task.downloading = false;
						task.unzipping = true;
						refresh(task);
						unzip(zip, new File(ValsafenYunClient.savePath + task.roomId));
						ValsafenYunClient.createTxtFlag(task.roomId);
					} else {
						// Paused: the partial zip stays on disk for a Range request on the next
						// start.
						task.status = FileDownloadStatus.paused;
					}
				} catch (IOException e) {
					e.printStackTrace();
					// 出错时从头再下
					zip.delete();
					task.sofar = 0;
					task.status = FileDownloadStatus.error;
				}
				task.downloading = false;
				task.unzipping = false;
				refresh(task);
			}
		}).start();
	}

	/**
	 * Downloads the package into zip, going on from a part left by a pause when the server sends
	 * the rest (206). Returns false when paused.
	 */
	private boolean download(Task task, File zip) throws IOException {
		zip.getParentFile().mkdirs();
		String path = new getUrl().geturls() + "/playback/" + task.roomId + ".zip";
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Bytes already on disk, 0 when the file is missing.
		long have = zip.length();
		if (have > 0) {
			conn.setRequestProperty("Range", "bytes=" + have + "-");
		}
		InputStream in = conn.getInputStream();
		// A server that ignores Range answers 200 with the whole file, so the file is then
		// rewritten instead of appended to.
		boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
		task.sofar = append ? have : 0;
		// The content length covers this response only: with 4000 bytes kept and a 206 of 6000,
		// sofar is 4000 and total 10000.
		task.total = task.sofar + conn.getContentLength();
		task.status = FileDownloadStatus.connected;
		refresh(task);
		OutputStream out = new FileOutputStream(zip, append);
		try {
			byte[] buffer = new byte[8192];
			int len;
			long shown = -1;
			while (!task.pause && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				task.sofar += len;
				task.status = FileDownloadStatus.progress;
				// 进度每变1%刷新一次
				long percent = task.sofar * 100 / task.total;
				if (percent != shown) {
					shown = percent;
					refresh(task);
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		// False whenever pause was seen, so start marks the task paused and skips the unzip.
		return !task.pause;
	}

	// 解压到课程目录
	private static void unzip(File zip, File dir) throws IOException {
		dir.mkdirs();
		// The separator is appended so a sibling such as /sd/1234 cannot pass the prefix test for
		// /sd/123.
		String root = dir.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				// An entry that resolves outside dir, such as ../a, throws, and start handles that
				// like any failed download.
				if (!file.getCanonicalPath().startsWith(root)) {
					throw new IOException("解压失败：" + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
			}
		} finally {
			in.close();
		}
	}

	private class TaskAdapter extends RecyclerView.Adapter<TaskItemViewHolder> {

		@Override
		public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new TaskItemViewHolder(LayoutInflater.from(DownloadManagerActivity.this)
					.inflate(R.layout.item_tasks_manager, parent, false));
		}

		@Override
		public void onBindViewHolder(final TaskItemViewHolder holder, int position) {
			final Task task = tasks.get(position);
			holder.taskNameTv.setText(task.name);
			// Reset on every bind because holders are recycled across rows.
			holder.canPlay = false;
			// Order matters: a running thread's state wins over the ok.txt check, which only
			// decides idle rows.
			if (task.unzipping) {
				holder.updateZip();
			} else if (task.downloading) {
				holder.updateDownloading(task.status, task.sofar, task.total);
			} else if (ValsafenYunClient.isUnzipSuccess(task.roomId)) {
				holder.updateDownloaded();
			} else {
				holder.updateNotDownloaded(task.status, task.sofar, task.total);
			}
			holder.startBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (task.downloading) {
						task.pause = true;// 暂停
					} else if (!task.unzipping && !holder.canPlay) {
						start(task);
					}
				}
			});
			holder.playBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.canPlay) {
						Intent intent = new Intent(DownloadManagerActivity.this, Playback1vNActivity.class);
						intent.putExtra("roomId", task.roomId);
						startActivity(intent);
					} else {
						Toast.makeText(DownloadManagerActivity.this, "请先下载！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			holder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Refused while a thread may still write this task or its files.
					if (task.downloading || task.unzipping) {
						Toast.makeText(DownloadManagerActivity.this, "请先暂停下载！", Toast.LENGTH_SHORT).show();
						return;
					}
					ValsafenYunClient.delete(task.roomId);
					getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().remove(task.roomId).commit();
					// Looked up now because the listener holds the task, not the position it was
					// bound at.
					int index = tasks.indexOf(task);
					tasks.remove(index);
					notifyItemRemoved(index);
					Toast.makeText(DownloadManagerActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public int getItemCount() {
			return tasks.size();
		}
	}
}
