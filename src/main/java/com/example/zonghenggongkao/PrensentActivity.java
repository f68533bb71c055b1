/*
 * Turns the answer records passed in the launching intent into an expandable three-level tree of
 * knowledge points, each row labelled with a correct/total count. onCreate reads the user id and
 * the answer list and picks a pixel font size from screen density. initialData then splits each
 * record's comma-separated knowall string into top rows, kept in mPdfOutlinesCount, and child
 * rows, kept in the pool mPdfOutlines. The adapter draws mPdfOutlinesCount directly, so
 * onListItemClick expands or collapses a row by inserting pool rows into, or removing them from,
 * that same list and notifying the adapter. A row's towrite image asks the server for questions on
 * that knowledge point.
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

import cn.pelveno.http.TenKonwAnswer;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.Answer;
import com.example.entity.PDFOutlineElement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class PrensentActivity extends ListActivity{
	// Rows currently shown, in display order; it starts with only the top-level rows and is the
	// very list the adapter renders, so every change here must be followed by
	// notifyDataSetChanged.
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	// Pool of second- and third-level rows that is never shown directly; expanding a row copies
	// matching rows from here into mPdfOutlinesCount.
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	private TreeViewAdapter treeViewAdapter = null;
	// Row title size in pixels from getTextSize.size240; getView derives the count text size and
	// the row height from it.
	private int ztsize=0;
	getTextSize ts;
	DisplayMetrics dm;
	private static final String PREFS_NAME = "MyUserInfo";
	private List<Answer> answerList = new ArrayList<Answer>();
	private String userid;
	String html;
	String titletext;
	
	@Override  
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TabSysApplication.getInstance().addActivity(this);
		setContentView(R.layout.prensentmain); 
		//得到用户信息
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Empty when no id is saved, which leaves an empty user segment in the question request
		// path.
		userid=settings.getString("id", "");
		//得到网络获得的答题情况
		@SuppressWarnings("deprecation")
		ArrayList<Answer>list=(ArrayList<Answer>) getIntent().getSerializableExtra("listobj");
		// The intent must carry listobj; without it answerList becomes null and initialData fails
		// on its first size() call.
		answerList=list;	
		//根据手机DP设置字体大小
		dm = PrensentActivity.this.getResources().getDisplayMetrics();
		ts =new getTextSize();
		ztsize=ts.size240(dm.density);
		//加载数据
		initialData();
		treeViewAdapter = new TreeViewAdapter(this, R.layout.prensent, mPdfOutlinesCount);
		setListAdapter(treeViewAdapter);
		registerForContextMenu(getListView());
	}
	//数据加载
	private void initialData() {
		//得到3级知识点list
		List<String> rank1idlist=new ArrayList<String>();
		// Each knowall string is read as at least six comma fields: ids of levels one to three in
		// fields 0 to 2 and their titles in fields 3 to 5; fewer fields throw
		// ArrayIndexOutOfBoundsException. rank1idlist and rank2idlist hold the first- and
		// second-level ids already seen, and rank1old and rank2old pair each such id with the
		// first child id seen under it.
		List<String> rank1old=new ArrayList<String>();
		List<String> rank2idlist=new ArrayList<String>();
		List<String> rank2old=new ArrayList<String>();
		List<String> knowallList=new ArrayList<String>();
		List<String> firstknowid=new ArrayList<String>();
		List<String> twoknowid=new ArrayList<String>();
		List<String> threeknowid=new ArrayList<String>();
		String[] knowid;
		for(int a=0;a<answerList.size();a++){
			knowallList.add(answerList.get(a).getKnowall());
        	}
		//list去重
		for(int i=0;i<knowallList.size()-1;i++){
			for(int j=knowallList.size()-1;j>i;j--){
				if(knowallList.get(j).equals(knowallList.get(i))){
					knowallList.remove(j);
					}
				}
			}
		for(int i=0;i<knowallList.size();i++){
			knowid=knowallList.get(i).split(",");
			// The first record seeds every list, so the not-contains checks further down skip it.
			if(i<1){
				rank1idlist.add(knowid[0]);
				rank1old.add(knowid[0]+","+knowid[1]);
				firstknowid.add(knowid[0]+","+knowid[1]+","+knowid[1]+","+knowid[4]);
				rank2idlist.add(knowid[1]);
				rank2old.add(knowid[1]+","+knowid[2]);
				twoknowid.add(knowid[1]+","+knowid[2]+","+knowid[2]+","+knowid[5]);
			}else{
				//第二次加入数据
				if(rank1idlist.contains(knowid[0])||rank2idlist.contains(knowid[1])){
					if(rank1idlist.contains(knowid[0])){
						for(int n=0;n<rank1old.size();n++){
							if(rank1old.get(n).split(",")[0].equals(knowid[0])){
								firstknowid.add(knowid[0]+","+knowid[1]+","+rank1old.get(n).split(",")[1]+","+knowid[4]);
							}
						}
					}
					if(rank2idlist.contains(knowid[1])){
						for(int m=0;m<rank2old.size();m++){
							if(rank2old.get(m).split(",")[0].equals(knowid[1])){
								twoknowid.add(knowid[1]+","+knowid[2]+","+rank2old.get(m).split(",")[1]+","+knowid[5]);
							}	
						}
					}
				}
			}
			//其他的加入数据
			if(!rank1idlist.contains(knowid[0])){
				rank1idlist.add(knowid[0]);
				rank1old.add(knowid[0]+","+knowid[1]);
				firstknowid.add(knowid[0]+","+knowid[1]+","+knowid[1]+","+knowid[4]);
			}
			if(!rank2idlist.contains(knowid[1])){
				rank2idlist.add(knowid[1]);
				rank2old.add(knowid[1]+","+knowid[2]);
				twoknowid.add(knowid[1]+","+knowid[2]+","+knowid[2]+","+knowid[5]);
			}
			// Top-level entry made of the first-level id and its title; repeats from records
			// sharing that id are removed below.
			threeknowid.add(knowid[0]+","+knowid[3]);
		}
		//list去重
		for(int i=0;i<threeknowid.size()-1;i++){
			for(int j=threeknowid.size()-1;j>i;j--){
				if(threeknowid.get(j).equals(threeknowid.get(i))){
					threeknowid.remove(j);
				}
			}
		}
		//list去重
		for(int i=0;i<firstknowid.size()-1;i++){
			for(int j=firstknowid.size()-1;j>i;j--){
				if(firstknowid.get(j).equals(firstknowid.get(i))){
					firstknowid.remove(j);
				}
			}
		}
		//list去重
		for(int i=0;i<twoknowid.size()-1;i++){
			for(int j=twoknowid.size()-1;j>i;j--){
				if(twoknowid.get(j).equals(twoknowid.get(i))){
					twoknowid.remove(j);
				}
			}
		}
		String[] knows;
		// Top rows take their id from field 0 and their title from field 3, with a 'correct/total'
		// label counted at level 1 over the whole answer list.
		for(int k=0;k<threeknowid.size();k++){	
			knows=threeknowid.get(k).split(",");
			PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(Integer.valueOf(knows[0]), knows[1], false, true, 0, 0, false, getTestTureCount(1,Integer.valueOf(knows[0]))+"/"+getTestAllCount(1,Integer.valueOf(knows[0])), 0, 0, 0, 0);
			mPdfOutlinesCount.add(pdfOutlineElement);
		}
		// Second-level rows go into the pool, each built from its own id, its title, the
		// first-level id it sits under and the first child id recorded for that parent, and
		// counted at level 2.
		for(int i=0; i<firstknowid.size(); i++){
        	String[] twok=firstknowid.get(i).split(",");
            PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(Integer.valueOf(twok[1]), twok[3], true, true, Integer.valueOf(twok[0]), 1, false, getTestTureCount(2,Integer.valueOf(twok[1]))+"/"+getTestAllCount(2,Integer.valueOf(twok[1])), Integer.valueOf(twok[2]), 0, 0, 0);
            mPdfOutlines.add(pdfOutlineElement);	
        }
		// Third-level rows follow the same pattern one level down, pass false where second-level
		// rows pass true, and are counted at level 3 from knowall field 2.
		for(int j=0; j<twoknowid.size(); j++){
        	String[] thrk=twoknowid.get(j).split(",");
            PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(Integer.valueOf(thrk[1]), thrk[3], false, false, Integer.valueOf(thrk[0]), 2, false, getTestTureCount(3,Integer.valueOf(thrk[1]))+"/"+getTestAllCount(3,Integer.valueOf(thrk[1])), 0, Integer.valueOf(thrk[2]), 0, 0);
            mPdfOutlines.add(pdfOutlineElement);	
        }
	}
	
	// Counts answers with getIstrue()==1 whose knowall id at the given level equals id; level 1
	// reads field 0, level 2 reads field 1 and any other value reads field 2. E.g. answers
	// '1,10,100' correct and '1,11,110' wrong give 1 for (1,1) and 0 for (2,11).
	private int getTestTureCount(int i ,int id) {
		int a=0;
		if(i==1){
			for(int j=0;j<answerList.size();j++){
				if(Integer.valueOf(answerList.get(j).getKnowall().split(",")[0])==id){
					if(answerList.get(j).getIstrue()==1){
						a=a+1;
					}
				}
    		}
		}else if(i==2){
			for(int j=0;j<answerList.size();j++){
				if(Integer.valueOf(answerList.get(j).getKnowall().split(",")[1])==id){
					if(answerList.get(j).getIstrue()==1){
						a=a+1;
					}
				}
    		}
		}else{
			for(int j=0;j<answerList.size();j++){
				if(Integer.valueOf(answerList.get(j).getKnowall().split(",")[2])==id){
					if(answerList.get(j).getIstrue()==1){
						a=a+1;
					}
				}
    		}
		}
		return a;
	}
	// Same field selection as getTestTureCount, but every matching answer counts, giving the
	// denominator of the row label; with the two answers above, (1,1) gives 2.
	private int getTestAllCount(int i ,int id) {
		int a=0;
		if(i==1){
			for(int j=0;j<answerList.size();j++){
				if(Integer.valueOf(answerList.get(j).getKnowall().split(",")[0])==id){
					a=a+1;
				}
    		}
		}else if(i==2){
			for(int j=0;j<answerList.size();j++){
				if(Integer.valueOf(answerList.get(j).getKnowall().split(",")[1])==id){
					a=a+1;
				}
    		}
		}else{
			for(int j=0;j<answerList.size();j++){
				if(Integer.valueOf(answerList.get(j).getKnowall().split(",")[2])==id){
					a=a+1;
				}
    		}
		}
		return a;
	}
	
	//点击后动态加载数据
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		//判断该项是否为可展开
		boolean canHasChild = mPdfOutlinesCount.get(position).isMhasChild();
		if (canHasChild) {
			// 如果是展开状态，则把该项所属的子项都删除；否则，把该项的子项添加到list中
			boolean isExpand = mPdfOutlinesCount.get(position).isExpanded();
			if (isExpand) {
				mPdfOutlinesCount.get(position).setExpanded(false);
				PDFOutlineElement pdfOutline = mPdfOutlinesCount.get(position);
				ArrayList<PDFOutlineElement> tempList = new ArrayList<PDFOutlineElement>();
				// Collects following rows until one at the same or a shallower level, so every
				// descendant, including the rows of expanded children, is hidden at once.
				for (int i = position + 1; i < mPdfOutlinesCount.size(); i++) {
					if (pdfOutline.getLevel() >= mPdfOutlinesCount.get(i).getLevel()) {
						break;
					}
					tempList.add(mPdfOutlinesCount.get(i));
				}
				mPdfOutlinesCount.removeAll(tempList);
				treeViewAdapter.notifyDataSetChanged();
			} else {
				//展开状态
				int num = 1;
				mPdfOutlinesCount.get(position).setExpanded(true);
				int level = mPdfOutlinesCount.get(position).getLevel();
				//添加该项的子项到list中
				for (PDFOutlineElement pdfOutlineElement : mPdfOutlines) {
					if (pdfOutlineElement.getParent() == mPdfOutlinesCount.get(position).getId()) {
						// Children start one level deeper and collapsed, because a collapse
						// removed their own descendants from the visible list.
						pdfOutlineElement.setLevel(level + 1);
						pdfOutlineElement.setExpanded(false);
						mPdfOutlinesCount.add(position + num, pdfOutlineElement);
						num++;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
			}
		}
	}
	
	//适配器
	private class TreeViewAdapter extends ArrayAdapter {
		/**
		 * Holds the visible-row list it is given, the same object as mPdfOutlinesCount, and
		 * decodes the five icon bitmaps once per adapter.
		 */
		private LayoutInflater mInflater;
		private Bitmap mIconCollapse;
		private Bitmap mIconExpand;
		private Bitmap zuihou;
		private Bitmap twoknow;
		private Bitmap twoknowoff;
		private List<PDFOutlineElement> mfilelist;
		public TreeViewAdapter(Context context, int textViewResourceId, List objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
			mfilelist = objects;
			mIconCollapse = BitmapFactory.decodeResource(context.getResources(), R.drawable.oneknow);
			mIconExpand = BitmapFactory.decodeResource(context.getResources(), R.drawable.onekneooff);
			zuihou= BitmapFactory.decodeResource(context.getResources(), R.drawable.zuihou);
			twoknow=BitmapFactory.decodeResource(context.getResources(), R.drawable.twoknow);
			twoknowoff=BitmapFactory.decodeResource(context.getResources(), R.drawable.twoknowoff);
		}
		@Override
		public int getCount() {
			return mfilelist.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row; code that needs the row reads mfilelist.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder {
			TextView text;
			ImageView icon;
			ImageView towrite;
			TextView duiti;
			LinearLayout bgofimage;
			LinearLayout getheight;
		}
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public View getView(final int position,View convertView,ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused, so the
			// holder only groups the views looked up here.
			ViewHolder holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.prensent, null);
			holder.text = (TextView)convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.towrite = (ImageView) convertView.findViewById(R.id.towrite);
			holder.duiti = (TextView) convertView.findViewById(R.id.duiti);
			holder.bgofimage = (LinearLayout) convertView.findViewById(R.id.bgofimage);
			holder.getheight =(LinearLayout) convertView.findViewById(R.id.getheight);
			convertView.setTag(holder);
			int level=mfilelist.get(position).getLevel();
			int twolost=mfilelist.get(position).getTwolost();
			int threelost=mfilelist.get(position).getThreelost();
			int id =mfilelist.get(position).getId();
			holder.icon.setPadding(0 , holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom());
			holder.text.setText(mfilelist.get(position).getOutlineTitle());
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize); 
			LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) holder.bgofimage.getLayoutParams();
			int strs;
			// Maps the known title sizes to a smaller count text size and a row height in pixels;
			// e.g. ztsize 24 gives 18px and height 150, and any other size gives ztsize-1 with
			// height 200.
			if(ztsize==45){
				strs=ztsize-10;
				linear.height=200;
			}else if(ztsize==32){
				strs=ztsize-8;
				linear.height=170;
			}else if(ztsize==24){
				strs=ztsize-6;
				linear.height=150;
			}else if(ztsize==18){
				strs=ztsize-4;
				linear.height=130;
			}else{
				strs=ztsize-1;
				linear.height=200;
			}
			holder.duiti.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs); 
			holder.duiti.setText(mfilelist.get(position).getDuitino());
			//根据展开状态设置图标
			if (mfilelist.get(position).isMhasChild()) {
				if (mfilelist.get(position).isExpanded()) {
					if(level==1){
						holder.icon.setImageBitmap(twoknowoff);
					}else{
						holder.icon.setImageBitmap(mIconExpand);
					}
				}else{					
					if(level==1){
						// Both branches set the same icon; a level 1 row loses the bgofimage
						// background only when its id equals its twolost value.
						if(id==twolost){
							holder.bgofimage.setBackground(null);
							holder.icon.setImageBitmap(twoknow);
						}else{
							holder.icon.setImageBitmap(twoknow);
						}
					}else{
						holder.bgofimage.setBackground(null);
						holder.icon.setImageBitmap(mIconCollapse);
					}
				}
			} else {
				// Rows without children clear the background only when their id matches their
				// threelost value.
				if(id==threelost){
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(zuihou);
				}else{
					holder.icon.setImageBitmap(zuihou);
				}
			}
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize); 
			holder.text.setTextColor(getResources().getColor(R.color.play_type));
			// The count text ends at ztsize minus 3 pixels, replacing the strs size set above;
			// e.g. 32 gives 29px.
			holder.duiti.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize-3); 
			holder.duiti.setTextColor(getResources().getColor(R.color.play_type));
			holder.towrite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured when the view is built and the row is read from
					// mfilelist at click time; the path joins the user id and that row's
					// knowledge-point id.
					String urlDate = "/GetQuestionByKnowUser/" + userid + "/"+ mfilelist.get(position).getId();
					TenKonwAnswer tka = new TenKonwAnswer(urlDate, PrensentActivity.this);
					tka.getTenKonwAnswers(urlDate, mfilelist.get(position).getOutlineTitle(), PrensentActivity.this);
				}
			});
			return convertView;
		}	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, not a key repeat, closes the activities registered with
		// TabSysApplication, then default handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	}
