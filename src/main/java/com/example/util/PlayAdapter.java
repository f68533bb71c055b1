/*
 * Backs a list of course videos in which each row shows a topic, a teacher, an avatar and a
 * control that starts, pauses or marks a download. Row state comes from three name lists that the
 * click handlers and download callbacks share: downloaded names, downloading names and paused
 * names, checked in that order. Tapping the control builds a path and runs a DownloadTask on its
 * own thread. That task posts progress messages to a handler, which moves the row's progress ring
 * and, once the size reaches the total, renames the file and marks the name downloaded.
 */
package com.example.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.encrypttest;
import cn.pelveno.http.getUrl;

import com.example.entity.DownloadProgressListener;
import com.example.entity.FileDownloader;
import com.example.entity.video;
import com.example.zonghenggongkao.PlayActivity;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.TasksCompletedView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayAdapter extends BaseAdapter {
	private int mCount;
	private Context mContext;
	private List<video> vdlist = new ArrayList<video>();
	/**
	 * Progress ring view per video name, reused across getView calls while it is not attached to
	 * another row.
	 */
	private Map<String,TasksCompletedView> task_list=new HashMap<String,TasksCompletedView>();
	/**
	 * Total size per video name, stored before a download starts so the handler can turn byte
	 * counts into a percentage.
	 */
	private Map<String,Integer> videos_size=new HashMap<String,Integer>();
	/**
	 * Running task per video name, used by exit to stop a download.
	 */
	private Map<String,DownloadTask> download_tasks=new HashMap<String,DownloadTask>();
	//成员变量，记录下载位置
	private List<String> downPosition = new ArrayList<String>();
	/**
	 * Names whose download was paused or failed; these rows show the stopped icon.
	 */
	private List<String> pausePosition = new ArrayList<String>();
	/**
	 * Names already downloaded; when null, getView sets no download state on the row at all.
	 */
	private List<String> videoname = new ArrayList<String>();
	private static final String TAG = "PlayAdapter";
	private int textsize;
	private static final int PROCESSING=1;
	private static final int FAILURE=-1;
	private List<String> urlList = new ArrayList<String>();

	/**
	 * Only refreshes every row; the position argument is not read.
	 */
	public void setPlayPosition(int position) {
		notifyDataSetChanged();
	}


	/**
	 * The lists are kept by reference, so the download code's changes to them reach the caller's
	 * lists. count must not exceed list.size(), because getView indexes list by position.
	 */
	public PlayAdapter(int count,List<video> list,int textsize,List<String> videodown,List<String> mp4list,Context context){
		mCount = count;
		vdlist =list;
		this.textsize=textsize;
		videoname = videodown;
		if (mp4list != null) pausePosition=mp4list; // null when Movies cannot be listed
		mContext = context;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Log.d(TAG, "position="+position+",convertView="+convertView);
		if(vdlist.size() > 0){
			for(int i = 0; i < vdlist.size(); i++){
				urlList.add("http://static.courses.example/courseteacher/"+vdlist.get(i).getImgname());
			}
		}
		// Title text size in pixels, which is slightly larger than textsize: 45 gives 50, 32 gives
		// 36, 18 gives 20, 50 gives 51, and any other value, 24 included, gives textsize + 3.
		int strs=textsize + 3;
		if (textsize==45) {
			strs=textsize + 5;
		} else if(textsize==32) {
			strs=textsize + 4;
		}else if(textsize==24) {
			strs=textsize + 3;
		}else if(textsize==18) {
			strs=textsize + 2;
		}else if(textsize==50) {
			strs=textsize + 1;
		}
		// The new Holder is replaced by the row's tag whenever a recycled view is passed in.
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.play_item, null);
			holder.play_type = (TextView) convertView
					.findViewById(R.id.play_type);
			holder.play_name = (TextView) convertView
					.findViewById(R.id.play_name);
			holder.play_down = (TextView) convertView
					.findViewById(R.id.play_down);
			holder.result_layout = (RelativeLayout) convertView
					.findViewById(R.id.result_layout);
			holder.play_id = (LinearLayout) convertView
					.findViewById(R.id.play_id);
			holder.mImageView= (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.updates= (TextView) convertView
					.findViewById(R.id.updates);
			convertView.setTag(holder);
		}
		else {
			holder=(Holder) convertView.getTag();
		}
		final String name=vdlist.get(position).getName();
		holder.play_type.setTextColor(Color.BLACK);
		holder.play_name.setTextColor(Color.BLACK);
		holder.play_type.setText("考点："+vdlist.get(position).getName());
		holder.play_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
		holder.play_name.setText("老师："+vdlist.get(position).getTeacher());
		// Picks the avatar by exact teacher name, and any other name falls back to the wait
		// drawable.
		if (vdlist.get(position).getTeacher().equals("教师甲")) {
			holder.mImageView.setBackgroundResource(R.drawable.dengchun);
		}else if (vdlist.get(position).getTeacher().equals("教师乙")) {
			holder.mImageView.setBackgroundResource(R.drawable.guoliang);
		}else if (vdlist.get(position).getTeacher().equals("教师丙")) {
			holder.mImageView.setBackgroundResource(R.drawable.litao);
		}else if (vdlist.get(position).getTeacher().equals("教师丁")) {
			holder.mImageView.setBackgroundResource(R.drawable.wangtiaotiao);
		}else if (vdlist.get(position).getTeacher().equals("教师戊")) {
			holder.mImageView.setBackgroundResource(R.drawable.xiaji);
		}else if (vdlist.get(position).getTeacher().equals("教师己")) {
			holder.mImageView.setBackgroundResource(R.drawable.zhangxiaoming);
		}else if (vdlist.get(position).getTeacher().equals("教师庚")) {
			holder.mImageView.setBackgroundResource(R.drawable.wangyixing);
		}else if (vdlist.get(position).getTeacher().equals("教师辛")) {
			holder.mImageView.setBackgroundResource(R.drawable.zhangli);
		}else{
			holder.mImageView.setBackgroundResource(R.drawable.wait);
		}
		holder.play_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		
		
		// A recycled row may still hold the progress ring of the video it showed before, so the
		// first such child is removed before this row's state is applied.
		for (int i = 0; i < holder.result_layout.getChildCount(); i++) {
			if ( holder.result_layout.getChildAt(i).getClass().getName().equals(TasksCompletedView.class.getName())) { 
				 holder.result_layout.removeViewAt(i);

				break;
			}
		}
		
		if (videoname != null) {
			if (videoname.contains(name)) {
				holder.play_down.setVisibility(View.VISIBLE);
				holder.play_down.setText("已下载");
				holder.play_down.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize-5);
				holder.play_down.setBackground(null);
			} else if(downPosition.contains(name)) {
				holder.play_down.setVisibility(View.GONE);
				TasksCompletedView task=task_list.get(name);
				if (task==null||task.getParent()!=null) {
					task=creatView(name);
					task_list.put(name, task);
					
				}
				holder.result_layout.addView(task);
				task.setVisibility(View.VISIBLE);
			}else if(pausePosition.contains(name)){
				holder.play_down.setVisibility(View.VISIBLE);
				holder.play_down.setBackgroundResource(R.drawable.vstoped);
				holder.play_down.setText("");
				

			}else {
				holder.play_down.setVisibility(View.VISIBLE);
				holder.play_down.setBackgroundResource(R.drawable.class_down);
				holder.play_down.setText("");
				
			}
		}
	
		holder.play_down.setOnClickListener(new OnClickListener() { 

			@Override
			public void onClick(View v) {
				// Taps on a downloaded row do nothing. When seedown() returns "1", the start is
				// confirmed in a dialog first, and otherwise it starts at once.
				if(videoname == null || !videoname.contains(name)){
				if (((PlayActivity) mContext).seedown().equals("1")) {
					Dialog alertDialog = new AlertDialog.Builder(
							mContext).setTitle("wifi未连接?").setMessage("您确定继续吗?").setPositiveButton("继续", new DialogInterface.OnClickListener() {

								@Override
						public void onClick(DialogInterface dialog, int which) {
									if (pausePosition.contains(name)) {
										pausePosition.remove(name);
										System.out.println("继续下载.....");
										
									}
									if (!downPosition.contains(name)) {
										
										downPosition.add(name);
										
									}
									
									if (!task_list.containsKey(name)) {
										task_list.put(name, creatView(name));
										
									}
									String strname = vdlist.get(position).getName();
									
									String first = new getUrl().getvideourls();
									// The path is the base from getvideourls() plus the text
									// between the first and second "video" in the item URL. For
									// example, ".../video/a.mp4" gives base + "/a.mp4". With no
									// "video" in the URL the path is empty.
									String[] str = vdlist.get(position).getUrl().split("video");
									String path = str.length > 1 ? first+str[1] : "";
									if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
										Environment.getExternalStorageDirectory();
										File saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
										mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
										download(path, saveDir,strname);
									} else {
										Toast.makeText(mContext, "SD卡不存在", Toast.LENGTH_LONG).show();
									}
									
									// Redraws the rows so this one switches to its progress ring.
									notifyDataSetChanged();
									
								}
									
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).create();
					alertDialog.show();
				}
				else{
					if (pausePosition.contains(name)) {
						pausePosition.remove(name);
						System.out.println("继续下载.....");
						
					}
					if (!downPosition.contains(name)) {
						downPosition.add(name);
					}
					if (!task_list.containsKey(name)) {
						task_list.put(name, creatView(name));
					}
					String strname = vdlist.get(position).getName();
					String path = "";
					// A URL without "video" makes str[1] throw, and the catch leaves path empty,
					// which DownloadTask treats as a simulated download.
					try{ 
						String first = new getUrl().getvideourls();
						String[] str = vdlist.get(position).getUrl().split("video");
						path = first+str[1];
					}catch (Exception e) {
						Log.i(TAG, "获取下载地址失败");
					}
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Environment.getExternalStorageDirectory();
						File saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
						mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
						download(path, saveDir,strname);
					} else {
						Toast.makeText(mContext, "SD卡不存在", Toast.LENGTH_LONG).show();
					}
					notifyDataSetChanged();
				}
				
				
						
					}
			}	
		});    

		holder.updates.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String[] str = vdlist.get(position).getUrl().split("video");
				if (str.length < 2) {
					return; // no "video" segment: nothing to share
				}
				// Drops the first character after "video", so "/a.mp4" becomes
				// "/encrypttest/a.mp4".
				String urlDate = "/encrypttest/"+str[1].substring(1, str[1].length());
				encrypttest enpt=new encrypttest(urlDate,mContext);
				enpt.getencrypttests(urlDate,mContext);
				
			}
		});
		return convertView;
	}

	/**
	 * Tapping the ring pauses the download: the name moves from downloading to paused, its task is
	 * told to exit, and the row redraws with the stopped icon.
	 */
	private TasksCompletedView creatView(final String name) {
		TasksCompletedView task=(TasksCompletedView) LayoutInflater.from(mContext).inflate(R.layout.taskscompletedview_layout, null);
		task.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (downPosition.contains(name)) {
					downPosition.remove(name);
					pausePosition.add(name);
					exit(name);
					notifyDataSetChanged();
				}
				
			}
		});
		return task;
	}

	class Holder{
		public TextView play_type;
		public TextView play_name;
		public TextView play_down;
		public RelativeLayout result_layout;
		public LinearLayout play_id;
		public ImageView mImageView;
		public TextView updates;

	}
	/**
	 * Does nothing when no task is registered under the name.
	 */
	public void exit(String name) {
		if (download_tasks==null||download_tasks.get(name)==null) {
			
			return;
		}
		download_tasks.get(name).exit();
	}
	
	/**
	 * Registers the task under the name, replacing any earlier entry, before starting it, so exit
	 * can find it while it runs.
	 */
	private void download(String path, File saveDir,String strname) {
		download_tasks.put(strname, new DownloadTask(path,saveDir,strname));
		new Thread(download_tasks.get(strname)).start();
	}

	
	/**
	 * Downloads one video on a worker thread. UI updates go only through the handler, which the
	 * field initializer creates on the thread that builds the task; download() runs from a click,
	 * so that is the main thread.
	 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;
		private boolean running=true;
		private String strname;
		public DownloadTask(String path,File saveDir,String strname) {
			this.path = path;
			this.saveDir = saveDir;
			this.strname=strname;
		}
		/**
		 * Stops the loader if one was created, and clears the flag that ends the
		 * simulated-progress loop.
		 */
		public void exit() {
			if (loader!=null) {
				loader.exit();
				
			}
			running=false;
		}
		/**
		 * Forwards each reported size to the handler as a PROCESSING message so the ring updates
		 * on the handler's thread.
		 */
		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
		};

		// 当前进度显示
		private Handler handler = new UIHandler();

		@Override
		public void run() {
			int i=0;
			// The simulated loop sends 0, 1, 2 and so on every 500 ms. Its total is 100, so it
			// completes after about 50 seconds unless the ring is tapped first.
			if (path.equals("")) {
				// 没有下载地址时按100为总量逐步发送进度，直到任务退出
				videos_size.put(strname, 100);
				while(running) {
					Message msg = new Message();
					msg.what = PROCESSING;
					msg.getData().putInt("size", i++);
					handler.sendMessage(msg);
					SystemClock.sleep(500);
				}
			} else {
				try {
					loader = new FileDownloader(mContext, path, saveDir, 3, strname);
					// The total is recorded before download begins, because the handler divides by
					// it on the first progress message.
					videos_size.put(strname, loader.getFileSize());
					loader.download(downloadProgressListener);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including one while creating the loader, turns into a FAILURE
					// message that is handled on the handler's thread.
					handler.sendEmptyMessage(FAILURE);
				}
			}
		}

		@SuppressLint("NewApi")
		private final class UIHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case PROCESSING: // 更新下载进度
					int size = msg.getData().getInt("size");
					// Truncated percentage: 3000 of 12000 gives 0.25 and then 25.
					float num = (float)size/ (float)videos_size.get(strname);
					int result = (int)(num*100); // 计算进度
					TasksCompletedView tasks = task_list.get(strname);
					if (task_list.get(strname) != null) {
						task_list.get(strname).setProgress(result);// 更新进度
					}
					// Completion needs the reported size to equal the total exactly. The finished
					// file is then renamed with a "finish" prefix, the name moves from downloading
					// to downloaded, and the task is stopped.
					if (size == videos_size.get(strname)) { // 下载完成
						File srcDir = new File(saveDir, strname +".mp4");
						File newpath = new File(saveDir, "finish" + strname +".mp4");
						srcDir.renameTo(newpath);
						downPosition.remove(strname);
						tasks = task_list.get(strname);
						task_list.remove(tasks);
						int maxSize = videos_size.get(strname);
						videos_size.remove(maxSize);
						DownloadTask task = download_tasks.get(strname);
						download_tasks.remove(task);
						if (videoname == null) videoname = new ArrayList<String>();
						videoname.add(strname);
						notifyDataSetChanged();//下载完成后刷新列表
						DownloadTask.this.exit();
					}
					break;
				case FAILURE: // 下载失败
					Toast.makeText(mContext, "下载失败",  Toast.LENGTH_LONG).show();
					// The row leaves the running state as a paused one, so a tap tries again.
					downPosition.remove(strname);
					if (!pausePosition.contains(strname)) pausePosition.add(strname);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
