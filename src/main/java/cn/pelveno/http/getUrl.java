package cn.pelveno.http;

/**
 * 设置获取数据链接，页面展示示例图
 *
 */
public class getUrl {

	/**
	 *  首页广告页面的加载图片地址
	 */
	public static final String ShowImage = "https://www.examprep.example/update_pakage/showapp.png";

	/**
	 *  更新软件包地址
	 */
	public static final String UPDATESOFTADDRESS="https://www.examprep.example/update_pakage/examprep.apk";

	/**
	 * Base address with no trailing slash. Callers append a path that begins with "/".
	 * The system property "examprep.server" points the app at another server.
	 */
	public String geturls() {
		return System.getProperty("examprep.server", "https://www.examprep.example");
	}

	public String getvideourls() {
		return geturls() + "/video";
	}

	/**
	 * 前台数据展示地址
	 */
	public static final String GGShowImage = "http://static.ke.examprep.example//imageshow/";
	
	
}
