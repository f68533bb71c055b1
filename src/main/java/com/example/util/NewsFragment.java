/*
 * Builds one tab's list page in one of two modes chosen by the host activity. News mode lists
 * named items parsed from NewsActivity.sondate and fetches a video URL on click. VIP mode lists
 * courses parsed from VipActivity.date and fetches a course price on click. newInstance stores the
 * tab position in the arguments, onCreate reads it back, and onCreateView passes it to getdata,
 * adding 10000 to request VIP parsing. Both modes read static strings on the activities, so those
 * must be filled before the fragment's view is created.
 */
package com.example.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.pelveno.http.getCourseMoney;
import cn.pelveno.http.getVideourl;

import com.example.entity.vipclass;
import com.example.zonghenggongkao.NewsActivity;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.VipActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

	private Context mContext;
	private static final String ARG_POSITION = "position";
	private String threeid;
	private int position;
	private List<String> list;
	private MyListViewAdapter adapter;
	private ListView listView;
	private VipAdapter vipAdapter;
	private vipclass vip;

	private List<vipclass> viplist;

	public static NewsFragment newInstance(int position) {
		NewsFragment f = new NewsFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		FrameLayout fl = new FrameLayout(getActivity());
		mContext = getActivity();

		fl.setLayoutParams(params);

		View view = inflater.inflate(R.layout.lay4, container, false);

		listView = (ListView) view.findViewById(R.id.mylistview);
		// 自定义listview
		if (getActivity().toString().contains("NewsActivity")) {
			list = getdata(position);
			adapter = new MyListViewAdapter(getActivity(), list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// Entries look like tab-name-id, so the id is the third hyphen-separated
					// field, which requires names without hyphens. An id of 0 marks the
					// placeholder row and is not requested.
					threeid = list.get(arg2).split("-")[2];

					if (!threeid.equals("0")) {
						String urlDate = "/getVideourlnew/" + threeid;
						getVideourl gvu = new getVideourl(urlDate, mContext);
						gvu.getVideourls(urlDate, mContext);
					}

				}

			});
		} else {
			// The 10000 offset tells getdata to parse VIP data for this tab.
			list = getdata(position + 10000);
			if (viplist.isEmpty()) {
				return view; // the tab's data is missing or unreadable: an empty list
			}

			// The single vipclass holds comma-separated ids and stop-selling flags. The id count
			// sets the row count, and a click on row n uses part n of both lists, so the flags
			// need at least as many parts as the ids. For example, ids 11,12 give two rows, and
			// clicking the second requests /Courseprice/12.
			final String[] str = viplist.get(0).getId().split(",");
			final String[] strs = viplist.get(0).getIsstop().split(",");
			vipAdapter = new VipAdapter(str.length, getActivity(), viplist);
			listView.setAdapter(vipAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					System.out.println(strs[arg2]);
					
					String strurl = "/Courseprice/" + str[arg2];
					getCourseMoney gcm = new getCourseMoney(strurl, mContext);
					gcm.getCourseMoneys(strurl, strs[arg2], mContext);
				}

			});

		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}
		});
		return view;

	}

	@SuppressWarnings("unused")
	private List<String> getdata(int id) {
		// Ids of 10000 and above select VIP parsing of tab id-10000; smaller ids select news
		// parsing of that tab.
		if (id >= 10000) {
			int i = id - 10000;
			try {
				String data = VipActivity.date;
				// viplist is replaced before parsing. A parse error or an out-of-range index,
				// which JSONArray.get reports as a JSONException, therefore leaves it empty rather
				// than null.
				viplist = new ArrayList<vipclass>();
				JSONArray jsonArray = new JSONObject(data)
						.getJSONArray("url_list");
				JSONObject temp = (JSONObject) jsonArray.get(i);
				vip = new vipclass();
				vip.setId(temp.getString("id"));
				vip.setTitle(temp.getString("title"));
				vip.setPurl(temp.getString("purl"));
				vip.setStrtime(temp.getString("strtime"));
				vip.setIsstop(temp.getString("Stopselling"));
				viplist.add(vip);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			list = new ArrayList<String>();
			list.add(i + "");

		} else {

			// 列表
			String jsonstr = NewsActivity.sondate;
			try {

				JSONArray jsonArray = new JSONObject(jsonstr)
						.getJSONArray("keow_list");
				// News tabs read the entry one past their position, so tab 0 reads element 1.
				JSONObject temp = (JSONObject) jsonArray.get(id + 1);

				String name = temp.getString("name");
				String idteam = temp.getString("id");

				if (name.equals("")) {

					list = new ArrayList<String>();
					list.add(id + "-暂无数据-0");
				} else {
					// name and id are parallel comma lists; for tab 2 with name A,B and id 7,9,
					// the list becomes 2-A-7 and 2-B-9. The id list needs at least as many parts
					// as there are names.
					String[] str = name.split(",");
					String[] idte = idteam.split(",");

					list = new ArrayList<String>();
					for (int i = 0; i < str.length; i++) {

						list.add(id + "-" + str[i] + "-" + idte[i]);

					}
				}

			} catch (JSONException e) {
				System.out.println("Jsons parse error !");
				e.printStackTrace();
			}

		}

		return list;
	}
}
