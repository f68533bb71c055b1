/*
 * Shows a collapsible tree of knowledge points that is loaded from the server for the stored user.
 * onCreate reads the user id and the font size, then getWrongKnowlists fetches the list
 * asynchronously. On success, initialData splits the response: kind "1" records go into
 * mPdfOutlinesCount, which is the visible list, and all other records go into the mPdfOutlines
 * pool. onListItemClick either inserts a row's children from the pool below it or removes the
 * deeper rows that follow it. TreeViewAdapter draws the visible list with icons chosen by level
 * and expansion state, and tapping a row's note icon requests that node's collected questions.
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

import cn.pelveno.http.GetMyGetQList;
import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.PDFOutlineElement;
import com.example.processDialog.WaitDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGetAction extends ListActivity {
	String html;
	private WaitDialog waitDialog;
	/**
	 * Rows currently on screen, in display order. The adapter reads this same list, so a change
	 * here followed by notifyDataSetChanged changes what is shown.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	/**
	 * Pool of non-top-level records. They reach the screen only when their parent is expanded, and
	 * collapsing never removes them from this pool.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	private String data;
	private TreeViewAdapter treeViewAdapter = null;
	public static int ztsize=0;
	private String userid;
	/**用户信息的存储名*/
	private static final String PREFS_NAME = "MyUserInfo"; 

	String titletext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.prensentmain);
		
		// Replaced with the server response in onSuccess before initialData parses it.
		data=this.getIntent().getStringExtra("data");
		TabSysApplication.getInstance().addActivity(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts=new getTextSize();
		// Stored in a static field so TreeViewAdapter can read it. The value is a raw pixel size.
		ztsize=ts.size240(dm.density);
		//读取用户id
		   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		   // If no id was saved this is an empty string, and the request path then ends in a bare
		   // slash.
		   userid= settings.getString("id", "");	

			  String urlDate="/GETWorgKnowList/"+userid;
			  getWrongKnowlists(urlDate,MyGetAction.this);
		
	}
	//收藏题目读取
			public void getWrongKnowlists(String urls,final Context context) {
				  	// Kept in a field so that both response callbacks can dismiss it.
				  	waitDialog = new WaitDialog(context,ztsize);
					waitDialog.setContent("正在加载...");
					waitDialog.show();
					AsyncHttpClient client = new AsyncHttpClient();
					getUrl gul = new getUrl();
					String strurl =gul.geturls();
					// The full address is the base from getUrl followed by the relative path, for
					// example "/GETWorgKnowList/" plus the user id.
					String urlDate=strurl+urls;
					client.get(urlDate,null, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							waitDialog.dismiss();
							data=content;
							// The adapter is created only after parsing, so the list stays empty
							// until a response arrives. On failure no adapter is ever set.
							initialData();
							treeViewAdapter = new TreeViewAdapter(MyGetAction.this,R.layout.nodeandget,mPdfOutlinesCount);
							setListAdapter(treeViewAdapter);
							registerForContextMenu(getListView());
						};
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							waitDialog.dismiss();
							Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
							super.onFailure(statusCode, headers, responseBody, error);
						}
						
					});
		}
	//进行数据筛选
	private void initialData() {
		try {
			JSONObject json=new JSONObject(data);
			// A record with too few fields or a non-numeric id throws, which ends the reading; the
			// rows read before it stay.
			String str=json.getString("dataall");
			String[] knowall=str.split(";");
			// An empty "dataall" still gives one record with a single field, so allthing[3]
			// throws and no row is shown.
			for(int i=0;i<knowall.length;i++){
				// Fields used: 0 is the id, 1 the title, 2 the parent id, 3 the kind, and 6 a
				// count shown with the 道 suffix. Field 7 is read only for kinds other than "1".
				// For example, "5,Algebra,0,1,a,b,12" gives a visible row with id 5 and the count
				// "12道".
				String[] allthing=knowall[i].split(",");
				// Kind "1" rows go straight into the visible list and their parent field is not
				// read. Kind "2" and any other kind go into the pool, carrying the parent id from
				// field 2.
				if(allthing[3].equals("1")){
					PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(Integer.valueOf(allthing[0]), allthing[1], false, true, 0,
							0, false,allthing[6]+"道",0,0,0,0);
					mPdfOutlinesCount.add(pdfOutlineElement);
				}else if(allthing[3].equals("2")){
					PDFOutlineElement pdfOutlineElement2 = new PDFOutlineElement(Integer.valueOf(allthing[0]), allthing[1], true, true, Integer.valueOf(allthing[2]),
							1, false,allthing[6]+"道",Integer.valueOf(allthing[7]),0,0,0);
					mPdfOutlines.add(pdfOutlineElement2);
				}else{
					PDFOutlineElement pdfOutlineElement3 = new PDFOutlineElement(Integer.valueOf(allthing[0]), allthing[1], false, false, Integer.valueOf(allthing[2]),
							2, false,allthing[6]+"道",0,Integer.valueOf(allthing[7]),0,0);
					mPdfOutlines.add(pdfOutlineElement3);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}

	@SuppressLint("ShowToast")
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A row without children only shows its title as a toast.
		if (mPdfOutlinesCount.get(position).isMhasChild()) {
			if (mPdfOutlinesCount.get(position).isExpanded()) {
				mPdfOutlinesCount.get(position).setExpanded(false);
				PDFOutlineElement pdfOutlineElement = mPdfOutlinesCount.get(position);
				ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
				// Collapsing removes the consecutive rows after this one that have a deeper level,
				// and the scan stops at the first row at the same or a shallower level. For a
				// level-0 row at position 2 followed by levels 1, 2, 1 and 0, the rows at
				// positions 3 to 5 are removed.
				for (int i = position + 1; i < mPdfOutlinesCount.size()
						&& pdfOutlineElement.getLevel() < mPdfOutlinesCount.get(i)
						.getLevel(); i++) {
					temp.add(mPdfOutlinesCount.get(i));
				}
				mPdfOutlinesCount.removeAll(temp);
				treeViewAdapter.notifyDataSetChanged();
			} else {
				mPdfOutlinesCount.get(position).setExpanded(true);
				// Each child gets the parent's level plus one, replacing the level it was built
				// with, and is set back to collapsed. Children are inserted in pool order, and i
				// counts the inserted rows so each one lands after the previous one.
				int level = mPdfOutlinesCount.get(position).getLevel();
				int i = 0;
				level++;
				Iterator<PDFOutlineElement> iterator = mPdfOutlines.iterator();
				while (iterator.hasNext()) {
					PDFOutlineElement pdfOutlineElement = iterator.next();
					// A pool element counts as a child when its parent id equals this row's id.
					if (pdfOutlineElement.getParent() == mPdfOutlinesCount
							.get(position).getId()) {
						pdfOutlineElement.setLevel(level);
						pdfOutlineElement.setExpanded(false);
						i++;
						mPdfOutlinesCount.add(position + i, pdfOutlineElement);
					}
				}
				treeViewAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(MyGetAction.this,mPdfOutlinesCount.get(position).getOutlineTitle(),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * getItem returns the position itself rather than the element.
	 */
	private class TreeViewAdapter extends ArrayAdapter {

		private LayoutInflater mInflater;
		private List<PDFOutlineElement> mfilelist;
		private Bitmap mIconCollapse;
		private Bitmap mIconExpand;
	    private Bitmap zuihou;
	    private Bitmap twoknow;
	    private Bitmap twoknowoff;
		public TreeViewAdapter(Context context, int textViewResourceId,
				List objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
			mfilelist = objects;
			mIconCollapse = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.oneknow);
			mIconExpand = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.onekneooff);
			zuihou=BitmapFactory.decodeResource(context.getResources(),
					R.drawable.zuihou);		
			twoknow=BitmapFactory.decodeResource(context.getResources(),
					R.drawable.twoknow);
			twoknowoff=BitmapFactory.decodeResource(context.getResources(),
					R.drawable.twoknowoff);
		}

		@Override
		public int getCount() {
			return mfilelist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new row view is inflated on every call, and convertView is never reused.
			View view = mInflater.inflate(R.layout.nodeandget, null);
			ViewHolder holder = new ViewHolder();
			holder.wrongcount = (TextView) view.findViewById(R.id.wrongcount);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.duiti = (TextView) view.findViewById(R.id.duiti);
			holder.shownote = (ImageView) view.findViewById(R.id.shownote);
			holder.bgofimage = (LinearLayout) view.findViewById(R.id.bgofimage);
			holder.getheight=(LinearLayout)view.findViewById(R.id.getheight);
			view.setTag(holder);
			int level = mfilelist.get(position).getLevel();
			int twolost=mfilelist.get(position).getTwolost();
			int threelost=mfilelist.get(position).getThreelost();
			int	id =mfilelist.get(position).getId();
			holder.icon.setPadding(0 + 0,holder.icon.getPaddingTop(), 0,holder.icon.getPaddingBottom());
			holder.duiti.setText(mfilelist.get(position).getOutlineTitle());
			holder.duiti.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
			LinearLayout.LayoutParams linear=(LinearLayout.LayoutParams) holder.getheight.getLayoutParams();
			int strs = MyGetAction.ztsize ;
			// Row height and count text size depend on the exact ztsize value. A ztsize of 45
			// gives 35px text and a 150px height, 32 gives 24 and 120, 24 gives 18 and 100, and 18
			// gives 14 and 80. Any other size uses ztsize minus one and a height of 180.
			if(MyGetAction.ztsize==45){
				strs=MyGetAction.ztsize -10;
				linear.height=150;
			}else if(MyGetAction.ztsize==32){
				strs=MyGetAction.ztsize -8;
				linear.height=120;
			}else if(MyGetAction.ztsize==24){
				strs=MyGetAction.ztsize -6;
				linear.height=100;
			}else if(MyGetAction.ztsize==18){
				strs=MyGetAction.ztsize -4;
				linear.height=80;
			}else{
				strs=MyGetAction.ztsize -1;
				linear.height=180;
			}
			holder.wrongcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
			holder.wrongcount.setText(mfilelist.get(position).getDuitino());
			// Collapsed parent rows use twoknow at level 1 and oneknow otherwise. Expanded parent
			// rows use twoknowoff at level 1 and onekneooff otherwise. Leaf rows always use
			// zuihou.
			if (mfilelist.get(position).isMhasChild()
					&& !mfilelist.get(position).isExpanded() ) {
				// The row background is cleared in three cases: this one, collapsed parent rows at
				// levels other than 1, and leaves whose id equals threelost. All other rows keep
				// the layout's background.
				if(level==1&&id ==twolost){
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
				if(level==1){
					holder.icon.setImageBitmap(twoknowoff);
				}else{
					holder.icon.setImageBitmap(mIconExpand);
				}				
			} else if(!mfilelist.get(position).isMhasChild()){
				if(id ==threelost){
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(zuihou);
				}else{
					holder.icon.setImageBitmap(zuihou);
				}
			}
			holder.shownote.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v){
					// The path is the user id followed by the id of the tapped row. Because
					// position is final, the listener acts on the row it was built for.
					String urlDate="/GetMyCollectList/"+userid+"/"+mfilelist.get(position).getId();
					GetMyGetQList gmel=new GetMyGetQList(urlDate,MyGetAction.this);
					gmel.GetMyGetQLists(urlDate,mfilelist.get(position).getOutlineTitle(),MyGetAction.this);			
				}
			});		
			return view;
		}

		
		class ViewHolder {
			TextView wrongcount;
			TextView duiti;
			ImageView shownote;
			ImageView icon;
			LinearLayout getheight;
			LinearLayout bgofimage;
		}
	}
	/**
	 * 监听返回键
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, calls exit on the shared TabSysApplication
		// instance before the default key handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
