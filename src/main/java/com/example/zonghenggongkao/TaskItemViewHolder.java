/*
 * Holds the views of one download-task row in a RecyclerView and repaints them for each state the
 * caller reports. The states are not downloaded, paused, error, downloading, unzipping and
 * finished. update records the task id and adapter position so the caller can match progress
 * callbacks to the right row. Only updateDownloaded sets canPlay to true, and nothing in this
 * class sets it back to false.
 */
package com.example.zonghenggongkao;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

public class TaskItemViewHolder extends RecyclerView.ViewHolder {
	public static final String TAG = TaskItemViewHolder.class.getSimpleName();
	public TextView taskNameTv;
	public TextView taskStatusTv;
	public ProgressBar taskPb;
	public TextView startBtn;
	public boolean canPlay = false;
	public TextView playBtn;
	public TextView del;
	public int position;
	public int id;

	public TaskItemViewHolder(View itemView) {
		super(itemView);
		assignViews();
	}

	private void assignViews() {
		taskNameTv = (TextView) findViewById(R.id.task_name_tv);
		taskStatusTv = (TextView) findViewById(R.id.task_status_tv);
		taskPb = (ProgressBar) findViewById(R.id.task_pb);
		startBtn = (TextView) findViewById(R.id.start);
		playBtn = (TextView) findViewById(R.id.play);
		del = (TextView) findViewById(R.id.del);
	}

	/**
	 * Looks up views inside this row's itemView only, not in the whole screen.
	 */
	private View findViewById(int id) {
		return itemView.findViewById(id);
	}

	public void update(int id, int position) {
		this.id = id;
		this.position = position;
	}

	public void handleError(Exception e) {

	}

	public void updateZip() {
		taskStatusTv.setText("正在解压");
		startBtn.setText("正在解压");
		startBtn.setBackgroundResource(R.drawable.jieyazhong);
	}

	public void handleError(Throwable throwable) {

	}

	public void updateDownloaded() {
		// Max 1 and progress 1 fill the bar whatever the real file size was.
		taskPb.setMax(1);
		taskPb.setProgress(1);
		taskStatusTv.setText(R.string.tasks_manager_demo_status_completed);
		startBtn.setText("已下载完成！");
		startBtn.setBackgroundResource(R.drawable.yiwancheng);
		canPlay = true;
	}

	public void updateNotDownloaded(final int status, final long sofar, final long total) {
		// Real progress is shown only when both sizes are known. For example, 250 of 1000 bytes
		// gives 0.25, shown as 25 of 100. Otherwise the bar is empty, with max 1.
		if (sofar > 0 && total > 0) {
			final float percent = sofar / (float) total;
			taskPb.setMax(100);
			taskPb.setProgress((int) (percent * 100));
		} else {
			taskPb.setMax(1);
			taskPb.setProgress(0);
		}

		// Error and paused get their own text. Every other status is shown as not downloaded.
		switch (status) {
		case FileDownloadStatus.error:
			taskStatusTv.setText(R.string.tasks_manager_demo_status_error);
			break;
		case FileDownloadStatus.paused:
			taskStatusTv.setText(R.string.tasks_manager_demo_status_paused);
			break;
		default:
			taskStatusTv.setText(R.string.tasks_manager_demo_status_not_downloaded);
			break;
		}
		startBtn.setText(R.string.start);
		startBtn.setBackgroundResource(R.drawable.xiazai);
	}

	public void updateDownloading(final int status, final long sofar, final long total) {
		// Progress is the truncated percentage: 999 of 1000 gives 99.9, shown as 99.
		final float percent = sofar / (float) total;
		taskPb.setMax(100);
		taskPb.setProgress((int) (percent * 100));

		switch (status) {
		case FileDownloadStatus.pending:
			taskStatusTv.setText(R.string.tasks_manager_demo_status_pending);
			break;
		case FileDownloadStatus.started:
			taskStatusTv.setText(R.string.tasks_manager_demo_status_started);
			break;
		case FileDownloadStatus.connected:
			taskStatusTv.setText(R.string.tasks_manager_demo_status_connected);
			break;
		case FileDownloadStatus.progress:
			taskStatusTv.setText(R.string.tasks_manager_demo_status_progress);
			break;
		default:
			// Any unlisted status number is shown as part of the formatted "downloading" text.
			taskStatusTv.setText(AppContext.context.getString(
					R.string.tasks_manager_demo_status_downloading, status));
			break;
		}
		startBtn.setText(R.string.pause);
		startBtn.setBackgroundResource(R.drawable.zanting);
	}
}
