/*
 * Shows an expandable outline of knowledge points parsed from the "data" Intent extra. initialData
 * puts rows with level code "1" straight into mPdfOutlinesCount, the visible list the adapter
 * draws, and keeps all other rows in mPdfOutlines until their parent is opened. Clicking a row
 * that has children either inserts that row's children directly after it or removes the rows below
 * it that have a deeper level; clicking any other row shows its title in a toast. Each drawn row
 * carries a button that requests questions for the stored user id and that row's id.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.TenKonwAnswer;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.PDFOutlineElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowTextActivity extends ListActivity {

	ImageView top_head;
	TextView title;
	RelativeLayout title_bar;
	private String data;
	/**
	 * Visible rows in display order. The same list object is handed to TreeViewAdapter as
	 * mfilelist, so inserting or removing here and then calling notifyDataSetChanged redraws the
	 * list.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	/**
	 * Pool of non-top rows, searched by parent id on each expand. Nothing is ever removed from it,
	 * so an expanded child sits in both lists at once.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	private TreeViewAdapter treeViewAdapter = null;
	DisplayMetrics dm;
	getTextSize ts;
	/**
	 * Set near the end of onCreate, after the adapter is attached; getView reads it only when rows
	 * are laid out, which happens after onCreate returns.
	 */
	private int ztsize = 0;
	private String userid;
	private static final String PREFS_NAME = "MyUserInfo";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 竖屏，无标题
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置屏幕为竖屏模式;

		
		setContentView(R.layout.knowtext);
		data = getIntent().getStringExtra("data");
		/**
		 * 得到用户id
		 */
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Empty string when no id is stored; it then appears as an empty segment in the question
		// request path.
		userid = settings.getString("id", "");
		// Must run before the adapter is built so the top-level rows are already in
		// mPdfOutlinesCount.
		initialData();
		top_head = (ImageView) findViewById(R.id.top_head);
        title = (TextView) findViewById(R.id.title);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        top_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KnowTextActivity.this.finish();
			}
		});
		treeViewAdapter = new TreeViewAdapter(KnowTextActivity.this,R.layout.outline, mPdfOutlinesCount);
		
		setListAdapter(treeViewAdapter);
	    registerForContextMenu(getListView());
	    
	    dm = getResources().getDisplayMetrics();
		ts = new getTextSize();
		ztsize = ts.size240(dm.density);//正文大小
		
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams)title_bar.getLayoutParams();  //取标题栏当前的布局参数  
		   linear.height = ts.title240(dm.density);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
	}

	//the method for the init data
	private void initialData() {
		// dataall holds records separated by ";" with fields separated by ",". Field 0 is the id,
		// 1 the title, 2 the parent id and 3 the level code, and field 5 and field 4 are joined as
		// "5/4". Field 6 is always read, and field 7 only for codes other than "1". A short record
		// or a non-numeric number field throws an exception that ends the reading; the rows read
		// before it stay.
		try {
			JSONObject json = new JSONObject(data);
			String str = json.getString("dataall");
			String[] knowall = str.split(";");
			for(int i=0;i<knowall.length;i++){
				String[] allthing = knowall[i].split(",");
				// Code "1" rows are visible from the start, while code "2" and every other code
				// wait in the pool. Only the code "1" constructor skips field 7, so only those
				// records can omit it.
				if(allthing[3].equals("1")){
					PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(
							Integer.valueOf(allthing[0]), allthing[1], false,
							true, 0, 0, false, allthing[5]+"/"+allthing[4], 0, 0,
							Integer.valueOf(allthing[6]),0);
					mPdfOutlinesCount.add(pdfOutlineElement);
				}else if(allthing[3].equals("2")){
					PDFOutlineElement pdfOutlineElement1 = new PDFOutlineElement(
							Integer.valueOf(allthing[0]), allthing[1], true,
							true, Integer.valueOf(allthing[2]), 1, false, allthing[5]+"/"+allthing[4], 
							Integer.valueOf(allthing[7]), 0,Integer.valueOf(allthing[6]),0);
					mPdfOutlines.add(pdfOutlineElement1);
				}else{
					PDFOutlineElement pdfOutlineElement2 = new PDFOutlineElement(
							Integer.valueOf(allthing[0]), allthing[1], false,
							false, Integer.valueOf(allthing[2]), 2, false, allthing[5]+"/"+allthing[4],
							0, Integer.valueOf(allthing[7]),Integer.valueOf(allthing[6]),0);
					mPdfOutlines.add(pdfOutlineElement2);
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
		// Rows with children toggle; any other row only shows its title in a toast.
		if (mPdfOutlinesCount.get(position).isMhasChild()) {

			// 如果已经展开时
			if (mPdfOutlinesCount.get(position).isExpanded()) {
               
				mPdfOutlinesCount.get(position).setExpanded(false);
				PDFOutlineElement pdfOutlineElement = mPdfOutlinesCount
						.get(position);
				ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
				// Collapse removes the contiguous run after the row whose level is deeper than its
				// own. For example, collapsing a level 0 row at index 2 with level 1 rows at 3 and
				// 4 and a level 0 row at 5 removes indexes 3 and 4, grandchildren included.
				int i = position + 1;
				while (i < mPdfOutlinesCount.size()
						&& pdfOutlineElement.getLevel() < mPdfOutlinesCount
								.get(i).getLevel()) {

					temp.add(mPdfOutlinesCount.get(i));
					i++;
				}

				mPdfOutlinesCount.removeAll(temp);

			} else {
				mPdfOutlinesCount.get(position).setExpanded(true);
				int k = position + 1;
				// Children get the clicked row's level plus one, and they are reset to collapsed
				// so their own children are not assumed to be shown.
				int level = mPdfOutlinesCount.get(position).getLevel();
				level++;
				// Matches are inserted one after another in pool order. For example, expanding id
				// 7 at position 0 with pool parents 7, 3, 7 places the first and third pool rows
				// at positions 1 and 2.
				for (PDFOutlineElement pdfOutlineElement : mPdfOutlines) {
					if (pdfOutlineElement.getParent() == mPdfOutlinesCount.get(position).getId()) {
						pdfOutlineElement.setLevel(level);
						pdfOutlineElement.setExpanded(false);
						mPdfOutlinesCount.add(k, pdfOutlineElement);
						k++;
					}
				}

			}
			treeViewAdapter.notifyDataSetChanged();
	
		} else {
			Toast.makeText(KnowTextActivity.this, mPdfOutlinesCount.get(position).getOutlineTitle(),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * Description 自定义适配器
	 * 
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
			// Returns the position itself, not the outline element.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call, so convertView is never reused and the tag
			// holder is rebuilt each time.
			convertView = mInflater.inflate(R.layout.outline, null);

			ViewHolder holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.towrite = (ImageView) convertView.findViewById(R.id.towrite);
			holder.duiti = (TextView) convertView.findViewById(R.id.duiti);
			holder.bgofimage = (LinearLayout) convertView.findViewById(R.id.bgofimage);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
			int level = mfilelist.get(position).getLevel();
			int twolost = mfilelist.get(position).getTwolost();
			int threelost = mfilelist.get(position).getThreelost();
			int id = mfilelist.get(position).getId();
			int energy = mfilelist.get(position).getEnergy();
			holder.icon.setPadding(0, holder.icon.getPaddingTop(),
					0, holder.icon.getPaddingBottom());
			holder.text.setText(mfilelist.get(position).getOutlineTitle());
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ztsize);//正文大小
			//根据筛选设置重要程度显示！
			if(energy == 1){
				holder.image.setBackgroundResource(R.drawable.power1);
			}else if(energy == 2){
				holder.image.setBackgroundResource(R.drawable.power2);
			}else if(energy == 3){
				holder.image.setBackgroundResource(R.drawable.power3);
			}else if(energy == 4){
				holder.image.setBackgroundResource(R.drawable.power4);
			}else if(energy == 5){
				holder.image.setBackgroundResource(R.drawable.power5);
			}else if(energy == 0){
				holder.image.setBackgroundResource(R.drawable.power0);
			}else{
				holder.image.setBackgroundResource(R.drawable.power1);
			}
			
			int strs;
			// The secondary text size is reduced by a step tied to the body size: 45 gives 35, 32
			// gives 24, 24 gives 18, 18 gives 14, and any other size just loses 1. The call
			// further down sets the final size to ztsize - 3, so with 32 the text ends at 29 px.
			if(ztsize == 45){
				strs = ztsize-10;
			}else if(ztsize == 32){
				strs = ztsize-8;
			}else if(ztsize == 24){
				strs = ztsize-6;
			}else if(ztsize == 18){
				strs = ztsize-4;
			}else{
				strs = ztsize-1;
			}
			
			holder.duiti.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);//正文大小
			holder.duiti.setText(mfilelist.get(position).getDuitino());
			// A collapsed parent at level 1 gets twoknow and a deeper one gets mIconCollapse; an
			// expanded parent gets twoknowoff at level 1 and mIconExpand otherwise. A leaf always
			// gets zuihou. The bgofimage background is cleared for a collapsed parent deeper than
			// level 1, for a level 1 one whose id equals its twolost value, and for a leaf whose
			// id equals its threelost value.
			if (mfilelist.get(position).isMhasChild()
					&& !mfilelist.get(position).isExpanded()) {
				if(level == 1 && id == twolost){
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(twoknow);
				}else if(level == 1){
					holder.icon.setImageBitmap(twoknow);
				}else{
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(mIconCollapse);
				}
			} else if (mfilelist.get(position).isMhasChild()
					&& mfilelist.get(position).isExpanded()) {
				if(level == 1){
					holder.icon.setImageBitmap(twoknowoff);
				}else{
				holder.icon.setImageBitmap(mIconExpand);
				}
			} else if (!mfilelist.get(position).isMhasChild()) {
				if(id == threelost){
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(zuihou);
				}else{
				holder.icon.setImageBitmap(zuihou);
				}
			}
			
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ztsize);
			holder.text.setTextColor(getResources().getColor(R.color.play_type));
			holder.duiti.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ztsize-3);
			holder.duiti.setTextColor(getResources().getColor(R.color.play_type));
			
            /**
             * 做题
             */
			holder.towrite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 做题信息的获取
                    
					String urlDate = "/GetQuestionByKnowUser/"+userid+"/"+mfilelist.get(position).getId();
					TenKonwAnswer tka = new TenKonwAnswer(urlDate,KnowTextActivity.this);
	        		tka.getTenKonwAnswers(urlDate, mfilelist.get(position).getOutlineTitle(),KnowTextActivity.this);
	        		
				}
			});
			
			return convertView;
		}

		/**
		 * Holds the six child views that getView fills in.
		 */
		class ViewHolder {
			TextView text;
			ImageView icon;
			ImageView towrite;
			TextView duiti;
			ImageView image;
			LinearLayout bgofimage;
		}
	}
}
