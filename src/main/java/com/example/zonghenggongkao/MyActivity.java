/*
 * Shows the user's profile screen: it reads the saved user id, sizes the title and text from
 * screen density, and fills a four-row list whose taps open the name, password or phone screens or
 * fetch the address list from the server. Camera or gallery images come back through
 * onActivityResult, are shrunk by SCALE and shown in updateImage. onRestart re-reads the nickname
 * from the shared "MyUserInfo" preferences and rebuilds the adapter, so edits made in the opened
 * screens show on return. The static ztsize is set in onCreate before the adapter receives it.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.util.ImageTools;
import com.example.util.MyCAdapter;
import com.example.util.SelectPicPopupWindow;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends Activity {

	private LinearLayout xgImage;
	private ImageView updateImage;
	private MyCAdapter adapter;
	private ListView my_list;
	/**
	 * Same preferences file and keys ("id", "nickname") that MyFirstActivity reads, so both
	 * screens see one saved user.
	 */
	private static final String PREFS_NAME = "MyUserInfo";

	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult; they
	 * must stay distinct.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	/**
	 * Both sides are divided by 5 with integer division, so a 3000x2000 photo becomes 600x400, a
	 * twenty-fifth of the pixels.
	 */
	private static final int SCALE = 5;// 照片缩小比例
	private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	private String userid;
	String GetMan;
	String GetAdr;
	String GetManPhone;
	private String name;
	private String nickname;
	private String mobile;
	private RelativeLayout title_bar;
	private TextView titless;
	private TextView picname;
	/**
	 * Static, so each onCreate overwrites the value; MyFirstActivity keeps its own separate field
	 * of the same name.
	 */
	public static int ztsize = 0;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.my);
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// With no saved "id" this is "", and the address request path becomes just "/getUserAdr/".
		userid = sp.getString("id", "");
		SysApplication.getInstance().addActivity(this);
		xgImage = (LinearLayout) findViewById(R.id.xgImage);
		xgImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		updateImage = (ImageView) findViewById(R.id.updateImage);
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titless = (TextView) findViewById(R.id.titless);
		picname = (TextView) findViewById(R.id.picname);

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
		// picname gets 3, 2 or 1 pixel more at sizes 45, 32 and
		// 24; 18 and any other value use ztsize unchanged.
		if (ztsize == 45) {
			picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 3);
		} else if (ztsize == 32) {
			picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);
		} else if (ztsize == 24) {
			picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 1);
		} else if (ztsize == 18) {
			picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		} else {
			picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		}

		my_list = (ListView) findViewById(R.id.my_list);
		name = getIntent().getStringExtra("name");
		mobile = getIntent().getStringExtra("mobile");
		GetMan = getIntent().getStringExtra("GetMan");
		GetManPhone = getIntent().getStringExtra("GetManPhone");
		GetAdr = getIntent().getStringExtra("GetAdr");
		// The adapter starts with the name passed in the intent; onRestart rebuilds it with the
		// saved nickname instead.
		adapter = new MyCAdapter(4, this, name, mobile, ztsize);
		title_bar = (RelativeLayout) this.findViewById(R.id.title_bar);
		// The cast needs title_bar's parent to be a LinearLayout, or a ClassCastException is
		// thrown; the height is changed on the params object before the first layout pass.
		LayoutParams linear = (LayoutParams) title_bar.getLayoutParams();
		linear.height = ts.title240(dm.density);
		my_list.setAdapter(adapter);
		my_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows map by position: 0 edits the name and passes the current one as "data", 1
				// the password, 2 the mobile number, and 3 or any later row loads addresses.
				if (position == 0) {
					Intent intent = new Intent();
					intent.setClass(MyActivity.this, UpMyNameActivity.class);
					intent.putExtra("data", name);
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent();
					intent.setClass(MyActivity.this, UpMyPassActivity.class);
					startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent();
					intent.setClass(MyActivity.this, UpdateMoblieAction.class);
					startActivity(intent);
				} else {
					// No screen opens here directly; gotoaddress opens the address list only when
					// the server answers with flag "1".
					gotoaddress("/getUserAdr/" + userid, MyActivity.this);
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/*
	 * 头像弹出框
	 */
	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed first, so it is gone whichever button was pressed, including
			// ids the switch ignores.
			menuWindow.dismiss();
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full-size picture to image.jpg in the storage root; the
				// TAKE_PICTURE branch reads that same path, so the two must change together.
				Uri imageUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "image.jpg"));
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
				break;
			// 相册选择图片
			case R.id.btn_pick_photo:
				Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setType("image/*");
				startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns fall through and leave the current image as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// 读取拍照时保存在根目录下的文件
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/image.jpg");
				// No file, or none that decodes, leaves the current image unchanged.
				if (bitmap == null) {
					break;
				}
				Bitmap newBitmap = ImageTools.zoomBitmap(bitmap, bitmap
						.getWidth() / SCALE, bitmap.getHeight() / SCALE);
				// The full-size bitmap is freed once the scaled copy exists, so it must not be
				// used after this point.
				bitmap.recycle();
				updateImage.setImageBitmap(newBitmap);
				// The scaled copy is saved under the current time in milliseconds, so every
				// capture gets a new file, while image.jpg is overwritten by the next one.
				ImageTools.savePhotoToSDCard(newBitmap, Environment
						.getExternalStorageDirectory().getAbsolutePath(),
						String.valueOf(System.currentTimeMillis()));
				break;

			case CHOOSE_PICTURE:
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					// Unlike a camera photo, a gallery image is only shown scaled and is not saved
					// to storage.
					if (photo != null) {
						// 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
						Bitmap smallBitmap = ImageTools.zoomBitmap(photo, photo
								.getWidth()
								/ SCALE, photo.getHeight() / SCALE);
						// 释放原始图片占用的内存，防止out of memory异常发生
						photo.recycle();
						updateImage.setImageBitmap(smallBitmap);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		// Registers the activity again and reloads the nickname before super.onRestart, so the
		// rebuilt list uses the latest saved value.
		SysApplication.getInstance().addActivity(this);
		SharedPreferences sp = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		nickname = sp.getString("nickname", "");
		super.onRestart();
		// Uses the saved nickname rather than the intent's name; with none saved, the row gets "".
		adapter = new MyCAdapter(4, this, nickname, mobile, ztsize);
		my_list.setAdapter(adapter);
	}

	/**
	 * Appends urls to the base address from getUrl.geturls() and sends an asynchronous GET; the
	 * handler parses the body as JSON, opens UserAdrListActivity on flag "1", and otherwise shows
	 * a short toast, with separate toasts for another flag, unparsable JSON and a network failure.
	 */
	public void gotoaddress(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					// getString throws JSONException when "flag" is absent, which sends control to
					// the catch block and its toast.
					String flag = json.getString("flag");
					if (flag.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(context, UserAdrListActivity.class);
						// The whole raw response string is passed on, not the parsed object.
						intent.putExtra("data", content);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "暂无消息！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});
	}

}
