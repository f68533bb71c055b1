/*
 * Prepares a payment in two chained GET requests and opens PayDemoActivity with the results.
 * GetPrivateKey_AliPay shows the wait dialog and reads a key string from the reply's "dataall".
 * Any value other than "0" is stored in RSA_PUBLIC and starts gopaymoneys for
 * /orderdescnew/<courseid>/<userid>. gopaymoneys unwraps the one-element array reply, reads the
 * order into this object's fields and passes them with the key to the payment page. It reads the
 * waitDialog and RSA_PUBLIC set by the first step, so it must be reached through
 * GetPrivateKey_AliPay and not called alone.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.PayDemoActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class gopaymoney {
	String urls;
	Context context;
	/**
	 * Holds the last order details read by gopaymoneys; these start empty and are overwritten on
	 * each flag 1 reply.
	 */
	private String order_price = "";
	private String order_name = "";
	private String order_number = "";
	private String id = "";
	/**
	 * Set from the first request's "dataall" before the second request is sent, so it is in place
	 * when gopaymoneys builds the intent.
	 */
	private String RSA_PUBLIC = "";
	WaitDialog waitDialog;

	public gopaymoney(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	/**
	 * First step of a two-request chain. The wait dialog shown here stays open into gopaymoneys,
	 * which dismisses it. Only this request's failures (network, "0", an unreadable reply) close
	 * it early.
	 */
	public void GetPrivateKey_AliPay(String urls, final String courseid,
			final String userid, final Context context) {

		DisplayMetrics dms = context.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		waitDialog = new WaitDialog(context, ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				try {
					JSONObject json;
					String str;
					json = new JSONObject(content);
					str = json.getString("dataall");

					if (str.equals("0")) {
						waitDialog.dismiss();
						Toast.makeText(context,
								"请查看网络！",
								Toast.LENGTH_SHORT).show();
					} else {
						RSA_PUBLIC = str;
						// courseid and userid are joined as path segments, so course 12 and user
						// 34 give /orderdescnew/12/34.
						gopaymoneys("/orderdescnew/" + courseid + "/" + userid,
								context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					waitDialog.dismiss();
					Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context,
						"请查看网络！",
						Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});
	}

	public void gopaymoneys(String urls, final Context context) {

		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				waitDialog.dismiss();
				// unwrap the single-element JSON array
				content = content.replace("[", "");
				// Drops the closing ], so [{"flag":"1",...}] becomes {"flag":"1",...}. Math.max
				// turns an empty reply into an empty string, which then fails to parse.
				content = content.substring(0, Math.max(0, content.length() - 1));
				try {
					JSONObject json = new JSONObject(content);
					content = json.getString("flag");
					if (content.equals("1")) {
						order_price = json.getString("order_price");
						order_name = json.getString("order_name");
						order_number = json.getString("order_number");
						String IsHaveExpress = json
								.getString("IsHaveExpress");
						// These values are discarded, but each call still requires its key: a
						// reply without GetMan, GetManPhone or GetAdr throws, and no payment page
						// opens.
						json.getString("GetMan");
						json.getString("GetManPhone");
						json.getString("GetAdr");
						id = json.getString("id");
						Intent intent = new Intent(context,
								PayDemoActivity.class);
						intent.putExtra("data", id);
						intent.putExtra("title", order_name);
						intent.putExtra("number", order_number);
						intent.putExtra("price", order_price);
						intent.putExtra("IsHaveExpress", IsHaveExpress);
						intent.putExtra("RSA_PUBLIC", RSA_PUBLIC);
						// These three extras are sent as empty strings from this path.
						intent.putExtra("result", "");
						intent.putExtra("uname", "");
						intent.putExtra("uphone", "");
						context.startActivity(intent);
					} else if (content.equals("0")) {
						// Flag 0 is the server's already-bought answer; any other value besides 1
						// gets the generic failure toast.
						Toast.makeText(context,
								"您已经购买过此产品！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context,
								"获取失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context,
						"请查看网络！",
						Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});
	}
}
