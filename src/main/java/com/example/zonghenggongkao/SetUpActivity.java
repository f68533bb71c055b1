/*
 * Drives the settings screen: three on/off switches kept as "1"/"0" strings in the "setup"
 * preferences file, cache clearing, logout, links to other screens and an update check. onCreate
 * sizes text and rows from screen density, loads the switch states, and prepares the handler and
 * progress dialog that the update path needs later. The update path runs
 * checkNewestVersionAsyncTask to fetch the server's version, then shows a dialog. It downloads the
 * package on a worker thread and posts back to the main thread to verify the signature and launch
 * the installer. The switch fields are reloaded from preferences at every tap and written back
 * after each toggle.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.Common;
import cn.pelveno.textsize.getTextSize;
import cn.jpush.android.api.JPushInterface;

import com.example.util.DataCleanManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class SetUpActivity extends Activity implements android.view.View.OnClickListener {
	/**
	 * These defaults are replaced by LoadUserDate in onCreate before they are read, so the stored
	 * values, not these, decide the icons.
	 */
	private String setwifire = "1";
	private String setdownre = "1";
	private String setseere = "1";

	private Button outlogin;
	private RelativeLayout title_bar;
	private ImageView back, setwifi, setdown, setsee;
	private LinearLayout dellj, bbgx, about, myage;
	private TextView name, picname, picname2, picname3, picname4, picname5,
			picname6, picname7, titless;
	private static final String PREFS_NAMEss = "MyUserInfo";
	/**
	 * Text size in pixels, computed from display density in onCreate; it stays 0 until an instance
	 * of this activity has been created.
	 */
	public static int ztsize = 0;
	private static final String PREFS_NAME = "setup";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.setup);
		DataCleanManager dcm = new DataCleanManager();
		try {
			// cacheSize's initializer has already run before onCreate, so if measuring throws, the
			// label shows an empty string.
			cacheSize =   dcm.getTotalCacheSize(this);
		} catch (Exception e5) {

			e5.printStackTrace();
		}
		SysApplication.getInstance().addActivity(this);
		setwifi = (ImageView) findViewById(R.id.setwifi);
		setwifi.setOnClickListener(this);
		setdown = (ImageView) findViewById(R.id.setdown);
		setdown.setOnClickListener(this);
		setsee = (ImageView) findViewById(R.id.setsee);
		setsee.setOnClickListener(this);
		dellj = (LinearLayout) findViewById(R.id.dellj);
		dellj.setOnClickListener(this);
		bbgx = (LinearLayout) findViewById(R.id.bbgx);
		bbgx.setOnClickListener(this);
		myage = (LinearLayout) findViewById(R.id.myage);
		myage.setOnClickListener(this);
		about = (LinearLayout) findViewById(R.id.about);
		about.setOnClickListener(this);
		outlogin = (Button) findViewById(R.id.outlogin);
		outlogin.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		name = (TextView) findViewById(R.id.namebig);
		name.setText(cacheSize);
		titless = (TextView) findViewById(R.id.titless);
		picname = (TextView) findViewById(R.id.picname);
		picname2 = (TextView) findViewById(R.id.picname2);
		picname3 = (TextView) findViewById(R.id.picname3);
		picname4 = (TextView) findViewById(R.id.picname4);
		picname5 = (TextView) findViewById(R.id.picname5);
		picname6 = (TextView) findViewById(R.id.picname6);
		picname7 = (TextView) findViewById(R.id.picname7);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		// All labels and the logout button share one pixel size from size240, while the title uses
		// its own titleTwxt240 value.
		ztsize = ts.size240(dm.density);
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
		picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		picname2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		picname3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		picname4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		picname5.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		picname6.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		picname7.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		outlogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);

		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		LayoutParams linear = (LayoutParams) title_bar.getLayoutParams();
		// Changing height on the params object already attached to the view takes effect at the
		// first layout pass, which has not yet happened inside onCreate.
		linear.height = ts.title240(dm.density);

		// Sets the row height for the four option rows. Exact density buckets get fixed pixel
		// values, and any other density falls through to 46 times density, truncated, so 2.75
		// gives 126.
		int thishight = 0;
		if (dm.density == 0.75) {
			thishight = 47;
		} else if (dm.density == 1) {
			thishight = 55;
		} else if (dm.density == 1.5) {
			thishight = 69;
		} else if (dm.density == 2) {
			thishight = 92;

		} else if (dm.density == 3) {
			thishight = 144;

		} else if (dm.density == 3.5) {
			thishight = 150;

		} else {
			thishight = (int) (46 * dm.density);
		}
		LayoutParams linear1 = (LayoutParams) dellj.getLayoutParams();
		linear1.height = thishight;
		LayoutParams linear2 = (LayoutParams) myage.getLayoutParams();
		linear2.height = thishight;
		LayoutParams linear3 = (LayoutParams) about.getLayoutParams();
		linear3.height = thishight;
		LayoutParams linear4 = (LayoutParams) bbgx.getLayoutParams();
		linear4.height = thishight;

		LoadUserDate();
		// An empty string means the file has never been written. All three switches are then
		// stored as "1" and reloaded, so a first launch shows every switch on.
		if (setwifire.equals("")) {
			SaveUserDate("1", "1", "1");
			LoadUserDate();
		}

		// Only the on image is set here; a "0" switch keeps whatever image the layout gives it.
		if (setwifire.equals("1")) {
			setwifi.setImageResource(R.drawable.setupon);
		}
		if (setdownre.equals("1")) {
			setdown.setImageResource(R.drawable.setupon);
		}
		if (setseere.equals("1")) {
			setsee.setImageResource(R.drawable.setupon);
		}

		m_mainHandler = new Handler();
		m_progressDlg = new ProgressDialog(this);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);

		// File name under external storage, used both when writing the download and when update
		// looks for it.
		m_appNameStr = "zonghenggongkao.apk";
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private String cacheSize = "";

	@Override
	public void onClick(View v) {

		// Reloading on every tap keeps the fields in step with the stored file. An empty value,
		// which onCreate normally prevents, is treated as off.
		LoadUserDate();
		if (setwifire.equals("")) {
			setwifire = "0";
		}
		if (setdownre.equals("")) {

			setdownre = "0";
		}
		if (setseere.equals("")) {
			setseere = "0";
		}
		if (v == setwifi) {

			// Each toggle flips between "1" and "0" and updates the icon. It then saves all three
			// values together, so the other two keys are rewritten unchanged.
			if (setwifire.equals("0") || setwifire.equals("")) {
				// 这是关
				setwifire = "1";
				setwifi.setImageResource(R.drawable.setupon);
			} else {

				setwifire = "0";
				setwifi.setImageResource(R.drawable.setupoff);
			}
			SaveUserDate(setwifire, setdownre, setseere);
		} else if (v == setdown) {
			if (setdownre.equals("0") || setdownre.equals("")) {
				// 这是关
				setdownre = "1";
				setdown.setImageResource(R.drawable.setupon);
			} else {

				setdownre = "0";
				setdown.setImageResource(R.drawable.setupoff);
			}
			SaveUserDate(setwifire, setdownre, setseere);

		} else if (v == setsee) {
			// Besides the stored flag, this switch starts or stops JPush delivery for the whole
			// app.
			if (setseere.equals("0") || setseere.equals("")) {

				JPushInterface.resumePush(getApplicationContext());

				setseere = "1";
				setsee.setImageResource(R.drawable.setupon);
			} else {

				JPushInterface.stopPush(getApplicationContext());
				setseere = "0";
				setsee.setImageResource(R.drawable.setupoff);
			}

			SaveUserDate(setwifire, setdownre, setseere);

		} else if (v == dellj) {
			DataCleanManager dcm = new DataCleanManager();
			dcm.clearAllCache(this);
			dcm.cleanApplicationData(this);
			// The label is set to "0KB" directly rather than being measured again after clearing.
			name.setText("0KB");
		} else if (v == myage) {

			Intent intent = new Intent();
			intent.setClass(SetUpActivity.this, OpinionActivity.class);
			startActivity(intent);

		} else if (v == about) {
			Intent intent = new Intent();
			intent.setClass(SetUpActivity.this, AboutusActivity.class);
			startActivity(intent);

		} else if (v == outlogin) {
			// Writing "0" to the "islogin" key in the MyUserInfo file marks the user as logged out
			// before the login screen opens and this one finishes.
			SaveUserDateMain();
			Intent intent = new Intent();
			intent.setClass(SetUpActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else if (v == back) {

			finish();
		} else if (v == bbgx) {
			// Network access runs on the task's background thread, and the result comes back on
			// the main thread in onPostExecute.
			new checkNewestVersionAsyncTask().execute();

		}

	}

	// 保存设置开关状态到本地
	private void SaveUserDate(String setwifire, String setdownre,
			String setseere) {
		SharedPreferences mSP1 = getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mSPEd1 = mSP1.edit();

		mSPEd1.putString("iswifi", setwifire);
		mSPEd1.putString("wifidown", setdownre);
		mSPEd1.putString("wifisee", setseere);

		// commit writes synchronously, so a following LoadUserDate reads the new values.
		mSPEd1.commit();
	}

	public void SaveUserDateMain() {

		SharedPreferences sp = getSharedPreferences(PREFS_NAMEss,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();

		spEd.putString("islogin", "0");

		spEd.commit();

	}

	// 加载上次保存的设置开关状态
	private void LoadUserDate() {
		SharedPreferences mSP1 = getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Missing keys read as "", which callers use to detect a file that was never saved.
		setwifire = mSP1.getString("iswifi", "");
		setdownre = mSP1.getString("wifidown", "");
		setseere = mSP1.getString("wifisee", "");

		System.out.println(setwifire + "---" + setdownre + "---" + setseere);

	}

	long m_newVerCode;
	String m_newVerName;
	long oldm_newVerCode;
	String oldm_newVerName;

	private Boolean postCheckNewestVersionCommand2Server() {
		// Resetting to 0 first means a reply whose flag is not "1" leaves the code at 0.
		// onPostExecute then reports the app as already up to date.
		m_newVerCode = 0;
		try {
			String checkurl = "/checkNewestVersion";
			 
			String reply = Common.getdelorderr(checkurl);
			System.out.println(reply);
			// The first and last characters of the reply are dropped before parsing, so a body
			// like [{"flag":"1",...}] becomes the JSON object inside. A null reply, or one shorter
			// than two characters, throws and lands in the catch.
			JSONObject jsonObj = new JSONObject(reply.substring(1, reply.length() - 1));
			String flag = jsonObj.getString("flag");
			if (flag.equals("1")) {
				m_newVerName = jsonObj.getString("verName");
				m_newVerCode = jsonObj.getLong("verCode");
				return true;
			}
		} catch (Exception e) {
			// -1 is the marker onPostExecute checks to show the network toast instead of the
			// up-to-date message.
			m_newVerName = "";
			m_newVerCode = -1;
			return false;
		}
		return false;
	}

	private void doNewVersionUpdate() {
		int verCode = Common.getVerCode(getApplicationContext());
		String verName = Common.getVerName(getApplicationContext());
		String str = "当前版本：" + verName + " Code:" + verCode + " ,发现新版本："
				+ m_newVerName + " Code:" + m_newVerCode + " ,是否更新？";
		Dialog dialog = new AlertDialog.Builder(SetUpActivity.this)
				.setTitle("软件更新").setMessage(str)// 设置内容
				.setPositiveButton("更新",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								m_progressDlg.setTitle("正在下载");
								m_progressDlg.setMessage("请稍候...");
								// The download address is the base from getUrl plus a fixed
								// package path, not anything taken from the version reply.
								downFile(new cn.pelveno.http.getUrl().geturls() + "/update_pakage/app.apk");
							}
						})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();// 创建

		dialog.show();
	}

	private void notNewVersionDlgShow() {
		Toast.makeText(SetUpActivity.this, "当前为最新版本！", Toast.LENGTH_SHORT).show();
	}

	private void downFile(final String url) {
		// The dialog is shown on the calling main thread; the worker thread only sets its maximum
		// and its progress.
		m_progressDlg.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// getContentLength is negative when the server sends no length, and progress
					// updates are skipped in that case.
					long length = entity.getContentLength();
					m_progressDlg.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						File file = new File(
								Environment.getExternalStorageDirectory(),
								m_appNameStr);

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						// Copies in chunks of up to 1024 bytes, adding each chunk's size to count.
						// For example, a 3000-byte body could arrive as 1024, 1024 and 952, ending
						// at 3000, equal to the maximum.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							if (length > 0) {
								m_progressDlg.setProgress(count);
							}
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Reached only when the whole body was written without an exception.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void down() {
		// update starts an activity and touches the dialog, so it is posted to the handler created
		// on the main thread in onCreate.
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				update();
			}
		});
	}

	void update() {
		File apkfile = new File(Environment.getExternalStorageDirectory(),
				m_appNameStr);
		// The signature check runs before the installer is offered; a package that fails it is
		// deleted and nothing is launched.
		if (!apkfile.exists()) {
			return;
		}
		if (!hasSameSignature(apkfile)) {
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
		// The app's own process ends right after the installer activity is started.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private boolean hasSameSignature(File apkfile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Any of these conditions, including a package name different from this app's, means
			// no match.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so both must list
			// the same signatures in the same order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	Handler m_mainHandler;
	ProgressDialog m_progressDlg;
	String m_appNameStr;

	class checkNewestVersionAsyncTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			if (postCheckNewestVersionCommand2Server()) {
				int vercode = Common
						.getVerCode(getApplicationContext());
				// Only a strictly greater server code counts as new. An equal code, or the 0 left
				// by a flag other than "1", returns false.
				if (m_newVerCode > vercode) {
					System.out.println("m_newVerCode=" + m_newVerCode
							+ "----vercode=" + vercode);
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				doNewVersionUpdate();
			} else if (m_newVerCode == -1) {
				// Only a failed request sets m_newVerCode to -1. Any other value here means the
				// check finished but found nothing newer.
				Toast.makeText(SetUpActivity.this, "请查看网络！", Toast.LENGTH_SHORT).show();
			} else {
				notNewVersionDlgShow();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public static boolean KeyBoard(EditText edittext) {
		boolean KeyBoardShow = false;
		InputMethodManager imm = (InputMethodManager) edittext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no argument reports whether any view is active in the input method, not
		// whether edittext specifically is.
		if (imm.isActive()) {
			KeyBoardShow = true;
		}
		return KeyBoardShow;
	}

}
