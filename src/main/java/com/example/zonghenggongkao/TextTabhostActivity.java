/*
 * Hosts four pages in a horizontally scrolling ScrollLayout, each the decor view of a child
 * activity started through this ActivityGroup's LocalActivityManager. Four whitebg placeholders
 * fill slots 0 to 3 first. On the first visit to a tab, onClick swaps that slot's placeholder for
 * the real page, caches it in view1 to view4 and scrolls there. The tab buttons and the
 * ScrollLayout callbacks keep the highlighted tab in step with the visible page. The header image
 * and a first back press both exit through TabSysApplication.
 */
package com.example.zonghenggongkao;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.textsize.getTextSize;

import com.example.entity.Answer;
import com.wyj.scroll.ScrollLayout;
import com.wyj.scroll.ScrollLayout.OnScreenChanageCallBack;

import java.io.Serializable;
import java.util.List;

public class TextTabhostActivity extends ActivityGroup implements
		OnClickListener {

	/**
	 * Not assigned in this class; whatever value it holds is passed as the "listobj" extra to the
	 * first two pages.
	 */
	static List<Answer> answerList;

	/**
	 * Public and static, so other classes can read the density-based size once initTabs has set
	 * it.
	 */
	public static int ztsize = 0;// 字体大小
	private Button tab1, tab2, tab3,tab4;
	/**
	 * A null view means its slot still holds the placeholder; once set, the page is reused and its
	 * activity is not started again.
	 */
	private View view1, view2, view3,view4;
	private ScrollLayout sl;
	private ImageView top_head;
	private RelativeLayout title_bar;// 导航条布局
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.texttabhost);
		TabSysApplication.getInstance().addActivity(this);
		initTabs();
	}

	private void initTabs() {
		top_head = (ImageView) findViewById(R.id.top_head);
		// 顶部头像
		top_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TabSysApplication.getInstance().exit();
			}
		});
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		title = (TextView) findViewById(R.id.title);
		// 获取手机分别率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 获取字体
		getTextSize ts = new getTextSize();
		// One density value sizes the tab text, the title text and the title bar height.
		ztsize = ts.size240(dm.density);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ts.titleTwxt240(dm.density));
		// 导航条布局
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar
				.getLayoutParams();
		linear.height = ts.title240(dm.density);

		tab1 = (Button) findViewById(R.id.tab1);
		tab2 = (Button) findViewById(R.id.tab2);
		tab3 = (Button) findViewById(R.id.tab3);
		tab4 = (Button) findViewById(R.id.tab4);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);

		tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		tab3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		tab4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		// ARGB colours: 0xffffb657 marks the selected tab and 0xff666666 the others, matching the
		// colours used in the page-change callback.
		tab1.setTextColor(0xffffb657);
		tab2.setTextColor(0xff666666);
		tab3.setTextColor(0xff666666);
		tab4.setTextColor(0xff666666);
		tab1.setBackgroundResource(R.drawable.newtabdow);

		// Each of the four placeholders reserves an index, so the removeViewAt calls in onClick
		// always find a view at positions 0 to 3.
		sl = (ScrollLayout) findViewById(R.id.container);
		LayoutInflater inflager = LayoutInflater.from(this);
		View viewa = inflager.inflate(R.layout.whitebg, null);
		View viewb = inflager.inflate(R.layout.whitebg, null);
		View viewc = inflager.inflate(R.layout.whitebg, null);
		View viewd = inflager.inflate(R.layout.whitebg, null);
		sl.mAddView(viewa);
		sl.mAddView(viewb);
		sl.mAddView(viewc);
		sl.mAddView(viewd);

		// ScrollLayout calls onScreenChanage to recolour the tabs and glideNext to route into
		// onClick with the matching tab.
		sl.setOnScreenChangeCallBack(new OnScreenChanageCallBack() {

			@Override
			public void onScreenChanage(int page) {

				// 改变按钮的背景
				tab1.setBackgroundResource( R.drawable.public_twowordsbutton_background_selector);
				// Every background is reset first, so only the case below leaves one tab
				// highlighted.
				tab2.setBackgroundResource( R.drawable.public_twowordsbutton_background_selector);
				tab3.setBackgroundResource( R.drawable.public_twowordsbutton_background_selector);
				tab4.setBackgroundResource( R.drawable.public_twowordsbutton_background_selector);

				// 当前要跳转的位置,颜色改变
				switch (page) {
				// Cases 0 to 3 match the slot order; any other page leaves every tab on the
				// selector background and keeps the old text colours.
				case 0:
					tab1.setTextColor(0xffffb657);
					tab2.setTextColor(0xff666666);
					tab3.setTextColor(0xff666666);
					tab4.setTextColor(0xff666666);
					tab1.setBackgroundResource(R.drawable.newtabdow);
					break;
				case 1:
					tab1.setTextColor(0xff666666);
					tab2.setTextColor(0xffffb657);
					tab3.setTextColor(0xff666666);
					tab4.setTextColor(0xff666666);
					tab2.setBackgroundResource(R.drawable.newtabdow);
					break;
				case 2:
					tab1.setTextColor(0xff666666);
					tab2.setTextColor(0xff666666);
					tab3.setTextColor(0xffffb657);
					tab4.setTextColor(0xff666666);
					tab3.setBackgroundResource(R.drawable.newtabdow);
					break;
				case 3:
					tab1.setTextColor(0xff666666);
					tab2.setTextColor(0xff666666);
					tab3.setTextColor(0xff666666);
					tab4.setTextColor(0xffffb657);
					tab4.setBackgroundResource(R.drawable.newtabdow);
					break;
				default:
					break;
				}

			}

			@Override
			public void glideNext(int page) {
				// Going through onClick means swiping to a page that was never visited still
				// creates its activity lazily.
				switch (page) {
				case 0:
					onClick(tab1);
					break;
				case 1:
					onClick(tab2);
					break;
				case 2:
					onClick(tab3);
					break;
				case 3:
					onClick(tab4);
					break;

				default:
					break;
				}
			}

		});

		// Loads the first page on start; tab1's selected colour and background were already set
		// above.
		onClick(tab1);
	}

	@Override
	public void onClick(View v) {
		// onClick changes only backgrounds; text colours change only in onScreenChanage.
		tab1.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
		tab2.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
		tab3.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
		tab4.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
		switch (v.getId()) {
		case R.id.tab1:
			tab1.setBackgroundResource(R.drawable.newtabdow);
			// Lazy creation: the child activity starts on the first visit only.
			if (view1 == null) {
				Intent intent = new Intent(this, TextRecordAction.class);
				Bundle bdl = new Bundle();
				// The list goes in as a Serializable extra under "listobj"; the first page also
				// gets a "tabIndex" label.
				bdl.putSerializable("listobj", (Serializable) answerList);
				intent.putExtras(bdl);
				intent.putExtra("tabIndex", "答题情况");
				// The placeholder is removed and the page is inserted at the same index, so the
				// slot order matches the tab order.
				sl.removeViewAt(0);
				view1 = getLocalActivityManager()
						.startActivity("答题情况", new Intent(intent)).getDecorView();
				sl.mAddView(view1, 0);
			}
			sl.moveToView(0);
			break;
		case R.id.tab2:
			tab2.setBackgroundResource(R.drawable.newtabdow);
			if (view2 == null) {
				// The second slot uses the same "listobj" extra but carries no "tabIndex".
				Intent intent2 = new Intent(this, MyWrongActivity.class);
				Bundle bdl = new Bundle();
				bdl.putSerializable("listobj", (Serializable) answerList);
				intent2.putExtras(bdl);
				sl.removeViewAt(1);
				view2 = getLocalActivityManager()
						.startActivity("答题解析", new Intent(intent2))
						.getDecorView();
				sl.mAddView(view2, 1);
			}
			sl.moveToView(1);
			break;
		case R.id.tab3:
			tab3.setBackgroundResource(R.drawable.newtabdow);
			if (view3 == null) {
				sl.removeViewAt(2);
				// The third and fourth pages start with plain intents that carry no extras.
				view3 = getLocalActivityManager()
						.startActivity("tab3", new Intent(this, MyNodeAction.class))
						.getDecorView();
				sl.mAddView(view3, 2);
			}
			sl.moveToView(2);
			break;
		case R.id.tab4:
			tab4.setBackgroundResource(R.drawable.newtabdow);
			if (view4 == null) {
				sl.removeViewAt(3);
				// The id "tab4" keys this child in the LocalActivityManager.
				view4 = getLocalActivityManager()
						.startActivity("tab4", new Intent(this, MyGetAction.class))
						.getDecorView();
				sl.mAddView(view4, 3);
			}
			sl.moveToView(3);
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press exits; the event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
