/*
 * Shows the signed-in user's wrong-answer knowledge points as a list that expands and collapses
 * like a tree. onCreate reads the user id from preferences and starts an HTTP GET. On success,
 * initialData splits the JSON "dataall" string into rows: level "1" rows go into
 * mPdfOutlinesCount, the list the adapter shows, and all other rows go into the hidden pool
 * mPdfOutlines. onListItemClick moves children between the pool and the shown list. The adapter
 * draws each row with an icon chosen from its level and expansion state, and ztsize, computed once
 * from screen density, sizes the text.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.GetMyErrQList;
import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.PDFOutlineElement;
import com.example.processDialog.WaitDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWrongActivity extends ListActivity {
	
	String html;
	String titletext;

	/**
	 * Rows currently shown, in display order. The adapter holds this same list object, so
	 * inserting or removing here and then calling notifyDataSetChanged changes the screen.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	/**
	 * Pool of every non-top row from the response. Expanding inserts these same objects into
	 * mPdfOutlinesCount, and nothing ever removes them from here.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	private TreeViewAdapter treeViewAdapter = null;

	private String data;// 从网络中获取到的JSON数据
	/**
	 * Pixel text size derived from screen density in onCreate. It is static, so every instance
	 * shares it, and both the adapter and the wait dialog read it.
	 */
	public static int ztsize = 0;
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	private WaitDialog waitDialog;
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				TabSysApplication.getInstance().addActivity(this);

		setContentView(R.layout.mywrongmain);
		// 获取用户的信息，查询错题列表要用的到用户信息
		SharedPreferences shared = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Falls back to an empty string when no id has been stored, in which case the request path
		// ends in a bare slash.
		userid = shared.getString("id", "");
		String urlDate = "/GETWorgKnowList/"+userid;		
		
		DisplayMetrics dm = this.getResources().getDisplayMetrics();

		System.out.println("data = " + data);

		   getTextSize  ts = new getTextSize();
			ztsize = ts.size240(dm.density);
			// This has to run after ztsize is set, because the wait dialog is built with that
			// size.
			getWrongKnowlists(urlDate,this);

	}

	/**
	 * Shows a wait dialog, then sends a GET to the base URL from getUrl joined with urls. The
	 * handler runs after this method returns, so data stays null until onSuccess stores the
	 * response.
	 */
	public void getWrongKnowlists(String urls,final Context context) {
		waitDialog = new WaitDialog(context, ztsize);
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		// 请求路径
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
            
			// 请求成功调用
			@Override
			public void onSuccess(String content) {
				// The dialog is dismissed on both outcomes, so it never stays up after the request
				// ends.
				waitDialog.dismiss();
				data = content;
				// Parsing must finish first, because the adapter is built over mPdfOutlinesCount
				// as initialData left it.
				initialData();

				treeViewAdapter = new TreeViewAdapter(MyWrongActivity.this,
						R.layout.mywrong, mPdfOutlinesCount);
				setListAdapter(treeViewAdapter);
				registerForContextMenu(getListView());

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});
	}

	@SuppressWarnings("unchecked")
	private void initialData() {
		try {
			JSONObject json = new JSONObject(data);
			String str = json.getString("dataall");
			String[] knowall = str.split(";");
			for (int i = 0; i < knowall.length; i++) {
				String[] allthing = knowall[i].split(",");
				// Level "1" rows need at least 5 fields and go straight to the visible list. All
				// other rows need 8 fields and numeric [0], [2] and [7]. A short or non-numeric
				// record throws, which ends the reading; the rows read before it stay.
				if (allthing[3].equals("1")) {
					PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(
							Integer.valueOf(allthing[0]), allthing[1], false,
							true, 0, 0, false, allthing[4]+"道", 0, 0, 0, 0);
					mPdfOutlinesCount.add(pdfOutlineElement);
				} else if (allthing[3].equals("2")) {
					// Rows of level "2" and of any other level both go to the pool. They differ in
					// the flags passed and in whether field [7] fills the ninth or the tenth
					// constructor argument.
					PDFOutlineElement pdfOutlineSub = new PDFOutlineElement(
							Integer.valueOf(allthing[0]), allthing[1], true,
							true, Integer.valueOf(allthing[2]), 1, false, allthing[4]+"道", Integer.valueOf(allthing[7]), 0, 0, 0);
					mPdfOutlines.add(pdfOutlineSub);
				} else {
					PDFOutlineElement pdfOutlineLeaf = new PDFOutlineElement(
							Integer.valueOf(allthing[0]), allthing[1], false,
							false, Integer.valueOf(allthing[2]), 2, false, allthing[4]+"道", 0, Integer.valueOf(allthing[7]), 0, 0);
					mPdfOutlines.add(pdfOutlineLeaf);
				}
			}

		} catch (Exception e) {
			// The failure is only printed, and the adapter is still built over whatever rows were
			// added.
			e.printStackTrace();
		}
	}

	// 条目的点击事件
	@SuppressLint("ShowToast")
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// 点击条目时，如果此知识点还有子节点，...
		if (mPdfOutlinesCount.get(position).isMhasChild()) {
			// A click toggles the row: an expanded row collapses and a collapsed one expands.
			if (mPdfOutlinesCount.get(position).isExpanded()) {
				// 已经展开了，则收缩
				mPdfOutlinesCount.get(position).setExpanded(false);
				PDFOutlineElement pdfOutlineElement = mPdfOutlinesCount
						.get(position);
				ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
				// Takes every following row that is deeper than the clicked one and stops at the
				// first row of equal or lower level. For example, a level-0 row followed by rows
				// of level 1, 2, 1 and 0 loses the three deeper rows.
				for (int i = position + 1; i < mPdfOutlinesCount.size()
						&& pdfOutlineElement.getLevel() < mPdfOutlinesCount.get(
								i).getLevel(); i++) {
					temp.add(mPdfOutlinesCount.get(i));
				}
				// The removed rows remain in mPdfOutlines, so a later expand can insert them
				// again.
				mPdfOutlinesCount.removeAll(temp);
				treeViewAdapter.notifyDataSetChanged();
			} else {
				// 如果是折叠关闭的，则展开，即添加该知识点的所有子节点到mPdfOutlinesCount中
				mPdfOutlinesCount.get(position).setExpanded(true);
				// Children go directly after the clicked row, in the order they appear in
				// mPdfOutlines. For example, a level-0 row at position 2 with id 7 and two pool
				// rows whose parent is 7 gets them at positions 3 and 4, both with level 1.
				int level = mPdfOutlinesCount.get(position).getLevel();
				int nextLevel = level + 1;
				int i = 1;
				for (PDFOutlineElement pdfOutlineElement : mPdfOutlines) {
					if (pdfOutlineElement.getParent() == mPdfOutlinesCount.get(
							position).getId()) {
						// The level comes from the clicked row, not from the record. The flag is
						// reset so a re-shown child always starts collapsed.
						pdfOutlineElement.setLevel(nextLevel);
						pdfOutlineElement.setExpanded(false);
						mPdfOutlinesCount.add(position + i++, pdfOutlineElement);
					}
				}
				treeViewAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(MyWrongActivity.this,
					mPdfOutlinesCount.get(position).getOutlineTitle(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Draws each shown row from mfilelist, which is the list passed in, here mPdfOutlinesCount.
	 * The five bitmaps are decoded once in the constructor and reused for every row.
	 */
	private class TreeViewAdapter extends ArrayAdapter {

		private LayoutInflater mInflater;
		private Bitmap mIconCollapse;
		private Bitmap mIconExpand;
		private Bitmap zuihou;
		private Bitmap twoknow;
		private Bitmap twoknowoff;
		private List<PDFOutlineElement> mfilelist;

		public TreeViewAdapter(Context context, int textViewResourceId,List objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
			mfilelist = objects;
			mIconCollapse = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.oneknow);
			mIconExpand = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.onekneooff);
			zuihou = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zuihou);
			twoknow = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.twoknow);
			twoknowoff = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.twoknowoff);

		}

		@Override
		public int getCount() {
			return mfilelist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the element; row data is read through mfilelist instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView wrongcount;
			ImageView icon;
			TextView duiti;
			LinearLayout bgofimage;
			LinearLayout getheight;
			ImageView shownote;
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new view is inflated on every call and convertView is not used, so the holder is
			// rebuilt each time.
			View view = mInflater.inflate(R.layout.mywrong, null);

			ViewHolder holder = new ViewHolder();
			holder.wrongcount = (TextView) view.findViewById(R.id.wrongcount);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.duiti = (TextView) view.findViewById(R.id.duiti);
			holder.shownote = (ImageView) view.findViewById(R.id.shownote);
			holder.bgofimage = (LinearLayout) view.findViewById(R.id.bgofimage);
			holder.getheight = (LinearLayout) view.findViewById(R.id.getheight);

			view.setTag(holder);

			int level = mfilelist.get(position).getLevel();
			int twolost = mfilelist.get(position).getTwolost();
			int threelost = mfilelist.get(position).getThreelost();
			int id = mfilelist.get(position).getId();

			holder.icon.setPadding(0, holder.icon.getPaddingTop(), 0,
					holder.icon.getPaddingBottom());
			holder.duiti.setText(mfilelist.get(position).getOutlineTitle());
			holder.wrongcount.setText(mfilelist.get(position).getDuitino());
            holder.duiti.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
            
            // Maps the known ztsize values to a count text size and a row height: 45 gives 35 and
            // 150, 32 gives 24 and 120, 24 gives 18 and 100, and 18 gives 14 and 80. Any other
            // value gives ztsize-1 and 180. The params object is changed in place before the fresh
            // view is laid out.
            LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) holder.getheight.getLayoutParams();
            int strs = 1;
            if(ztsize == 45){
            	strs = ztsize-10;
            	linear.height = 100+50;
            }else if(ztsize == 32){
            	strs = ztsize-8;
            	linear.height = 100+20;
            }else if(ztsize == 24){
            	strs = ztsize-6;
            	linear.height = 100;
            }else if(ztsize == 18){
            	strs = ztsize-4;
            	linear.height = 80;
            }else{
            	strs = ztsize-1;
            	linear.height = 100+80;
            }
            
            holder.wrongcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
            
			// 根据节点的层级和展开状态设置图标和背景
			if (mfilelist.get(position).isMhasChild()
					&& !mfilelist.get(position).isExpanded()) {
				//子集的图片
					if(level==1 && id == twolost){
						// Collapsed level-1 rows get twoknow and lose their background only when
						// their id equals twolost. Collapsed rows at other levels get
						// mIconCollapse and always lose it.
						holder.bgofimage.setBackground(null);
						holder.icon.setImageBitmap(twoknow);
					}else if(level==1){
						holder.icon.setImageBitmap(twoknow);
					}else{
						holder.bgofimage.setBackground(null);
						holder.icon.setImageBitmap(mIconCollapse);
					}
			} else if (mfilelist.get(position).isMhasChild()
					&& mfilelist.get(position).isExpanded()) {
				// Expanded parents keep their background; only the icon differs by level.
				if(level==1){
					holder.icon.setImageBitmap(twoknowoff);
				}else{
					holder.icon.setImageBitmap(mIconExpand);
				}
			} else if (!mfilelist.get(position).isMhasChild()) {
				// Leaves always show zuihou; the background is cleared only when the id equals
				// threelost.
				if(id == threelost){
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(zuihou);
				}else{
				    holder.icon.setImageBitmap(zuihou);
				}
			}

			
			// 展开看这个知识点的题目列表
			holder.shownote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final and captured, so the tap acts on the row this view was
					// built for. The path joins the stored user id with that row's id.
					String urlDate = "/GetMyErrQList/"+userid+"/"+mfilelist.get(position).getId();
				    GetMyErrQList gmel = new GetMyErrQList(urlDate,MyWrongActivity.this);
					gmel.GetMyErrQLists(urlDate,mfilelist.get(position).getOutlineTitle(),MyWrongActivity.this);
				}
			});
			return view;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// The first back press, not a key repeat, calls exit on the app singleton. The event
			// still goes on to super's normal back handling.
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
