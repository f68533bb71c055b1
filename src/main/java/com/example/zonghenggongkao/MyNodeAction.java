/*
 * Shows a list of nodes, fetched from the server for the stored user, as an expandable tree.
 * onCreate reads the user id from preferences and starts a GET request. When it succeeds,
 * initialData splits the response into records: type "1" nodes go into mPdfOutlinesCount, the list
 * actually displayed, and all other nodes into mPdfOutlines, a pool of hidden children.
 * TreeViewAdapter wraps mPdfOutlinesCount itself, so onListItemClick edits that list in place,
 * inserting a node's children on expand and removing its descendants on collapse, then notifies
 * the adapter. Each row's note icon requests that node's question list.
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

import cn.pelveno.http.GetMyNodeQList;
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

public class MyNodeAction extends ListActivity {
	/**
	 * Rows currently displayed, in tree order; the adapter holds this same list object, so edits
	 * here appear after notifyDataSetChanged.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	/**
	 * Nodes of any type other than "1", kept out of view until a parent whose id matches their
	 * parent is expanded.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	private TreeViewAdapter treeViewAdapter = null;
	private String userid;
	private String data;
	private WaitDialog waitDialog;
	private static final String PREFS_NAME = "MyUserInfo";
	/**
	 * Base text size in pixels derived from screen density; static and shared, read by the adapter
	 * for row sizing and passed to the wait dialog.
	 */
	public static int ztsize = 0;
	String html, titletext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.prensentmain);
		// Replaced by the server response in onSuccess before initialData reads it.
		data = getIntent().getStringExtra("data");
		TabSysApplication.getInstance().addActivity(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		userid = sp.getString("id", "");
		String urlDate = "/GETWorgKnowList/" + userid;
		// The list stays empty until the response arrives.
		getWrongKnowlists(urlDate, MyNodeAction.this);
	}
	public void getWrongKnowlists(String urls, final Context context) {
		// A new dialog is made per call and dismissed in both callbacks, so it closes on success
		// and on failure.
		waitDialog = new WaitDialog(context, ztsize);
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		// The path is appended to the base address from getUrl, e.g. base + "/GETWorgKnowList/" +
		// userid.
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String arg0) {
				waitDialog.dismiss();
				data = arg0;
				// initialData must run before the adapter is built so the root rows exist; after a
				// parse error only the records read before it are shown.
				initialData();
				treeViewAdapter = new TreeViewAdapter(MyNodeAction.this, R.layout.nodeandget, mPdfOutlinesCount);
				setListAdapter(treeViewAdapter);
				registerForContextMenu(getListView());
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(arg0, arg1, arg2, arg3);
			}
		});
	}
	/**
	 * Each record needs at least 6 comma fields, or 8 unless its type is "1", with numbers at 0, 2
	 * and 7. Anything else throws and ends the reading. For example, field 5 "5"
	 * becomes the label "5道".
	 */
	private void initialData() {
		try {
			JSONObject json = new JSONObject(data);
			String str = json.getString("dataall");
			// Records are separated by ";" and fields by ","; field 3 holds the node type
			String knowall[] = str.split(";");
			for(int i=0; i<knowall.length; i++) {
				String allthing[] = knowall[i].split(",");
				// Type "1" records are the visible roots; type "2" and every other value go to the
				// hidden pool, both also parsing field 2, with field 7 placed in a different
				// constructor argument for each.
				if(allthing[3].equals("1")) {
					PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(Integer.valueOf(allthing[0]), allthing[1], false, true, 0, 0, false, allthing[5] + "道", 0, 0, 0, 0);
					mPdfOutlinesCount.add(pdfOutlineElement);
				}
				else if(allthing[3].equals("2")) {
					PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(Integer.valueOf(allthing[0]), allthing[1], true, true, Integer.valueOf(allthing[2]), 1, false, allthing[5] + "道", Integer.valueOf(allthing[7]), 0, 0, 0);
					mPdfOutlines.add(pdfOutlineElement);
				}
				else {
					PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(Integer.valueOf(allthing[0]), allthing[1], false, false, Integer.valueOf(allthing[2]), 2, false, allthing[5] + "道", 0, Integer.valueOf(allthing[7]), 0, 0);
					mPdfOutlines.add(pdfOutlineElement);
				}
			}
		} catch (Exception e) {
			// Printing the trace is the only handling; records added before the failure stay in
			// both lists.
			e.printStackTrace();
		}
	}
	@SuppressLint("ShowToast")
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Only nodes with children expand or collapse; a leaf just shows its title in a toast.
		if (mPdfOutlinesCount.get(position).isMhasChild()) {
			if(mPdfOutlinesCount.get(position).isExpanded()){
				mPdfOutlinesCount.get(position).setExpanded(false);
				PDFOutlineElement pdfOutlineElement = mPdfOutlinesCount.get(position);
				ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
				// Collapsing removes every following row deeper than the clicked one, so open
				// grandchildren go too; the scan stops at the first row at the same or a shallower
				// level. E.g. level 0 clicked at position 2, rows 3 and 4 at levels 1 and 2, row 5
				// at level 0: rows 3 and 4 are removed.
				int i=position+1;
				while(i < mPdfOutlinesCount.size() && pdfOutlineElement.getLevel() < (mPdfOutlinesCount.get(i).getLevel())){
					temp.add(mPdfOutlinesCount.get(i));
					i++;
				}
				mPdfOutlinesCount.removeAll(temp);
				treeViewAdapter.notifyDataSetChanged();
				return;
			}
			else {
				mPdfOutlinesCount.get(position).setExpanded(true);
				int level = mPdfOutlinesCount.get(position).getLevel();
				// count keeps children in pool order right after the parent: with two matches for
				// the node at position 3, they are inserted at 4 and 5.
				int count = 1;
				for (int i=0; i<mPdfOutlines.size(); i++) {
					if (mPdfOutlines.get(i).getParent() == mPdfOutlinesCount.get(position).getId()){
						// Level and expanded state are reset on every expand, so a child's depth
						// follows the parent it is shown under and it always starts collapsed.
						mPdfOutlines.get(i).setLevel(level+1);
						mPdfOutlines.get(i).setExpanded(false);
						mPdfOutlinesCount.add(position+count, mPdfOutlines.get(i));
						count++;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
				return;
			}
		}
		else {
			Toast.makeText(this, mPdfOutlinesCount.get(position).getOutlineTitle(), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			// The back key still goes on to super.onKeyDown after the app-wide exit call.
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Adapter over the activity's displayed list; its five icons are decoded once in the
	 * constructor and reused for every row.
	 */
	private class TreeViewAdapter extends ArrayAdapter{
		private List<PDFOutlineElement> mfilelist;
		private Bitmap mIconCollapse, mIconExpand, zuihou, twoknow, twoknowoff;
		private LayoutInflater mInflater;
		public TreeViewAdapter(Context context, int textViewResourceId, List objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
			this.mfilelist = objects; 
			mIconCollapse = BitmapFactory.decodeResource(context.getResources(), R.drawable.oneknow);
			mIconExpand = BitmapFactory.decodeResource(context.getResources(), R.drawable.onekneooff);
			zuihou = BitmapFactory.decodeResource(context.getResources(), R.drawable.zuihou);
			twoknow = BitmapFactory.decodeResource(context.getResources(), R.drawable.twoknow);
			twoknowoff = BitmapFactory.decodeResource(context.getResources(), R.drawable.twoknowoff);
		}
		@Override
		public int getCount() {
			return mfilelist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the node; the node is read from mfilelist.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder{
			TextView wrongcount;
			ImageView icon;
			TextView duiti;
			ImageView shownote;
			LinearLayout bgofimage, getheight;
		}
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so the holder stored as tag is never read back.
			convertView = mInflater.inflate(R.layout.nodeandget, null);
			ViewHolder holder = new ViewHolder(); 
			holder.wrongcount = (TextView) convertView.findViewById(R.id.wrongcount);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.duiti = (TextView) convertView.findViewById(R.id.duiti);
			holder.shownote = (ImageView) convertView.findViewById(R.id.shownote);
			holder.bgofimage = ((LinearLayout) convertView.findViewById(R.id.bgofimage));
			holder.getheight = (LinearLayout) convertView.findViewById(R.id.getheight);
			convertView.setTag(holder);
			int level = mfilelist.get(position).getLevel();
			int twolost = mfilelist.get(position).getTwolost();
			int threelost = mfilelist.get(position).getThreelost();
			int id = mfilelist.get(position).getId();
			holder.icon.setPadding(0, holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom()); 
			holder.duiti.setText(mfilelist.get(position).getOutlineTitle());
			holder.duiti.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
			LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams)holder.getheight.getLayoutParams();
			// Count text size and row height follow the screen-dependent base text size
			int strs;
			// E.g. ztsize 32 gives count text 24 px and row height 120; any size other than 45,
			// 32, 24 or 18 gives ztsize minus 1 and height 180.
			if(ztsize == 45) {
				strs = ztsize -10;
				linear.height = 150;
			}
			else if(ztsize == 32) {
				strs = ztsize - 8;
				linear.height = 120;
			}
			else if(ztsize == 24) {
				strs = ztsize - 6;
				linear.height = 100;
			}
			else if(ztsize == 18) {
				strs = ztsize - 4;
				linear.height = 80;
			}
			else {
				strs = ztsize - 1;
				linear.height = 180;
			}
			holder.wrongcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
			holder.wrongcount.setText(mfilelist.get(position).getDuitino());
			// Collapsed parents get twoknow at level 1 and mIconCollapse otherwise, expanded
			// parents twoknowoff or mIconExpand, leaves zuihou; some branches also clear the
			// bgofimage background, such as when id equals twolost or threelost.
			if (mfilelist.get(position).isMhasChild() && !mfilelist.get(position).isExpanded()) {
				if(level ==1 && (id == twolost)) {
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(twoknow);
				}
				else if(level ==1) 
					holder.icon.setImageBitmap(twoknow);
				else {
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(mIconCollapse);
				}
			}
			else if(mfilelist.get(position).isMhasChild() && mfilelist.get(position).isExpanded()) {
				if(level ==1) 
					holder.icon.setImageBitmap(twoknowoff);
				else
					holder.icon.setImageBitmap(mIconExpand);
			}
			else if(!mfilelist.get(position).isMhasChild()) {
				if(id == threelost) {
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(zuihou);
				}
				else {
					holder.icon.setImageBitmap(zuihou);
				}
			}
			// position is final and captured, so the click targets the node this row was built
			// for: path "/GetNoteQlist/" + userid + "/" + node id, sent with the node's title.
			holder.shownote.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String urlDate = "/GetNoteQlist/" + userid + "/"
					+ mfilelist.get(position).getId();
					GetMyNodeQList gmel = new GetMyNodeQList(urlDate, MyNodeAction.this);
					gmel.GetMyNodeQLists(urlDate, mfilelist.get(position).getOutlineTitle(), MyNodeAction.this);
				}
			});
			return convertView;
		}
	}
}
