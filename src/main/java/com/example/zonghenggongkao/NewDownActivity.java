/*
 * Lists downloaded videos found in the public Movies directory and lets the user play or delete
 * them. GetVideoFileName keeps only files named finish<name>.mp4 and stores the bare name. The
 * click handlers rebuild the full path from that name, so the prefix and suffix must match in
 * every place. Tapping a row opens PlayDownActivity with the path, and a long press shows a
 * DeleteDialog whose confirm button deletes the file and its list entry. If the directory can't be
 * listed, the list is null and no list view is set up.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.util.DeleteDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewDownActivity extends Activity implements View.OnClickListener {

	private List<String> mVideoList = new ArrayList<String>();
	/**
	 * Pixel text size from screen density, shared statically. It is used for row text, the delete
	 * dialog and the swipe title size.
	 */
	public static int ztsize = 0;
	private SwipeMenuListView mListView;
	DeleteDialog dialog;
	private VideoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.mydown);

		SysApplication.getInstance().addActivity(this);

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		// This can return null, which is why the setup below is guarded.
		mVideoList = GetVideoFileName(this);
		if (mVideoList != null) {

			mListView = (SwipeMenuListView) findViewById(R.id.listView);

			mAdapter = new VideoAdapter();
			mListView.setAdapter(mAdapter);

			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// For a stored name "lesson1" this gives the Movies path plus
							// "/finishlesson1", and ".mp4" is added below.
							String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/finish"
									+ mVideoList.get(position);
							Intent intent = new Intent();
							intent.setClass(NewDownActivity.this,
									PlayDownActivity.class);

							intent.putExtra("videoUrl", str + ".mp4");
							startActivity(intent);
						}
					});

			// Adds one red delete item, 90dp wide, to each row's swipe menu.
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));
					// set item width
					deleteItem.setWidth(dp2px(90));
					// set item title
					deleteItem.setTitle("删除");
					// set item title fontsize
					int thissize = 0;
					// The title size follows ztsize: 45 gives 15, 32 gives 13, 24 gives 12, 18
					// gives 10 and 8 gives 8. Any other value leaves thissize at 0.
					if (ztsize == 45) {
						thissize = 15;
					} else if (ztsize == 32) {
						thissize = 13;
					} else if (ztsize == 24) {
						thissize = 12;
					} else if (ztsize == 18) {
						thissize = 10;
					} else if (ztsize == 8) {
						thissize = 8;
					}
					deleteItem.setTitleSize(thissize);
					// set item title font color
					deleteItem.setTitleColor(Color.WHITE);

					// add to menu
					menu.addMenuItem(deleteItem);
				}
			};
			// set creator
			mListView.setMenuCreator(creator);

			mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

				@Override
				public void onSwipeStart(int position) {
					// swipe start
				}

				@Override
				public void onSwipeEnd(int position) {
					// swipe end
				}

			});
			// set OnItemLongClickListener
			mListView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {
							// position is captured as final, so the confirm button acts on the
							// long-pressed row.
							dialog = new DeleteDialog(NewDownActivity.this,
									ztsize,
									new DeleteDialog.LeaveMyDialogListener() {
										@Override
										public void onClick(View view) {
											switch (view.getId()) {
											case R.id.submittext:
												String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/finish"
														+ mVideoList.get(position) + ".mp4";
												File f = new File(str);
												// The list entry is removed whether or not a file
												// existed at that path, because deleteFile checks
												// for the file first.
												deleteFile(f);
												mVideoList.remove(position);
												mAdapter.notifyDataSetChanged();
												dialog.dismiss();
												break;
											case R.id.timego:
												dialog.dismiss();
												break;
											}
										}
									});
							dialog.show();

							// Returning true consumes the long press, so the item click does not
							// also fire.
							return true;
						}
					});

		}

	}

	/**
	 * Converts density-independent pixels to pixels and truncates to int; for example, 90dp at
	 * density 2.0 becomes 180px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	class VideoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mVideoList.size();
		}

		@Override
		public String getItem(int position) {
			return mVideoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only new views get a holder. Its constructor stores itself as the tag, so the getTag
			// call below works for new and recycled views alike.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.delete_item, null);
				holder = new ViewHolder(convertView);
			}
			holder = (ViewHolder) convertView.getTag();
			String item = getItem(position);
			holder.iv_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
			holder.iv_icon.setText(item);

			return convertView;
		}

		class ViewHolder {
			TextView iv_icon;

			public ViewHolder(View view) {
				iv_icon = (TextView) view.findViewById(R.id.iv_icon);
				view.setTag(this);
			}
		}
	}

	/**
	 * Creates the Movies directory if it is absent. If listFiles returns null, this shows a toast
	 * and returns null; an existing but empty directory returns an empty list instead.
	 */
	public static List<String> GetVideoFileName(Context context) {
		List<String> list = new ArrayList<String>();// 用来存视频名称的
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		if (!file.exists()) {
			file.mkdir();
		}
		// 遍历目录中的文件，取出已下载完成的视频名称
		File[] subFile = file.listFiles();
		if (subFile == null) {
			Toast.makeText(context, "亲，您没有离线视频！", Toast.LENGTH_LONG).show();
			list = null;
		} else {
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				// 判断是否为文件夹
				if (!subFile[iFileLength].isDirectory()) {
					String filename = subFile[iFileLength].getName();
					if (filename.startsWith("finish") && filename.endsWith(".mp4")) {
						// Strips the 6-character "finish" prefix and the 4-character ".mp4"
						// suffix, so "finishabc.mp4" becomes "abc".
						list.add(filename.substring(6,
								filename.length() - 4));
					}
				}
			}

		}
		return list;
	}

	/**
	 * Only regular files are deleted; a missing path or a directory is left alone.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

}
