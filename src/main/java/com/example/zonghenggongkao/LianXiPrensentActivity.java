/*
 * Shows a collapsible tree of knowledge points loaded from the server, and lets the user open
 * practice questions for any row. onCreate reads the user id and the typeid extra, builds a
 * request path and calls getKnowList. When the response arrives, initialData splits it into
 * top-level rows, which go into the visible list, and child rows, which go into a pool.
 * TreeViewAdapter is then bound to the visible list. onListItemClick expands a row by copying its
 * children from the pool in after it, or collapses it by removing the deeper rows that follow it;
 * the adapter draws whatever the visible list holds at that moment.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.TenKonwAnswer;
import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.Answer;
import com.example.entity.PDFOutlineElement;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LianXiPrensentActivity extends ListActivity {

	/**
	 * Rows currently on screen, in display order. The adapter holds this same list object, so an
	 * edit here followed by notifyDataSetChanged changes the screen. The children of an expanded
	 * row sit directly after it, with a higher level.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	/**
	 * Every non-top-level entry parsed from the response. Entries are never bound to the adapter
	 * from here; they are only copied into the visible list when their parent is expanded.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	private TreeViewAdapter treeViewAdapter = null;
	private String data;
	private String userid;
	private String typeid;
	private static final String PREFS_NAME = "MyUserInfo";
	/**
	 * Pixel text size from the density helper; getView also uses it to pick the row height and the
	 * sub-text size.
	 */
	private int ztsize = 0;
	DisplayMetrics dm;
	getTextSize ts;
	String html,titletext;
	/**
	 * Filled from the "listobj" extra and read only by the two count helpers at the end of the
	 * class.
	 */
	private List<Answer> answerList = new ArrayList<Answer>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TabSysApplication.getInstance().addActivity(this);
		setContentView(R.layout.prensentmain);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		userid = settings.getString("id", "");
		// The cast assumes the sender put an ArrayList of Answer under "listobj".
		answerList = (ArrayList<Answer>) getIntent().getSerializableExtra("listobj");
		typeid = getIntent().getStringExtra("typeid");
		
		dm = getResources().getDisplayMetrics();
		ts = new getTextSize();
		ztsize = ts.size240(dm.density);

		// typeid is comma-separated. For "team" the third part is the id sent; otherwise it is the
		// second part. For example, "team,x,12" requests "/GetKonwListPractice/<userid>/12".
		String[] typeParts = typeid.split(",");
		if (typeParts[0].equals("team")) {
			String urlDate = "/GetKonwListPractice/" + userid + "/" + typeParts[2];
			getKnowList(urlDate,LianXiPrensentActivity.this);
		} else {
			String urlDate = "/GetKonwListSuite/" + userid + "/" + typeParts[1];
			getKnowList(urlDate,LianXiPrensentActivity.this);
		}

	}

	/**
	 * The request is asynchronous, so nothing is shown until onSuccess runs. The adapter is
	 * created only there, which means no row exists to click while treeViewAdapter is still null.
	 */
	public void getKnowList(String urls,final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl urlProvider = new getUrl();
		String strurl = urlProvider.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				// Stored in the field because initialData reads data rather than taking a
				// parameter.
				data = result;
				// Parsing must finish before the adapter is built, because the adapter takes the
				// filled visible list.
				initialData();
				// 创建的时候传递相应的参数
				treeViewAdapter = new TreeViewAdapter(LianXiPrensentActivity.this, R.layout.lianxiprensent,
						mPdfOutlinesCount);
				setListAdapter(treeViewAdapter);// 适配
				registerForContextMenu(getListView());// 注册listview的上下文菜单
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure only a toast appears; the list stays empty and no retry is made.
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
			
		});
	}

	/**
	 * "dataall" holds ';'-separated entries, each with ','-separated fields. Field [3] is the tag:
	 * "1" makes a visible row with level 0 and parent 0, "2" makes a pooled level-1 row, and
	 * anything else makes a pooled level-2 row. Fields [5] and [4] are joined as "5/4". For
	 * example, "7,Algebra,0,1,10,3,2,4" gives row id 7, titled Algebra, with the text "3/10" and
	 * the last two arguments 2 and 4.
	 */
	private void initialData()// 将数据装入listview中
	{
		// Only JSONException is caught; if "dataall" is missing, the lists keep whatever was added
		// before the failure.
		try {
			JSONObject json = new JSONObject(data);
			String str = json.getString("dataall");
			String[] knowEntries = str.split(";");
			for (int i = 0; i < knowEntries.length; i++) {
				String[] allthing = knowEntries[i].split(",");
				if (allthing[3].equals("1")) {
					PDFOutlineElement pdfOutlineElement = new PDFOutlineElement(Integer.valueOf(allthing[0]),
							allthing[1], false, true, 0, 0, false, allthing[5] + "/" + allthing[4], 0, 0,
							Integer.valueOf(allthing[6]), Integer.valueOf(allthing[7]));
					mPdfOutlinesCount.add(pdfOutlineElement);
				} else if (allthing[3].equals("2")) {
					PDFOutlineElement pdfOutlineElement2 = new PDFOutlineElement(Integer.valueOf(allthing[0]),
							allthing[1], true, true, Integer.valueOf(allthing[2]), 1, false,
							allthing[5] + "/" + allthing[4], Integer.valueOf(allthing[8]), 0,
							Integer.valueOf(allthing[6]), Integer.valueOf(allthing[7]));
					mPdfOutlines.add(pdfOutlineElement2);
				} else {
					PDFOutlineElement pdfOutlineElement3 = new PDFOutlineElement(Integer.valueOf(allthing[0]),
							allthing[1], false, false, Integer.valueOf(allthing[2]), 2, false,
							allthing[5] + "/" + allthing[4], 0, Integer.valueOf(allthing[8]),
							Integer.valueOf(allthing[6]), Integer.valueOf(allthing[7]));
					mPdfOutlines.add(pdfOutlineElement3);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)// 通过点击事件对List进行更新
	{
		super.onListItemClick(l, v, position, id);

		{
			// Rows without the child flag ignore clicks.
			if (mPdfOutlinesCount.get(position).isMhasChild())// 判断它是否有孩子，有孩子的才显示+-图，其他的不显示
			{
				if (mPdfOutlinesCount.get(position).isExpanded()) {
					// 这句话是判断是否已经点击过了，也就是判断加了child count的对象是否在之前已经存在，如果存在就是得到true，不存在就是false
					mPdfOutlinesCount.get(position).setExpanded(false);
					PDFOutlineElement pdfOutlineElement = mPdfOutlinesCount.get(position);
					ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
					// 这里建立了这个对象就是要把position后面的值全部都收起来，而不能收起整个的，可能需要保存的值
					for (int i = position + 1; i < mPdfOutlinesCount.size(); i++)
						// 在这个项目模式中，children模块都是在那个模块之后的，所以依次遍历整个列表
					{
						// Collapsing gathers the unbroken run after the clicked row whose level is
						// deeper, so expanded grandchildren go too. The run stops at the first row
						// of the same or a shallower level. With A(0), B(1), C(2), D(0), clicking
						// A collects B and C and stops at D.
						if (pdfOutlineElement.getLevel() < mPdfOutlinesCount.get(i).getLevel()) {
							temp.add(mPdfOutlinesCount.get(i));
						} else {
							break;
						}
					}
					mPdfOutlinesCount.removeAll(temp);// 循环结束后全部在temp里面保存的模块都删掉，这里删掉后继续执行。
					// Required so the adapter re-reads the shortened list.
					treeViewAdapter.notifyDataSetChanged();// 上下文改变
				} else
				{
					mPdfOutlinesCount.get(position).setExpanded(true);
					// 如果他之前是折起来的，那么在添加模块的时候就要将其设置为TRUE

					int level = mPdfOutlinesCount.get(position).getLevel();
					int nextLevel = level + 1;
					int i = 1;
					// Scans the whole pool in order and inserts each row whose parent matches the
					// clicked id at position+1, position+2 and so on, so children keep their pool
					// order. Clicking position 2 with id 7 places its children at 3, 4 and onward.
					for (PDFOutlineElement pdfOutlineElement : mPdfOutlines) {// 通过添加模块中的Parent与点击模块中的Parent
														// 找的反映们的父子关系。

						if (pdfOutlineElement.getParent() == mPdfOutlinesCount.get(position).getId()) {
							// The level is reassigned from the parent rather than taken from the
							// parsed value, so the collapse test above compares levels relative to
							// the tree as shown.
							pdfOutlineElement.setLevel(nextLevel);
							// Reset because a child removed together with its collapsed parent may
							// still be flagged as expanded, while its own children are no longer
							// in the list.
							pdfOutlineElement.setExpanded(false);
							mPdfOutlinesCount.add(position + i, pdfOutlineElement);
							i++;
						}
					}
					treeViewAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first press. super is still called, so the
		// default back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Decodes its five icons once in the constructor and reuses them for every row.
	 */
	private class TreeViewAdapter extends ArrayAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIconCollapse;
		private Bitmap mIconExpand,twoknow,twoknowoff,zuihou;
		private List<PDFOutlineElement> mfilelist;

		public TreeViewAdapter(Context context, int resource, List<PDFOutlineElement> objects) {
			super(context, resource, objects);
			mInflater = LayoutInflater.from(context);// 布局器画出来整个的布局画面
			// Keeps the activity's list reference, so getCount follows each expand and collapse.
			mfilelist = objects;
			// 下面的represent是展示的意思，将来要显示加减号，所以往将所以画出来的加减号先画好，放在mIconCollapse和mlconExpand里面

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
			// Returns the position as an Integer, not the element.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		@SuppressLint({ "ResourceAsColor", "NewApi" })
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call and convertView is not used, so no state
			// carries over from a recycled view.
			View v = mInflater.inflate(R.layout.lianxiprensent, null);
			// 在这里做生成list的操作，从第一个到最后一个，每个都得手动的转画面
			ViewHolder holder = new ViewHolder();
			// 首先是把这个布局画出来了，下面语句就是内部的元素定义进去的具体内容
			holder.text = (TextView) v.findViewById(R.id.text);
			holder.icon = (ImageView) v.findViewById(R.id.icon);
			holder.towrite = (ImageView) v.findViewById(R.id.towrite);
			holder.duiti = (TextView) v.findViewById(R.id.duiti);
			holder.bgofimage = (LinearLayout) v.findViewById(R.id.bgofimage);
			holder.getheight = (LinearLayout) v.findViewById(R.id.getheight);
			holder.image1 = (ImageView) v.findViewById(R.id.image1);
			holder.image2 = (ImageView) v.findViewById(R.id.image2);
			holder.image3 = (ImageView) v.findViewById(R.id.image3);
			v.setTag(holder);

			int level = mfilelist.get(position).getLevel();
			int twolost = mfilelist.get(position).getTwolost();
			int threelost = mfilelist.get(position).getThreelost();
			int id = mfilelist.get(position).getId();
			int energy = mfilelist.get(position).getEnergy();
			int energylost = mfilelist.get(position).getEnergylost();
			holder.icon.setPadding(0 , holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom());
			holder.text.setText(mfilelist.get(position).getOutlineTitle());
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
			LinearLayout.LayoutParams linear =(LinearLayout.LayoutParams) holder.bgofimage.getLayoutParams();
			
			// Compares energy with energylost: lower shows the up icon, higher shows the down
			// icon, and equal shows the equal icon.
			if (energy<energylost) {
				holder.image2.setBackgroundResource(R.drawable.abilityup);
			} else if(energy>energylost){
				holder.image2.setBackgroundResource(R.drawable.abilitydown);
			}else {
				holder.image2.setBackgroundResource(R.drawable.abilityequal);
			}
			// Values 0 to 5 pick the matching power drawable; any other value shows power1. The
			// same mapping is used for energylost below.
			if (energy == 1) {
				holder.image1.setBackgroundResource(R.drawable.power1);
			} else if (energy == 2) {
				holder.image1.setBackgroundResource(R.drawable.power2);
			} else if (energy == 3) {
				holder.image1.setBackgroundResource(R.drawable.power3);
			} else if (energy == 4) {
				holder.image1.setBackgroundResource(R.drawable.power4);
			} else if (energy == 5) {
				holder.image1.setBackgroundResource(R.drawable.power5);
			}else if (energy == 0) {
				holder.image1.setBackgroundResource(R.drawable.power0);
			}
			else{
				holder.image1.setBackgroundResource(R.drawable.power1);
			}
			if (energylost == 1) {
				holder.image3.setBackgroundResource(R.drawable.power1);
			} else if (energylost == 2) {
				holder.image3.setBackgroundResource(R.drawable.power2);
			} else if (energylost == 3) {
				holder.image3.setBackgroundResource(R.drawable.power3);
			} else if (energylost == 4) {
				holder.image3.setBackgroundResource(R.drawable.power4);
			} else if (energylost == 5) {
				holder.image3.setBackgroundResource(R.drawable.power5);
			}else if (energylost == 0) {
				holder.image3.setBackgroundResource(R.drawable.power0);
			}
			else{
				holder.image3.setBackgroundResource(R.drawable.power1);
			}
			int duitiSize;
			// ztsize selects the sub-text size and the height of bgofimage. For example, 32 gives
			// 24px and 170, and any unlisted size gives ztsize-1 and 200. The sub-text size set
			// from this is replaced by ztsize-3 further down; only the height lasts.
			if (ztsize==45) {
				duitiSize = ztsize-10;
				linear.height = 200;
			}
			else if (ztsize==32) {
				duitiSize = ztsize-8;
				linear.height = 170;
			}
			else if (ztsize==24) {
				duitiSize = ztsize-6;
				linear.height = 150;
			}else if (ztsize==18) {
				duitiSize = ztsize-4;
				linear.height = 130;
			}
			else{
				duitiSize = ztsize-1;
				linear.height = 200;
			}
			holder.duiti.setTextSize(TypedValue.COMPLEX_UNIT_PX, duitiSize);
			holder.duiti.setText(mfilelist.get(position).getDuitino());

			// Level-1 rows use the twoknow pair of icons and other rows use the oneknow pair. For
			// a collapsed row, the background is cleared when a level-1 id equals twolost, and
			// always for other levels.
			if (mfilelist.get(position).isMhasChild() && !mfilelist.get(position).isExpanded()) {
				// 用inflater生成模块的时候就把加减号都画好了，所以需要在这个位置加入条件判断，判断一个模块是哪种模块
				// 在这里，模块有孩子，但还没有展开
				if (level == 1 && id == twolost) {
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(twoknow);
				} else if (level == 1) {
					holder.icon.setImageBitmap(twoknow);
				} else {
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(mIconCollapse);
				}
			} else if (mfilelist.get(position).isMhasChild() && mfilelist.get(position).isExpanded()) {
				// 在这里，模块有孩子，而且已经展开

				if (level == 1) {
					holder.icon.setImageBitmap(twoknowoff);
				} else {
					holder.icon.setImageBitmap(mIconExpand);
				}
			} else if (!mfilelist.get(position).isMhasChild()) {
				// Leaves always show zuihou; the background is cleared only when the id equals
				// threelost.
				if (id == threelost) {
					holder.bgofimage.setBackground(null);
					holder.icon.setImageBitmap(zuihou);
				} else {
					holder.icon.setImageBitmap(zuihou);
				}
			}
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
			holder.text.setTextColor(getResources().getColor(R.color.play_type));
			holder.duiti.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize-3);
			holder.duiti.setTextColor(getResources().getColor(R.color.play_type));
			
			// position is captured when the row is bound, and rebinding after notifyDataSetChanged
			// refreshes it. The click sends "/GetQuestionByKnowUser/<userid>/<row id>" with the
			// row title to TenKonwAnswer.
			holder.towrite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					String urlDate = "/GetQuestionByKnowUser/" + userid + "/"
							+ mfilelist.get(position).getId();
					TenKonwAnswer tka = new TenKonwAnswer(urlDate, LianXiPrensentActivity.this);
					tka.getTenKonwAnswers(urlDate,
							mfilelist.get(position).getOutlineTitle(),LianXiPrensentActivity.this);
				}
			});
			return v;
		}

	
		class ViewHolder {
			LinearLayout bgofimage;
			TextView text;
			TextView duiti;
			ImageView icon,image1,image2,image3;
			ImageView towrite;
			LinearLayout getheight;
		}

	}
	/**
	 * The rank picks which knowall part to match: 1 uses part 0, 2 uses part 1, and any other
	 * value uses part 2. With knowall "7,12,30", rank 2 and konwid 12, the answer is counted.
	 */
	private int getTestAllCount(int rank, int konwid) {
		int knowall = 0;
		if (rank == 1) {
			for (int i = 0; i < answerList.size(); i++) {
				if (Integer.valueOf(answerList.get(i).getKnowall().split(",")[0]) == konwid) {
					knowall++;
				}
			}
		} else {
			if (rank == 2) {
				for (int i = 0; i < answerList.size(); i++) {
					if (Integer.valueOf(answerList.get(i).getKnowall().split(",")[1]) == konwid) {
						knowall++;
					}
				}
			} else {
				for (int i = 0; i < answerList.size(); i++) {
					if (Integer.valueOf(answerList.get(i).getKnowall().split(",")[2]) == konwid) {
						knowall++;
					}
				}
			}
		}
		return knowall;
	}

	/**
	 * Uses the same rank and id filter as getTestAllCount, but counts only answers whose istrue is
	 * 1.
	 */
	private int getTestTureCount(int rank, int konwid) {
		int knowall = 0;
		if (rank == 1) {
			for (int i = 0; i < answerList.size(); i++) {
				if (Integer.valueOf(answerList.get(i).getKnowall().split(",")[0]) == konwid) {
					if (answerList.get(i).getIstrue() == 1) {
						knowall++;
					}
				}
			}
		} else {
			if (rank == 2) {
				for (int i = 0; i < answerList.size(); i++) {
					if (Integer.valueOf(answerList.get(i).getKnowall().split(",")[1]) == konwid) {
						if (answerList.get(i).getIstrue() == 1) {
							knowall++;
						}
					}
				}
			} else {
				for (int i = 0; i < answerList.size(); i++) {
					if (Integer.valueOf(answerList.get(i).getKnowall().split(",")[2]) == konwid) {
						if (answerList.get(i).getIstrue() == 1) {
							knowall++;
						}
					}
				}
			}
		}
		return knowall;
	}
}
