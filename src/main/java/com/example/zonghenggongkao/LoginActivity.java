/*
 * Shows the phone-and-password login form, refills it from the MyUserInfo preferences, and jumps
 * straight to TabMenu when the stored islogin flag is "1". onCreate starts JPush, inflates the
 * layout, and then calls initVariable, which binds the views, loads saved data and applies text
 * sizes. That order matters because the loader writes into the EditText fields. Clicking login
 * checks the fields and passes an encoded /testservice/ path to login, while the eye icon toggles
 * password visibility and saves that choice. isForeground follows onResume and onPause, and
 * MessageReceiver prints incoming custom messages once registerMessageReceiver has run.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.login;
import cn.pelveno.textsize.getTextSize;
import cn.jpush.android.api.JPushInterface;

// 登录界面
public class LoginActivity extends Activity implements OnClickListener {
	private Button loginButton;
	private Button register;
	private TextView forget;
	private EditText mobile;
	private EditText password;
	private ImageView delete;
	private ImageView singer;
	private LinearLayout mima;

	/**
	 * Password-visibility flag: "0" shows the password as plain text and any other value masks it;
	 * LoadUserDate overwrites this initial value with the stored one.
	 */
	private String seedata = "0";

	/**
	 * Static so other classes can read it; it is true only between this activity's onResume and
	 * onPause.
	 */
	public static boolean isForeground = false;
	/**
	 * MessageReceiver filters on this action, and KEY_MESSAGE and KEY_EXTRAS name the extras it
	 * reads from such broadcasts.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Set only by registerMessageReceiver, so it stays null if that method is never called before
	 * onDestroy.
	 */
	private MessageReceiver mMessageReceiver;
	/**
	 * Same preference file that MageDescActivity and MokaoTabActivity open to read the "id" key.
	 */
	private static final String PREFS_NAME = "MyUserInfo";
	/**
	 * Base text size in pixels from getTextSize.size240 for the screen density; input fields and
	 * buttons use it plus 5 px.
	 */
	private int ztsize = 0;
	/**
	 * Stored login flag, read with a "" default when the key is absent.
	 */
	private String islogin;
	/**
	 * The "data" extra this activity received, passed on unchanged to TabMenu on auto-login.
	 */
	private String showdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView or Android throws; init starts JPush
		// before any view exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
		init();
		setContentView(R.layout.login);
		showdata=this.getIntent().getStringExtra("data");
		// Must follow setContentView because initVariable looks up views in R.layout.login.
		initVariable();

	}

	private void initVariable() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);
		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(this);
		forget = (TextView) findViewById(R.id.forget);
		forget.setOnClickListener(this);
		mobile = (EditText) findViewById(R.id.mobile);
		mobile.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFoucs) {
			}
		});

		password = (EditText) findViewById(R.id.password);
		password.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFoucs) {
			}
		});
		mima = (LinearLayout) findViewById(R.id.mima);
		mima.setOnClickListener(this);
		delete = (ImageView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		singer = (ImageView) findViewById(R.id.singer);
		singer.setOnClickListener(this);
		// Fills mobile and password and sets seedata and islogin, so it must run after both
		// EditTexts are found and before the checks below.
		LoadUserDate();
	     // Auto-login: with a stored "1" the activity opens TabMenu and closes. finish() does not
	     // return early, so the rest of this method still runs on the closing activity.
	     if(islogin.equals("1")){
	    	     Intent intent = new Intent();
			     intent.setClass(LoginActivity.this, TabMenu.class);
			     intent.putExtra("data", showdata);
			     startActivity(intent);
			     finish();
	       }
		// Restores the saved visibility; when no value was ever stored, the default is not "0", so
		// the password starts masked.
		if (seedata.equals("0")) {
			// 显示密码
			password
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			// 隐藏密码
			password.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		getTextSize ts = new getTextSize();
		// Example: if size240 returns 20 for this density, forget uses 20 px and the other four
		// views use 25 px.
		ztsize = ts.size240(dm.density);
		forget.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		mobile.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 5);
		password.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 5);
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 5);
		register.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 5);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in initVariable, so only those
		// exact widgets trigger a branch.
		if (v == loginButton) {
			String mobileStr = mobile.getText().toString();
			String passwordStr = password.getText().toString();
			// The checks use trimmed text, so input made only of spaces counts as empty and shows
			// a toast instead of sending a request.
			if (mobileStr.trim().equals("")) {
				Toast.makeText(LoginActivity.this, "亲，手机号没有输入！",
						Toast.LENGTH_SHORT).show();
			} else if (passwordStr.trim().equals("")) {
				Toast.makeText(LoginActivity.this, "亲，密码没有输入！",
						Toast.LENGTH_SHORT).show();
			} else {
				// The path uses the untrimmed text, and Uri.encode escapes each part so a slash or
				// space cannot split it; e.g. mobile "138 00" becomes "138%2000".
				String urlDate = "/testservice/" + Uri.encode(mobile.getText().toString())
						+ "/" + Uri.encode(password.getText().toString());
				// The request and its result handling happen in login, which receives this
				// activity as its context.
				login lg = new login(urlDate, this);
				lg.getlogins(urlDate, this);
			}
		} else if (v == register) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
		} else if (v == forget) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, NewPasswordActivity.class);
			Bundle b = new Bundle();
			// An empty Bundle is attached, so NewPasswordActivity gets no data extras from this
			// screen.
			intent.putExtras(b);
			startActivity(intent);
		} else if (v == mima) {
			// Tapping the mima row makes the password field focusable by touch and moves focus
			// into it.
			password.setFocusableInTouchMode(true);
			password.requestFocus();
		} else if (v == delete) {
			// Clears only the password and leaves the mobile field as it is.
			password.setText("");
		} else if (v == singer) {
			// Toggle: "0" (shown) becomes "1" and masks the text; any other value becomes "0" and
			// shows it.
			if (seedata.equals("0")) {
				seedata = "1";
				password.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				seedata = "0";
				password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}
			// Saving the flag lets the next LoadUserDate restore the same visibility.
			SaveUserDatesee(seedata);
		}

	}

	/**
	 * Writes only the seedata key with commit, which blocks until written; other keys in
	 * MyUserInfo are left untouched.
	 */
	public void SaveUserDatesee(String seedata) {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();
		spEd.putString("seedata", seedata);
		spEd.commit();
	}

	/**
	 * Public and not called in this class. Name and password come from the current field text, not
	 * from parameters, while id, nickname and islogin are the caller's values. Saving islogin "1"
	 * makes the next launch skip this form.
	 */
	public void SaveUserDate(String id,String nickname,String islogin) {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();
		spEd.putString("name", mobile.getText().toString());
		spEd.putString("password", password.getText().toString());
		spEd.putString("id", id);
		spEd.putString("nickname", nickname);
		spEd.putString("islogin", islogin);
		spEd.commit();
	}

	/**
	 * Missing keys fall back to "", which leaves the fields blank and seedata not equal to "0".
	 */
	private void LoadUserDate() {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		String username = sp.getString("name", "");
		String userpassword = sp.getString("password", "");
		seedata = sp.getString("seedata", "");
		islogin = sp.getString("islogin", "");
		mobile.setText(username);
		password.setText(userpassword);
	}

	private void init() {
		JPushInterface.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		// The flag is set before the superclass and JPush calls, and onPause clears it in the same
		// way.
		isForeground = true;
		super.onResume();
		JPushInterface.onResume(this);

	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		try {
			// Unregistering a receiver that was never registered throws IllegalArgumentException.
			// That case is recognised by its message text and swallowed; any other
			// IllegalArgumentException is rethrown.
			unregisterReceiver(mMessageReceiver);
		} catch (IllegalArgumentException e) {
			if (!e.getMessage().contains("Receiver not registered")) {
				throw e;
			}
		}
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The highest filter priority puts this receiver early among ordered-broadcast receivers
		// for the action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	private void setCostomMsg(String msg) {
		// Custom messages go only to standard output; nothing is shown on screen.
		System.out.println(msg);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions are ignored. The extras line is added only when ExampleUtil.isEmpty
			// says extras is not empty, so message "hi" with no extras prints just "message : hi".
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}

				setCostomMsg(showMsg.toString());
			}
		}
	}
}
