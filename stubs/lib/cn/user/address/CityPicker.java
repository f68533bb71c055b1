// Stand-in for the outside region picker widget CityPicker (it can't be had): written from its caller
// UserAddressActivity, three linked pickers (province, city, county) over the small table below. Each
// change reports the chosen region, e.g. "广东省广州市天河区", through UserAddressActivity.setShowdata;
// the 确定 button reports it too and hides the picker.
package cn.user.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.zonghenggongkao.UserAddressActivity;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CityPicker extends LinearLayout {

	/** One row per city: province, city, then its counties. */
	private static final String[][] TABLE = {
			{ "北京市", "北京市", "东城区", "西城区", "朝阳区", "海淀区" },
			{ "上海市", "上海市", "黄浦区", "徐汇区", "浦东新区" },
			{ "广东省", "广州市", "天河区", "越秀区", "海珠区" },
			{ "广东省", "深圳市", "福田区", "南山区", "罗湖区" },
			{ "江苏省", "南京市", "玄武区", "鼓楼区", "江宁区" },
			{ "江苏省", "苏州市", "姑苏区", "吴中区" },
			{ "四川省", "成都市", "锦江区", "武侯区", "青羊区" },
			{ "四川省", "绵阳市", "涪城区", "游仙区" },
	};

	private final NumberPicker province;
	private final NumberPicker city;
	private final NumberPicker county;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xffffffff);
		LinearLayout wheels = new LinearLayout(context);
		province = addPicker(wheels);
		city = addPicker(wheels);
		county = addPicker(wheels);
		addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Button ok = new Button(context);
		ok.setText("确定");
		addView(ok, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		setValues(province, names(0, null));
		setValues(city, names(1, chosen(province)));
		setValues(county, counties());
		NumberPicker.OnValueChangeListener linked = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (picker == province) {
					setValues(city, names(1, chosen(province)));
				}
				if (picker != county) {
					setValues(county, counties());
				}
				UserAddressActivity.setShowdata(region());
			}
		};
		province.setOnValueChangedListener(linked);
		city.setOnValueChangedListener(linked);
		county.setOnValueChangedListener(linked);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserAddressActivity.setShowdata(region());
				setVisibility(View.INVISIBLE);
			}
		});
	}

	private NumberPicker addPicker(LinearLayout wheels) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp.gravity = Gravity.CENTER_VERTICAL;
		wheels.addView(picker, lp);
		return picker;
	}

	private static void setValues(NumberPicker picker, String[] values) {
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(0);
	}

	/** The distinct names in column 0 (provinces) or 1 (the cities of province). */
	private static String[] names(int column, String province) {
		Set<String> names = new LinkedHashSet<String>();
		for (String[] row : TABLE) {
			if (province == null || row[0].equals(province)) {
				names.add(row[column]);
			}
		}
		return names.toArray(new String[0]);
	}

	private static String chosen(NumberPicker picker) {
		return picker.getDisplayedValues()[picker.getValue()];
	}

	/** The counties of the chosen city; a row always matches, as the pickers only offer table names. */
	private String[] counties() {
		String[] found = TABLE[0];
		for (String[] row : TABLE) {
			if (row[0].equals(chosen(province)) && row[1].equals(chosen(city))) {
				found = row;
			}
		}
		return Arrays.copyOfRange(found, 2, found.length);
	}

	/** A city named like its province (北京市) is written once. */
	private String region() {
		String city = chosen(this.city);
		return chosen(province) + (city.equals(chosen(province)) ? "" : city) + chosen(county);
	}
}
